package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import main.GameMidlet;

/**
 * State of the phone's own input screen: active while it is shown instead of the canvas;
 * selection is the entry chosen on it. As a task (the main menu's area entry) it shows the phone's
 * list of areas, whose choice GameCanvas.commandAction takes: 0 the world, 1 the card area.
 */
public final class InputState implements Task {
    private static InputState instance;
    public static boolean active;
    public int selection;

    public static InputState getInstance() {
        if (instance == null) {
            instance = new InputState();
        }
        return instance;
    }

    public final void execute() {
        List list = new List(StringConstants.areaLabel, List.IMPLICIT, StringConstants.areaChoices, null);
        list.setCommandListener(GameCanvas.instance);
        active = true;
        Display.getDisplay(GameMidlet.instance).setCurrent(list);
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
