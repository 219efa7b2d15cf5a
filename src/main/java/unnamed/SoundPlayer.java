package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the sounds that the server sends (-51 stores the data under its id, -50 plays one by
 * name) through the device's media player, one sound at a time: the maps' tunes at the music level
 * of the settings (SettingsScreen), the sounds played by name at the sound level; a level of 0 plays nothing.
 */
public final class SoundPlayer {
    public static SoundPlayer instance = new SoundPlayer();
    private Vector names = new Vector();
    private Vector dataList = new Vector();
    private Player player;
    public int state;

    /** Stand-in for a hidden-text decoder: returns the text as it is. */
    public static String indexOf(int a, String s) {
        return s;
    }

    public static Vector getDataList(SoundPlayer soundPlayer) {
        return soundPlayer.dataList;
    }

    public final int indexOfName(String name) {
        return this.names.indexOf(name);
    }

    /** Keeps the sound under its id and plays it, as it arrives because it was asked for. */
    public final void addSound(byte[] data, byte id) {
        String name = String.valueOf(id);
        int index = indexOfName(name);
        if (index == -1) {
            this.names.addElement(name);
            this.dataList.addElement(data);
        } else {
            this.dataList.setElementAt(data, index);
        }
        loadAndPlay(data);
    }

    /** Plays a stored sound; loops repeats it until the next sound. */
    public final void playSound(String name, byte loops) {
        int index = indexOfName(name);
        if (index != -1) {
            start((byte[]) this.dataList.elementAt(index), SettingsScreen.getInstance().values[0]);
            if (loops != 0 && this.player != null) {
                try {
                    this.player.stop();
                    this.player.setLoopCount(-1);
                    this.player.start();
                }
                catch (Exception e) {
                }
            }
        }
    }

    /** Plays a map's tune at the music level. */
    public final void loadAndPlay(byte[] data) {
        start(data, SettingsScreen.getInstance().values[1]);
    }

    /** Plays the data with the phone's volume set to the level (0 to 100); at 0 nothing plays. */
    private void start(byte[] data, int level) {
        closePlayer();
        if (level == 0) {
            return;
        }
        try {
            this.player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
            this.player.realize();
            VolumeControl volume = (VolumeControl) this.player.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(level);
            }
            this.player.start();
        }
        catch (Exception e) {
            this.player = null;
        }
    }

    /** Plays the sound with this id, asking the server for it first when it is not stored. */
    public final void play(byte id) {
        new LoadAction(this, id).execute();
    }

    public final void closePlayer() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }
}
