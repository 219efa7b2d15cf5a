package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Frame sheet of the panels: eight 20x20 border pieces (corners and edges), blank.
 */
public final class UiSprites {
    public static SpriteSheet panelFrame = new SpriteSheet(Image.createRGBImage(new int[20 * 160], 20, 160, true), 20, 20);
}
