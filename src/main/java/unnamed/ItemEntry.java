package unnamed;

/**
 * A cell of a grid list (room): number, label, icon frame and access limits.
 */
public final class ItemEntry {
    public int number;
    public String label;
    public int iconFrame;
    public short spriteId;
    public boolean locked;
    public boolean protectedRoom;
    public int minLevel;
    public int playerCount;
}
