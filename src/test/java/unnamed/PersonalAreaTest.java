package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.Area;

/** The personal area (screen mode 10), entered from the world board's special place (2): its tables
 *  load, its panel shows the items, the timer and the options; a seed starts the timer and baits the creatures,
 *  which run to the bait, are caught and counted; once the time is up the timer's yield is collected; the quick
 *  menu's back leaves for the board. Then the rules the job rests on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class PersonalAreaTest {

    static Object screen() throws Exception {
        return Phone.get("unnamed.GameCanvas", "currentScreen");
    }

    static int num(Object o, String f) throws Exception {
        return ((Number) (o instanceof String ? Phone.get((String) o, f) : Phone.get(o, f))).intValue();
    }

    static Area.State area() throws Exception {
        return Area.of(Phone.server.accounts.get(Phone.get(Phone.get("main.GameMidlet", "session"), "name")));
    }

    static void await(String what, Phone.Check c) throws Exception {
        await(what, 15000, c);
    }

    static void await(String what, long ms, Phone.Check c) throws Exception {
        assertTrue(what, Phone.waitFor(ms, c));
    }

    static Object panel() throws Exception {
        return Phone.call("unnamed.TabPanelScreen", "getInstance");
    }

    /** The entries of the panel's open tab. */
    static Vector items() throws Exception {
        return (Vector) Phone.call(panel(), "items");
    }

    /** Presses key until the check holds (a press that lands while a screen is being shown is dropped, as on a phone). */
    static void press(int key, Phone.Check c) throws Exception {
        for (int i = 0; i < 3 && !c.holds(); i++) {
            Phone.key(key);
            if (Phone.waitFor(5000, c)) return;
        }
        assertTrue("no effect of key " + key, c.holds());
    }

    /** Selects entry index of the panel's open tab and presses fire until the check holds. */
    static void fireOn(int index, Phone.Check c) throws Exception {
        Phone.call(panel(), "select", index);
        press(-5, c);
    }

    static Object options() throws Exception {
        return Phone.get("unnamed.PersonalArea", "options");
    }

    /** Waits for the server's options (-105) after those given, until no more come for a while. */
    static void answered(final Object before) throws Exception {
        await("the area's answer", () -> options() != before && screen() == panel());
        for (Object o = null; o != options(); Thread.sleep(700)) {
            o = options();
        }
    }

    /** Into the area as a user goes: the quick menu's back opens the world board (unless it is open), the arrows move
     *  to its special place (2), whose select sends the client into the area. */
    static void enter() throws Exception {
        final Object board = Phone.call("unnamed.BoardScreen", "getInstance");
        if (screen() != board) {
            final Object game = Phone.get("unnamed.GameScreen", "instance"), menu = Phone.call("unnamed.GameMenuScreen", "getInstance");
            if (Phone.get(game, "leftCommand") == null) { // a new player's first map: the quick menu's key comes when the map shows again
                press(-7, () -> screen() == menu);
                press(-7, () -> screen() == game && Phone.get(game, "leftCommand") != null);
            }
            press(-6, () -> Phone.get("unnamed.GameCanvas", "overlay") != null); // the quick menu
            final Object quick = Phone.get("unnamed.GameCanvas", "overlay");
            press(-1, () -> num(quick, "selected") == ((Vector) Phone.get(quick, "items")).size() - 1); // up: back, the last
            press(-5, () -> screen() == board);
        }
        press(-4, () -> num(board, "selectedIndex") == 4); // right, from the board's first place (3)
        press(-4, () -> num(board, "selectedIndex") == 2);
        Object before = options();
        Phone.key(-5);
        answered(before);
    }

    static Object entry(int id) throws Exception {
        Vector entries = (Vector) Phone.get("unnamed.PersonalArea", "entries");
        for (int i = 0; i < entries.size(); i++) {
            if (((Number) Phone.get(entries.elementAt(i), "id")).intValue() == id) {
                return entries.elementAt(i);
            }
        }
        return null;
    }

    static void leave() throws Exception {
        press(-7, () -> screen() == Phone.get("unnamed.GameScreen", "instance")); // back: the area's ground
        press(-6, () -> Phone.get("unnamed.GameCanvas", "overlay") != null); // the quick menu: back
        press(-5, () -> num("main.GameMidlet", "screenMode") == 8);
        await("the world board", () -> screen() == Phone.call("unnamed.BoardScreen", "getInstance"));
    }

    @Test
    public void a_enterStartCatchCollectLeave() throws Exception {
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        await("login screen", () -> screen() == login);
        Phone.tap(num(login, "panelX") + num(login, "panelWidth") / 2, num(login, "panelY") + num(login, "offset") + num(login, "lineHeight") / 2);
        await("server list", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        Phone.key(-5); // quick play: a new player creates the character, then arrives on the first map
        final Object creation = Phone.call("unnamed.CharacterCreationScreen", "getInstance");
        await("character creation", () -> screen() == creation);
        Phone.key(-5);
        await("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        Phone.key(-5);
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on the map", () -> screen() == game && num("unnamed.GameWorld", "mapId") == 0);
        enter();
        assertEquals(10, num("main.GameMidlet", "screenMode"));
        assertEquals(25, num("unnamed.GameWorld", "mapId"));
        assertEquals(Area.MODE, ((Number) Phone.get(Phone.call(Phone.get(Phone.server, "world"), "find",
                ((Number) Phone.get(Phone.get("main.GameMidlet", "session"), "id")).intValue()), "mode")).intValue());
        Vector entries = (Vector) Phone.get("unnamed.PersonalArea", "entries");
        assertEquals(1, entries.size()); // the seeds; the panel: them and "use"
        assertEquals(2, ((Number) Phone.get(entries.elementAt(0), "count")).intValue());
        assertEquals(2, items().size());

        Object shown = options();
        fireOn(1, () -> area().running != -1); // "use": the seed starts the timer and baits the creatures
        answered(shown);
        assertEquals(Area.SEED, area().running);
        assertEquals(1, area().count(Area.SEED));
        assertEquals(Area.SEED, num("unnamed.PersonalArea", "activeId"));

        shown = options();
        press(-7, () -> screen() == Phone.get("unnamed.GameScreen", "instance")); // back: the creatures run to the bait
        await("a creature caught and counted", 90000, () -> area().count(Area.CREATURES) + area().count(Area.CREATURES + 1) > 0);
        answered(shown);
        assertTrue("the catch among the area's items", entry(Area.CREATURES) != null || entry(Area.CREATURES + 1) != null);

        press(-4, () -> ((Number) Phone.get(panel(), "tab")).intValue() == 1); // the timers' tab: the timer, its countdown
        Vector timers = items();
        assertEquals(2, timers.size());
        assertEquals("unnamed.PlayTimeWidget", timers.elementAt(1).getClass().getName());
        // the client counts whole seconds of its clock, so it may show the end up to a second before the server
        await("time up", () -> num("unnamed.PersonalArea", "timeLeft") == 0 && ((Number) Phone.call(area(), "left")).intValue() == 0);
        fireOn(1, () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null); // the timer row: confirm
        shown = options();
        press(-5, () -> area().running == -1);
        answered(shown);
        assertEquals(2, area().count(Area.FRUIT));
        assertEquals(-1, area().running);
        assertEquals(-1, num("unnamed.PersonalArea", "activeId"));

        leave();
        assertEquals(8, ((Number) Phone.get(Phone.call(Phone.get(Phone.server, "world"), "find",
                ((Number) Phone.get(Phone.get("main.GameMidlet", "session"), "id")).intValue()), "mode")).intValue());
        assertEquals("the maps' handler again", Phone.get("unnamed.MatchHandler", "instance"),
                Phone.get(Phone.call("unnamed.PacketHandler", "getInstance"), "fallback"));
    }

    /** A second visit loads no tables again: the client goes straight in, and the area kept its state. */
    @Test
    public void b_secondVisitKeepsTheTablesAndTheArea() throws Exception {
        Object data = Phone.get("unnamed.PersonalArea", "places");
        enter();
        assertTrue(data == Phone.get("unnamed.PersonalArea", "places"));
        assertEquals(0, num("unnamed.GameData", "pendingLoads"));
        assertEquals(2, ((Number) Phone.get(entry(Area.FRUIT), "count")).intValue());
        assertEquals(1, ((Number) Phone.get(entry(Area.SEED), "count")).intValue());
    }

    /** The server keeps the timer's time: "Collect" before it is up yields nothing, and the timer runs on. */
    @Test
    public void c_collectingBeforeTheTimeIsUpYieldsNothing() throws Exception {
        Object shown = options();
        fireOn(items().size() - 1, () -> area().running != -1); // "use": the last seed
        answered(shown);
        press(-3, () -> ((Number) Phone.get(panel(), "tab")).intValue() == 2); // the options
        final Object before = options();
        fireOn(1, () -> options() != before); // "Collect"
        answered(before);
        assertEquals(Area.SEED, area().running);
        assertEquals(2, area().count(Area.FRUIT));
        assertTrue(num("unnamed.PersonalArea", "timeLeft") > 0);
    }

    /** With no seed left, "use" alerts and stops the chase, and the server is not asked. */
    @Test
    public void d_noSeedLeftAlertsAndStopsTheChase() throws Exception {
        assertEquals(null, entry(Area.SEED));
        press(-4, () -> ((Number) Phone.get(panel(), "tab")).intValue() == 0);
        fireOn(items().size() - 1, () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        assertEquals(-1, num("unnamed.ChaseSprite", "lastTarget"));
        assertEquals(-1, num("unnamed.PersonalArea", "activeId"));
        assertEquals(0, area().count(Area.SEED));
    }
}
