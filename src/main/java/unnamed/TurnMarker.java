package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Marker drawn next to the seat whose turn it is (UiPainter.drawMarker).
 */
public final class TurnMarker {
    public static Image image;
    public static Image resource;

    static {
        // A small filled triangle pointing down, drawn once into a mutable image.
        image = Image.createImage(11, 8);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 11, 8);
        g.setColor(16701696);
        g.fillTriangle(0, 0, 10, 0, 5, 7);
    }
}
