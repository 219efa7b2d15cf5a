/*
 * Shows a list of menu items that the caller supplies, with Select and Back commands, through one
 * shared instance. show stores the items, remembers the screen to return to, sets the commands and
 * opens the screen. Each frame, update moves the cursor and the fire key chooses the item, as the
 * Select command does. ListScreen does the cursor, choosing and drawing work.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Server menu without a caption (-59). On the login screen of a guest account it also offers the
 * registration form (RegisterFormAction).
 */
public final class MenuScreen extends BaseScreen {
    private static MenuScreen instance;
    private Vector items;
    /**
     * Screen to return to on Back; it is set only when show is called from another screen, so
     * reopening the menu over itself keeps the first one.
     */
    private BaseScreen previous;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public final void show(Vector items, int selected) {
        this.items = items;
        // The register entry is appended to the caller's own vector, which this screen keeps as
        // its list.
        if (GameCanvas.currentScreen == LoginScreen.instance && LoginScreen.isGuest) {
            items.addElement(new MenuItem(StringConstants.registerLabel, new RegisterFormAction(this)));
        }
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        selectedIndex = selected;
        // onCommand tells these commands apart by id: 1 chooses the selected item, and any other
        // id returns to the previous screen.
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        super.onShow();
    }

    public final void onCommand(int id, int arg) {
        if (id == 1) {
            ListScreen.choose(this.items, selectedIndex, null);
        } else if (this.previous != null) {
            this.previous.onShow();
        }
    }

    public final void update() {
        super.update();
        // Passing the item count lets moveCursor keep the index inside the list.
        selectedIndex = ListScreen.moveCursor(selectedIndex, this.items.size());
        if (GameCanvas.consumeKey(5)) {
            ListScreen.choose(this.items, selectedIndex, null);
        }
    }

    public final void paint(Graphics g) {
        ListScreen.paintRows(g, this.items, selectedIndex, ListScreen.paintTitle(g, null, null), null);
        super.paint(g);
    }
}
