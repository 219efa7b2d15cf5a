package unnamed;

/** Layout switch: wide screens show the item list beside its header instead of under tabs. */
public final class LayoutMode {
    public static boolean wide;
}
