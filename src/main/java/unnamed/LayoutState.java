package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * State of the card table and its ranking screen. Every table message starts with the layout
 * byte and the table byte; accepts keeps those of the table's layout and of one table (the first
 * one heard after a new sitting). The ranking screen lists each seat's total and the cards it
 * held; OK returns to the table.
 */
public final class LayoutState extends BaseScreen {
    public static LayoutState instance;
    public static BaseScreen screen;
    public static boolean active;
    public static int layout;
    public static int table = -1;
    private int[] totals;
    private Card[][] hands;
    private int mySeat;

    public static LayoutState getInstance() {
        if (instance == null) {
            instance = new LayoutState();
        }
        return instance;
    }

    public static boolean accepts(byte kind, byte number) {
        if (kind != layout) {
            return false;
        }
        if (table == -1) {
            table = number;
        }
        return number == table;
    }

    /** A new deal: the table is in play and the ranking of the last one is dropped. */
    public static void reset() {
        active = true;
        if (instance != null) {
            instance.totals = null;
            if (GameCanvas.currentScreen == instance && screen != null) {
                screen.onShow();
            }
        }
    }

    public final void show(int[] totals, int[][] hands, int mySeat) {
        this.totals = totals;
        this.mySeat = mySeat;
        this.hands = new Card[4][];
        for (int seat = 0; seat < 4; seat++) {
            int n = 0;
            while (n < hands[seat].length && hands[seat][n] != -1) {
                n++;
            }
            this.hands[seat] = new Card[n];
            for (int j = 0; j < n; j++) {
                this.hands[seat][j] = new Card((byte) hands[seat][j]);
            }
        }
        refreshLayout();
        this.centerCommand = new MenuItem(StringConstants.okLabel, 0);
        super.onShow();
    }

    public final void refreshLayout() {
        if (this.hands == null) {
            return;
        }
        int rowHeight = (GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - 30) / 4;
        for (int seat = 0; seat < 4; seat++) {
            for (int j = 0; j < this.hands[seat].length; j++) {
                this.hands[seat][j].x = 30 + j * Math.min(28, (GameCanvas.screenWidth - 60) / Math.max(1, this.hands[seat].length));
                this.hands[seat][j].y = 30 + seat * rowHeight + rowHeight / 2 + 8;
            }
        }
    }

    public final void onCommand(int id, int arg) {
        if (screen != null) {
            screen.onShow();
        }
    }

    public final void paint(Graphics g) {
        ListScreen.paintTitle(g, StringConstants.rankLabel, null);
        int rowHeight = (GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - 30) / 4;
        for (int seat = 0; seat < 4; seat++) {
            int y = 30 + seat * rowHeight;
            if (seat == this.mySeat) {
                GameCanvas.painter.drawHighlight(g, 2, y, GameCanvas.screenWidth - 4, rowHeight);
            }
            GameCanvas.mediumFont.drawString(g, StringConstants.seatLabel + (seat + 1) + " " + this.totals[seat], 6, y, 0);
            for (int j = 0; j < this.hands[seat].length; j++) {
                GameCanvas.painter.drawCardSmall(g, this.hands[seat][j], false);
            }
        }
        super.paint(g);
    }
}
