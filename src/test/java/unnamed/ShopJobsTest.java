package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;
import server.Shop;

/** Trade, shops, equipment, quests, rewards, rankings, server dialogs and the payment/link list,
 *  on one phone that is logged in and on a map; the stand-in server's quick menu (soft key 0) opens them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class ShopJobsTest {
    static final String GC = "unnamed.GameCanvas";

    @BeforeClass
    public static void onMap() throws Exception {
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        await("login screen", () -> screen() == login);
        Phone.tap(num(login, "panelX") + num(login, "panelWidth") / 2, num(login, "panelY") + num(login, "offset") + num(login, "lineHeight") / 2);
        await("server list", () -> screen() == Phone.get("unnamed.ServerListScreen", "instance"));
        press(-5);
        await("character creation", () -> screen() == Phone.get("unnamed.CharacterCreationScreen", "instance"));
        press(-5);
        await("question", () -> Phone.get(GC, "popupScreen") != null);
        press(-5);
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        await("on the map", () -> screen() == game && num("unnamed.GameWorld", "mapId") != -1);
        // a new player's first map comes without soft keys (the guided overlay's time); they come back when
        // the map screen is shown again, as after any panel
        Phone.call(game, "onShow");
    }

    static Object screen() throws Exception {
        return Phone.get(GC, "currentScreen");
    }

    static int num(Object o, String f) throws Exception {
        return ((Number) (o instanceof String ? Phone.get((String) o, f) : Phone.get(o, f))).intValue();
    }

    static void await(String what, Phone.Check c) throws Exception {
        assertTrue(what, Phone.waitFor(15000, c));
    }

    static Object me() throws Exception {
        return Phone.get("main.GameMidlet", "session");
    }

    static GameServer.Account account() throws Exception {
        return Phone.server.accounts.get(Phone.get(me(), "name"));
    }

    static int money() throws Exception {
        return ((int[]) Phone.get(me(), "money"))[0];
    }

    /** A key press once the screen is still (the canvas drops keys during a screen's transition). */
    static void press(int key) throws Exception {
        await("still", () -> num(GC, "screenState") == -1);
        Phone.key(key);
        final int flag = new int[] {0, 2, 8, 4, 6, 5, 12, 13}[-key];
        await("key taken", () -> !((boolean[]) Phone.get(GC, "keyPressedFlags"))[flag]);
    }

    /** The quick menu (soft key 0 on the map), entry i. */
    static void quickMenu(int i) throws Exception {
        await("map", () -> screen() == Phone.get("unnamed.GameScreen", "instance") && Phone.get(GC, "popupScreen") == null);
        press(-6);
        await("quick menu", () -> Phone.get(GC, "overlay") == Phone.get("unnamed.ActionMenuHost", "instance"));
        for (int k = 0; k < i; k++) {
            press(-2);
        }
        press(-5);
    }

    /** The text of the dialog on top, or null when none is. */
    static String dialog() throws Exception {
        Object d = Phone.get(GC, "dialogManager");
        return Phone.get(GC, "popupScreen") != d ? null : String.join(" ", (String[]) Phone.get(d, "lines"));
    }

    /** Waits for the server's answer (an alert) and closes it. */
    static String alert() throws Exception {
        await("alert", () -> dialog() != null && !Boolean.TRUE.equals(Phone.get(Phone.get(GC, "dialogManager"), "modal")));
        String text = dialog();
        press(-7);
        return text;
    }

    static Object panel() throws Exception {
        return Phone.call("unnamed.TabPanelScreen", "getInstance");
    }

    /** Back (the panel's info box first, then the panel) until the map shows. */
    static void back() throws Exception {
        for (int k = 0; k < 3 && screen() != Phone.get("unnamed.GameScreen", "instance"); k++) {
            press(-7);
        }
    }

    /** Waits for the panel, moves its selection to row i and fires it (the item's action). */
    static void row(int i) throws Exception {
        select(i);
        press(-5);
    }

    static void select(int i) throws Exception {
        final Object p = panel();
        await("panel", () -> screen() == p && Phone.get(GC, "popupScreen") == null);
        int step = Boolean.TRUE.equals(Phone.get("unnamed.TabPanelScreen", "compact")) ? num(p, "columns") : 1;
        while (num(p, "selectedIndex") + step <= i) {
            press(-2);
        }
        while (num(p, "selectedIndex") < i) {
            press(-4);
        }
    }

    /** Buys from the purchase dialog that is open, in the first currency offered. */
    static void buy() throws Exception {
        await("purchase dialog", () -> dialog() != null);
        final String offer = dialog();
        press(-5);
        await("answer", () -> !offer.equals(dialog()));
    }

    /** The item codes a player holds, in order. */
    static Vector codesOf(Object player) throws Exception {
        Vector v = new Vector();
        for (Object e : (Vector) Phone.get(player, "items")) {
            v.add(Integer.valueOf(num(e, "code")));
        }
        Collections.sort(v);
        return v;
    }

    /** The client shows, and the server holds, this money and these items. */
    static void same(int money, Integer... items) throws Exception {
        Vector v = new Vector(java.util.Arrays.asList(items));
        Collections.sort(v);
        await("client holds " + money + " " + v, () -> money() == money && codesOf(me()).equals(v));
        assertEquals(money, num(account(), "money"));
        Vector held = new Vector(Shop.items(account()));
        Collections.sort(held);
        assertEquals(v, held);
    }

    /** Trade with the trader (quick menu 0): buy three goods, too little money for the fourth; then use one and
     *  sell one from the bag. The server keeps the purse and the bag; the client shows what it answers. */
    @Test
    public void a_tradeWithTheTrader() throws Exception {
        quickMenu(0);
        row(0); // potion, 50
        buy();
        assertTrue(alert().length() > 0);
        same(450, 4);
        row(1); // scroll, 80
        buy();
        alert();
        row(2); // sword, 300
        buy();
        alert();
        same(70, 4, 7, 5);
        row(3); // coat, 250: refused
        buy();
        assertTrue(alert().startsWith("Not enough money"));
        same(70, 4, 7, 5);
        back();
        quickMenu(0);
        await("trader", () -> screen() == panel() && Phone.get(GC, "popupScreen") == null);
        press(-4); // the bag
        row(0); // the potion: used up
        same(70, 7, 5);
        quickMenu(0);
        await("trader", () -> screen() == panel() && Phone.get(GC, "popupScreen") == null);
        press(-4);
        await("bag", () -> num(panel(), "tab") == 1);
        press(-6); // sell the scroll
        await("sell?", () -> dialog() != null);
        press(-5);
        same(110, 5);
    }

    /** The shop's list (quick menu 1): every item with a price, its info lines; buying from it. Then the upgrade
     *  list (quick menu 2): the items the player holds, one bought again. */
    @Test
    public void b_shopAndUpgradeLists() throws Exception {
        quickMenu(1);
        row(0);
        buy(); // item2, 200: too little money
        assertTrue(alert().startsWith("Not enough money"));
        Vector rows = (Vector) ((Vector[]) Phone.get(panel(), "tabs"))[0];
        assertEquals(5, rows.size());
        assertEquals("item2", ((Vector) Phone.get("unnamed.TabPanelScreen", "lines")).elementAt(0));
        row(1); // potion, 50
        buy();
        alert();
        same(60, 5, 4);
        back();
        quickMenu(2);
        final Object p = panel();
        await("upgrade list", () -> screen() == p && ((Vector[]) Phone.get(p, "tabs"))[0].size() == 2);
        row(1); // the potion again
        buy();
        alert();
        same(10, 5, 4);
        back();
    }

    /** Quests (the main menu's first tab): the quest is accepted (the quest list comes back with its state),
     *  then completed (its money paid), then refused as done. */
    @Test
    public void c_quests() throws Exception {
        final Object menu = Phone.get("unnamed.GameMenuScreen", "instance");
        press(-7); // the main menu
        await("main menu", () -> screen() == menu);
        press(-5); // its first tab
        row(0);
        buy(); // confirm
        assertEquals("Quest 4 accepted.", alert());
        Vector quests = (Vector) Phone.get("unnamed.GameDataStore", "questList");
        assertEquals(1, num(quests.elementAt(0), "status"));
        assertEquals(0, num(quests.elementAt(1), "status"));
        row(0);
        buy();
        same(310, 5, 4);
        row(0);
        buy();
        assertEquals("This quest is done.", alert());
        back();
        back();
    }

    /** The bag's grid (the main menu's bag): an item picked up and put down two rows lower; the server keeps the
     *  new cell, and the bag opened again shows the item there. */
    @Test
    public void d1_bagGridKeepsAMove() throws Exception {
        await("map", () -> screen() == Phone.get("unnamed.GameScreen", "instance") && Phone.get(GC, "popupScreen") == null);
        Phone.menuEntry(6);
        final Object bag = Phone.get("unnamed.StorageScreen", "instance");
        await("the bag", () -> screen() == bag && num(GC, "screenState") == -1);
        int item = num(Phone.call(bag, "pickupAt", 0), "itemType");
        press(-5); // picked up
        press(-2);
        press(-2);
        press(-5); // put down on cell 12
        assertTrue(alert().endsWith("moved to row 3, column 1."));
        assertEquals(Integer.valueOf(12), Shop.cell(account(), item));
        press(-7); // closed
        await("map", () -> screen() == Phone.get("unnamed.GameScreen", "instance"));
        Phone.menuEntry(6);
        await("the bag again", () -> screen() == bag);
        assertEquals(item, num(Phone.call(bag, "pickupAt", 12), "itemType"));
        press(-7);
    }

    /** The class equipment shop (its opener, a dialog of the shop's keeper, is missing: the command it gives):
     *  the highlighted item is tried on the compare avatar, bought and worn. */
    @Test
    public void d_equipmentShop() throws Exception {
        Object game = Phone.get("unnamed.GameScreen", "instance");
        await("map", () -> screen() == game && Phone.get(GC, "popupScreen") == null);
        Phone.menuEntry(7); // weapons
        select(3); // the coat, 250
        await("tried on", () -> codesOf(Phone.get("unnamed.GameScreen", "snapshot")).contains(Integer.valueOf(6)));
        press(-5);
        buy();
        alert();
        same(60, 5, 4, 6);
        back();
    }

    /** Rewards (quick menu 3 fills the main menu once): claimed, shown on the reward screen, applied; then the main
     *  menu is the whole menu again. */
    @Test
    public void e_rewards() throws Exception {
        quickMenu(3);
        final Object menu = Phone.get("unnamed.GameMenuScreen", "instance");
        await("rewards", () -> ((Vector) Phone.get(menu, "items")).size() == 1);
        press(-7);
        await("main menu", () -> screen() == menu);
        press(-5);
        await("reward screen", () -> screen() == Phone.get("unnamed.RewardScreen", "instance"));
        Object rewards = screen();
        assertEquals("Reward 1 claimed.", alert());
        assertEquals(4, ((Vector) Phone.get(rewards, "bonuses")).size());
        same(160, 5, 4, 6);
        assertEquals(10, num(me(), "points"));
        assertEquals(50, num(account(), "exp"));
        press(-5);
        back();
        Phone.menuEntry(6); // the main menu is whole again: its bag
        await("the bag", () -> screen() == Phone.get("unnamed.StorageScreen", "instance"));
        press(-7);
    }

    /** The ranking (quick menu 4): every account, by money, with its rank. */
    @Test
    public void f_ranking() throws Exception {
        quickMenu(4);
        final Object p = panel();
        await("ranking", () -> screen() == p && "Ranking".equals(((String[]) Phone.get(p, "titles"))[0]));
        Vector rows = ((Vector[]) Phone.get(p, "tabs"))[0];
        assertEquals(Phone.server.accounts.size(), rows.size());
        int rank = 1;
        for (GameServer.Account a : Phone.server.accounts.values()) {
            rank += num(a, "money") > money() ? 1 : 0;
        }
        assertEquals(rank + " " + Phone.get(me(), "name") + " " + money(), Phone.get(rows.elementAt(rank - 1), "label"));
        back();
    }

    /** The notice board (quick menu 5): a server list, then a prompt for text, then a confirm; each answer goes
     *  back and the server acts on the last. */
    @Test
    public void g_serverDialogs() throws Exception {
        quickMenu(5);
        await("list", () -> screen() == Phone.get("unnamed.ListScreen", "instance"));
        press(-2);
        press(-5); // green
        final Object hud = Phone.get(GC, "inputPrompt");
        await("prompt", () -> Phone.get(GC, "popupScreen") == hud && num(GC, "screenState") == -1);
        for (char c : "Hill".toCharArray()) {
            Phone.call(Phone.canvas(), "keyPressed", (int) c);
            Phone.call(Phone.canvas(), "keyReleased", (int) c);
        }
        press(-5);
        await("confirm", () -> dialog() != null && dialog().startsWith("Raise"));
        buy();
        assertEquals("The green Hill flag is raised.", alert());
        assertEquals("green Hill", Shop.flag(account()));
        press(-7);
    }

    /** The payment and link options (quick menu 6) on the list screen, and its profile page. */
    @Test
    public void h_paymentAndLinks() throws Exception {
        quickMenu(6);
        await("options", () -> screen() == Phone.get("unnamed.ItemListScreen", "instance"));
        final Object list = screen();
        assertEquals(2, ((Vector) Phone.get(list, "items")).size());
        Object bar = Phone.call("unnamed.TitleBar", "getInstance");
        Phone.tap(num(GC, "screenWidth") / 2, num(bar, "top") + num("unnamed.TitleBar", "tabHeight") / 2);
        await("profile page", () -> num(list, "page") == 1);
        Phone.paint();
    }
}
