package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen panel of the card-game area: a framed body sized to the screen; relayout fits it
 * again after a size change.
 */
public final class PanelScreen extends BaseScreen {
    public static PanelScreen instance;
    private int x;
    private int y;
    private int width;
    private int height;

    public static PanelScreen getInstance() {
        if (instance == null) {
            instance = new PanelScreen();
            relayout();
        }
        return instance;
    }

    public static void relayout() {
        instance.x = View.margin / 2;
        instance.y = View.margin / 2;
        instance.width = GameCanvas.screenWidth - View.margin;
        instance.height = GameCanvas.screenHeight - View.margin - BaseScreen.softKeyBarHeight;
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        g.setColor(2378578);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.painter.drawPanel(g, this.x, this.y, this.width, this.height);
        super.paint(g);
    }
}
