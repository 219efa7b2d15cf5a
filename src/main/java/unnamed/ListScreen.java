/*
 * A single shared list screen that any server list reuses. Each show replaces the rows, titles and
 * check-box flags, and remembers where back should lead. Each frame, update moves the cursor and
 * fires the selected row unless a dialog or menu is on top. paint lays out a title block, then a
 * scrolled window of rows. The static helpers (moveCursor, choose, paintTitle, paintRows) hold no
 * state, so other screens use them as well.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Server list with a title, a subtitle and optional check boxes (-59 with a caption). Up/down
 * moves, fire toggles the row's box (if any) and runs the row's action; back returns to the
 * screen it was opened from.
 */
public final class ListScreen extends BaseScreen {
    private static ListScreen instance;
    private Vector items;
    private String title;
    private String subtitle;
    private boolean[] flags;
    /**
     * The screen that back returns to; it stays null if the list was first opened while it was
     * already the current screen.
     */
    private BaseScreen previous;

    public static ListScreen getInstance() {
        if (instance == null) {
            instance = new ListScreen();
        }
        return instance;
    }

    public final void show(Vector items, int id, String title, String subtitle, boolean[] flags) {
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.flags = flags;
        // Re-showing the list while it is on screen keeps the first return target, so back does
        // not lead to the list itself.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        selectedIndex = 0;
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        super.onShow();
    }

    /**
     * Id 1 is the select command; any other id, such as back (0), returns to the previous screen,
     * and does nothing when there is none.
     */
    public final void onCommand(int id, int arg) {
        if (id == 1) {
            choose(this.items, selectedIndex, this.flags);
        } else if (this.previous != null) {
            this.previous.onShow();
        }
    }

    public final void update() {
        super.update();
        if (GameCanvas.popupScreen != null || GameCanvas.overlay != null) {
            return; // the keys are the dialog's or the menu's over the list
        }
        selectedIndex = moveCursor(selectedIndex, this.items.size());
        if (GameCanvas.consumeKey(5)) {
            choose(this.items, selectedIndex, this.flags);
        }
    }

    public final void paint(Graphics g) {
        int y = paintTitle(g, this.title, this.subtitle);
        paintRows(g, this.items, selectedIndex, y, this.flags);
        super.paint(g);
    }

    /** Up/down with wrap-around over count rows. */
    public static int moveCursor(int index, int count) {
        if (count == 0) {
            return 0;
        }
        if (GameCanvas.consumeKey(2)) {
            // Adding count - 1 before the modulo keeps the result non-negative: with 5 rows, up
            // from row 0 gives (0 + 4) % 5 = 4, the last row.
            index = (index + count - 1) % count;
        } else if (GameCanvas.consumeKey(8)) {
            index = (index + 1) % count;
        }
        return index;
    }

    public static void choose(Vector items, int index, boolean[] flags) {
        // Guards against an empty list, where the cursor stays at 0 but there is no row to run.
        if (index >= items.size()) {
            return;
        }
        // The box flips before the row's action runs, so the action already sees the new value;
        // rows past the end of flags have no box.
        if (flags != null && index < flags.length) {
            flags[index] = !flags[index];
        }
        ((MenuItem) items.elementAt(index)).activate();
    }

    /** Clears the screen and draws a title and a subtitle; returns the y of the first row. */
    public static int paintTitle(Graphics g, String title, String subtitle) {
        GameCanvas.resetClip(g);
        g.setColor(2378578);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int y = 4;
        if (title != null) {
            GameCanvas.boldFont.drawString(g, title, GameCanvas.centerX, y, 2);
            // Each block adds a 4-pixel gap below it, so the returned y already includes the
            // spacing before the first row.
            y += GameCanvas.boldFont.getHeight() + 4;
        }
        if (subtitle != null) {
            // The subtitle is wrapped to the screen width minus both margins, and each line
            // advances y by one small-font height.
            String[] lines = GameCanvas.smallFont.wrap(subtitle, GameCanvas.screenWidth - 2 * View.margin);
            for (int i = 0; i < lines.length; i++) {
                GameCanvas.smallFont.drawString(g, lines[i], GameCanvas.centerX, y, 2);
                y += GameCanvas.smallFont.getHeight();
            }
            y += 4;
        }
        return y;
    }

    /** One row per MenuItem label, the selected one highlighted, with a check box when flags is set. */
    public static void paintRows(Graphics g, Vector items, int selected, int y, boolean[] flags) {
        int rowHeight = GameCanvas.mediumFont.getHeight() + 6;
        int x = View.margin;
        int width = GameCanvas.screenWidth - 2 * x;
        int first = 0;
        // Rows that fit between the title block and the soft-key bar. For example, with 6 visible
        // rows and row 8 selected, first becomes 3, so rows 3 to 8 show and the selected row sits
        // at the bottom.
        int visible = (GameCanvas.screenHeight - y - BaseScreen.softKeyBarHeight) / rowHeight;
        if (visible > 0 && selected >= visible) {
            first = selected - visible + 1;
        }
        // When not even one row fits (visible <= 0), the loop draws every row and sets no limit.
        for (int i = first; i < items.size() && (visible <= 0 || i < first + visible); i++) {
            int rowY = y + (i - first) * rowHeight;
            if (i == selected) {
                GameCanvas.painter.drawHighlight(g, x, rowY, width, rowHeight);
            }
            int textX = x + 4;
            if (flags != null && i < flags.length) {
                g.setColor(0xFFFFFF);
                g.drawRect(textX, rowY + rowHeight / 2 - 4, 8, 8);
                if (flags[i]) {
                    g.fillRect(textX + 2, rowY + rowHeight / 2 - 2, 5, 5);
                }
                // Moves the label past the 8-pixel box so that checked and unchecked rows line up.
                textX += 14;
            }
            GameCanvas.mediumFont.drawString(g, ((MenuItem) items.elementAt(i)).label, textX, rowY + 3, 0);
        }
    }
}
