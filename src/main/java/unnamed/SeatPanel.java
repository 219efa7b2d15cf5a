package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Size of one seat panel of the card table; UiPainter.computeLayout places seats, cards and
 * labels from it.
 */
public final class SeatPanel {
    public static int width = 60;
    public static int height = 46;
    public static Image resource;
}
