package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen of the card table (CardTableHandler.init opens it with the table view). It paints and
 * drives the view, keeps the table layout in step with the screen size, and routes its soft keys
 * and dialog answers to the view. drawHeader is the header bar of the card-game screens.
 */
public final class CardTableScreen extends BaseScreen {
    public static CardTableScreen instance;
    public static SpriteSheet statusSprite;
    public static Image resource;
    public static String headerSeparator = "";
    private CardTable view;

    public static void open(int mode, CardTable view) {
        if (instance == null) {
            instance = new CardTableScreen();
        }
        instance.view = view;
        LayoutState.screen = instance;
        LayoutState.active = mode != 0;
        LayoutState.table = -1;
        GameCanvas.painter.loadImages();
        instance.resize();
        view.reset();
        instance.onShow();
    }

    public final void resize() {
        GameCanvas.painter.computeLayout();
        CardTable.cache = null;
        if (this.view != null) {
            this.view.layoutHand();
        }
    }

    public final void onShow() {
        this.view.updateCommands(this);
        super.onShow();
    }

    public final void onCommand(int id) {
        this.view.onCommand(id);
    }

    public final void update() {
        super.update();
        this.view.update();
    }

    public final void paint(Graphics g) {
        this.view.paint(g);
        super.paint(g);
    }

    public static void drawHeader(Graphics g, String title) {
        GameCanvas.resetClip(g);
        int height = GameCanvas.boldFont.getHeight() + 6;
        g.setColor(6192786);
        g.fillRect(0, 0, GameCanvas.screenWidth, height);
        g.setColor(0xFFFFFF);
        g.drawLine(0, height, GameCanvas.screenWidth, height);
        GameCanvas.boldFont.drawString(g, title, GameCanvas.centerX, 3, 2);
    }
}
