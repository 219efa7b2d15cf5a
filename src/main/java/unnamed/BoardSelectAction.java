package unnamed;

/**
 * Select key of the world board: travels to the chosen place.
 */
public final class BoardSelectAction implements Task {
    private final GameScreen owner;

    public BoardSelectAction(GameScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.joinSelectedPlace();
    }
}
