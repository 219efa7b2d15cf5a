package unnamed;

/**
 * Sprite description read by GameDataStore.parseSprites.
 */
public final class SpriteInfo {
    public short id;
    public String name;
    public byte kind;
    public short count;
    public int[] values = new int[1];
}
