/*
 * Task that sets the given player's state back to 0; LoadAction sets it to 1.
 */
package unnamed;

public final class ResetStateAction implements Task {
    private SoundPlayer player;

    public ResetStateAction(SoundPlayer player) {
        this.player = player;
    }

    public final void execute() {
        this.player.state = 0;
    }
}
