package unnamed;

import javax.microedition.lcdui.Display;

import main.GameMidlet;

/**
 * State of the phone's own input screen: active while it is shown instead of the canvas;
 * selection is the entry chosen on it.
 */
public final class InputState {
    private static InputState instance;
    public static boolean active;
    public int selection;

    public static InputState getInstance() {
        if (instance == null) {
            instance = new InputState();
        }
        return instance;
    }

    /** Leaves the native input screen and shows the game canvas again. */
    public final void reset() {
        this.selection = 0;
        if (active) {
            active = false;
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        }
    }
}
