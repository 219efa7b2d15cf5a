package unnamed;

import javax.microedition.lcdui.Graphics;

/** The thin scroll indicator beside a scrolled text (the chat): thumb size and place from the range. */
public final class ScrollBar {
    private static ScrollBar instance;
    private int total;
    private int view;
    private int offset;

    public static ScrollBar getInstance() {
        if (instance == null) {
            instance = new ScrollBar();
        }
        return instance;
    }

    public final void setRange(int total, int view) {
        this.total = total;
        this.view = view;
    }

    /** Follows the scroll position, clamped to the range. */
    public final void update(int offset, int target) {
        int max = this.total - this.view;
        this.offset = offset < 0 ? 0 : (offset > max ? max : offset);
    }

    public final void paint(Graphics g, int x, int y) {
        if (this.total <= this.view || this.view <= 0) {
            return;
        }
        int thumb = this.view * this.view / this.total;
        g.setColor(Theme.palette[3]);
        g.fillRect(x, y, 3, this.view);
        g.setColor(Theme.palette[4]);
        g.fillRect(x, y + this.offset * (this.view - thumb) / (this.total - this.view), 3, thumb < 4 ? 4 : thumb);
    }
}
