package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cached image from the server; lastUsed is -1 until the image has arrived, then the time
 * (seconds) it was last asked for. The single instance also sends the amount entered on the
 * list screen.
 */
public final class CacheEntry {
    private static CacheEntry instance;
    public Image image;
    public int width;
    public int height;
    public int lastUsed = -1;

    public CacheEntry() {
    }

    public CacheEntry(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.lastUsed = (int) (System.currentTimeMillis() / 1000L);
    }

    /** Stand-in for a hidden-text decoder: returns the text as it is. */
    public static String endsWith(int a, String s) {
        return s;
    }

    public static CacheEntry getInstance() {
        if (instance == null) {
            instance = new CacheEntry();
        }
        return instance;
    }

    public final void apply(int amount, int kind) {
        PacketWriter writer = new PacketWriter();
        writer.open((byte) -106);
        writer.writeInt(amount);
        writer.writeByte(kind);
        writer.flush();
    }

    /** Draws frame of the image, cut into square frames stacked from the top. */
    public final void drawIcon(Graphics g, int frame, int x, int y, int anchor) {
        if (this.lastUsed != -1 && (frame + 1) * this.width <= this.height) {
            g.drawRegion(this.image, 0, frame * this.width, this.width, this.width, 0, x, y, anchor);
        }
    }
}
