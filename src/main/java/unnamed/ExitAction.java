/*
 * Task whose execute opens the hub through GameScreen.openHub.
 */
package unnamed;

public final class ExitAction implements Task {
    private GameScreen owner;

    public ExitAction(GameScreen owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        GameScreen.openHub();
    }
}
