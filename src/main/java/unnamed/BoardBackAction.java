package unnamed;

/**
 * Select key of the world board: travels to the chosen place.
 */
public final class BoardBackAction implements Task {
    private final GameScreen owner;

    public BoardBackAction(GameScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.startSession();
    }
}
