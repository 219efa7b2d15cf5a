package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The skin: the palette and the shared arrow/pulse sprites (loaded by UiPainter), the tabbed panel
 * of the chat (one tab per channel, with a marker per tab that blinks for unread ones) and the
 * titled panel of the main menu. offsetX/offsetY are where the panel's content starts.
 */
public final class Theme {
    public static Theme instance;
    public static int[] palette = {6201499, 2378578, 8705740, 2716523, 16701696, 7042560};
    public static SpriteSheet arrowSprite;
    public static SpriteSheet pulseSprite;
    public static int headerHeight = 26;
    public static int offsetX;
    public static int offsetY;
    public static String recordKey = "";
    public static String text = "";
    public int left;
    public int top;
    public int width;
    public int panelY;
    public int panelHeight;
    public int panelMargin;
    public int selectedTab;
    public int[] blinkTimers = new int[0];
    private int[] markers = new int[0];
    private int tabCount;
    private String tabTitle = "";
    private String title = "";

    public static Theme getInstance() {
        if (instance == null) {
            instance = new Theme();
            instance.relayout();
        }
        return instance;
    }

    /** Lays the panel out again for the current screen size. */
    public static void refresh() {
        getInstance().relayout();
    }

    public static void fillColorRect(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public final void relayout() {
        if (this.width <= 0 || this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth - 2 * View.screenMargin;
        }
        this.left = offsetX = (GameCanvas.screenWidth - this.width) / 2;
        this.panelMargin = this.left;
        this.top = offsetY;
    }

    /** Sizes the tabbed panel for tabCount tabs; title is the selected tab's caption. */
    public final void layoutPanel(String title, int width, int height, int tabCount) {
        this.tabTitle = title;
        this.width = width;
        this.panelHeight = height;
        this.left = this.panelMargin = (GameCanvas.screenWidth - width) / 2;
        setTabCount(tabCount);
    }

    public final void setTabCount(int count) {
        int[] blink = new int[count];
        int[] marks = new int[count];
        for (int i = 0; i < count && i < this.markers.length; ++i) {
            blink[i] = this.blinkTimers[i];
            marks[i] = this.markers[i];
        }
        this.blinkTimers = blink;
        this.markers = marks;
        this.tabCount = count;
        selectTab(this.tabTitle, this.selectedTab);
    }

    /** Marker 0 is a plain tab, 4 a blinking (unread) one. */
    public final void setTabMarker(int marker, int index) {
        if (index >= 0 && index < this.markers.length) {
            this.markers[index] = marker;
        }
    }

    /** All tabs share the width of the panel. */
    private int tabWidth() {
        return (this.width - 6) / (this.tabCount < 1 ? 1 : this.tabCount);
    }

    public final void selectTab(String title, int index) {
        this.tabTitle = title;
        this.selectedTab = index >= this.tabCount ? this.tabCount - 1 : index;
        this.selectedTab = this.selectedTab < 0 ? 0 : this.selectedTab;
    }

    /** On a tap on another tab, the step from the selected tab to it; else 0. */
    public final int pollTabChange() {
        int tab = (GameCanvas.pointerX - this.left - 3) / tabWidth();
        if (!GameCanvas.isPointInside(this.left, this.panelY, this.width, headerHeight) || tab >= this.tabCount) {
            return 0;
        }
        return tab - this.selectedTab;
    }

    /** The tabbed panel: frame, tabs (the selected one captioned) and the content frame. */
    public final void paint(Graphics g) {
        int tabWidth = tabWidth();
        GameCanvas.painter.drawTabbedPanel(g, this.left, this.panelY, this.panelHeight, this.width, this.selectedTab, 0, tabWidth, tabWidth, headerHeight, this.tabCount, this.tabCount, this.blinkTimers, this.markers, this.tabTitle);
    }

    /** Titles the main menu's panel of the given size; its content starts at offsetX, offsetY. */
    public final void showTitle(String title, int width, int height, int style) {
        this.title = title;
        this.width = width < GameCanvas.screenWidth ? width : GameCanvas.screenWidth;
        this.panelHeight = height;
        offsetY = headerHeight + style;
        relayout();
    }

    public final void paintTitle(Graphics g) {
        fillColorRect(0, 0, GameCanvas.screenWidth, headerHeight, palette[0], g);
        GameCanvas.titleFont.drawString(g, this.title, GameCanvas.centerX, headerHeight / 2 - GameCanvas.titleFont.getHeight() / 2, 2);
        GameCanvas.painter.drawFrame(g, this.left, this.top, this.width, this.panelHeight, palette[2], palette[3], 1);
    }
}
