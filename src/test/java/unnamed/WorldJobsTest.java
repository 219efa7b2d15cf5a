/*
 * Drives one emulated phone through its jobs on the maps, in JUnit's name order (a1 to a9, b1 to
 * b3, c1 to c3, y, then the log-out test before the settings test). Each test starts from a1Done
 * or onMap, which wait for a logged-in player who has a character. The session, the server's
 * account, the current map and a logged-out state carry over from one test to the next. Where a
 * job needs another player, Bot opens its own socket to Phone.port, logs in and joins the phone's
 * map, then sends bodies built with Msg. The phone's reaction is read through Phone's reflective
 * getters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

/** The player's own jobs on the maps, one test a job, in the order a new player meets them. A second
 *  player, where a job needs one, is a raw connection that speaks the framing ([byte kind][int length][body]). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class WorldJobsTest {

    static Object screen() throws Exception {
        return Phone.get("unnamed.GameCanvas", "currentScreen");
    }

    /**
     * A String names a class and reads its static field; any other object reads its own field. Any
     * Number is narrowed to int, and a field that is not a Number throws ClassCastException.
     */
    static int num(Object o, String f) throws Exception {
        return ((Number) (o instanceof String ? Phone.get((String) o, f) : Phone.get(o, f))).intValue();
    }

    static Object me() throws Exception {
        return Phone.get("main.GameMidlet", "session");
    }

    /** The stand-in server's record of the player on the maps. */
    static Object server() throws Exception {
        return Phone.call(Phone.get(Phone.server, "world"), "find", num(me(), "id"));
    }

    static GameServer.Account account() throws Exception {
        return Phone.server.accounts.get(Phone.get(me(), "name"));
    }

    /** Presses a key until the check holds (a press can be lost while a frame runs late). */
    static void press(int key, String what, final Phone.Check c) throws Exception {
        // At most five presses, each followed by a wait of up to 3 s (on top of Phone.key's own
        // pauses). If the check still fails, the final await gives it 40 s more and then fails the
        // test with the given text.
        for (int i = 0; i < 5; i++) {
            Phone.key(key);
            if (Phone.waitFor(3000, c)) return;
        }
        await(what, c);
    }

    static void await(String what, final Phone.Check c) throws Exception {
        // 40 s is the limit for every await in this class; the longer ceremony in a7 is waited for
        // separately.
        assertTrue(what, Phone.waitFor(40000, c));
    }

    /** Logs in with quick play once (as LoginTest does), unless a session already holds. */
    static void loggedIn() throws Exception {
        Phone.start();
        // A non-zero id means a login already happened in this run, so the steps below are
        // skipped; after a log out, the new session's id is 0 again.
        if (num(me(), "id") != 0) return;
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        await("login screen", () -> screen() == login);
        // Taps the middle of the login panel's first menu line: x is panelX plus half of
        // panelWidth, and y is panelY plus offset plus half a lineHeight.
        Phone.tap(num(login, "panelX") + num(login, "panelWidth") / 2,
                num(login, "panelY") + num(login, "offset") + num(login, "lineHeight") / 2);
        await("server list", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        Phone.key(-5);
        // account() looks the session's name up in the server's accounts, so this also waits for
        // the server to hold an account of that name.
        await("logged in", () -> num(me(), "id") != 0 && Phone.get(me(), "name") != null && account() != null);
    }

    @Test
    public void a1_firstLoginCreatesTheCharacter() throws Exception {
        loggedIn();
        // With Assume, an account that already has a class makes the test count as skipped, not
        // failed.
        org.junit.Assume.assumeTrue("a character made earlier in this run", num(account(), "classId") == 0);
        final Object menu = Phone.type("unnamed.CharacterCreationScreen").getMethod("getInstance").invoke(null);
        await("character creation shown", () -> screen() == menu);
        Phone.key(-5); // confirm: the yes/no question
        await("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        // Down moves the question's selection from yes to no.
        Phone.key(-2);
        Phone.key(-5); // no: nothing is sent
        await("answered", () -> Phone.get("unnamed.GameCanvas", "popupScreen") == null);
        // The pause gives any stray message time to reach the server before the check that classId
        // is still 0.
        Thread.sleep(1000);
        assertEquals(0, num(account(), "classId"));
        Phone.key(-5);
        await("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        Phone.key(-5); // yes
        await("confirmed by the server", () -> num(account(), "classId") != 0);
        assertEquals(Boolean.TRUE, Phone.get("unnamed.GameCanvas", "newPlayer"));
    }

    @Test
    public void a2_arrivesOnAMap() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        // Mode 9 is what every map test here waits for; 8 (the world board) and 11 (the trade
        // room) come up below.
        await("on the map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        assertEquals(num(server(), "map"), num("unnamed.GameWorld", "mapId"));
        assertEquals(30, num("unnamed.GameWorld", "columns"));
        assertTrue("tile atlas", Phone.get("unnamed.GameWorld", "tileImage") != null);
        assertTrue("portals", ((java.util.Vector) Phone.get("unnamed.GameWorld", "portals")).size() > 0);
    }

    @Test
    public void a3_walksTheMapThroughAPortal() throws Exception {
        a1Done();
        await("on a map", () -> screen() == Phone.get("unnamed.GameScreen", "instance") && num("main.GameMidlet", "screenMode") == 9);
        final int map = num("unnamed.GameWorld", "mapId");
        final Object cam = Phone.call("unnamed.Camera", "getInstance");
        final int camX = num(cam, "x");
        // With 24-pixel tiles, the centre of column 28, row 6 is x = 28*24+12 = 684 and y =
        // 6*24+12 = 156 map pixels; tapMap turns these into screen points using View.scale and the
        // camera's offset.
        Phone.tapMap(28 * 24 + 12, 6 * 24 + 12); // the portal of the stand-in's map: column 28, row 6
        // The portal lies far to the right, so the camera following the player must raise its x.
        await("camera follows", () -> num(cam, "x") > camX);
        // The map must change on the client and also match the server's record, so a change on the
        // client alone does not pass.
        await("through the portal to the next map", () -> num("unnamed.GameWorld", "mapId") != map
                && num("unnamed.GameWorld", "mapId") == num(server(), "map"));
    }

    @Test
    public void a4_seesAnotherPlayerComeMoveAndLeave() throws Exception {
        a1Done();
        await("on a map", () -> num("main.GameMidlet", "screenMode") == 9);
        // The bot joins the phone's current map, so the phone is told that it arrives.
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        final int id = bot.id;
        await("the other player appears", () -> Phone.call("unnamed.GameWorld", "findPlayer", id) != null);
        final Object other = Phone.call("unnamed.GameWorld", "findPlayer", id);
        // The body carries y first, then x: the check below expects posY 200 and posX 100.
        bot.send(-68, new Msg().i16(200).i16(100).i8(0).i8(0));
        await("and walks", () -> num(other, "posY") == 200 && num(other, "posX") == 100);
        // Only the socket is closed, with no leave message; the phone must still drop the player.
        bot.close();
        await("and leaves", () -> Phone.call("unnamed.GameWorld", "findPlayer", id) == null);
    }

    @Test
    public void a5_mainMenuAndItsTabs() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on the map", () -> screen() == game && Phone.get(game, "rightCommand") != null);
        final Object menu = Phone.get("unnamed.GameMenuScreen", "instance");
        press(-7, "main menu", () -> screen() == menu);
        assertEquals(12, ((java.util.Vector) Phone.get(menu, "items")).size()); // 4 tabs, chat, profile, bag, weapons, armour, password, log out, areas
        press(-5, "the first tab's list", () -> screen() == Phone.get("unnamed.TabPanelScreen", "instance"));
        press(-7, "back in the menu", () -> screen() == menu);
        press(-7, "back on the map", () -> screen() == game);
    }

    @Test
    public void a6_quickMenuBackLeavesTheMapForTheWorldBoard() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("quick menu key", () -> screen() == game && Phone.get(game, "leftCommand") != null);
        // the quick menu: the server's entries and "back"
        press(-6, "quick menu", () -> Phone.get("unnamed.GameCanvas", "overlay") == Phone.get("unnamed.ActionMenuHost", "instance"));
        final Object quick = Phone.get("unnamed.GameCanvas", "overlay");
        // Index of the quick menu's last entry, which is back.
        final int last = ((java.util.Vector) Phone.get(quick, "items")).size() - 1;
        // Up from the first entry wraps around to the last.
        press(-1, "up from the first entry: back, the last one", () -> num(quick, "selected") == last);
        // A plain key, not press: once back is taken the quick menu is gone, so there is no check
        // to retry on.
        Phone.key(-5); // back: the client leaves the map for the world board (mode 8)
        await("mode 8", () -> num("main.GameMidlet", "screenMode") == 8);
        // -1 in the server's record means the player is on no map.
        assertEquals(-1, num(server(), "map"));
        final Object board = Phone.call("unnamed.BoardScreen", "getInstance");
        await("the world board, not the character creation again", () -> screen() == board);
        // One step down from where the board opens is expected to reach index 6.
        press(-2, "down: the place below", () -> num(board, "selectedIndex") == 6);
        Phone.key(-5); // select: travels there
        // Client and server must both be on map 17 after the journey.
        await("on the place's map", () -> screen() == game && num("unnamed.GameWorld", "mapId") == 17 && num(server(), "map") == 17);
        // The live Vector is copied first: Vector's iterator is fail-fast, and the game thread may
        // change the list while the check runs. The copy constructor takes a snapshot through
        // Vector's synchronized toArray.
        await("with the object the server placed there", () -> new java.util.Vector((java.util.Vector) Phone.get("unnamed.GameWorld", "objects"))
                .stream().anyMatch(o -> o.getClass().getSimpleName().equals("MapObject")));
    }

    @Test
    public void a7_ceremonyOfTwoPlayersRunsToItsEnd() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        await("the other player is here", () -> Phone.call("unnamed.GameWorld", "findPlayer", bot.id) != null);
        // The body carries the phone player's id and 101; a8 sends 102 in the same place to start
        // a fight instead.
        bot.send(-69, new Msg().i32(num(me(), "id")).i32(101)); // the other player challenges
        // Both must hold: the screen's battle flag is set, and a figure with id -100 is in the
        // world.
        await("the ceremony starts", () -> Boolean.TRUE.equals(Phone.get("unnamed.GameScreen", "inBattle"))
                && Phone.call("unnamed.GameWorld", "findPlayer", -100) != null);
        // 150 s, well above the class's 40 s, leaves room for the whole scripted ceremony.
        assertTrue("ends", Phone.waitFor(150000, () -> !Boolean.TRUE.equals(Phone.get("unnamed.GameScreen", "inBattle"))));
        // battleStep ends at 5 here; b2 waits for step 4, where the host opens the duel.
        assertEquals("the whole script ran", 5, num(game, "battleStep"));
        // An identity check: the camera must follow the session object itself again.
        assertTrue(Phone.get(Phone.call("unnamed.Camera", "getInstance"), "target") == me());
        bot.close();
    }

    @Test
    public void a8_anotherPlayerAsksToTradeThenFights() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        final int myId = num(me(), "id");
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        await("the other player is here", () -> Phone.call("unnamed.GameWorld", "findPlayer", bot.id) != null);
        // A leading 0 asks to trade and 1 accepts, as y sends below; the phone's own answer comes
        // back with the same leading byte.
        bot.send(-71, new Msg().i32(0).i32(myId)); // asks to trade
        await("the question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        Phone.key(-5); // accept
        // No read timeout is set on this socket, so read waits as long as the connection stays
        // open.
        DataInputStream answer = bot.read(57);
        assertEquals(1, answer.readByte());
        assertEquals(myId, answer.readInt());
        final Object other = Phone.call("unnamed.GameWorld", "findPlayer", bot.id);
        bot.send(-69, new Msg().i32(myId).i32(102)); // fights
        // actionState 12 on both figures marks the fight and 0 its end; duelValue must be positive
        // while it runs.
        await("the fight", () -> num(me(), "actionState") == 12 && num(other, "actionState") == 12);
        assertTrue(num(me(), "duelValue") > 0);
        await("runs to its end", () -> num(me(), "actionState") == 0 && num(other, "actionState") == 0);
        bot.close();
        // Closes the popup through the canvas class directly, so later tests find no popupScreen,
        // which onMap and most awaits require.
        Phone.call("unnamed.GameCanvas", "closePopup"); // the wait for the trade room, which the raw player, who asked, never opens
    }

    @Test
    public void a9_eachMapHasItsMusicFromTheServer() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        final Object sound = Phone.get("unnamed.SoundPlayer", "instance");
        final String map = String.valueOf(num("unnamed.GameWorld", "mapId"));
        // Tunes are kept by name, and a map's tune is named by its id in decimal; indexOfName
        // returns -1 until that tune has arrived.
        await("the map's tune, asked for and kept", () -> ((Integer) Phone.call(sound, "indexOfName", map)).intValue() != -1);
        // getDataList is called as a static method with the player as its argument, and indexed
        // with the position found by name.
        byte[] midi = (byte[]) ((java.util.Vector) Phone.call("unnamed.SoundPlayer", "getDataList", sound))
                .elementAt(((Integer) Phone.call(sound, "indexOfName", map)).intValue());
        // Every Standard MIDI File begins with the four bytes "MThd".
        assertEquals("MThd", new String(midi, 0, 4));
    }

    @Test
    public void b1_anotherPlayersPoseAndMotionShow() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        await("the other player is here", () -> Phone.call("unnamed.GameWorld", "findPlayer", bot.id) != null);
        final Object other = Phone.call("unnamed.GameWorld", "findPlayer", bot.id);
        // One message kind carries both: 3 arrives as pose 3, and 100 + 5 = 105 arrives as motion
        // 5.
        bot.send(-79, new Msg().i32(3)); // a pose
        await("the pose", () -> num(other, "pose") == 3);
        bot.send(-79, new Msg().i32(100 + 5)); // a motion
        await("the motion", () -> num(other, "motion") == 5);
        bot.close();
    }

    /** With the other player's menu open, the arrows choose its entry and the player stays: challenge goes out (the
     *  server starts the ceremony of the two; the other player leaves as the host opens the duel, which ends it). */
    @Test
    public void b2_arrowsInAPlayersMenuChooseWithoutWalking() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        // With a 40 s timeout, read(60) below throws SocketTimeoutException instead of waiting
        // forever.
        bot.socket.setSoTimeout(40000);
        // y stays the phone player's own, and x is the phone player's minus 40.
        bot.send(-68, new Msg().i16(num(me(), "posY")).i16(num(me(), "posX") - 40).i8(0).i8(0)); // above: two steps down lose it
        // Both must hold: the screen's selected player is this bot's figure, and the centre
        // command is the world's target menu, so the centre key opens that player's menu.
        await("the other player is the target", () -> Phone.get("unnamed.GameScreen", "selectedPlayer") == Phone.call("unnamed.GameWorld", "findPlayer", bot.id)
                && Phone.get(game, "centerCommand") == Phone.get("unnamed.GameWorld", "targetMenu"));
        // The walking target is noted before the arrow presses; the assertion below shows that
        // down presses in the menu did not set a new target.
        final int y = num(me(), "targetY");
        final Object menu = Phone.get("unnamed.ActionMenuHost", "instance");
        press(-5, "the player's menu", () -> Phone.get("unnamed.GameCanvas", "overlay") == menu);
        // Down once gives entry 1 (trade), twice gives entry 2 (challenge).
        press(-2, "trade", () -> num(menu, "selected") == 1);
        press(-2, "challenge", () -> num(menu, "selected") == 2);
        assertEquals("the player stayed", y, num(me(), "targetY"));
        Phone.key(-5);
        // The ceremony message carries the challenger's id (the phone player), then the challenged
        // one's (the bot).
        DataInputStream ceremony = bot.read(60);
        assertEquals(num(me(), "id"), ceremony.readInt());
        assertEquals(bot.id, ceremony.readInt());
        await("the host opens the duel", () -> num(game, "battleStep") == 4);
        // Closing the bot's connection during the duel is what ends the battle the next line waits
        // for.
        bot.close();
        await("over", () -> !Boolean.TRUE.equals(Phone.get("unnamed.GameScreen", "inBattle")));
    }

    /** Beside a registered player (an id over 2,000,000,000), the right soft key is info: the server's profile of
     *  that player shows. */
    @Test
    public void b3_infoKeyShowsARegisteredPlayersProfile() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9 && Phone.get("unnamed.GameCanvas", "popupScreen") == null);
        // Given a name, Bot registers the account (kind -62) instead of asking for a guest.
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"), "bob");
        // Moves to the phone player's x, 10 pixels further down, so it stands beside them.
        bot.send(-68, new Msg().i16(num(me(), "posY") + 10).i16(num(me(), "posX")).i8(0).i8(0));
        await("info on the right soft key", () -> Phone.get("unnamed.GameScreen", "selectedPlayer") == Phone.call("unnamed.GameWorld", "findPlayer", bot.id)
                && Phone.get(game, "rightCommand") == Phone.get(game, "infoMenu"));
        // The right soft key is pressed again until AccountJobsTest.dialog returns text.
        press(-7, "the profile", () -> AccountJobsTest.dialog() != null);
        assertTrue(AccountJobsTest.dialog().contains("bob"));
        AccountJobsTest.dismiss();
        bot.close();
        await("gone", () -> Phone.call("unnamed.GameWorld", "findPlayer", bot.id) == null);
    }

    /** The main menu's profile entry: the player's profile from the server, on the panel screen. */
    @Test
    public void c1_profileFromTheMainMenu() throws Exception {
        onMap();
        // menuEntry indices follow the list in a5: 0 to 3 are the tabs, 4 chat, 5 profile, 6 bag,
        // 7 weapons, 8 armour, 9 password, 10 log out and 11 areas.
        Phone.menuEntry(5);
        await("the profile", () -> screen() == Phone.call("unnamed.TabPanelScreen", "getInstance"));
        press(-7, "back on the map", () -> screen() == Phone.get("unnamed.GameScreen", "instance"));
    }

    /** The main menu's bag entry opens the bag grid; close leads back to the map. */
    @Test
    public void c2_bagFromTheMainMenu() throws Exception {
        onMap();
        Phone.menuEntry(6);
        await("the bag", () -> screen() == Phone.get("unnamed.StorageScreen", "instance"));
        press(-7, "back on the map", () -> screen() == Phone.get("unnamed.GameScreen", "instance"));
    }

    /** The main menu's password entry: old, new and retyped password, typed on the keyboard; a
     *  retype that differs is refused on the phone, then the server changes the password. */
    @Test
    public void c3_changePasswordFromTheMainMenu() throws Exception {
        onMap();
        Phone.menuEntry(9);
        final Object dialog = Phone.call("unnamed.InputDialog", "getInstance");
        await("the password dialog", () -> Phone.get("unnamed.GameCanvas", "dialogScreen") == dialog);
        // The current password is read straight from the server's account record.
        String old = account().pass;
        Object[] fields = (Object[]) Phone.get(dialog, "fields");
        String[] typed = {old, "new1", "new2"};
        // For each field, Phone.type presses down until the field is active, erases it with
        // backspaces, then types the text character by character.
        for (int i = 0; i < 3; i++) Phone.type(fields[i], typed[i]);
        Phone.key(-6); // submit
        await("refused: the retype differs", () -> AccountJobsTest.dialog() != null);
        AccountJobsTest.dismiss();
        assertEquals(old, account().pass);
        // Only the retype field is typed again; Phone.type first erases its "new2" with four
        // backspaces.
        Phone.type(fields[2], "new1");
        Phone.key(-6);
        await("changed", () -> "new1".equals(account().pass));
        // Waits for a dialog that is not modal, which is how the server's answer shows here.
        await("the server's answer", () -> AccountJobsTest.dialog() != null && !Boolean.TRUE.equals(Phone.get(Phone.get("unnamed.GameCanvas", "dialogManager"), "modal")));
        AccountJobsTest.dismiss();
        press(-7, "from the menu back on the map", () -> screen() == Phone.get("unnamed.GameScreen", "instance"));
    }

    /** Log out from the main menu: the connection closes and the login screen shows with a new session. */
    /** The other player's name on the centre key opens its menu; trade asks that player, who accepts: both meet in
     *  the trade room (mode 11, screen 21), where the trade panel shows the other player's goods. */
    @Test
    public void y_asksAnotherPlayerToTradeAndMeetsInTheTradeRoom() throws Exception {
        a1Done();
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on a map", () -> screen() == game && num("main.GameMidlet", "screenMode") == 9);
        Bot bot = new Bot(num("unnamed.GameWorld", "mapId"));
        // The potion bought here is the one item the trade panel below must list (tabs[0] of size
        // 1).
        bot.send(-14, new Msg().i16(4).i8(0)); // buys a potion
        // Same x as the phone player, 10 pixels lower: close enough to become the selected player.
        bot.send(-68, new Msg().i16(num(me(), "posY") + 10).i16(num(me(), "posX")).i8(0).i8(0)); // beside the player
        await("the other player is the target", () -> Phone.get("unnamed.GameScreen", "selectedPlayer") != null
                && Phone.get("unnamed.GameScreen", "selectedPlayer") == Phone.call("unnamed.GameWorld", "findPlayer", bot.id)
                && Phone.get(game, "centerCommand") == Phone.get("unnamed.GameWorld", "targetMenu"));
        final Object menu = Phone.get("unnamed.ActionMenuHost", "instance");
        press(-5, "the player's menu", () -> Phone.get("unnamed.GameCanvas", "overlay") == menu);
        press(-2, "trade", () -> num(menu, "selected") == 1);
        Phone.key(-5);
        // The phone's request arrives as kind 57 with a leading 0, then the phone player's id.
        DataInputStream ask = bot.read(57);
        assertEquals(0, ask.readByte());
        assertEquals(num(me(), "id"), ask.readInt());
        bot.send(-71, new Msg().i32(1).i32(num(me(), "id"))); // accepts
        // The trade room is mode 11 on map 21; the server's record must show map 21 as well.
        await("the trade room", () -> num("main.GameMidlet", "screenMode") == 11 && num("unnamed.GameWorld", "mapId") == 21);
        assertEquals(21, num(server(), "map"));
        // Kind -30 is the one the Bot constructor sends with 9; here the server sends it to the
        // bot with 11.
        assertEquals(11, bot.read(-30).readByte()); // the other player is switched there too
        final Object panel = Phone.call("unnamed.TabPanelScreen", "getInstance");
        await("the other player's goods", () -> screen() == panel && ((java.util.Vector[]) Phone.get(panel, "tabs"))[0].size() == 1);
        press(-7, "back in the room", () -> screen() == game);
        bot.close();
    }

    @Test
    public void z_logOutFromTheMainMenu() throws Exception {
        // onMap also accepts mode 11, because y runs just before this test in name order and
        // leaves the player in the trade room.
        onMap();
        final Object session = me();
        final int id = num(session, "id");
        Phone.menuEntry(10);
        // The session object must be replaced, not just the screen changed.
        await("the login screen", () -> screen() == Phone.get("unnamed.LoginScreen", "instance") && me() != session);
        assertEquals(0, num(me(), "id"));
        // The old id is used, since the new session's id is 0.
        await("gone from the server's map", () -> Phone.call(Phone.get(Phone.server, "world"), "find", id) == null);
    }

    /** The settings of the login screen's options menu: the music (the second row) down to 0; then the map's tune
     *  comes and nothing plays. */
    @Test
    public void z_settingsSilenceTheMusic() throws Exception {
        // No login: the log-out test runs first in name order and leaves the login screen current.
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        await("the login screen", () -> screen() == login && num("unnamed.GameCanvas", "screenState") == -1);
        final Object flags = Phone.call("unnamed.SettingsScreen", "getInstance");
        AccountJobsTest.option(1);
        await("settings", () -> screen() == flags);
        press(-2, "music", () -> num(flags, "selectedIndex") == 1);
        // Stops once values[1] is 0, after at most 10 presses; at 20 a press, a value of 100 needs
        // five.
        for (int i = 0; i < 10 && ((int[]) Phone.get(flags, "values"))[1] != 0; i++) Phone.key(-3); // down by 20 a press
        press(-7, "back", () -> screen() == login);
        final int lines = ((String[]) Phone.get(login, "menuLines")).length; // 3 after a log out: quick play is the second
        // y is the middle of line lines - 2: with 3 lines, panelY + offset + lineHeight +
        // lineHeight/2 (the second line); with 2 lines, the first.
        Phone.tap(num(login, "panelX") + num(login, "panelWidth") / 2,
                num(login, "panelY") + num(login, "offset") + (lines - 2) * num(login, "lineHeight") + num(login, "lineHeight") / 2);
        // With three lines, one more confirm is needed before the server list shows.
        if (lines == 3) press(-5, "a new player, not the saved one", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        await("server list", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        Phone.key(-5);
        await("character creation", () -> screen() == Phone.call("unnamed.CharacterCreationScreen", "getInstance"));
        press(-5, "question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        Phone.key(-5);
        await("on a map", () -> screen() == Phone.get("unnamed.GameScreen", "instance") && num("main.GameMidlet", "screenMode") == 9);
        final Object sound = Phone.get("unnamed.SoundPlayer", "instance");
        await("the map's tune", () -> ((Integer) Phone.call(sound, "indexOfName", String.valueOf(num("unnamed.GameWorld", "mapId")))).intValue() != -1);
        // Half a second for a player to start if one were going to; a null player means no tune is
        // playing.
        Thread.sleep(500);
        assertEquals(null, Phone.get(sound, "player"));
    }

    static void onMap() throws Exception {
        a1Done();
        // Stricter than a1Done: no popup, no dialog and no screen transition, so the keys that
        // follow are taken.
        await("on the map", () -> screen() == Phone.get("unnamed.GameScreen", "instance")
                && (num("main.GameMidlet", "screenMode") == 9 || num("main.GameMidlet", "screenMode") == 11) // 11: the trade room
                && Phone.get("unnamed.GameCanvas", "popupScreen") == null && Phone.get("unnamed.GameCanvas", "dialogScreen") == null
                && num("unnamed.GameCanvas", "screenState") == -1); // the map's opening is over: keys are taken
    }

    /** A second player on a raw connection: a guest account, logged in, on the given map. */
    static final class Bot {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        /**
         * Set from the login reply; the phone knows the bot by this id.
         */
        final int id;

        Bot(int map) throws Exception {
            this(map, null);
        }

        /** A registered account of this name instead (its id over 2,000,000,000), unless the name is null. */
        Bot(int map, String name) throws Exception {
            // The same loopback port that the phone's jar was pointed at.
            socket = new Socket("127.0.0.1", Phone.port);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            // Registered accounts use the password "pw"; a guest's name and password come from the
            // server instead.
            String user = name, pass = "pw";
            if (name == null) {
                // An empty -12 body asks for a guest; the reply carries its name and password as
                // two UTF strings.
                send(-12, new Msg());
                DataInputStream r = read(-12);
                user = r.readUTF();
                pass = r.readUTF();
            } else {
                send(-62, new Msg().utf(name).utf(pass).utf(""));
                // The reply's body is not used; reading it only waits until the registration is
                // answered.
                read(-62);
            }
            // The login reply starts with the account's id.
            send(-4, new Msg().utf(user).utf(pass).utf(""));
            id = read(-4).readInt();
            // These three steps run in order; the final read returns only after the server has
            // answered the bot's entry into the map, and only then can the tests wait for the
            // phone to see it.
            send(-30, new Msg().i8(9));
            send(-93, new Msg().i8(map).i32(-1));
            send(50, new Msg().i8(map));
            read(50);
        }

        void send(int kind, Msg m) throws Exception {
            // The length written is that of the body alone, without the 5-byte header.
            byte[] b = m.bytes.toByteArray();
            out.writeByte(kind);
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }

        /** Skips to the next message of the kind and returns its body. */
        DataInputStream read(int kind) throws Exception {
            // Messages of other kinds are read and thrown away, so a later read cannot find them.
            // The kind is compared as a signed byte, so only kinds from -128 to 127 can match; all
            // used here do.
            while (true) {
                byte k = in.readByte();
                // The header's length sizes the buffer, and readFully blocks until the whole body
                // has come; a closed stream throws EOFException.
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                if (k == kind) return new DataInputStream(new java.io.ByteArrayInputStream(b));
            }
        }

        void close() throws Exception {
            socket.close();
        }
    }

    static final class Msg {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * i8 writes the low 8 bits, i16 two bytes big-endian, i32 four, and utf a 2-byte length
         * followed by modified UTF-8.
         */
        final DataOutputStream d = new DataOutputStream(bytes);
        Msg i8(int v) throws Exception { d.writeByte(v); return this; }
        Msg i16(int v) throws Exception { d.writeShort(v); return this; }
        Msg i32(int v) throws Exception { d.writeInt(v); return this; }
        Msg utf(String v) throws Exception { d.writeUTF(v); return this; }
    }

    static void a1Done() throws Exception {
        loggedIn();
        // Only a1 and the settings test answer the creation question, so the other tests wait here
        // for the class that a1 gives the account.
        await("character", () -> num(account(), "classId") != 0);
    }
}
