package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key or list entry: a label with either a Task, or a command id (and argument) that goes to
 * its handler, or to the layer on top (popup, else current screen) when it has none. Id -1 is no
 * command: such an entry only closes the dialog or menu it is in.
 */
public class MenuItem {
    public String label;
    public Task task;
    public int commandId;
    public int arg = -1;
    public View handler;

    public MenuItem(String label, int commandId) {
        this.label = label;
        this.commandId = commandId;
    }

    public MenuItem(String label, int commandId, int arg) {
        this(label, commandId);
        this.arg = arg;
    }

    public MenuItem(String label, int commandId, View handler) {
        this(label, commandId);
        this.handler = handler;
    }

    public MenuItem(String label, Task task) {
        this.label = label;
        this.task = task;
    }

    /** Runs the entry: its Task, else its handler, else the command handler of the top layer. */
    public void activate() {
        if (this.task != null) {
            this.task.execute();
        } else if (this.handler != null) {
            this.handler.onCommand(this.commandId);
        } else if (this.commandId == -1) {
            return;
        } else if (GameCanvas.popupScreen != null) {
            GameCanvas.popupScreen.onCommand(this.commandId, this.arg);
        } else if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.onCommand(this.commandId, this.arg);
        }
    }

    /** A press by key or touch on the entry. */
    public void press() {
        activate();
    }

    /** Per-frame step while the entry is shown. */
    public void tick() {
    }

    /** Called when the entry becomes the selected one of a list. */
    public void onHighlight() {
    }

    /** Draws the entry's icon centred at x, y; plain entries have none. */
    public void paint(Graphics g, int x, int y) {
    }
}
