/*
 * Plain record of one definition's public fields, set and read by other code; only ranges starts
 * allocated, with two entries, while bonuses and flags start null.
 */
package unnamed;

/**
 * Entry of GameData.definitions.
 */
public final class Definition {
    public short id;
    public String name;
    public String lowerName;
    public byte category;
    public short cost;
    public short level;
    public short power;
    public short speed;
    public short iconId;
    public short[] ranges = new short[2];
    public short[] bonuses;
    public byte[] flags;
    public boolean extra;
}
