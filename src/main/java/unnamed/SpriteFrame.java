package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
    public short index;
    public short region;
    public short srcX;
    public short srcY;
    public short width;
    public short height;
    public short tiles;

    public final void drawFrame(Graphics graphics, int x, int y, int anchor) {
        graphics.drawRegion(GameDataStore.getSprite(this.region).image, this.srcY * View.tileSize, this.width * View.tileSize, this.height * View.tileSize, this.tiles * View.tileSize, 0, x, y, anchor);
    }
}
