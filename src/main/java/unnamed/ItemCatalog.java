package unnamed;

import java.util.Vector;

/**
 * Items and icons shown in grid cells.
 */
public final class ItemCatalog {
    public static Vector items = new Vector();
    public static CacheEntry[] icons;
}
