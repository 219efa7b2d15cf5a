/*
 * Part of the stand-in for the game's server (see GameServer): chat, invitations and contacts, and
 * gifts between players. It relays each message to the players it concerns, keeps the pending
 * invitations and every account's contacts in memory, and takes a gift's price from the buyer.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import server.World.Player;

final class Chat {
    /** Contacts shown on one page of the list (-81). */
    static final int PAGE = 8;
    private final GameServer server;
    /** invited account id -> ids of the accounts that invited it */
    final Hashtable<Integer, Vector<Integer>> invites = new Hashtable<Integer, Vector<Integer>>();
    /** account id -> ids of its contacts */
    final Hashtable<Integer, Vector<Integer>> contacts = new Hashtable<Integer, Vector<Integer>>();
    /** account id -> the items given to it */
    final Hashtable<Integer, Vector<Short>> gifts = new Hashtable<Integer, Vector<Short>>();

    Chat(GameServer server) {
        this.server = server;
    }

    /** Answers the kinds GameServer hands on (-67, -6, -20, -21, -81, -16) from a logged-in player. */
    synchronized void handle(GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        GameServer.Account a = s.account;
        if (a == null) {
            return;
        }
        switch (kind) {
            case -67: { // public chat: said to everyone on the sender's map (56), the sender included
                String text = in.readUTF();
                Vector<Player> on = on(server.world.player(s).map);
                for (int i = 0; i < on.size(); i++) {
                    on.elementAt(i).session.send(56, new Msg().i32(a.id).utf(text));
                }
                return;
            }
            case -6: { // private chat to one player
                int to = in.readInt();
                String text = in.readUTF();
                GameServer.Session o = session(to);
                if (o == null) {
                    s.send(-9, new Msg().utf(name(to) + " is not online."));
                } else {
                    o.send(-6, new Msg().i32(a.id).utf(a.name).utf(text));
                }
                return;
            }
            case -20: { // an invitation to become contacts, sent by a second player's connection
                int to = in.readInt();
                String text = in.readUTF();
                GameServer.Session o = session(to);
                if (o == null || to == a.id) {
                    s.send(-19, new Msg().i32(to).utf(name(to)).bool(false).utf(name(to) + " is not online."));
                } else {
                    list(invites, to).addElement(a.id);
                    o.send(-21, new Msg().i32(a.id).utf(a.name).utf(text));
                }
                return;
            }
            case -21: { // the answer to an invitation: int inviter, byte accepted
                Integer from = in.readInt();
                boolean accepted = in.readByte() != 0;
                if (!list(invites, a.id).removeElement(from)) {
                    s.send(-9, new Msg().utf("No invitation from " + name(from) + "."));
                    return;
                }
                if (accepted) { // both become contacts; the one who accepted sees the new list
                    addContact(a.id, from);
                    addContact(from, a.id);
                    s.send(-81, page(a, "c-" + a.id + "-0"));
                }
                GameServer.Session o = session(from);
                if (o != null) {
                    o.send(-19, new Msg().i32(a.id).utf(a.name).bool(accepted)
                            .utf(a.name + (accepted ? " accepted" : " declined") + " your invitation."));
                }
                return;
            }
            case -81: // a page of the contacts list, by its key
                s.send(-81, page(a, in.readUTF()));
                return;
            case -16: { // buy an item as a gift: int player, short item, byte currency (0 money, 1 gold); the buyer gets
                // the new sums (-33) and an alert, the receiver the item (-24), the map the scene of the gift (59)
                GameServer.Account to = account(in.readInt());
                short item = in.readShort();
                byte currency = in.readByte();
                int price = server.tables.price(item, currency);
                int purse = currency == 0 ? a.money : a.gold;
                if (to == null || price <= 0 || purse < price) {
                    s.send(-9, new Msg().utf(to == null || price <= 0 ? "This gift cannot be bought." : "Not enough money for this gift."));
                    return;
                }
                if (currency == 0) {
                    a.money -= price;
                } else {
                    a.gold -= price;
                }
                s.send(-33, new Msg().i32(-price).i8(currency).i32(a.money).i32(a.gold).i32(0));
                list(gifts, to.id).addElement(item);
                GameServer.Session o = session(to.id);
                if (o != null) {
                    o.send(-24, new Msg().i16(item).i32(0).i8(0).utf(a.name + " gives you item" + item + ".")
                            .i32(to.money).i32(to.points).i32(0));
                }
                Player here = server.world.find(to.id);
                Vector<Player> on = on(server.world.player(s).map);
                for (int i = 0; here != null && on.contains(here) && i < on.size(); i++) {
                    on.elementAt(i).session.send(59, new Msg().i32(a.id).i32(to.id).i32(item).utf("").i32(0).i32(0).i32(0).i32(0));
                }
                s.send(-9, new Msg().utf("item" + item + " given to " + to.name + "."));
                return;
            }
        }
    }

    /** The logged-in players on the map (none for -1, off the maps). */
    private Vector<Player> on(int map) {
        Vector<Player> v = new Vector<Player>();
        synchronized (server.world) {
            for (Player o : server.world.players.values()) {
                if (map != -1 && o.map == map && o.account != null) {
                    v.addElement(o);
                }
            }
        }
        return v;
    }

    private String name(int id) {
        GameServer.Account a = account(id);
        return a == null ? String.valueOf(id) : a.name;
    }

    private GameServer.Account account(int id) {
        for (GameServer.Account a : server.accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The connection of the logged-in player with this id, or null. */
    private GameServer.Session session(int id) {
        Player p = server.world.find(id);
        return p == null ? null : p.session;
    }

    private static <T> Vector<T> list(Hashtable<Integer, Vector<T>> t, int id) {
        Vector<T> v = t.get(id);
        if (v == null) {
            t.put(id, v = new Vector<T>());
        }
        return v;
    }

    private void addContact(int id, Integer other) {
        Vector<Integer> v = list(contacts, id);
        if (!v.contains(other)) {
            v.addElement(other);
        }
    }

    /** -81: UTF key, then short n, n x {int id, UTF name}: the page named by the key's last number. */
    private Msg page(GameServer.Account a, String key) {
        int page = 0;
        try {
            page = Integer.parseInt(key.substring(key.lastIndexOf('-') + 1));
        } catch (NumberFormatException e) {
            key = key + "-0";
        }
        Vector<Integer> v = list(contacts, a.id);
        int from = Math.min(page * PAGE, v.size()), to = Math.min(from + PAGE, v.size());
        Msg m = new Msg().utf(key).i16(to - from);
        for (int i = from; i < to; i++) {
            m.i32(v.elementAt(i)).utf(name(v.elementAt(i)));
        }
        return m;
    }
}
