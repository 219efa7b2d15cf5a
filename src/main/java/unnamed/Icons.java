package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Small icons loaded with the main pack.
 */
public final class Icons {
    public static Image[] images = new Image[2];
}
