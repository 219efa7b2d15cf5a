/*
 * A menu entry with command 11 whose paint draws cached sprite 65 at the given point with anchor
 * 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteIconWidget extends MenuItem {

    public SpriteIconWidget(PersonalArea owner, String label, int width) {
        super(label, 11);
    }

    public final void paint(Graphics g, int x, int y) {
        GameData.drawCached(g, 65, x, y, 3);
    }
}
