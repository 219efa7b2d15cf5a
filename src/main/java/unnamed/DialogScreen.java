package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Modal layer shown in GameCanvas.dialogScreen: a panel that the screen paints itself, closed by
 * its one soft key (menu) on the fire key, either soft key or a tap.
 */
public class DialogScreen {
    public MenuItem menu;
    public int reward;

    public void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawSoftKeys(g, null, this.menu, null);
    }

    public void update() {
        if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12) || GameCanvas.consumeKey(13) || GameCanvas.released) {
            GameCanvas.clearPressedKeys();
            if (this.menu != null) {
                this.menu.press();
            } else {
                GameCanvas.dialogScreen = null;
            }
        }
    }

    public void keyPressed(int keyCode) {
    }
}
