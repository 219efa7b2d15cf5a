package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn over the screen from GameCanvas.effects; skillId tells which skill started it.
 */
public abstract class GameObject {
    public byte skillId;

    /** Starts showing the effect. */
    public void register() {
        GameCanvas.effects.addElement(this);
    }

    public abstract void paint(Graphics g);

    public abstract void update();
}
