package unnamed;

/**
 * Text typed in the input box of the login options: it becomes the server name and is saved.
 */
public final class SubmitInputAction implements Task {
    private final LoginScreen owner;
    private final String text;

    public SubmitInputAction(LoginScreen owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void execute() {
        this.owner.setServer(this.text);
        this.owner.saveState();
    }
}
