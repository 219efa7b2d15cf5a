package unnamed;

/**
 * Screen that closes the game menus while a card table is in play (GameCanvas.canOpenMenu).
 * Nothing in the client shows it yet; it is kept for that check.
 */
public final class LockGate extends BaseScreen {
    public static LockGate instance;
}
