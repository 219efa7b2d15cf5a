package unnamed;

/**
 * The choice that a ConfirmAction2 hands to Setup.confirm when it runs.
 */
public final class PC {
}
