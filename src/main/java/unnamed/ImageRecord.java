package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A downloaded image of GameDataStore: raw bytes until decoded, then the image.
 */
public final class ImageRecord {
    public short id;
    public short baseId;
    public short version;
    public byte[] data;
    public Image image;
}
