package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;
import server.Shop;

/** The race with stakes (RaceScreen, reached by the race portal of a map) and the key-sequence game at a
 *  spot beside the pond (SequenceInputScreen), played through the program against the stand-in's Race and Sequence. */
public final class MiniGamesTest {
    private static int field(Object o, String name) throws Exception {
        return ((Number) Phone.get(o, name)).intValue();
    }

    private static Object screen() throws Exception {
        return Phone.get("unnamed.GameCanvas", "currentScreen");
    }

    private static Object session() throws Exception {
        return Phone.get("main.GameMidlet", "session");
    }

    private static GameServer.Account account() throws Exception {
        return Phone.server.accounts.get(Phone.get(session(), "name"));
    }

    /** Logs in by quick play and creates the character the first time; then waits for the map. */
    private static void onMap() throws Exception {
        Phone.start();
        if (field(session(), "id") == 0) {
            final Object login = Phone.get("unnamed.LoginScreen", "instance");
            assertTrue(Phone.waitFor(10000, () -> screen() == login));
            Phone.tap(field(login, "panelX") + field(login, "panelWidth") / 2,
                    field(login, "panelY") + field(login, "offset") + field(login, "lineHeight") / 2);
            assertTrue(Phone.waitFor(5000, () -> screen() == Phone.get("unnamed.ServerListScreen", "instance")));
            Phone.key(-5);
            assertTrue(Phone.waitFor(15000, () -> screen() == Phone.get("unnamed.CharacterCreationScreen", "instance")));
            Thread.sleep(1000);
            Phone.key(-5); // the character as it is
            assertTrue(Phone.waitFor(5000, () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null));
            Phone.key(-5); // yes
        }
        assertTrue("on the map", Phone.waitFor(15000, () -> screen() == Phone.get("unnamed.GameScreen", "instance")
                && ((Number) Phone.get("unnamed.GameWorld", "columns")).intValue() > 0
                && field(Phone.canvas(), "screenState") == -1 && Phone.get("unnamed.GameCanvas", "popupScreen") == null));
    }

    private static Object spot(int id) throws Exception {
        return ((java.util.Hashtable) Phone.get(Phone.get(Phone.server, "sequence"), "spots")).get(id);
    }

    /** Taps beside the pond and waits to stand at the spot; then starts a round and waits for its arrows. */
    private static Object startRound(final Object game) throws Exception {
        Phone.tapMap(4 * 24 + 12, 9 * 24 + 12);
        assertTrue("at the spot", Phone.waitFor(5000, () -> screen() == game && field(session(), "state") == 13));
        assertTrue("keys taken", Phone.waitFor(15000, () -> field(Phone.canvas(), "screenState") == -1 // after the map's opening
                && Phone.get("unnamed.GameCanvas", "popupScreen") == null && Phone.get(game, "leftCommand") == Phone.get(game, "startCommand")));
        final int id = field(session(), "id");
        Phone.key(-6); // start
        assertTrue("the arrows", Phone.waitFor(5000, () -> spot(id) != null && Phone.get(spot(id), "arrows") != null
                && (Boolean) Phone.get(Phone.get(game, "turn"), "started") && Phone.get("unnamed.GameCanvas", "popupScreen") == null));
        return spot(id);
    }

    /** Presses the arrow (1 left, 2 up, 3 right, 4 down) and waits until the game has taken it. */
    private static void press(final Object game, int arrow) throws Exception {
        final int n = field(game, "arrowIndex");
        Phone.key(new int[] {0, -3, -1, -4, -2}[arrow]);
        assertTrue("arrow taken", Phone.waitFor(5000, () -> field(game, "arrowIndex") > n));
    }

    @Test
    public void sequenceEnteredRightWinsAnItem() throws Exception {
        onMap();
        final Object game = Phone.call("unnamed.SequenceInputScreen", "getInstance");
        final Object spot = startRound(game);
        byte[] arrows = (byte[]) Phone.get(spot, "arrows");
        for (int i = 0; i < arrows.length; i++) {
            press(game, arrows[i]);
        }
        assertTrue("judged", Phone.waitFor(5000, () -> (Boolean) Phone.get(spot, "judged")));
        assertArrayEquals(arrows, (byte[]) Phone.get(spot, "entered"));
        final int won = field(spot, "won");
        assertTrue(won > 0);
        assertTrue("the item shown won", Phone.waitFor(5000, () -> field(Phone.get(game, "turn"), "result") == won));
        assertTrue("the prize given", Phone.waitFor(5000, () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null));
        Phone.key(-7);
        endRoundAndLeave(game);
        ShopJobsTest.quickMenu(0); // the trader: the bag's tab holds the prize
        ShopJobsTest.press(-4);
        assertTrue("in the bag", Phone.waitFor(5000, () -> ShopJobsTest.num(ShopJobsTest.panel(), "tab") == 1
                && ShopJobsTest.codesOf(session()).contains(won) && Shop.items(account()).contains(won)));
        ShopJobsTest.back();
    }

    @Test
    public void sequenceEnteredWrongOrLateFails() throws Exception {
        onMap();
        final Object game = Phone.call("unnamed.SequenceInputScreen", "getInstance");
        final Object spot = startRound(game);
        byte wrong = (byte) (((byte[]) Phone.get(spot, "arrows"))[0] % 4 + 1);
        press(game, wrong); // the other arrows run out of time
        assertTrue("judged", Phone.waitFor(20000, () -> (Boolean) Phone.get(spot, "judged")));
        assertArrayEquals(new byte[] {wrong, 0, 0}, (byte[]) Phone.get(spot, "entered"));
        assertEquals(-1, field(spot, "won"));
        assertTrue("failure shown", Phone.waitFor(5000, () -> field(Phone.get(game, "turn"), "result") == -1
                && Phone.get(game, "rightCommand") == Phone.get(game, "endRoundCommand")));
        endRoundAndLeave(game);
    }

    /** The round ends (the player stays at the spot, the start key back), then the player leaves the spot. */
    private static void endRoundAndLeave(final Object game) throws Exception {
        final Object turn = Phone.get(game, "turn");
        Phone.key(-7);
        assertTrue(Phone.waitFor(5000, () -> Phone.get(game, "leftCommand") == Phone.get(game, "startCommand")
                && !((java.util.Vector) Phone.get("unnamed.GameScreen", "activeEffects")).contains(turn)));
        assertEquals(13, field(session(), "state"));
        Phone.key(-7);
        assertTrue("back on the map", Phone.waitFor(5000, () -> screen() == Phone.get("unnamed.GameScreen", "instance")
                && field(session(), "state") == 0 && spot(field(session(), "id")) == null));
    }

    @Test
    public void raceWithStakes() throws Exception {
        onMap();
        Phone.tapMap(2 * 24 + 12, 2 * 24 + 12); // the race portal
        final Object race = Phone.call("unnamed.RaceScreen", "getInstance");
        assertTrue("stakes are taken", Phone.waitFor(20000, () -> screen() == race && (Boolean) Phone.get(race, "betting")));
        assertEquals(20, ((java.util.Vector) Phone.get(race, "spectators")).size()); // the spectators, dressed from the item table
        for (int i = 1; i <= 2; i++) { // down to the third runner: its info comes within a second
            final int slot = i;
            Phone.key(-2);
            assertTrue(Phone.waitFor(3000, () -> field(race, "selectedSlot") == slot));
        }
        assertTrue("info", Phone.waitFor(5000, () -> "Runner 3".equals(Phone.get(race, "infoTitle"))));
        Phone.key(-5); // the cost popup
        assertTrue(Phone.waitFor(3000, () -> (Boolean) Phone.get(race, "popupOpen")));
        Phone.tap(field(race, "popupX") + field(race, "popupWidth") - 15, field(race, "popupY") + 15); // its close box
        assertTrue("closed, the runners' keys back", Phone.waitFor(3000, () -> !(Boolean) Phone.get(race, "popupOpen")
                && Phone.get(race, "centerCommand") == Phone.get(race, "stakeCommand")));
        for (int i = 0; i <= 2; i++) { // no runner is selected now: down to the third again
            final int slot = i;
            Phone.key(-2);
            assertTrue(Phone.waitFor(3000, () -> field(race, "selectedSlot") == slot));
        }
        Phone.key(-5);
        assertTrue(Phone.waitFor(3000, () -> (Boolean) Phone.get(race, "popupOpen")));
        Phone.key(-5); // no cost chosen since the close box: nothing yet
        Phone.key(-4); // right: the first cost
        final GameServer.Account account = account();
        final Object cards = Phone.get(race, "runners");
        Phone.key(-5); // a stake of 100
        assertTrue("staked", Phone.waitFor(5000, () -> Phone.get(race, "runners") != cards
                && field(((Object[]) Phone.get(race, "runners"))[2], "amount") == 100));
        assertEquals(400, field(account, "money"));
        assertEquals(400, ((int[]) Phone.get(session(), "money"))[0]);
        final Object staked = Phone.get(race, "runners");
        Phone.key(-7); // the menu: refresh
        assertTrue(Phone.waitFor(3000, () -> Phone.get("unnamed.GameCanvas", "overlay") != null));
        Phone.key(-5);
        assertTrue("refreshed", Phone.waitFor(5000, () -> Phone.get(race, "runners") != staked
                && Phone.get("unnamed.GameCanvas", "popupScreen") == null && Phone.get("unnamed.GameCanvas", "overlay") == null));
        assertTrue("the race runs", Phone.waitFor(25000, () -> !(Boolean) Phone.get(race, "betting") && Phone.get(race, "pendingResult") != null));
        final Object result = Phone.get(race, "pendingResult");
        Object winner = ((Object[]) Phone.get(race, "runners"))[field(result, "winnerTeam")]; // the stake on it pays its odds
        assertEquals(field(winner, "count") * (winner == ((Object[]) Phone.get(race, "runners"))[2] ? 100 : 0), field(result, "reward"));
        assertTrue("the result once all are in", Phone.waitFor(60000, () -> Phone.get("unnamed.GameCanvas", "dialogScreen") == result));
        assertEquals(field(account, "money"), ((int[]) Phone.get(session(), "money"))[0]);
        Phone.key(-5); // leave
        assertTrue(Phone.waitFor(3000, () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null));
        Phone.key(-5); // yes
        assertTrue("back on the map", Phone.waitFor(15000, () -> screen() == Phone.get("unnamed.GameScreen", "instance")));
        assertTrue(((java.util.Vector) Phone.get(Phone.get(Phone.server, "race"), "watchers")).isEmpty());
    }
}
