package unnamed;

/** Layout switch, set by GameCanvas.updateLayout: on a landscape screen the item list drops its tabs. */
public final class LayoutMode {
    public static boolean wide;
}
