package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Card-table images: the dealer sprite (UiPainter.loadDealerSprite), the table overlay
 * (UiPainter.loadListImages) and the cached table background.
 */
public final class TableView {
    public static SpriteSheet dealerSprite;
    public static Image overlayImage;
    public static Image resource;
}
