package unnamed;

public final class ReturnToMainAction implements Task {

    private final Pickup pickup;

    public ReturnToMainAction(StorageScreen owner, Pickup pickup) {
        this.pickup = pickup;
    }

    /**
     * StorageState is reset before the message is submitted. The default dialog comes last.
     */
    public final void execute() {
        StorageState.reset();
        ServerLink.newMessage().submit(pickup);
        GameCanvas.showDefaultDialog();
    }
}
