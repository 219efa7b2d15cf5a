/*
 * Wraps one image and draws the whole of it with a transform and anchor; a null image draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The picture of an ItemCatalog entry. */
public final class ItemView {
    public Image image;

    public ItemView(Image image) {
        this.image = image;
    }

    public final void draw(Graphics g, int x, int y, int transform, int anchor) {
        if (this.image != null) {
            g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), transform, x, y, anchor);
        }
    }
}
