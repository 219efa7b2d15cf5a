/*
 * One shared instance replaces its content through setTabs, each call resetting the tab, selection
 * and commands. onShow records the screen it covers, and close returns to that screen or to the
 * map. Each frame, update runs the items' ticks and then handles one key or tap. paint draws the
 * covered screen, the tab bar, the visible window of items and the info box. The static lines are
 * filled by the highlighted item's onHighlight, while messages come from addMessage, and both are
 * cleared on a first show and on close.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Tabbed panel over the map: shop and inventory, item lists, profiles, quest lists. Each tab holds
 * MenuItems (a null tab shows the shared list); compact tabs are a grid of cells, the others one
 * row per item. The arrows move (left/right switch tabs outside the grid, '*'/'#' inside it),
 * fire runs the item, the left key runs the tab's command, back closes the info box and then the
 * panel. The info box shows the lines of the selected item and the hint messages.
 */
public final class TabPanelScreen extends BaseScreen {
    private static TabPanelScreen instance;
    /**
     * Set to this while shown and null after close.
     */
    public static BaseScreen screen;
    public static boolean active;
    public static boolean compact;
    public static boolean infoOpen;
    public static boolean refreshNeeded;
    /**
     * Mirrors selectedIndex after every select.
     */
    public static int selectedSlot;
    /**
     * Non-zero shrinks the list to two thirds of its height and places the info box below it. A
     * first show resets it to 0.
     */
    public static int side;
    public static int ticks;
    public static int cellSize;
    public static int iconSize;
    public static int viewWidth;
    public static int viewHeight;
    private static Vector lines = new Vector();
    private static Vector messages = new Vector();
    public boolean closeOnBack;
    private String[] titles;
    private Vector[] tabs;
    private Vector shared;
    /**
     * One left command per tab, recreated empty by setTabs, so setCommand must come after it.
     */
    private MenuItem[] commands;
    private int tab;
    private int columns;
    private int top;
    /**
     * The screen the panel covers. It is drawn behind the panel, gets forwarded commands and is
     * shown again on close.
     */
    private BaseScreen previous;

    public static TabPanelScreen getInstance() {
        if (instance == null) {
            instance = new TabPanelScreen();
        }
        return instance;
    }

    public static View current() {
        return getInstance();
    }

    public static void init() {
        lines = new Vector();
        messages = new Vector();
        compact = false;
        infoOpen = false;
        ticks = 0;
    }

    public static void addLine(String line) {
        lines.addElement(line);
    }

    public static void clearLines() {
        lines.removeAllElements();
    }

    public static void addMessage(String message) {
        messages.addElement(message);
    }

    public static void clearMessages() {
        messages.removeAllElements();
    }

    public final void setTabs(String[] titles, Vector[] tabs, Vector shared) {
        this.titles = titles;
        this.tabs = tabs;
        this.shared = shared;
        this.commands = new MenuItem[titles.length];
        this.leftCommand = null;
        this.tab = 0;
        selectedIndex = 0;
        layout();
        select(0);
    }

    public final void setMenu(String[] titles, Vector[] tabs, Vector shared) {
        this.closeOnBack = true;
        setTabs(titles, tabs, shared);
    }

    /** The left command shown while the given tab is open. */
    public final void setCommand(MenuItem command, int tab) {
        this.commands[tab] = command;
        // The left command changes right away only when the given tab is the one open.
        this.leftCommand = this.commands[this.tab];
    }

    public final void open() {
        onShow();
    }

    public final void onShow() {
        // Only a show coming from another screen records previous and empties the info box.
        // Showing it again while it is current keeps all of these.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
            compact = false;
            side = 0;
            clearLines();
            clearMessages();
        }
        BaseScreen.prepareShow();
        this.form = InputState.getInstance();
        screen = this;
        active = true;
        infoOpen = true;
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        layout();
        super.onShow();
    }

    public final void close() {
        active = false;
        screen = null;
        clearLines();
        clearMessages();
        // Falls back to the map screen when there is no distinct previous screen.
        if (this.previous != null && this.previous != this) {
            this.previous.onShow();
        } else {
            GameScreen.getInstance().onShow();
        }
    }

    public final void refresh() {
        layout();
        select(selectedIndex);
    }

    public final void layout() {
        viewWidth = GameCanvas.screenWidth - 2 * View.margin;
        this.top = GameCanvas.messageOffset + GameCanvas.mediumFont.getHeight() + 10;
        viewHeight = GameCanvas.screenHeight - this.top - BaseScreen.softKeyBarHeight;
        iconSize = 24 * View.scale;
        // For example, scale 1, iconGap 2 and smallFontHeight 12 give a compact cell of 24 + 4 +
        // 12 = 40. A list row is at least 28.
        cellSize = compact ? iconSize + 2 * View.iconGap + View.smallFontHeight : Math.max(iconSize + 4, GameCanvas.mediumFont.getHeight() + 12);
        // With viewWidth 220 and cells of 40, that gives 5 columns; there is always at least one.
        this.columns = compact ? Math.max(1, viewWidth / cellSize) : 1;
        if (side != 0) {
            viewHeight = viewHeight * 2 / 3;
        }
    }

    private Vector items() {
        if (this.tabs == null) {
            return new Vector();
        }
        Vector items = this.tabs[this.tab];
        // A null tab falls back to shared, and if both are null it falls back to an empty list.
        return items != null ? items : this.shared != null ? this.shared : new Vector();
    }

    /** Moves the selection and lets the item fill the info box. */
    private void select(int index) {
        Vector items = items();
        // The index is clamped: -3 becomes 0, an index past the end becomes the last item, and an
        // empty list gives 0.
        selectedIndex = index < 0 ? 0 : index >= items.size() ? Math.max(0, items.size() - 1) : index;
        selectedSlot = selectedIndex;
        // An empty list skips onHighlight, so the info lines from before stay.
        if (selectedIndex < items.size()) {
            clearLines();
            ((MenuItem) items.elementAt(selectedIndex)).onHighlight();
        }
    }

    private void switchTab(int step) {
        if (this.titles == null || this.titles.length < 2) {
            return;
        }
        // Adding the length keeps the result non-negative. For example, with 3 tabs, tab 0 and
        // step -1, (0 + 3 - 1) % 3 = 2.
        this.tab = (this.tab + this.titles.length + step) % this.titles.length;
        this.leftCommand = this.commands[this.tab];
        select(0);
    }

    public final void onCommand(int id, int arg) {
        if (id == 1) {
            Vector items = items();
            if (selectedIndex < items.size()) {
                ((MenuItem) items.elementAt(selectedIndex)).activate();
            }
        } else if (id != 0) {
            if (this.previous != null && this.previous != this) {
                this.previous.onCommand(id, arg);
            }
        } else if (infoOpen && compact && lines.size() > 0) {
            infoOpen = false;
        } else {
            close();
        }
    }

    public final void update() {
        super.update();
        ticks++;
        if (PersonalArea.activeId != -1) {
            PersonalArea.tick();
        }
        if (refreshNeeded) {
            refreshNeeded = false;
            refresh();
        }
        Vector items = items();
        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).tick();
        }
        if (GameCanvas.popupScreen != null || GameCanvas.overlay != null) {
            // In list mode columns is 1, so up and down move by one row.
            return; // the keys are the dialog's or the menu's over the panel
        }
        if (GameCanvas.consumeKey(2)) {
            select(selectedIndex - this.columns);
        } else if (GameCanvas.consumeKey(8)) {
            select(selectedIndex + this.columns);
        } else if (GameCanvas.consumeKey(4)) {
            if (compact && selectedIndex % this.columns > 0) {
                select(selectedIndex - 1);
            } else if (!compact) {
                switchTab(-1);
            }
        } else if (GameCanvas.consumeKey(6)) {
            if (compact && selectedIndex % this.columns < this.columns - 1) {
                select(selectedIndex + 1);
            } else if (!compact) {
                switchTab(1);
            }
        } else if (GameCanvas.consumeKey(10)) {
            switchTab(-1);
        } else if (GameCanvas.consumeKey(11)) {
            switchTab(1);
        } else if (GameCanvas.consumeKey(5)) {
            infoOpen = true;
            onCommand(1, 0);
        } else if (GameCanvas.pointerJustPressed && this.titles != null) {
            if (GameCanvas.isTouchedIn(0, 0, GameCanvas.screenWidth, this.top)) {
                // The bar is split evenly among the tabs. For example, width 240, 3 tabs and x 170
                // give 170 * 3 / 240 = 2, so from tab 0 the step is 2.
                switchTab(GameCanvas.pointerX * this.titles.length / GameCanvas.screenWidth - this.tab);
            } else {
                int row = (GameCanvas.pointerY - this.top) / cellSize;
                int column = (GameCanvas.pointerX - View.margin) / cellSize;
                // In compact mode the column is clamped to the last one. Tapping the selected item
                // runs it, and any other tap selects it, clamped by select.
                int index = compact ? row * this.columns + Math.min(column, this.columns - 1) : row;
                if (index == selectedIndex) {
                    onCommand(1, 0);
                } else {
                    select(index);
                }
            }
            GameCanvas.pointerJustPressed = false;
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        if (this.previous != null && this.previous != this) {
            this.previous.paintBackground(g);
        }
        GameCanvas.resetClip(g);
        int y = GameCanvas.messageOffset + 2;
        if (this.titles != null) {
            int width = GameCanvas.screenWidth / this.titles.length;
            for (int i = 0; i < this.titles.length; i++) {
                if (i == this.tab) {
                    GameCanvas.painter.drawHighlight(g, i * width, y, width, this.top - y);
                }
                GameCanvas.mediumFont.drawString(g, this.titles[i], i * width + width / 2, y + 4, 2);
            }
        }
        GameCanvas.painter.drawPanel(g, View.margin / 2, this.top, viewWidth + View.margin, viewHeight);
        Vector items = items();
        int rows = Math.max(1, viewHeight / cellSize);
        // Scrolls only once the selection passes the window, keeping it on the last visible row.
        // For example, 4 rows, 1 column and selection 6 give first = 3.
        int first = Math.max(0, selectedIndex / this.columns - rows + 1) * this.columns;
        for (int i = first; i < items.size() && i < first + rows * this.columns; i++) {
            int x = View.margin + (i % this.columns) * (compact ? cellSize : 0);
            int rowY = this.top + (i - first) / this.columns * cellSize;
            if (i == selectedIndex) {
                GameCanvas.painter.drawHighlight(g, x, rowY, compact ? cellSize : viewWidth, cellSize);
            }
            MenuItem item = (MenuItem) items.elementAt(i);
            g.translate(x, rowY);
            // The item draws in coordinates relative to its cell, so the translation is undone and
            // the clip reset before the label.
            item.paint(g, compact ? cellSize / 2 - iconSize / 2 : 2, 2);
            g.translate(-x, -rowY);
            GameCanvas.resetClip(g);
            if (item.label != null) {
                if (compact) {
                    GameCanvas.smallFont.drawString(g, item.label, x + cellSize / 2, rowY + cellSize - View.smallFontHeight - 2, 2);
                } else {
                    GameCanvas.mediumFont.drawString(g, item.label, x + iconSize + 6, rowY + 6, 0);
                }
            }
        }
        int lineHeight = GameCanvas.smallFont.getHeight();
        int boxHeight = (lines.size() + messages.size()) * lineHeight;
        if (infoOpen && boxHeight > 0) {
            // The box sits under the shortened list when side is set, and otherwise just above the
            // soft-key bar, sized to its line count.
            int boxY = side != 0 ? this.top + viewHeight + 2 : GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - boxHeight - 8;
            GameCanvas.painter.drawPanel(g, View.margin, boxY, viewWidth, boxHeight + 6);
            for (int i = 0; i < lines.size() + messages.size(); i++) {
                String line = (String) (i < lines.size() ? lines.elementAt(i) : messages.elementAt(i - lines.size()));
                GameCanvas.smallFont.drawString(g, line, GameCanvas.centerX, boxY + 3 + i * lineHeight, 2);
            }
        }
        super.paint(g);
    }
}
