package unnamed;

public final class NpcInfo {
    public short minWidth;
    public short minHeight;

    public int count;
    public byte kind;

    public String label;
}
