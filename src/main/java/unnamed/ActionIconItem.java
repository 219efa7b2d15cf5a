package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActionIconItem extends MenuItem {
    private final int frameIndex;

    public ActionIconItem(GameMenuScreen caller, String word, Task b, int i) {
        super(word, b);
        frameIndex = i;
    }

    public final void paint(Graphics g, int x, int y) {
        ActionMenuHost.actionSprite.drawFrame(frameIndex, x, y, 0, Graphics.VCENTER
                | Graphics.HCENTER, g);
    }
}
