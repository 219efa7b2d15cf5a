/*
 * Drives the running game through public and private chat, contact invitations and gifts against a
 * second player, a raw connection made once in onMap and kept in a static field for all three
 * tests, which run in name order. Each test first calls onMap, which logs in, creates the
 * character if the account has none and waits until both players are seen on map 0. Keys go
 * through press, paced by the game loop's frame counter so each frame takes one key. The peer
 * sends messages built with Msg and reads back the messages the program sends, checking their
 * fields in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Chat, invitations and contacts, gifts, with a second player on the same map (WorldJobsTest.Bot: a raw
 *  connection that speaks the framing, logged in with quick play; a message it waits for longer than 15 s fails). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class ChatJobsTest {
    /**
     * Null until the first onMap; later tests reuse the same connection, so it stays on map 0
     * beside the program's player.
     */
    private static WorldJobsTest.Bot peer;

    static WorldJobsTest.Msg msg() {
        return new WorldJobsTest.Msg();
    }

    static Object other() throws Exception {
        return Phone.call("unnamed.GameWorld", "findPlayer", peer.id);
    }

    static Object chat() throws Exception {
        return Phone.get("unnamed.ChatScreen", "instance");
    }

    /**
     * Finds a chat tab by its id: a player's id for a private tab, or -2 for the invitation tab as
     * used below; null when there is no such tab.
     */
    static Object tab(int id) throws Exception {
        Vector tabs = (Vector) Phone.get(chat(), "channels");
        for (int i = 0; i < tabs.size(); i++) if (WorldJobsTest.num(tabs.elementAt(i), "id") == id) return tabs.elementAt(i);
        return null;
    }

    static Object shownTab() throws Exception {
        return Phone.call(chat(), "getTab", WorldJobsTest.num(chat(), "currentIndex"));
    }

    /**
     * An empty tab gives "" so that the endsWith checks fail and the waits keep polling.
     */
    static String lastLine(Object tab) throws Exception {
        Vector lines = (Vector) Phone.get(tab, "lines");
        return lines.isEmpty() ? "" : (String) lines.lastElement();
    }

    /** The program's player and the second player on map 0, side by side. */
    static int onMap() throws Exception {
        WorldJobsTest.loggedIn();
        WorldJobsTest.await("login record read", () -> WorldJobsTest.account() != null);
        // A classId of 0 means no character yet: the two centre presses keep the offered character
        // and answer its question.
        if (WorldJobsTest.num(WorldJobsTest.account(), "classId") == 0) {
            WorldJobsTest.await("character creation", () -> WorldJobsTest.screen() == Phone.call("unnamed.CharacterCreationScreen", "getInstance"));
            press(-5);
            WorldJobsTest.await("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
            press(-5);
        }
        WorldJobsTest.await("on the map", () -> WorldJobsTest.screen() == Phone.get("unnamed.GameScreen", "instance")
                && WorldJobsTest.num("unnamed.GameWorld", "mapId") == 0);
        if (peer == null) {
            // The 15 s read timeout makes a peer.read for a message that never comes fail instead
            // of blocking the test.
            peer = new WorldJobsTest.Bot(0);
            peer.socket.setSoTimeout(15000);
        }
        WorldJobsTest.await("the other player is seen", () -> other() != null);
        return WorldJobsTest.num(WorldJobsTest.me(), "id");
    }

    /** Taps the unread-message badge in the top right corner of the map. */
    static void tapBadge() throws Exception {
        // The badge is a square of 16 pixels per scale step plus 8; at scale 1 size is 24, so the
        // tap lands at x = screenWidth - 24, y = 12.
        int size = 16 * WorldJobsTest.num("unnamed.View", "scale") + 8;
        WorldJobsTest.await("unread", () -> WorldJobsTest.num("unnamed.BaseScreen", "unreadCount") > 0);
        Phone.tap(WorldJobsTest.num("unnamed.GameCanvas", "screenWidth") - size, size / 2);
        WorldJobsTest.await("chat shown", () -> WorldJobsTest.screen() == chat());
    }

    /** Presses a key and lets the game loop take it. */
    static void press(int code) throws Exception {
        // One frame before the key and two after it keep a key from sharing a frame with the
        // previous or next one.
        frames(1);
        Phone.key(code);
        frames(2);
    }

    static void frames(int n) throws Exception {
        final int frame = WorldJobsTest.num("unnamed.GameCanvas", "frameCounter");
        // The result of the wait is not checked: after 5 s the test goes on.
        Phone.waitFor(5000, () -> WorldJobsTest.num("unnamed.GameCanvas", "frameCounter") >= frame + n);
    }

    @Test
    public void a_chatInTabs() throws Exception {
        int me = onMap();
        String myName = (String) Phone.get(WorldJobsTest.me(), "name");
        // Message -67 with only a text is the public chat from the peer.
        peer.send(-67, msg().utf("hello map")); // public: a bubble over the speaker and a line in the system tab
        WorldJobsTest.await("system tab", () -> chat() != null && lastLine(Phone.get(chat(), "systemTab")).endsWith("hello map"));
        String[] bubble = (String[]) Phone.get(Phone.get(other(), "speech"), "lines");
        assertTrue(String.join(" ", bubble).contains("hello map"));
        // The peer also receives message 56, whose first int is its own id.
        assertEquals(peer.id, peer.read(56).readInt());
        Phone.paint();

        // Message -6 addressed to the program's player id opens a private tab keyed by the peer's
        // id.
        peer.send(-6, msg().i32(me).utf("hi")); // private: a tab of its own
        WorldJobsTest.await("private tab", () -> tab(peer.id) != null);
        tapBadge();
        assertEquals(Phone.get(other(), "name"), Phone.get(shownTab(), "title"));
        assertTrue(lastLine(shownTab()).endsWith("hi"));
        for (int i = 0; i < 20; i++) peer.send(-6, msg().i32(me).utf("line " + i)); // more than the view holds
        WorldJobsTest.await("lines", () -> lastLine(shownTab()).endsWith("line 19"));
        // maxScroll and scrollTarget are static, so they hold the shown tab's scroll; after the 20
        // lines maxScroll must be above 0.
        final int max = WorldJobsTest.num("unnamed.ChatTab", "maxScroll"), target = WorldJobsTest.num("unnamed.ChatTab", "scrollTarget");
        assertTrue(max > 0);
        final WorldJobsTest.Bot third = new WorldJobsTest.Bot(0);
        third.send(-6, msg().i32(me).utf("psst")); // a tab of its own, behind the shown one, which keeps its scroll
        WorldJobsTest.await("third tab", () -> tab(third.id) != null);
        assertEquals(max, WorldJobsTest.num("unnamed.ChatTab", "maxScroll"));
        assertEquals(target, WorldJobsTest.num("unnamed.ChatTab", "scrollTarget"));
        third.close();
        // If the empty reply were sent, the first -6 the peer reads below would not carry "yo".
        press(-6); // reply with an empty input: nothing is sent
        Phone.type(Phone.get("unnamed.ChatScreen", "inputBox"), "yo");
        press(-6);
        // The program's -6 carries the receiver id, the sender's name and the text, in that order.
        DataInputStream r = peer.read(-6);
        assertEquals(me, r.readInt());
        assertEquals(myName, r.readUTF());
        assertEquals("yo", r.readUTF());
        assertTrue(lastLine(shownTab()).endsWith("yo"));
        assertEquals("", Phone.call(Phone.get("unnamed.ChatScreen", "inputBox"), "getText"));

        while (shownTab() != Phone.get(chat(), "systemTab")) press(-3); // left: the tabs in turn
        leaveChat();
    }

    /** The chat's centre key: back, or a menu whose last entry is back. */
    static void leaveChat() throws Exception {
        // Depending on the tab the centre key either goes back at once or opens a menu; one down
        // press then reaches back.
        press(-5);
        if (Phone.get("unnamed.GameCanvas", "overlay") != null) {
            press(-2);
            press(-5);
        }
        WorldJobsTest.await("back on the map", () -> WorldJobsTest.screen() == Phone.get("unnamed.GameScreen", "instance"));
    }

    @Test
    public void b_invitationsAndContacts() throws Exception {
        int me = onMap();
        // Message -20 with the receiver id and a text is an invitation; it lands in tab -2.
        peer.send(-20, msg().i32(me).utf("friends?"));
        WorldJobsTest.await("invitation tab", () -> tab(-2) != null);
        tapBadge();
        assertEquals(tab(-2), shownTab());
        assertTrue(lastLine(shownTab()).endsWith("friends?"));
        press(-6); // OK: accepted
        // The answer -19 holds the inviter's id, a text and true for accepted; accepting removes
        // tab -2 and opens the contacts.
        DataInputStream r = peer.read(-19);
        assertEquals(me, r.readInt());
        r.readUTF();
        assertTrue(r.readBoolean());
        assertEquals(null, tab(-2));
        final Object contacts = Phone.call("unnamed.ContactsScreen", "getInstance");
        WorldJobsTest.await("contacts shown", () -> WorldJobsTest.screen() == contacts);
        if (Phone.get("unnamed.GameCanvas", "popupScreen") != null) press(-5); // the alert, if the list came first
        Vector members = (Vector) Phone.get("unnamed.ContactsScreen", "members");
        assertEquals(peer.id, WorldJobsTest.num(members.elementAt(0), "id"));
        // The peer asks with -81; the reply's short of 1 and the int after it show that its list
        // holds one entry, the program's player.
        peer.send(-81, msg().utf("c-" + peer.id + "-0"));
        r = peer.read(-81);
        r.readUTF();
        assertEquals(1, r.readShort());
        assertEquals(me, r.readInt());

        peer.send(-20, msg().i32(me).utf("again?"));
        WorldJobsTest.await("second invitation", () -> tab(-2) != null);
        press(-7); // back from the contacts to the chat
        WorldJobsTest.await("chat", () -> WorldJobsTest.screen() == chat());
        while (shownTab() != tab(-2)) press(-4);
        press(-7); // cancel: declined
        r = peer.read(-19);
        assertEquals(me, r.readInt());
        r.readUTF();
        assertTrue(!r.readBoolean());
        leaveChat();
    }

    @Test
    public void c_giftInEitherCurrency() throws Exception {
        onMap();
        Object game = Phone.get("unnamed.GameScreen", "instance");
        // Message -68 with the program's player's y, x and two zero bytes makes the map select the
        // peer.
        peer.send(-68, msg().i16(WorldJobsTest.num(WorldJobsTest.me(), "posY")).i16(WorldJobsTest.num(WorldJobsTest.me(), "posX")).i8(0).i8(0));
        WorldJobsTest.await("the other player selected", () -> Phone.get("unnamed.GameScreen", "selectedPlayer") != null
                && WorldJobsTest.num(Phone.get("unnamed.GameScreen", "selectedPlayer"), "id") == peer.id);
        java.lang.reflect.Field gold = server.GameServer.Account.class.getDeclaredField("gold");
        gold.setAccessible(true);
        // Gold is set straight on the server account through reflection, since the field is not
        // public; 50 gold covers one 30 gold gift.
        gold.setInt(WorldJobsTest.account(), 50);
        int[] money = (int[]) Phone.get(WorldJobsTest.me(), "money");
        int cash = WorldJobsTest.num(WorldJobsTest.account(), "money");
        // Pass 0 pays in money, pass 1 in gold; the down press in pass 1 picks the second price.
        for (int currency = 0; currency < 2; currency++) {
            // the gift list (26) for the selected player: the quick menu's last entry before back
            press(-6);
            WorldJobsTest.await("quick menu", () -> Phone.get("unnamed.GameCanvas", "overlay") == Phone.get("unnamed.ActionMenuHost", "instance"));
            press(-1);
            press(-1);
            press(-5);
            WorldJobsTest.await("gift list", () -> WorldJobsTest.screen() == Phone.call("unnamed.TabPanelScreen", "getInstance"));
            press(-5); // the first item: item5, 300 or 30 gold
            WorldJobsTest.await("price question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
            if (currency == 1) press(-2);
            press(-5); // pay in money, then in gold
            // The gift reaches the peer as -24 with item id 5.
            DataInputStream r = peer.read(-24); // the gift arrives
            assertEquals(5, r.readShort());
            if (currency == 0) WorldJobsTest.await("the gift seen on the map", () -> Phone.get(game, "messageQueue").toString().contains((String) Phone.get(other(), "name")));
            // Expected balances: money drops by 300, gold goes from 50 to 50 - 30 = 20.
            final int[] expected = {cash - 300, 20};
            final int c = currency;
            WorldJobsTest.await("paid", () -> money[c] == expected[c]);
            press(-5); // the alert
            // Up to three backs, stopping once the map screen is current again.
            for (int i = 0; i < 3 && WorldJobsTest.screen() != game; i++) press(-7);
        }
        assertEquals(cash - 300, WorldJobsTest.num(WorldJobsTest.account(), "money"));
        assertEquals(20, WorldJobsTest.num(WorldJobsTest.account(), "gold"));
    }
}
