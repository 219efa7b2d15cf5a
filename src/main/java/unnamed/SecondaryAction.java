package unnamed;

/**
 * Last line of the login menu: leaves the menu for the form, in registration mode.
 */
public final class SecondaryAction implements Task {
    private final LoginScreen owner;

    public SecondaryAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        LoginScreen.fPlaying = false;
        this.owner.onMenuCommand(0, -1);
    }
}
