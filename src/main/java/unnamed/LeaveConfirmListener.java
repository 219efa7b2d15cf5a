package unnamed;

/**
 * Confirmed leave: leaves the lobby as the return command (5) does.
 */
public final class LeaveConfirmListener implements Task {
    private final GridListScreen owner;

    public LeaveConfirmListener(GridListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.onCommand(5, -1);
    }
}
