package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import server.CardTable;

/** The card table, entered from the map's main menu through the phone's list of areas: the area's lobby, a room,
 *  a stake, a full hand against the stand-in's seats, the next hand, leaving the table and the lobby; then the
 *  rules the stand-in's table rests on. */
public final class CardTableTest {

    private static Object screen() throws Exception {
        return Phone.get("unnamed.GameCanvas", "currentScreen");
    }

    private static int num(Object o, String name) throws Exception {
        return ((Number) (o == null ? Phone.get("unnamed.GameCanvas", name) : Phone.get(o, name))).intValue();
    }

    private static void waitFor(String what, Phone.Check check) throws Exception {
        assertTrue(what, Phone.waitFor(20000, check));
    }

    /** A key press once the screen's curtain is down (the canvas takes no keys before), then waits until a
     *  frame has taken it and the next one has begun, so that keys are not merged into one frame. */
    private static void press(final int code) throws Exception {
        waitFor("curtain", () -> num(null, "screenState") == -1);
        final int flag = code == -5 ? 5 : code == -6 ? 12 : code == -7 ? 13 : code == -2 ? 8 : 2;
        Phone.key(code);
        waitFor("key taken", () -> !((boolean[]) Phone.get("unnamed.GameCanvas", "keyPressedFlags"))[flag]);
        final int frame = num(null, "frameCounter");
        waitFor("next frame", () -> num(null, "frameCounter") != frame);
    }

    private static int hand(Object table) throws Exception {
        return ((Vector) Phone.get(table, "hand")).size();
    }

    @Test
    public void playsAHandAndLeaves() throws Exception {
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        waitFor("login screen", () -> screen() == login);
        Phone.tap(num(login, "panelX") + num(login, "panelWidth") / 2,
                num(login, "panelY") + num(login, "offset") + num(login, "lineHeight") / 2);
        waitFor("server list", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        press(-5);
        final Object creation = Phone.call("unnamed.CharacterCreationScreen", "getInstance");
        waitFor("logged in, the data loaded: character creation", () -> screen() == creation);
        press(-5);
        waitFor("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        press(-5); // the character as it is
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        waitFor("on the map", () -> screen() == game && Phone.get(game, "rightCommand") != null);
        Phone.menuEntry(11); // the main menu's last entry: the phone's list of areas
        final DisplayAccess phone = MIDletBridge.getMIDletAccess().getDisplayAccess();
        waitFor("the list", () -> phone.getCurrent() instanceof javax.microedition.lcdui.List);
        phone.keyPressed(-2); // down: the card area
        phone.keyPressed(-5); // the phone's select
        waitFor("the card area", () -> screen() == Phone.get("unnamed.CardAreaScreen", "instance")
                && phone.getCurrent() == Phone.canvas() && !(Boolean) Phone.get("unnamed.InputState", "active"));
        press(-5); // select: mode 12, the lobby
        waitFor("room grid", () -> screen() == Phone.get("unnamed.GridListScreen", "instance"));
        assertEquals(CardTable.rooms.length, ((Vector) Phone.get(screen(), "items")).size());
        press(-6); // select: the first room
        waitFor("stake picker", () -> Phone.get("unnamed.GridMenu", "instance") != null
                && Phone.get("unnamed.GameCanvas", "popupScreen") == Phone.get("unnamed.GridMenu", "instance"));
        press(-6); // select
        press(-5); // confirm the first stake, 100
        final Object table = Phone.call("unnamed.CardTable", "getInstance");
        waitFor("dealt", () -> screen() == Phone.get("unnamed.CardTableScreen", "instance") && hand(table) == 9);
        CardTable room = CardTable.rooms[0];
        assertEquals(3, room.emptySeats());
        final int seat = num(table, "mySeat");
        final Object ranking = Phone.call("unnamed.LayoutState", "getInstance");
        while (screen() != ranking) { // the player's turns: mark the first card, play it
            waitFor("turn", () -> screen() == ranking || num(table, "turn") == seat);
            if (screen() != ranking) {
                press(-5);
                press(-6);
            }
        }
        Phone.paint();
        assertEquals(36, room.plays.size()); // one card a play: nine tricks
        assertEquals(0, hand(table));
        int a = room.handPoints[0] + room.handPoints[2], b = room.handPoints[1] + room.handPoints[3];
        assertEquals(36, a + b);
        assertEquals(a, num(table, "scoreA"));
        assertEquals(b, num(table, "scoreB"));
        assertArrayEquals(room.points, (int[]) Phone.get(ranking, "totals"));
        final int money = 500 + ((a > b) == (seat % 2 == 0) ? 100 : -100);
        assertEquals(money, num(Phone.server.accounts.get(Phone.get(Phone.get("main.GameMidlet", "session"), "name")), "money"));
        waitFor("balance", () -> ((int[]) Phone.get(Phone.get("main.GameMidlet", "session"), "money"))[0] == money);
        waitFor("the question to play on", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        press(-5); // play on: the next hand
        waitFor("next hand", () -> screen() == Phone.get("unnamed.CardTableScreen", "instance") && hand(table) == 9);
        assertEquals(1, room.handsPlayed);
        press(-7); // the table's menu
        press(-2);
        press(-5); // leave
        press(-5); // confirm
        waitFor("room grid again", () -> screen() == Phone.get("unnamed.GridListScreen", "instance"));
        assertEquals(4, room.emptySeats());
        press(-7); // exit the lobby: mode 9 brings back the area's screen
        waitFor("area", () -> screen() == Phone.get("unnamed.CardAreaScreen", "instance"));
    }

    @Test
    public void dealsNineDistinctSortedCardsToEachSeat() {
        int[][] hands = CardTable.deal(new Random(7));
        HashSet<Integer> seen = new HashSet<Integer>();
        for (int[] hand : hands) {
            assertEquals(9, hand.length);
            for (int i = 0; i < 9; i++) {
                assertTrue(hand[i] >= 0 && hand[i] < 52 && seen.add(hand[i]));
                assertTrue(i == 0 || CardTable.strength(hand[i - 1]) < CardTable.strength(hand[i]));
            }
        }
        assertTrue(!Arrays.deepEquals(hands, CardTable.deal(new Random(8))));
    }

    @Test
    public void highestCardTakesTheTrickByRankThenSuit() {
        // card = suit * 13 + rank: 12 is suit 0's top rank, 51 suit 3's; 25 (suit 1, rank 12) beats 12
        assertEquals(2, CardTable.winner(new int[][] {{11}, {50, 0}, {25}, {12}}));
        assertEquals(1, CardTable.winner(new int[][] {{3}, {51}, null, null}));
        assertArrayEquals(new int[] {13}, CardTable.serverPlay(new int[] {40, 13, 27})); // 13: rank 0; 27, 40: rank 1
    }
}
