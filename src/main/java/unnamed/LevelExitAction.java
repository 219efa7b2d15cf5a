package unnamed;

public final class LevelExitAction implements Task {
    private final short level;

    public LevelExitAction(GameScreen screen, short level) {
        super();
        this.level = level;
    }

    public final void execute() {
        // Sends the level with value -1, then resets the current form.
        NetworkSender.getInstance().sendIdValue(this.level, -1);
        ((View) GameState.current()).form.reset();
    }
}
