package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A curtain of one colour over the whole screen that opens from the middle over a number of ticks.
 */
public final class ScreenEffect extends GameObject {
    private final int length;
    private final int color;
    private int tick;

    public ScreenEffect(int seconds, int color) {
        this.length = seconds * 10;
        this.color = color;
    }

    public final void paint(Graphics g) {
        int h = GameCanvas.screenHeight * (length - tick) / (2 * length);
        g.setColor(color);
        g.fillRect(0, 0, GameCanvas.screenWidth, h);
        g.fillRect(0, GameCanvas.screenHeight - h, GameCanvas.screenWidth, h);
    }

    public final void update() {
        if (++tick >= length) {
            GameCanvas.effects.removeElement(this);
        }
    }
}
