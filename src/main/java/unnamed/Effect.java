package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that moves by itself on a scene and paints itself there.
 */
public abstract class Effect {
    public abstract void paint(Graphics g);

    public abstract void update();
}
