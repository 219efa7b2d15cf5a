/*
 * Task that sets the settings screen's sound level to 100, then runs the next task it wraps.
 */
package unnamed;

public final class ChainedAction implements Task {
    private final Task next;

    public ChainedAction(SoundPlayer soundPlayer, Task nextTask) {
        this.next = nextTask;
    }

    public final void execute() {
        SettingsScreen.getInstance().setSoundLevel(100);
        this.next.execute();
    }
}
