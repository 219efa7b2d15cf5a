package unnamed;

public final class ShortcutAction implements Task {
    private final int action;

    public ShortcutAction(Setup setup, int action) {
        this.action = action;
    }

    public final void execute() {
        Notifier.getInstance().sendShortcut((short) this.action);
        GameCanvas.showDefaultDialog();
    }
}
