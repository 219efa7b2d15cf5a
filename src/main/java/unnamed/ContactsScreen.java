/*
 * Shows one page of members decoded from a cached byte block, and fetches the page from the server
 * when no block is cached for its key. open does the work: it either sends a request and returns,
 * or decodes the block, takes the page number from the text after the last '-', remembers the
 * screen it came from and shows itself. saveData fills the cache that a later open reads. The
 * static fields are shared, so current, activeKey and members track the last page shown or asked
 * for.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Contacts list. The server sends pages as -81 {UTF key, data}; data is {short n, n x {int id,
 * UTF name}}. A page key has two '-' (or is the page asked for); it is cached and shown. Other
 * keys are kept in the record store. Left/right move between pages, fire opens a private chat
 * with the member, back returns.
 */
public final class ContactsScreen extends BaseScreen {
    public static ContactsScreen instance;
    /**
     * Maps a page key to its raw data. saveData also writes the data to the record store, while
     * clear removes it only from this map.
     */
    public static Hashtable cache = new Hashtable();
    public static String activeKey;
    public static String current;
    public static Vector members;
    private BaseScreen previous;
    private int page;
    private int rowHeight;

    public static ContactsScreen getInstance() {
        if (instance == null) {
            instance = new ContactsScreen();
            instance.arrange();
        }
        if (cache == null) {
            cache = new Hashtable();
        }
        return instance;
    }

    public final void open(String key) {
        activeKey = key;
        byte[] data = (byte[]) cache.get(key);
        // On a miss, open sends -81 for the key and returns, so members, page and current keep
        // their old values.
        if (data == null) {
            request(key);
            return;
        }
        members = new Vector();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // A read error stops decoding, but the page is still shown with the rows read so far.
            for (int n = in.readShort(), i = 0; i < n; i++) {
                PlayerEntity member = new PlayerEntity();
                member.id = in.readInt();
                member.name = in.readUTF();
                members.addElement(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        current = key;
        // For example, key "a-b-3" gives dash 3, so page 3. A key with no '-' gives dash -1, so
        // the whole key is parsed, and a non-numeric tail gives page 0.
        int dash = key.lastIndexOf('-');
        try {
            this.page = Integer.parseInt(key.substring(dash + 1));
        } catch (Exception e) {
            this.page = 0;
        }
        // Paging calls open again from this screen, so previous keeps the screen it was first
        // opened from and back still returns there.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        selectedIndex = 0;
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        GameCanvas.closePopup();
        super.onShow();
    }

    public final void saveData(byte[] data, String key) {
        cache.put(key, data);
        IoUtil.writeRecord(key, data);
    }

    private static void request(String key) {
        activeKey = key;
        GameCanvas.showDefaultDialog();
        OutMessage message = ServerLink.newMessage();
        message.setType((byte) -81);
        message.writeString(key);
        message.send();
    }

    /** Drops the shown page so that it is asked for again. */
    public static void clear() {
        if (cache != null && activeKey != null) {
            cache.remove(activeKey);
        }
        members = null;
    }

    public final void refresh() {
        super.refresh();
        // Sends a fresh request for the shown page without removing its cached copy.
        if (current != null) {
            request(current);
        }
    }

    public static void hide() {
        // previous is shown only while this screen is current. current is cleared either way,
        // which stops paging and refresh requests.
        if (instance != null && GameCanvas.currentScreen == instance && instance.previous != null) {
            instance.previous.onShow();
        }
        current = null;
    }

    public final void arrange() {
        this.rowHeight = GameCanvas.mediumFont.getHeight() + 6;
    }

    public final void onCommand(int id, int arg) {
        if (id == 1 && members != null && selectedIndex < members.size()) {
            ActorBase member = (ActorBase) members.elementAt(selectedIndex);
            ChatScreen.getInstance().openTab(member.id, member.name);
            ChatScreen.getInstance().show(this);
        } else if (id == 0) {
            hide();
        }
    }

    public final void update() {
        super.update();
        int count = members == null ? 0 : members.size();
        selectedIndex = ListScreen.moveCursor(selectedIndex, count);
        // Fire is checked first and returns, so a press of fire in the same update never also
        // pages.
        if (GameCanvas.consumeKey(5)) {
            onCommand(1, 0);
            return;
        }
        // Right always steps forward, and left steps back only while page > 0. For example,
        // current "x-y-2" plus right opens "x-y-3".
        int step = GameCanvas.consumeKey(6) ? 1 : GameCanvas.consumeKey(4) && this.page > 0 ? -1 : 0;
        if (step != 0 && current != null) {
            open(current.substring(0, current.lastIndexOf('-') + 1) + (this.page + step));
        }
    }

    public final void paint(Graphics g) {
        int y = ListScreen.paintTitle(g, null, null);
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                int rowY = y + i * this.rowHeight;
                if (i == selectedIndex) {
                    GameCanvas.painter.drawHighlight(g, View.margin, rowY, GameCanvas.screenWidth - 2 * View.margin, this.rowHeight);
                }
                GameCanvas.mediumFont.drawString(g, ((ActorBase) members.elementAt(i)).name, View.margin + 4, rowY + 3, 0);
            }
        }
        // The page number is shown one-based, so page 0 is drawn as "1".
        GameCanvas.mediumFont.drawString(g, String.valueOf(this.page + 1), GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - View.mediumFontHeight - 2, 2);
        super.paint(g);
    }
}
