package unnamed;

/**
 * An owned item or a list line: item code, count, durability and label.
 */
public final class ListEntry {
    public short code;
    public byte count;
    public byte durability;
    public String label;

    public ListEntry() {
    }

    public ListEntry(int code) {
        this.code = (short) code;
    }
}
