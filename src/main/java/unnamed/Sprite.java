/*
 * Floats a text or picture upward. Each update moves it up by rise and counts life down, and it
 * removes itself from GameCanvas.entities once life reaches zero. paint draws the image if there
 * is one, else the text, so a sprite built with an image never shows its number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A floating text, number or picture over the map (GameCanvas.entities): it rises for its life time
 * (30 frames when given -1) and then removes itself.
 */
public final class Sprite {
    private int x;
    private int y;
    private final int rise;
    private String text;
    private Image image;
    private final int style;
    private int life;

    public Sprite(int x, int y, String text, int rise, int style, int life) {
        this.x = x;
        this.y = y;
        this.text = text;
        // A negative rise becomes 1, but 0 is kept, so that sprite stays where it is.
        this.rise = rise < 0 ? 1 : rise;
        this.style = style;
        this.life = life < 0 ? 30 : life;
    }

    public Sprite(int x, int y, int value, int rise, Image image, int style, int frames, int life) {
        this(x, y, image == null ? String.valueOf(value) : null, rise, style, frames > 0 ? frames : life);
        this.image = image;
    }

    public final void update() {
        this.y -= this.rise;
        // The decrement comes before the test, so life 30 gives 30 updates and a life of 0 or 1
        // ends on the first update.
        if (--this.life <= 0) {
            GameCanvas.entities.removeElement(this);
        }
    }

    public final void paint(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (this.text != null) {
            (this.style == 1 ? GameCanvas.largeFont : GameCanvas.hintFont).drawString(g, this.text, this.x, this.y, 2);
        }
    }
}
