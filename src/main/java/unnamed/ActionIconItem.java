/*
 * A menu entry that draws frame frameIndex of the shared ActionMenuHost.actionSprite, centred on
 * the point it is given; ActionMenuHost.paint passes a point to the left of the label. The owner
 * argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActionIconItem extends MenuItem {
    private final int frameIndex;

    public ActionIconItem(GameMenuScreen owner, String label, Task action, int frameIndex) {
        super(label, action);
        this.frameIndex = frameIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        ActionMenuHost.actionSprite.drawFrame(frameIndex, x, y, Transforms.NONE, Graphics.VCENTER
                | Graphics.HCENTER, g);
    }
}
