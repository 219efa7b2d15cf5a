/*
 * Menu item painted as frame index of GameWorld.icons, placed one pixel right and one pixel below
 * the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends MenuItem {
    private final int index;

    public IconItem(StorageScreen owner, String text, int position, int id, int index) {
        super(text, 17, id);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        GameWorld.icons.drawFrame(this.index, x + 1, y + 1, Transforms.NONE, 3, g);
    }
}
