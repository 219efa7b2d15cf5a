package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An object placed on the map (state 5): type, id, the image code it shows, its state value and size. posY is its
 * x and posX its y, as for players; originX/originY is where it was placed.
 */
public final class MapObject extends Drawable {
    public byte type;
    public short code, objectId;
    public int value, originX, originY, width, height;

    public MapObject() {
        state = 5;
    }

    public MapObject(byte type, short objectId, int x) {
        this();
        this.type = type;
        this.objectId = objectId;
        posY = originY = x;
    }

    public final void setup(int y, short width, short height) {
        posX = originX = y;
        this.width = width;
        this.height = height;
    }

    /** The server changed the object's state. */
    public final void updateState(int value) {
        this.value = value;
    }

    public final void render(Graphics g) {
        int x = posY * unitSize, y = posX * unitSize;
        if (code > 0) {
            CacheEntry entry = GameDataStore.getImageEntry(code);
            if (entry.image != null) {
                g.drawImage(entry.image, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            }
        } else if (width > 0) {
            g.setColor(value == 0 ? 0x806040 : 0xC0A060);
            g.fillRect(x, y, width * unitSize, height * unitSize);
        }
    }
}
