/*
 * Base for on-screen objects with a position, a state byte and a timer; update and render do
 * nothing until a subclass overrides them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
    public int posY;
    public int posX;
    public static int unitSize = View.scale;
    public byte state = 0;
    public short timer = 0;

    public void update() {}

    public void render(Graphics graphics) {}
}
