/*
 * Menu item created with command id 12 whose paint draws cached graphic 62 centred on the given
 * point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconTab extends MenuItem {
    public IconTab(PersonalArea area, String caption, int command) {
        super(caption, 12);
    }

    public final void paint(final Graphics graphics, final int x, final int y) {
        GameData.drawCached(graphics, 62, x, y, 3);
    }
}
