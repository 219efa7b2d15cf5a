package unnamed;

import javax.microedition.lcdui.Graphics;

/** A font that draws a string at x, y with an alignment (0 left, 1 right, 2 centre). */
public interface FontSet {
    void drawString(Graphics g, String text, int x, int y, int align);
}
