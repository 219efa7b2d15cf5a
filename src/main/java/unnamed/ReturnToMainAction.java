package unnamed;

public final class ReturnToMainAction implements Task {

    private final Pickup screen;

    public ReturnToMainAction(StorageScreen owner, Pickup screen) {
        this.screen = screen;
    }

    /**
     * StorageState is reset before the message is submitted. The default dialog comes last.
     */
    public final void execute() {
        StorageState.reset();
        ServerLink.newMessage().submit(screen);
        GameCanvas.showDefaultDialog();
    }
}
