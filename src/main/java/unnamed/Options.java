package unnamed;

/**
 * The chosen variant; StringConstants.selectedVariantText indexes its texts with it.
 */
public final class Options {
    public static int choice;
}
