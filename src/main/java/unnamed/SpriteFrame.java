/*
 * Describes one frame as a source rectangle, in tile units, inside the image of sprite sheet
 * region; drawFrame scales it by View.tileSize and draws it untransformed at the given anchor
 * point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
    public short index;
    public short region;
    public short id;
    public short srcX;
    public short srcY;
    public short width;
    public short height;

    public final void drawFrame(Graphics graphics, int x, int y, int anchor) {
        graphics.drawRegion(GameDataStore.getSprite(this.region).image, this.srcX * View.tileSize, this.srcY * View.tileSize, this.width * View.tileSize, this.height * View.tileSize, 0, x, y, anchor);
    }
}
