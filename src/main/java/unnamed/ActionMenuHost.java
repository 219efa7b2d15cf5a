/*
 * Keeps one pop-up menu, shared through a lazily made instance. Opening it installs it as
 * GameCanvas.overlay, and reset removes it only while it is still the overlay. open sizes and
 * places the box from the labels. update consumes keys and taps, choose closes the menu before
 * running the picked entry, and paint draws the rows with the selection highlighted.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The pop-up action menu (GameCanvas.overlay): a column of entries, centred (show) or opened from
 * the left soft key (showMenu). Up/down move, fire or the left soft key picks, the right soft key
 * or a tap outside closes. An entry without Task or handler goes to the current screen's
 * onMenuCommand. itemCounts, when set, are shown beside the entries.
 */
public final class ActionMenuHost extends Overlay {
    private static ActionMenuHost instance;
    public static SpriteSheet actionSprite;
    public static short[] itemCounts;
    public int height;
    public int rowHeight;
    private int width;
    private int x;
    private int y;
    private int selected;
    private Vector items = new Vector();

    /**
     * A host made directly also becomes the shared instance, replacing any earlier one.
     */
    public ActionMenuHost() {
        instance = this;
    }

    public static ActionMenuHost getInstance() {
        if (instance == null) {
            instance = new ActionMenuHost();
        }
        return instance;
    }

    /** Closes the menu and forgets its entries. */
    public final void reset() {
        this.items = new Vector();
        itemCounts = null;
        if (GameCanvas.overlay == this) {
            GameCanvas.overlay = null;
        }
    }

    public final void show(Vector items, int mode) {
        open(items, false);
    }

    public final void showMenu(Vector items, int mode) {
        open(items, true);
    }

    private void open(Vector items, boolean fromSoftKey) {
        this.items = items;
        this.selected = 0;
        itemCounts = null;
        this.rowHeight = View.lineHeight + 4;
        this.width = 0;
        for (int i = 0; i < items.size(); ++i) {
            // Each row needs its label width plus 40 px for the icon at +14, the label at +26 and
            // a right margin; for labels 60 and 90 px wide the box is 130 px wide.
            int w = GameCanvas.mediumFont.measure(((MenuItem) items.elementAt(i)).label) + 40;
            this.width = w > this.width ? w : this.width;
        }
        // Clamped so the box keeps a margin on each side: on a 120 px screen with a margin of 4
        // the width becomes 112.
        if (this.width > GameCanvas.screenWidth - 2 * View.screenMargin) {
            this.width = GameCanvas.screenWidth - 2 * View.screenMargin;
        }
        // 4 px of padding above and below the rows; three rows at a lineHeight of 16 give
        // rowHeight 20 and a height of 68.
        this.height = items.size() * this.rowHeight + 8;
        // From the soft key the box sits at the left margin, just above the bottom bar; otherwise
        // it is centred on the screen.
        this.x = fromSoftKey ? View.screenMargin : (GameCanvas.screenWidth - this.width) / 2;
        this.y = fromSoftKey ? GameCanvas.screenHeight - GameCanvas.bottomBarOffset - this.height : (GameCanvas.screenHeight - this.height) / 2;
        // A menu taller than the room above it is pinned to the top edge and may run past the
        // bottom.
        if (this.y < 0) {
            this.y = 0;
        }
        GameCanvas.overlay = this;
        // Drops the key that opened the menu, so that update does not read it as a pick in the
        // same frame.
        GameCanvas.clearPressedKeys();
    }

    private void choose(int index) {
        MenuItem item = (MenuItem) this.items.elementAt(index);
        // The menu is closed before the entry runs, so an entry that opens another menu is not
        // closed again afterwards.
        reset();
        GameCanvas.clearPressedKeys();
        if (item.task != null || item.handler != null) {
            item.press();
        } else if (item.commandId != -1 && GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.onMenuCommand(item.commandId, item.arg);
        }
    }

    public final void update() {
        int n = this.items.size();
        if (n == 0 || GameCanvas.consumeKey(13)) {
            reset();
            return;
        }
        if (GameCanvas.consumeKey(2)) {
            // Adding n - 1 instead of subtracting 1 keeps the value non-negative: from 0 with four
            // entries the selection wraps to 3.
            this.selected = (this.selected + n - 1) % n;
        } else if (GameCanvas.consumeKey(8)) {
            this.selected = (this.selected + 1) % n;
        } else if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
            choose(this.selected);
        } else if (GameCanvas.released) {
            GameCanvas.released = false;
            // Example: y 100, rowHeight 20, a tap at 130 gives (130 - 104) / 20 = row 1.
            int row = (GameCanvas.pointerY - this.y - 4) / this.rowHeight;
            // The bounds check rejects taps above the first row, where truncating division would
            // still give row 0.
            if (GameCanvas.isPointInside(this.x, this.y + 4, this.width, n * this.rowHeight) && row < n) {
                choose(row);
            } else {
                reset();
            }
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        for (int i = 0; i < this.items.size(); ++i) {
            int top = this.y + 4 + i * this.rowHeight;
            if (i == this.selected) {
                GameCanvas.painter.drawHighlight(g, this.x + 4, top, this.width - 8, this.rowHeight);
            }
            MenuItem item = (MenuItem) this.items.elementAt(i);
            item.paint(g, this.x + 14, top + this.rowHeight / 2);
            GameCanvas.mediumFont.drawString(g, item.label, this.x + 26, top + this.rowHeight / 2 - View.mediumFontHeight / 2, 0);
            // itemCounts may be shorter than the list; rows past its end show no count.
            if (itemCounts != null && i < itemCounts.length) {
                GameCanvas.mediumFont.drawString(g, String.valueOf(itemCounts[i]), this.x + this.width - 8, top + this.rowHeight / 2 - View.mediumFontHeight / 2, 1);
            }
        }
    }
}
