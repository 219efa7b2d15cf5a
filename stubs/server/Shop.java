/*
 * Part of the stand-in for the game's server (see GameServer): the quick menu it offers after a login and
 * what its entries open (a trader's goods, shop and upgrade lists, rewards, the ranking, a notice board
 * of dialogs, the payment and link options, gifts), the player's bag and purse with buying, selling and using,
 * the bag's grid, the quests and their rewards. Each answer is computed from the request and the account's state; the
 * payment side is a stand-in that always answers unpaid.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class Shop {
    /** The quick menu (login record): what each entry's index opens. */
    static final String[] MENU = {"Trader", "Shop", "Upgrades", "Rewards", "Ranking", "Notice board", "Top up", "Gifts"};
    /** The trader's goods (item ids). */
    static final int[] GOODS = {4, 7, 5, 6};
    /** Quests: id, tab (kind), reward in money. */
    static final int[][] QUESTS = {{4, 0, 300}, {5, 1, 200}, {6, 2, 100}};
    /** Rewards to claim: phase, item, money, experience, points. */
    static final int[][] REWARDS = {{1, 4, 100, 50, 10}};
    static final String[] COLOURS = {"red", "green", "blue"};
    /** Columns of the bag's grid (the client's, 6 x 4 cells). */
    static final int COLUMNS = 6, CELLS = 24;

    /** What the server holds for an account beside the Account's own fields. */
    static final class State {
        final Vector<Integer> items = new Vector<Integer>();
        /** item -> its cell in the bag's grid (row * COLUMNS + column) */
        final Hashtable<Integer, Integer> cells = new Hashtable<Integer, Integer>();
        final int[] quests = new int[QUESTS.length]; // 0 open, 1 accepted, 2 done
        final Vector<Integer> claimed = new Vector<Integer>();
        int colour = -1;
        String flag;
    }

    private static final Hashtable<GameServer.Account, State> states = new Hashtable<GameServer.Account, State>();

    static synchronized State state(GameServer.Account a) {
        State s = states.get(a);
        if (s == null) {
            s = new State();
            states.put(a, s);
        }
        return s;
    }

    /** The items the server holds for the account. */
    public static Vector<Integer> items(GameServer.Account a) {
        return state(a).items;
    }

    /** The cell of the bag's grid that holds the item, or null. */
    public static Integer cell(GameServer.Account a, int item) {
        return state(a).cells.get(item);
    }

    /** The flag the account made on the notice board (null: none). */
    public static String flag(GameServer.Account a) {
        return state(a).flag;
    }

    /** Login record: byte n, n x short item. */
    static byte[] codes(GameServer.Account a) {
        Vector<Integer> items = items(a);
        Msg m = new Msg().i8(items.size());
        for (int i = 0; i < items.size(); i++) {
            m.i16(items.get(i));
        }
        return m.toByteArray();
    }

    /** Login record: n x {byte count, UTF label}. */
    static byte[] labels(GameServer.Account a) {
        Msg m = new Msg();
        for (int i = 0; i < items(a).size(); i++) {
            m.i8(1).utf("");
        }
        return m.toByteArray();
    }

    /** Login record: the quick menu, byte n, n x {UTF text, short counter}. */
    static byte[] menu() {
        Msg m = new Msg().i8(MENU.length);
        for (int i = 0; i < MENU.length; i++) {
            m.utf(MENU[i]).i16(i);
        }
        return m.toByteArray();
    }

    /** Answers a request of this area; -34 only when it names a quick-menu entry (else false: a player id). */
    static boolean handle(GameServer server, GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        GameServer.Account a = s.account;
        if (a == null) {
            return false;
        }
        State st = state(a);
        synchronized (st) {
            switch (kind) {
                case -34: {
                    in.mark(4);
                    int entry = in.readInt();
                    if (entry < 0 || entry >= MENU.length) {
                        in.reset();
                        return false;
                    }
                    open(server, s, st, entry);
                    return true;
                }
                case -14: { // buy: short item, byte currency (0 money, 1 gold)
                    short id = in.readShort();
                    int currency = in.readByte();
                    int price = server.tables.price(id, currency);
                    int purse = currency == 0 ? a.money : a.gold;
                    if (price <= 0) {
                        s.send(-9, new Msg().utf("This item is not sold for that."));
                    } else if (purse < price) {
                        s.send(-9, new Msg().utf("Not enough " + (currency == 0 ? "money" : "gold") + ": the price is " + price + ", you have " + purse + "."));
                    } else {
                        if (currency == 0) {
                            a.money -= price;
                        } else {
                            a.gold -= price;
                        }
                        give(server, s, st, id);
                        s.send(-24, new Msg().i16(id).i32(0).i8(0).utf("Bought item" + id + " for " + price + ".").i32(a.money).i32(a.points).i32(0));
                        s.send(-33, purse(a, 0));
                    }
                    return true;
                }
                case -15: { // sell: short item, byte side of the trade panel
                    short id = in.readShort();
                    in.readByte();
                    if (!st.items.remove(Integer.valueOf(id))) {
                        s.send(-9, new Msg().utf("You do not have this item."));
                    } else {
                        int gain = server.tables.price(id, 0) / 2;
                        a.money += gain;
                        s.send(-48, new Msg().i32(a.id).i16(id));
                        s.send(-33, purse(a, gain));
                    }
                    return true;
                }
                case -48: { // use: short item; it is used up
                    short id = in.readShort();
                    if (!st.items.remove(Integer.valueOf(id))) {
                        s.send(-9, new Msg().utf("You do not have this item."));
                    } else {
                        s.send(-48, new Msg().i32(a.id).i16(id));
                    }
                    return true;
                }
                case -108: { // a move in the bag's grid: int container, byte row, byte column, byte from, byte to, short count
                    in.readInt();
                    in.skipBytes(2);
                    int from = in.readByte(), to = in.readByte();
                    Integer item = null;
                    for (int i = 0; i < st.items.size(); i++) {
                        if (Integer.valueOf(from).equals(st.cells.get(st.items.get(i)))) {
                            item = st.items.get(i);
                        }
                    }
                    if (item == null || to < 0 || to >= CELLS) {
                        s.send(-89, new Msg().bool(false).utf("Nothing to move there."));
                    } else {
                        st.cells.put(item, to);
                        s.send(-89, new Msg().bool(true).utf("item" + item + " moved to row " + (to / COLUMNS + 1) + ", column " + (to % COLUMNS + 1) + "."));
                    }
                    return true;
                }
                case -42: { // a quest: the first time accepted, the second time completed
                    short id = in.readShort();
                    int q = quest(id);
                    if (q == -1 || st.quests[q] == 2) {
                        s.send(-9, new Msg().utf("This quest is done."));
                    } else if (st.quests[q] == 0) {
                        st.quests[q] = 1;
                        s.send(-42, quests(st));
                        s.send(-9, new Msg().utf("Quest " + id + " accepted."));
                    } else {
                        st.quests[q] = 2;
                        a.money += QUESTS[q][2];
                        // the client takes the second field as the player's money
                        s.send(-38, new Msg().i16(id).i32(a.money).i32(a.money).i32(a.gold).i32(0));
                    }
                    return true;
                }
                case -83: { // claim a reward by its phase
                    short phase = in.readShort();
                    int r = -1;
                    for (int i = 0; i < REWARDS.length; i++) {
                        if (REWARDS[i][0] == phase && !st.claimed.contains(Integer.valueOf(phase))) {
                            r = i;
                        }
                    }
                    if (r == -1) {
                        s.send(-9, new Msg().utf("This reward is claimed."));
                        return true;
                    }
                    int[] reward = REWARDS[r];
                    st.claimed.add(Integer.valueOf(phase));
                    a.money += reward[2];
                    a.exp += reward[3];
                    a.points += reward[4];
                    give(server, s, st, (short) reward[1]);
                    s.send(-64, new Msg().i32(a.id).i16(0).i8(4).i8(1).i16(reward[1]).i8(-1).i8(2).i32(reward[2]).i8(3).i32(reward[3]).i8(4).i32(reward[4]));
                    s.send(-24, new Msg().i16(reward[1]).i32(0).i8(0).utf("Reward " + phase + " claimed.").i32(a.money).i32(a.points).i32(0));
                    return true;
                }
                case -59: { // a choice of a server list: int owner, byte kind, byte index
                    in.readInt();
                    in.readByte();
                    int index = in.readByte();
                    if (index < 0 || index >= COLOURS.length) {
                        s.send(-9, new Msg().utf("No such choice."));
                    } else {
                        st.colour = index;
                        s.send(-60, new Msg().i32(a.id).i8(1).utf("Name of your " + COLOURS[index] + " flag?").i8(1)); // style 1: plain text
                    }
                    return true;
                }
                case -60: { // the text typed into a prompt: int owner, byte kind, UTF text
                    in.readInt();
                    in.readByte();
                    String text = in.readUTF().trim();
                    if (st.colour == -1 || text.length() == 0) {
                        s.send(-9, new Msg().utf("No flag without a colour and a name."));
                    } else {
                        String flag = COLOURS[st.colour] + " " + text;
                        s.send(-54, new Msg().utf("Raise the " + flag + " flag?").utf(flag).utf(""));
                    }
                    return true;
                }
                case -7: { // the accept text of a confirm dialog
                    String flag = in.readUTF();
                    st.flag = flag;
                    st.colour = -1;
                    s.send(-9, new Msg().utf("The " + flag + " flag is raised."));
                    return true;
                }
                case -91: // a payment option chosen: the payment side answers unpaid
                case -76:
                    in.readUTF();
                    s.send(-9, new Msg().utf("Not paid."));
                    return true;
            }
        }
        return false;
    }

    /** What a quick-menu entry opens. */
    private static void open(GameServer server, GameServer.Session s, State st, int entry) throws IOException {
        GameServer.Account a = s.account;
        switch (entry) {
            case 0: { // the trader: short n, n x {short code, byte count, UTF label}
                Msg m = new Msg().i16(GOODS.length);
                for (int i = 0; i < GOODS.length; i++) {
                    m.i16(GOODS[i]).i8(1).utf("");
                }
                s.send(-47, m);
                break;
            }
            case 1: // the shop: every item with a price in shop 0
                s.send(-49, new Msg().i8(0).utf(MENU[1]).i16(0));
                break;
            case 2: { // upgrades: the player's items that are sold
                Vector<Integer> v = new Vector<Integer>();
                for (int i = 0; i < st.items.size(); i++) {
                    if (server.tables.price(st.items.get(i).shortValue(), 0) > 0) {
                        v.add(st.items.get(i));
                    }
                }
                if (v.size() == 0) {
                    s.send(-9, new Msg().utf("Nothing to upgrade."));
                    break;
                }
                Msg m = new Msg().i8(100).utf(MENU[2]).i16(v.size());
                for (int i = 0; i < v.size(); i++) {
                    m.i16(v.get(i));
                }
                s.send(-49, m);
                break;
            }
            case 3: { // the rewards not claimed yet: byte n, n x {short phase, UTF text, short counter}
                Vector<int[]> v = new Vector<int[]>();
                for (int i = 0; i < REWARDS.length; i++) {
                    if (!st.claimed.contains(Integer.valueOf(REWARDS[i][0]))) {
                        v.add(REWARDS[i]);
                    }
                }
                Msg m = new Msg().i8(v.size());
                for (int i = 0; i < v.size(); i++) {
                    m.i16(v.get(i)[0]).utf("Reward " + v.get(i)[0]).i16(v.get(i)[2]);
                }
                s.send(-83, m);
                if (v.size() == 0) {
                    s.send(-9, new Msg().utf("No rewards left."));
                }
                break;
            }
            case 4: { // the ranking of all accounts by money
                Vector<GameServer.Account> v = new Vector<GameServer.Account>(server.accounts.values());
                java.util.Collections.sort(v, new java.util.Comparator<GameServer.Account>() {
                    public int compare(GameServer.Account x, GameServer.Account y) {
                        return y.money != x.money ? y.money - x.money : x.id - y.id;
                    }
                });
                Msg m = new Msg().i8(0).utf(MENU[4]).i16(v.size());
                for (int i = 0; i < v.size(); i++) {
                    GameServer.Account o = v.get(i);
                    m.i16(o.id).i16(Math.min(o.money, Short.MAX_VALUE)).i16(i + 1).utf(o.name).utf("level " + o.level).utf(o == a ? "you" : "");
                }
                s.send(-107, m);
                break;
            }
            case 5: { // the notice board: a list with a title, then a prompt, then a confirm
                Msg m = new Msg().i32(a.id).i8(1).i8(COLOURS.length);
                for (int i = 0; i < COLOURS.length; i++) {
                    m.utf(COLOURS[i]);
                }
                for (int i = 0; i < COLOURS.length; i++) {
                    m.i16(0);
                }
                m.utf(MENU[5]).utf("Pick the colour of your flag.");
                for (int i = 0; i < COLOURS.length; i++) {
                    m.bool(i == st.colour);
                }
                s.send(-59, m);
                break;
            }
            case 6: // payment and link options: {UTF label, UTF summary, UTF, UTF url}
                s.send(-23, new Msg().utf("Web page").utf("http://127.0.0.1/" + a.name).utf("").utf("http://127.0.0.1/" + a.name)
                        .utf("Top up").utf("pay 100").utf("").utf("pay:100"));
                break;
            case 7: { // gifts (list 26, for the player beside; Chat sells them): the items sold in both currencies
                Vector<Integer> v = server.tables.gifts();
                Msg m = new Msg().i8(26).utf(MENU[7]).i16(v.size());
                for (int i = 0; i < v.size(); i++) {
                    m.i16(v.get(i));
                }
                s.send(-49, m);
                break;
            }
        }
    }

    /** -33: int amount, byte kind, int money, int gold, int coins. */
    private static Msg purse(GameServer.Account a, int amount) {
        return new Msg().i32(amount).i8(0).i32(a.money).i32(a.gold).i32(0);
    }

    /** The item goes into the bag, in place of one of the same slot (as the client wears it), and into the first free
     *  cell of its grid (-74: short item, byte row, byte column). */
    static void give(GameServer server, GameServer.Session s, State st, short id) throws IOException {
        int slot = server.tables.slot(id);
        for (int i = st.items.size() - 1; i >= 0; i--) {
            if (server.tables.slot(st.items.get(i).shortValue()) == slot) {
                st.items.remove(i);
            }
        }
        Vector<Integer> used = new Vector<Integer>();
        for (int i = 0; i < st.items.size(); i++) {
            used.add(st.cells.get(st.items.get(i)));
        }
        int cell = 0;
        while (used.contains(Integer.valueOf(cell))) {
            cell++;
        }
        st.cells.put(Integer.valueOf(id), cell);
        st.items.add(Integer.valueOf(id));
        s.send(-74, new Msg().i16(id).i8(cell / COLUMNS).i8(cell % COLUMNS));
    }

    private static int quest(int id) {
        for (int i = 0; i < QUESTS.length; i++) {
            if (QUESTS[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    /** -42: byte n, n x {short id, UTF title, subtitle, description, reward, note, byte 0 steps}, n x byte status. */
    private static Msg quests(State st) {
        Msg m = new Msg().i8(QUESTS.length);
        for (int i = 0; i < QUESTS.length; i++) {
            m.i16(QUESTS[i][0]).utf("Quest " + QUESTS[i][0]).utf("").utf("").utf(QUESTS[i][2] + " money").utf("").i8(0);
        }
        for (int i = 0; i < QUESTS.length; i++) {
            m.i8(st.quests[i]);
        }
        return m;
    }

    /** The quests as the record table the client lists in its main menu (short n, n x {short id, UTF name, UTF, int value, byte kind, short count}). */
    static Msg records() {
        Msg m = new Msg().i16(QUESTS.length);
        for (int i = 0; i < QUESTS.length; i++) {
            m.i16(QUESTS[i][0]).utf("Quest " + QUESTS[i][0]).utf("").i32(QUESTS[i][2]).i8(QUESTS[i][1]).i16(1);
        }
        return m;
    }
}
