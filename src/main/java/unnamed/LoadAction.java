/*
 * Task that plays the sound named by soundId from the player's cache when present, otherwise asks
 * the server for it; either way it then sets the player's state to 1.
 */
package unnamed;

public final class LoadAction implements Task {
    private SoundPlayer player;
    private final byte soundId;

    public LoadAction(SoundPlayer player, byte soundId) {
        this.player = player;
        this.soundId = soundId;
    }

    public final void execute() {
        int found;
        // sounds that are not cached yet are requested from the server
        if ((found = SoundPlayer.instance.indexOfName(new StringBuffer().append(this.soundId).toString())) == -1) {
            NetworkSender.getInstance().requestSoundData(this.soundId);
        } else {
            // The index found by name is reused on the data list, so the name list and the data
            // list must stay in the same order.
            SoundPlayer.instance.loadAndPlay((byte[]) SoundPlayer.getDataList(this.player).elementAt(found));
        }
        this.player.state = 1;
    }
}
