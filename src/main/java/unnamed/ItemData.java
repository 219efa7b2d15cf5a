/*
 * Mutable item record of flags, kind, label and count, with price set from IoUtil.random(9) when
 * created.
 */
package unnamed;

public final class ItemData {
    public byte flags;
    public byte kind;
    public String label;
    public short count;
    public int price = IoUtil.random(9);
}
