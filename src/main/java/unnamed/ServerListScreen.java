/*
 * Lists the servers of one group from GameMidlet.serverNames, indexed first by the server set
 * chosen in settings (values[4]) and then by category. Row 0 of each names array is the group
 * title, so selectedIndex is kept at 1 or above and only rows from 1 on can be chosen. open
 * records the screen to go back to and lays out the rows. reposition must run again whenever the
 * category changes, because the list height, and so its top, depends on the group's size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Server picker before the login: row 0 names the server group (left/right change it), the rows
 * below are its servers. Choosing a server connects to it (GameCanvas.connectToServer reads category
 * and selectedIndex - 1); back returns to the login screen.
 */
public final class ServerListScreen extends BaseScreen {
    public static ServerListScreen instance;
    public int category;
    /**
     * Screen to return to on back. It is not replaced when open is called while this screen is
     * already current.
     */
    private BaseScreen previous;
    private int top;
    private int rowHeight;

    public static ServerListScreen getInstance() {
        if (instance == null) {
            instance = new ServerListScreen();
        }
        return instance;
    }

    public final void open() {
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        // Index 0 is the group title, so the cursor starts on the first server.
        if (selectedIndex < 1) {
            selectedIndex = 1;
        }
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        reposition();
        super.onShow();
    }

    public final void reposition() {
        this.rowHeight = GameCanvas.mediumFont.getHeight() + 8;
        // Centres the list vertically, but never less than 4 pixels from the top. For example, 5
        // names, 24-pixel rows and centerY 160 give a top of 100.
        this.top = Math.max(4, GameCanvas.centerY - (names().length * this.rowHeight) / 2);
    }

    /** Group name followed by the names of its servers. */
    private String[] names() {
        return GameMidlet.serverNames[SettingsScreen.getInstance().values[4]][this.category];
    }

    public final void onCommand(int id, int arg) {
        if (id == 1) {
            // Only a server row starts the connection, with the default dialog shown first.
            if (selectedIndex > 0) {
                GameCanvas.showDefaultDialog();
                LoginScreen.getInstance().connect();
            }
        } else {
            this.previous.onShow();
        }
    }

    /** Keys, only while nothing (a dialog, a menu) is on top of the list. */
    public final void updateInput() {
        super.updateInput();
        int groups = GameMidlet.serverNames[SettingsScreen.getInstance().values[4]].length;
        if (GameCanvas.consumeKey(4)) {
            // Adding groups before the modulo keeps the result non-negative, so left from group 0
            // wraps to the last group. Changing the group also puts the cursor back on its first
            // server.
            this.category = (this.category + groups - 1) % groups;
            selectedIndex = 1;
            reposition();
        } else if (GameCanvas.consumeKey(6)) {
            this.category = (this.category + 1) % groups;
            selectedIndex = 1;
            reposition();
        } else if (GameCanvas.consumeKey(2) && selectedIndex > 1) {
            selectedIndex--;
        } else if (GameCanvas.consumeKey(8) && selectedIndex < names().length - 1) {
            selectedIndex++;
        } else if (GameCanvas.consumeKey(5)) {
            onCommand(1, 0);
        }
    }

    public final void paint(Graphics g) {
        ListScreen.paintTitle(g, null, null);
        String[] names = names();
        int width = GameCanvas.screenWidth - 2 * View.margin;
        for (int i = 0; i < names.length; i++) {
            int y = this.top + i * this.rowHeight;
            if (i == 0) {
                GameCanvas.boldFont.drawString(g, "< " + names[0] + " >", GameCanvas.centerX, y + 4, 2);
            } else {
                if (i == selectedIndex) {
                    GameCanvas.painter.drawHighlight(g, View.margin, y, width, this.rowHeight);
                }
                GameCanvas.mediumFont.drawString(g, names[i], GameCanvas.centerX, y + 4, 2);
            }
        }
        super.paint(g);
    }
}
