/*
 * Paints a black screen with the background image centred and a loading text above the soft-key
 * bar. The centre command (id 0), which fire also triggers, enters the card-game area. The right
 * command (id 1) goes through the game screen's exit confirmation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shown instead of the map when a map has loaded while the card-game area is open
 * (CardAreaScreen.screenState != 0). Fire or the centre key goes on to the card-game area.
 */
public final class SplashScreen extends BaseScreen {
    public static SplashScreen instance;

    public static SplashScreen getInstance() {
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    public final void onShow() {
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 0);
        this.rightCommand = new MenuItem(StringConstants.exitLabel, 1);
        GameCanvas.closePopup();
        super.onShow();
    }

    public final void onCommand(int id, int arg) {
        if (id == 0) {
            CardAreaScreen.getInstance().onEnter();
        } else {
            GameScreen.getInstance().confirmExit();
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
        // The black fill covers whatever the previous screen drew, since the image may not fill
        // the screen.
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.backgroundImage != null) {
            g.drawImage(GameCanvas.backgroundImage, GameCanvas.centerX, GameCanvas.centerY, 3);
        }
        // The text's top sits one font height plus 4 pixels above the soft-key bar.
        GameCanvas.mediumFont.drawString(g, StringConstants.loadingText, GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - View.mediumFontHeight - 4, 2);
        super.paint(g);
    }
}
