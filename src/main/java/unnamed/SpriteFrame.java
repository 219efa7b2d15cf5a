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
        graphics.drawRegion(GameDataStore.getSprite(this.region).image, this.srcY * Config.tileSize, this.width * Config.tileSize, this.height * Config.tileSize, this.tiles * Config.tileSize, 0, x, y, anchor);
    }
}
