/*
 * Wraps a Task so the music level is set to 20 through SettingsScreen just before the wrapped task
 * runs.
 */
package unnamed;

public final class TaskWrapper implements Task {
    private final Task delegate;

    public TaskWrapper(SoundPlayer soundPlayer, Task delegate) {
        this.delegate = delegate;
    }

    public final void execute() {
        SettingsScreen.getInstance().setMusicLevel(20);
        delegate.execute();
    }
}
