package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Entry of the card-game area. While visible is set the client runs in that area: map messages
 * are not shown, chat and lobby screens use the compact frame painted by paintFrame, and a mode-9
 * answer of the server comes back here. Select asks the server for the lobby (mode 12, which
 * MenuController.setScreenMode answers with the room list); exit leaves the area for the world map.
 */
public final class CardAreaScreen extends BaseScreen {
    public static CardAreaScreen instance;
    public static boolean visible;
    // 0 outside the area, 1 entered, 2 a map was loaded meanwhile (SplashScreen is shown)
    public static int screenState;

    public static CardAreaScreen getInstance() {
        if (instance == null) {
            instance = new CardAreaScreen();
        }
        return instance;
    }

    public final void onEnter() {
        visible = true;
        screenState = 1;
        refresh();
        super.onShow();
    }

    /** Rebuilds the soft keys of the area screen. */
    public final void refresh() {
        super.refresh();
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 0);
        this.rightCommand = new MenuItem(StringConstants.exitLabel, 1);
    }

    public final void onCommand(int id, int arg) {
        if (id == 0) {
            GameCanvas.showDefaultDialog();
            NetworkSender.getInstance().requestMode(12);
        } else {
            visible = false;
            screenState = 0;
            GameScreen.getInstance().startBoard();
        }
    }

    public final void update() {
        super.update();
        if (GameCanvas.consumeKey(5)) {
            onCommand(0, 0);
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        g.setColor(2378578);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        CardTableScreen.drawHeader(g, StringConstants.menuLabel);
        paintFrame(g, this.centerCommand, this.leftCommand, this.rightCommand);
    }

    /** The compact soft-key frame of the card-game area: a bar at the bottom with three labels. */
    public static void paintFrame(Graphics g, MenuItem center, MenuItem left, MenuItem right) {
        GameCanvas.resetClip(g);
        int height = View.mediumFontHeight + 6;
        int y = GameCanvas.screenHeight - height;
        g.setColor(6192786);
        g.fillRect(0, y, GameCanvas.screenWidth, height);
        g.setColor(0xFFFFFF);
        g.drawLine(0, y, GameCanvas.screenWidth, y);
        if (left != null) {
            GameCanvas.mediumFont.drawString(g, left.label, 4, y + 3, 0);
        }
        if (center != null) {
            GameCanvas.mediumFont.drawString(g, center.label, GameCanvas.centerX, y + 3, 2);
        }
        if (right != null) {
            GameCanvas.mediumFont.drawString(g, right.label, GameCanvas.screenWidth - 4, y + 3, 1);
        }
    }
}
