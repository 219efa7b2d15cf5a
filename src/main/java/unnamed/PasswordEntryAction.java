package unnamed;

/**
 * Entry of the map screen's menu: opens the change-password dialog.
 */
public final class PasswordEntryAction implements Task {
    private final GameScreen owner;

    public PasswordEntryAction(GameScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.startPasswordChange();
    }
}
