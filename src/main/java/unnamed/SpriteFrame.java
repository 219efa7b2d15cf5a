package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
    public short index;
    public short region;
    public short srcX;
    public short srcY;
    public short width;
    public short height;

    public final void drawFrame(Graphics graphics, int x, int y, int anchor) {
        graphics.drawRegion(GameDataStore.getSprite(this.region).sheet, this.srcX * Config.tileSize, this.srcY * Config.tileSize, this.width * Config.tileSize, this.height * Config.tileSize, 0, x, y, anchor);
    }
}
