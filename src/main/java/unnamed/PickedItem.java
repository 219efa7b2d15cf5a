package unnamed;

/**
 * Id of the item last picked in the personal area's item rows (one not set as bait).
 */
public final class PickedItem {
    public static short lastId;
}
