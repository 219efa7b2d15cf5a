package unnamed;

/**
 * Last applied setting id.
 */
public final class Preferences {
    public static short lastId;
}
