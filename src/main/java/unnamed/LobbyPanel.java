package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Card-table part: keeps its image cached; the theme reset in UiPainter drops it.
 */
public final class LobbyPanel {
    public static Image resource;
}
