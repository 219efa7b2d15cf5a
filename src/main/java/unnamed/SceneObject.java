package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thing lying on a scene (an item, a portal): its kind, level and amount, its frame (postfix) and layer.
 */
public abstract class SceneObject extends Drawable {
    public byte kind, layer, level, postfix;
    public int quantity = 1;

    public void render(Graphics g) {
        paint(g);
    }

    public abstract void paint(Graphics g);
}
