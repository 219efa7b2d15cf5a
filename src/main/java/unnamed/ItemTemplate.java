package unnamed;

/**
 * Base item (type -1): wearable frames with their offsets and the owner's class and gender.
 */
public final class ItemTemplate extends EquipItem {
    public byte subType;
    public short[] frameIds;
    public byte[] frameDx;
    public byte[] frameDy;
    public byte classId;
    public int gender;
    public int mode;
    public int status;
    public String priceText = "";
}
