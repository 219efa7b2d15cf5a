package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Guide over the map: the layout holds rectangles (x, y, width, height, four ints each) that are
 * framed one after another over the dimmed map. Fire or the centre key shows the next one; after
 * the last, or on back, the map screen returns.
 */
public final class GuideScreen extends BaseScreen {
    public static GuideScreen instance;
    private int[] layout;
    private int step;
    private GameScreen owner;

    public static GuideScreen getInstance() {
        if (instance == null) {
            instance = new GuideScreen();
        }
        return instance;
    }

    public final void setLayout(int[] layout) {
        this.layout = layout;
        this.step = 0;
    }

    public final void show(GameScreen owner) {
        this.owner = owner;
        this.centerCommand = new MenuItem(StringConstants.okLabel, 0);
        this.rightCommand = new MenuItem(StringConstants.closeLabel, 1);
        super.onShow();
    }

    public final void onCommand(int id, int arg) {
        this.step++;
        if (id != 0 || this.layout == null || (this.step << 2) + 3 >= this.layout.length) {
            this.owner.onShow();
        }
    }

    public final void update() {
        super.update();
        if (GameCanvas.consumeKey(5) || GameCanvas.pointerJustPressed) {
            GameCanvas.pointerJustPressed = false;
            onCommand(0, 0);
        }
    }

    public final void paint(Graphics g) {
        this.owner.paintContent(g);
        GameCanvas.resetClip(g);
        if (this.layout != null && (this.step << 2) + 3 < this.layout.length) {
            int i = this.step << 2;
            GameCanvas.painter.drawHighlight(g, this.layout[i] - 2, this.layout[i + 1] - 2, this.layout[i + 2] + 4, this.layout[i + 3] + 4);
            g.setColor(16701696);
            g.drawRect(this.layout[i] - 3, this.layout[i + 1] - 3, this.layout[i + 2] + 5, this.layout[i + 3] + 5);
        }
        super.paint(g);
    }
}
