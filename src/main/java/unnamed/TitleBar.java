/*
 * Keeps one shared caption-and-tabs bar for a list screen. setup must run before paint: it sizes
 * and centers the bar, returns to the first page and gives each tab zeroed blink and marker
 * counters. setTitle changes only the caption and selected page. paint passes all of this state to
 * the painter's tabbed-panel drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Caption and page tabs above a list (the narrow layout of ItemListScreen). */
public final class TitleBar {
    private static TitleBar instance;
    public static int tabHeight = 26;
    public int top;
    public int height;
    private int left;
    private int width;
    private int tabs;
    private int page;
    private String title = "";
    private int[] blink = new int[0];
    private int[] markers = new int[0];

    public static TitleBar getInstance() {
        if (instance == null) {
            instance = new TitleBar();
        }
        return instance;
    }

    public final void setup(String title, int width, int height, int tabs) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.tabs = tabs;
        // Centers the bar horizontally; for example, a 240-wide screen and a 200-wide bar give
        // left = 20.
        this.left = (GameCanvas.screenWidth - width) / 2;
        this.top = View.margin;
        this.page = 0;
        this.blink = new int[tabs];
        this.markers = new int[tabs];
        if (Theme.getInstance().blinkTimers.length < tabs) {
            Theme.getInstance().blinkTimers = new int[tabs]; // the tab frame reads the shared tab timers
        }
    }

    public final void setTitle(String title, int page) {
        this.title = title;
        this.page = page;
    }

    public final void paint(Graphics g) {
        // Splits the inner width (the bar's width minus 6) evenly among the tabs, falling back to
        // 1 when there are no tabs to avoid dividing by zero; for example, width 200 with 3 tabs
        // gives 194 / 3 = 64.
        int tabWidth = (this.width - 6) / (this.tabs > 0 ? this.tabs : 1);
        GameCanvas.painter.drawTabbedPanel(g, this.left, this.top, this.height, this.width, this.page, 0, tabWidth, tabWidth, tabHeight, this.tabs, this.tabs, this.blink, this.markers, this.title);
    }
}
