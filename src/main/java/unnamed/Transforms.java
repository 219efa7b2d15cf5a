package unnamed;

/**
 * Image transforms for drawRegion.
 */
public final class Transforms {
    public static final int NONE = 0;
}
