/*
 * Speech bubble that word-wraps its text, sizes itself from the resulting lines, counts down a
 * lifetime and paints a cornered frame with an icon and centred lines. The static block loads the
 * two corner sprite sheets and two icons inside one asset-pack session, and all of them are
 * indexed by the style byte, so style must be 0 or 1. layoutText must run before paint, because
 * paint reads lines, width and height. tick is called once per frame: it reports expiry and, on
 * the layout screen, clamps the position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A speech-bubble overlay with word-wrapped text and a lifetime timer.
 * Drawn in one of two frame styles.
 */
public final class Bubble
{

    private int timer;
    public  int x, y;
    public  int height;
    private int width;

    private static short         cornerSize;
    private static SpriteSheet[] corners = new SpriteSheet[2];
    private static Image[]       icons   = new Image[2];
    private byte style = 0;

    public String[] lines;

    // ------------------------------------------------------------------------
    // Static initialiser
    // ------------------------------------------------------------------------

    static
    {
        // Loaded once per class between openPack and closePack.
        Assets.openPack(ChatTexts.assetList);
        // The same size is the minimum bubble height basis (twice it) in layoutText and the corner
        // inset in drawFrame.
        cornerSize = 8;
        corners[0] = SpriteSheet.load("\u0063", cornerSize, cornerSize);
        corners[1] = SpriteSheet.load(SoundPlayer.indexOf((23 + (23 + 23) + (4 + 4)) / (4 + (4 + 4)), ";\u0011"), cornerSize, cornerSize);
        
        icons[0] = Assets.loadImage(CacheEntry.endsWith((9 + (9 + 9) + (3 + 3)) / (9 + 9), 
          "\u006c\u0064"));
        icons[1] = Assets.loadImage(Assets.lastIndexOf("\u0069\u0073;", (9 + (9 << 2) + (3 + 3)) / (9 + (9 + 9))));
        Assets.closePack();
    }

    public Bubble() {}

    /**
     * Creates and lays out a bubble with the given text.
     *
     * @param ttl    time-to-live in ticks
     * @param text   the text to display inside the bubble
     * @param type   frame style (0 or 1)
     */
    public Bubble(int ttl, String text, byte type)
    {
        this.style = type;
        layoutText(ttl, text);
    }

    /** Positions the bubble at game-pixel coordinates (x, y). */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Decrements the TTL. Returns {@code true} when the bubble has expired.
     */
    public final boolean tick()
    {
        // Only a positive timer counts down. A ttl of 1 expires on the first tick, while a
        // negative ttl never reaches zero and never expires.
        if (timer > 0) timer--;
        if (timer == 0) return true;
        if (GameCanvas.currentScreen == LayoutState.screen) {
            // y is the bubble's bottom edge, so the top is y - height. For example, height 24 and
            // y 15 give a top of -9, and y becomes 34.
            if (y - height < 0) y = (height + 10);
            // x is the horizontal centre, and these two checks keep it at least 30 pixels inside
            // either screen edge.
            if (x - 30 < 0)             x = (0 + 30 + 2);
            if (x + 30 > GameCanvas.screenWidth) x = (GameCanvas.screenWidth - 30 - 10);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // Text layout
    // ------------------------------------------------------------------------

    /**
     * Word-wraps {@code text} and computes the bubble dimensions.
     */
    public final void layoutText(int textTime, String text) {
        // The wrap width leaves room for the frame padding. For example, scale 2, line height 12
        // and 3 wrapped lines give width 160 and height 44.
        width = 80 * View.scale;
        lines  = GameCanvas.boldFont.wrap(text, width - 8 - 17);
        height = View.lineHeight * lines.length + 4 + 4;
        // The height is at least two corners tall, so the corner sprites in drawFrame never
        // overlap.
        if (height < (cornerSize << 1)) height = (cornerSize << 1);
        if (lines.length == 1)
            width = GameCanvas.boldFont.measure(lines[0]) + 8 + 12;
        if (width < 30 * View.scale) width = 30 * View.scale;
        timer = textTime;
    }


    public final void paint(Graphics g) {
        int cx     = x;
        int cy     = y;
        int scale = 0;
        // On the layout screen the coordinates are already screen pixels; elsewhere they are game
        // pixels multiplied by View.scale.
        if (GameCanvas.currentScreen == LayoutState.screen) scale = 1;
        else {
            scale = View.scale;
        }
        drawFrame(g, cx * scale - width / 2, cy * scale - height, width, height, 
                style == 1 ? 16773580 : 16777215, 
                style == 1 ? 14957056 : 1, style);

        // Anchor 17 is Graphics.TOP | HCENTER, so the icon hangs below the bubble's bottom-centre
        // point.
        g.drawImage(icons[style], cx * scale, cy * scale - 1 - 0, 17);

        int ly = View.lineHeight;
        for (int i = 0; i < lines.length; i++) {
            // The x term reduces to the centre, and the y term centres the whole block of lines on
            // the bubble's vertical midpoint.
            GameCanvas.boldFont.drawString(g, lines[i], cx * scale - width / 2 + width / 2, cy * scale - height / 2 + i * ly - lines.length * ly / 2, 2);
        }
    }

    /**
     * The corner sheet rows go top-left 0, top-right 1, bottom-left 3 and bottom-right 2. The
     * fills and border lines then cover the span between the corners, so w and h must be at least
     * twice the corner size.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int bgColor, int borderColor, byte style) {
        corners[style].drawFrameRow(0, x, y, 0, g);
        corners[style].drawFrameRow(1, x + w - cornerSize, y, 0, g);
        corners[style].drawFrameRow(3, x, y + h - cornerSize, 0, g);
        corners[style].drawFrameRow(2, x + w - cornerSize, y + h - cornerSize, 0, g);

        g.setColor(bgColor);
        g.fillRect(x + cornerSize, y, w - (cornerSize << 1), cornerSize);
        // This strip is one pixel shorter, which leaves the bottom row for the border line drawn
        // below.
        g.fillRect(x + cornerSize, y + h - cornerSize, w - (cornerSize << 1), cornerSize - 1);
        g.fillRect(x, y + cornerSize, w, h - (cornerSize << 1));
        g.setColor(borderColor);
        g.fillRect(x + cornerSize, y, w - (cornerSize << 1), 1);
        g.fillRect(x + cornerSize, y + h - 1, w - (cornerSize << 1), 1);
        g.fillRect(x, y + cornerSize, 1, h - (cornerSize << 1));
        g.fillRect(x + w - 1, y + cornerSize, 1, h - (cornerSize << 1));
    }
}
