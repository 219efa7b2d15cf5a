package unnamed;

import javax.microedition.lcdui.Graphics;

/** Top layer of GameCanvas (GameCanvas.overlay), such as the action menu. */
public abstract class Overlay {
    public abstract void paint(Graphics g);

    public abstract void update();

    /** Runs after update in the same frame, while the overlay is still shown. */
    public void afterUpdate() {
    }
}
