package unnamed;

/**
 * The choice that an AreaConfirmAction hands to PersonalArea.confirm when it runs.
 */
public final class AreaChoice {
}
