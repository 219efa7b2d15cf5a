package unnamed;

/**
 * Confirmed refresh: asks the server for the room list again.
 */
public final class RefreshConfirmListener implements Task {
    private final GridListScreen owner;

    public RefreshConfirmListener(GridListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.onSubCommand(1, -1);
    }
}
