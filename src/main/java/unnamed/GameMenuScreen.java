package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu screen: a grid of icon entries (createItem) over the screen it was opened from.
 * The arrows move, fire or the left soft key (or a second tap) runs the entry, back closes.
 * screen is this menu while it is open.
 */
public final class GameMenuScreen extends BaseScreen {
    public static GameMenuScreen instance;
    public static BaseScreen screen;
    public boolean isOpen;
    public MenuItem focusItem;
    private Vector items = new Vector();
    private Vector shownItems;
    private BaseScreen previous;
    private int columns;
    private int cell;
    private int left;
    private int top;

    public static GameMenuScreen getInstance() {
        if (instance == null) {
            instance = new GameMenuScreen();
        }
        return instance;
    }

    public static BaseScreen getScreen() {
        return screen;
    }

    public final MenuItem createItem(String label, Task task, int icon) {
        return new ActionIconItem(this, label, task, icon);
    }

    public final void setItems(Vector items) {
        this.items = items;
        this.selectedIndex = 0;
        if (this.focusItem != null && items.indexOf(this.focusItem) >= 0) {
            this.selectedIndex = items.indexOf(this.focusItem);
        }
        if (this.isOpen) {
            layout();
        }
    }

    /** Opens the menu: with the entries handed in since it was last opened (the rewards), else with the tab menu of
     *  the map screen. */
    public final void show() {
        if (this.items.size() == 0 || this.items == this.shownItems) {
            buildMenu();
        }
        this.shownItems = this.items;
        if (!this.isOpen) {
            this.previous = GameCanvas.currentScreen;
        }
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        BaseScreen.prepareShow();
        layout();
        onShow();
        this.isOpen = true;
        screen = this;
    }

    /** New entries arrived: the tab menu is rebuilt, keeping the selected entry. */
    public final void showSelection() {
        this.focusItem = this.selectedIndex < this.items.size() ? (MenuItem) this.items.elementAt(this.selectedIndex) : null;
        buildMenu();
    }

    /** New entries arrived: the tab menu is rebuilt from its first entry. */
    public final void showDefault() {
        this.focusItem = null;
        buildMenu();
    }

    /** The map screen's menu: its four tabs, then chat, profile, bag, weapons, armour, password, log out and the
     *  phone's list of areas.
     *  The plain entries go to the map screen's onMenuCommand, as those of ActionMenuHost do. */
    private void buildMenu() {
        GameScreen game = GameScreen.getInstance();
        game.buildTabMenus();
        Vector v = this.items;
        v.addElement(game.exitCommand);
        v.addElement(new MenuItem(StringConstants.profileTitle, 0));
        v.addElement(new MenuItem(StringConstants.inventoryTab, 1));
        v.addElement(new MenuItem(StringConstants.weaponTab, 3));
        v.addElement(new MenuItem(StringConstants.armorTab, 4));
        v.addElement(new MenuItem(StringConstants.passwordTitle, new PasswordEntryAction(game)));
        v.addElement(new MenuItem(StringConstants.logoutLabel, 3, game));
        v.addElement(new MenuItem(StringConstants.areaLabel, InputState.getInstance()));
        setItems(v);
    }

    private void run(MenuItem item) {
        if (item.task == null && item.handler == null) {
            close();
            GameScreen.getInstance().onMenuCommand(item.commandId, item.arg);
        } else {
            item.press();
        }
    }

    public static void close() {
        GameMenuScreen menu = getInstance();
        if ((menu.isOpen || GameCanvas.currentScreen == menu) && menu.previous != null) {
            menu.previous.onShow();
        }
        menu.onPause();
    }

    public final void onPause() {
        this.isOpen = false;
        screen = null;
        GameCanvas.scroller.enabled = false;
    }

    private void layout() {
        this.cell = 48 * View.scale;
        this.columns = (GameCanvas.screenWidth - 2 * View.margin) / this.cell;
        this.columns = this.columns < 1 ? 1 : this.columns;
        int rows = (this.items.size() + this.columns - 1) / this.columns;
        this.left = (GameCanvas.screenWidth - this.columns * this.cell) / 2;
        this.top = BaseScreen.headerHeight + View.margin;
        GameCanvas.scroller.configure(this.left, this.top, this.cell, this.cell, this.columns * this.cell, rows * this.cell, this.columns * this.cell, GameCanvas.screenHeight - this.top - GameCanvas.bottomBarOffset, this.items.size());
    }

    public final void onCommand(int id, int arg) {
        if (id == 0) {
            close();
        } else if (this.selectedIndex < this.items.size()) {
            run((MenuItem) this.items.elementAt(this.selectedIndex));
        }
    }

    public final void onSelectionChanged(int index, boolean tapped) {
        boolean again = tapped && index == this.selectedIndex;
        super.onSelectionChanged(index, tapped);
        this.selectedItem = (MenuItem) this.items.elementAt(index);
        this.selectedItem.onHighlight();
        if (again) {
            run(this.selectedItem);
        }
    }

    public final void paint(Graphics g) {
        if (this.previous != null) {
            this.previous.paintBackground(g);
        }
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawPanel(g, this.left - 4, this.top - 4, this.columns * this.cell + 8, GameCanvas.screenHeight - this.top - GameCanvas.bottomBarOffset + 4, 0);
        g.setClip(this.left, this.top, this.columns * this.cell, GameCanvas.screenHeight - this.top - GameCanvas.bottomBarOffset);
        g.translate(this.left, this.top - Scroller.scrollY);
        for (int i = 0; i < this.items.size(); ++i) {
            int cx = i % this.columns * this.cell;
            int cy = i / this.columns * this.cell;
            MenuItem item = (MenuItem) this.items.elementAt(i);
            if (i == this.selectedIndex) {
                GameCanvas.painter.drawHighlight(g, cx + 1, cy + 1, this.cell - 2, this.cell - 2);
            }
            item.paint(g, cx + this.cell / 2, cy + this.cell / 2 - View.smallFontHeight / 2);
            GameCanvas.smallFont.drawString(g, item.label, cx + this.cell / 2, cy + this.cell - View.smallFontHeight - 2, 2);
        }
        super.paint(g);
    }
}
