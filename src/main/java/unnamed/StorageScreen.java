/*
 * A single shared instance keeps a 6 x 4 cursor grid over a list of pickups whose pixel positions
 * map onto 24-unit cells. update moves hoverIndex, and the fire command first picks up the item
 * under the cursor and then sends a MoveAction. Static flags (current, dragging, dropping,
 * menuOpen, inputOpen) are shared with the action classes, and both close and StorageState clear
 * them. Server replies call showResult, showRewardLists or showRanking, and the last two hand
 * their rows to TabPanelScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The group's storage panel: a grid of cells (24 units each) holding the items the server placed
 * (-74). The arrows move the cursor; fire picks up the item under it and fire again drops it on
 * the cursor cell (MoveAction asks the server to move it); the left key opens the panel menu
 * (back to the main map), the right key closes the panel. The server's answers arrive as a result
 * (-89), a close (-88), reward lists (-87) and rankings (-107), the lists shown in the tabbed panel.
 * Also holds the hidden-string decoder concat (a stand-in that returns its text).
 */
public final class StorageScreen extends BaseScreen {
    private static StorageScreen instance;
    /**
     * The item picked up by the first fire. It is null while nothing is held, and drop clears it.
     */
    public static Pickup current;
    /**
     * True from a successful pick until close, or until a failed showResult.
     */
    public static boolean dragging;
    public static boolean dropping;
    public static boolean menuOpen;
    public static boolean inputOpen;
    /**
     * The cursor cell in row-major order, from 0 to 23 after open. At -1 isBlocked reports true
     * and refresh rebuilds it from row and column.
     */
    public int hoverIndex = -1;
    public byte requestedGroup;
    // the cell that MoveAction reports to the server (slotOf)
    public int containerId;
    public int row;
    public int column;
    /**
     * The cell the held item came from, or -1. paint frames it in another colour while dragging.
     */
    private int dragIndex = -1;
    /**
     * Later elements win: pickupAt scans from the end, and drop moves the dropped item to the end.
     */
    private Vector pickups = new Vector();
    private String[] details;
    private static final int COLUMNS = 6;
    private static final int ROWS = 4;

    public static String concat(int a, int b, String s) {
        return s;
    }

    public static StorageScreen getInstance() {
        if (instance == null) {
            instance = new StorageScreen();
        }
        return instance;
    }

    public final void open() {
        BaseScreen.prepareShow();
        // The byte is widened, so a negative group stays negative.
        this.containerId = this.requestedGroup;
        this.hoverIndex = 0;
        menuOpen = true;
        // These ids are the cases of onCommand: 2 opens the menu, 1 picks or drops, 0 closes.
        this.leftCommand = new MenuItem(StringConstants.menuLabel, 2);
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.closeLabel, 0);
        super.onShow();
    }

    public static void close() {
        dragging = false;
        dropping = false;
        menuOpen = false;
        // The map screen is shown again only when storage is the current screen. Otherwise only
        // the flags are reset.
        if (instance != null && GameCanvas.currentScreen == instance) {
            GameScreen.getInstance().onShow();
        }
    }

    public final void addPickup(Pickup pickup) {
        this.pickups.addElement(pickup);
    }

    /**
     * The cell index is posY / 24 * 6 + posX / 24. For example, posX 48 and posY 24 give 1 * 6 + 2
     * = 8. It returns null for an empty cell and for index -1.
     */
    private Pickup pickupAt(int index) {
        for (int i = this.pickups.size() - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) this.pickups.elementAt(i);
            if (pickup.posY / 24 * COLUMNS + pickup.posX / 24 == index) {
                return pickup;
            }
        }
        return null;
    }

    /** Puts the item on the cursor cell. */
    public final void drop(Pickup target) {
        // With row 1 and column 2 the item lands at (48, 24), which is cell 8. Removing it and
        // adding it again puts it on top of anything else in that cell.
        target.posX = this.column * 24;
        target.posY = this.row * 24;
        this.pickups.removeElement(target);
        this.pickups.addElement(target);
        current = null;
    }

    public static boolean canStack(StorageScreen owner, Pickup target) {
        for (int i = 0; i < owner.pickups.size(); i++) {
            Pickup pickup = (Pickup) owner.pickups.elementAt(i);
            // Matches another pickup, compared by identity, of the same itemType in the same
            // 24-unit cell.
            if (pickup != target && pickup.itemType == target.itemType && pickup.posX / 24 == target.posX / 24 && pickup.posY / 24 == target.posY / 24) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlocked(StorageScreen owner, ItemDef item) {
        return item == null || inputOpen || owner.hoverIndex < 0;
    }

    public static StorageScreen slotOf(StorageScreen owner) {
        // For example, hoverIndex 15 gives row 2 and column 3, which drop then turns into pixel
        // positions. The method returns owner so callers can chain.
        owner.row = owner.hoverIndex / COLUMNS;
        owner.column = owner.hoverIndex % COLUMNS;
        return owner;
    }

    public static int sourceIndexOf(StorageScreen owner) {
        return owner.dragIndex;
    }

    public static int targetIndexOf(StorageScreen owner) {
        return owner.hoverIndex;
    }

    public static void setDragIndex(StorageScreen owner, int index) {
        owner.dragIndex = index;
    }

    public static void refresh(StorageScreen owner) {
        // back on the cell of the last move
        if (owner.hoverIndex < 0) {
            // Row 2 and column 3 give 2 * 6 + 3 = 15.
            owner.hoverIndex = owner.row * COLUMNS + owner.column;
        }
    }

    public final void showResult(boolean ok, String text) {
        GameCanvas.closePopup();
        GameCanvas.showAlert(text);
        // Only a failure ends the drag, so the next fire picks up again. current is left as it
        // was.
        if (!ok) {
            dragging = false;
            this.dragIndex = -1;
        }
    }

    public final void showRewardLists(Vector held, Vector rewards, int total, byte page) {
        Vector[] tabs = {entries(held), entries(rewards)};
        TabPanelScreen.getInstance().closeOnBack = true;
        TabPanelScreen.getInstance().onShow();
        TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.itemsTab, StringConstants.inventoryTab}, tabs, null);
        // The page arrives 0-based and is shown 1-based, so page 0 reads as 1.
        TabPanelScreen.addMessage(GameCanvas.formatNumber(total) + StringConstants.primaryUnit + " " + (page + 1));
    }

    private Vector entries(Vector list) {
        Vector items = new Vector();
        for (int i = 0; i < list.size(); i++) {
            ListEntry entry = (ListEntry) list.elementAt(i);
            items.addElement(new IconItem(this, entry.label + " " + entry.count, i, entry.code, i));
        }
        return items;
    }

    public final void showRanking(byte mode, String title, String[] names, short[] values, short[] ids, String[] infos, String[] details, int[] scores, short[] ranks) {
        Vector rows = new Vector();
        // Every array must be at least names.length long, since each one is read at every row
        // index.
        this.details = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            String text = ranks[i] + " " + names[i] + " " + values[i];
            if (mode == 1) {
                text = text + " " + scores[i];
            }
            this.details[i] = infos[i] + " " + details[i];
            // Id 1000 + i is sent back through onCommand, and the default case maps it to
            // details[i].
            rows.addElement(new MenuItem(text, 1000 + i, this));
        }
        GameCanvas.closePopup();
        TabPanelScreen.getInstance().closeOnBack = true;
        TabPanelScreen.getInstance().onShow();
        TabPanelScreen.getInstance().setTabs(new String[] {title}, new Vector[] {rows}, null);
    }

    public final void onCommand(int id) {
        onCommand(id, -1);
    }

    public final void onCommand(int id, int arg) {
        switch (id) {
            case 0:
                close();
                break;
            case 1:
                // An empty cell under the cursor leaves dragging false, so nothing is held.
                if (!dragging) {
                    current = pickupAt(this.hoverIndex);
                    if (current != null) {
                        dragging = true;
                        this.dragIndex = this.hoverIndex;
                    }
                } else {
                    dropping = true;
                    new MoveAction(this, current).execute();
                }
                break;
            case 2: {
                Vector items = new Vector();
                items.addElement(new IconItem(this, StringConstants.backLabel, 0, -1, 0));
                ActionMenuHost.getInstance().show(items, 0);
                break;
            }
            case 17:
                // Runs only when arg is -1, which is what the one-argument onCommand passes. With
                // nothing held, an empty Pickup is sent instead.
                if (arg == -1) {
                    new ReturnToMainAction(this, current != null ? current : new Pickup()).execute();
                }
                break;
            default:
                if (id >= 1000 && id - 1000 < this.details.length) {
                    GameCanvas.showAlert(this.details[id - 1000]);
                }
        }
    }

    public final void update() {
        super.update();
        // Keys 4, 6, 2 and 8 move left, right, up and down, at most one step per frame. The guards
        // stop the cursor at the grid edges, so going down is allowed only below index 18.
        if (GameCanvas.consumeKey(4) && this.hoverIndex % COLUMNS > 0) {
            this.hoverIndex--;
        } else if (GameCanvas.consumeKey(6) && this.hoverIndex % COLUMNS < COLUMNS - 1) {
            this.hoverIndex++;
        } else if (GameCanvas.consumeKey(2) && this.hoverIndex >= COLUMNS) {
            this.hoverIndex -= COLUMNS;
        } else if (GameCanvas.consumeKey(8) && this.hoverIndex < COLUMNS * (ROWS - 1)) {
            this.hoverIndex += COLUMNS;
        }
    }

    public final void paint(Graphics g) {
        ListScreen.paintTitle(g, null, null);
        // Each cell is the smaller of the width share and the height share. For example, a 240 x
        // 320 screen with margin 10 gives min(220 / 6, 260 / 4) = min(36, 65) = 36, and then left
        // = (240 - 216) / 2 = 12.
        int cell = Math.min((GameCanvas.screenWidth - 2 * View.margin) / COLUMNS, (GameCanvas.screenHeight - 60) / ROWS);
        int left = (GameCanvas.screenWidth - cell * COLUMNS) / 2;
        int top = (GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - cell * ROWS) / 2;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int x = left + i % COLUMNS * cell;
            int y = top + i / COLUMNS * cell;
            if (i == this.hoverIndex) {
                GameCanvas.painter.drawHighlight(g, x, y, cell, cell);
            }
            g.setColor(i == this.dragIndex && dragging ? 16701696 : 0xFFFFFF);
            g.drawRect(x, y, cell - 1, cell - 1);
            Pickup pickup = pickupAt(i);
            if (pickup != null) {
                ItemDef item = GameDataStore.getItem(pickup.itemType);
                if (item != null) {
                    item.drawIcon(g, x + cell / 2, y + cell / 2, 3);
                }
                // The count is drawn only for stacks larger than 1, right-aligned at the bottom of
                // the cell.
                if (pickup.quantity > 1) {
                    GameCanvas.smallFont.drawString(g, String.valueOf(pickup.quantity), x + cell - 2, y + cell - View.smallFontHeight, 1);
                }
            }
        }
        super.paint(g);
    }
}
