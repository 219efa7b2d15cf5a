package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pop-up layer shown in GameCanvas.popupScreen above the current screen: it takes the soft keys
 * and the key presses while it is shown.
 */
public abstract class Widget extends View {

    public void paint(Graphics g) {
        GameCanvas.resetClip(g);
        if (this.leftCommand != null || this.centerCommand != null || this.rightCommand != null) {
            GameCanvas.painter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
        }
    }

    public void update() {
        handleSoftKeys();
    }

    public void keyPressed(int keyCode) {
    }
}
