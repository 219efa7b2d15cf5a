/*
 * Plain data record with no behavior; callers fill its fields.
 */
package unnamed;

public final class NpcInfo {
    public short npcId;
    public short imageId;

    public int count;
    public byte kind;

    public String label;
}
