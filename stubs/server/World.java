/*
 * Part of the stand-in for the game's server (see GameServer): the maps of the world board and the players
 * on them. It switches a client's mode, sends a map (the tiles, their atlas, a portal to the next map),
 * reports who comes, moves, acts and leaves, and answers profile, interaction, trade-room and password
 * requests from the players' state.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

final class World {
    static final int COLS = 30, ROWS = 12, TILE = 24, HOST = -100;
    /** The places of the world board, in the client's order; each map's portal leads to the next one. */
    static final int[] MAPS = {0, 13, 20, 9, 23, 11, 17};
    /** The objects placed on the maps: map, type, image code, value, x, y (a chest on the last place's map). */
    static final int[][] OBJECTS = {{17, 1, 0, 0, 20 * TILE, 3 * TILE}};

    static final class Player {
        GameServer.Session session;
        GameServer.Account account;
        int mode, map = -1, pendingMap = -1, x, y, dir, partner = -1;
        /** The player opened the trade room (-86): the partner's goods follow the room's map. */
        boolean trading;
    }

    final Hashtable<GameServer.Session, Player> players = new Hashtable<GameServer.Session, Player>();
    /** Maps on which the two-player ceremony runs: map id -> {first, second}. */
    final Hashtable<Integer, int[]> ceremonies = new Hashtable<Integer, int[]>();
    private byte[] atlas;

    synchronized Player player(GameServer.Session s) {
        Player p = players.get(s);
        if (p == null) {
            p = new Player();
            p.session = s;
            players.put(s, p);
        }
        p.account = s.account;
        return p;
    }

    synchronized Player find(int id) {
        for (Player p : players.values()) {
            if (p.account != null && p.account.id == id) {
                return p;
            }
        }
        return null;
    }

    synchronized void handle(GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        Player p = player(s);
        switch (kind) {
            case -30: // switch mode; mode 8 (the world board) leaves the map
                p.mode = in.readByte();
                if (p.mode == 8) {
                    leave(p);
                }
                s.send(-30, new Msg().i8(p.mode));
                break;
            case -93: { // join a map: outside the map mode the client is switched first and asks again
                int map = in.readByte();
                if (p.mode != 9) {
                    p.mode = 9;
                    s.send(-30, new Msg().i8(9));
                } else {
                    join(p, map);
                }
                break;
            }
            case -31: // the board's special place: -1 is the player's personal area (Area)
                if (in.readByte() == -1) {
                    leave(p);
                    Area.enter(p);
                } else if (p.mode == 9) {
                    join(p, MAPS[2]);
                }
                break;
            case -32: // a portal: the map to go to once the client is in the map mode again
                p.pendingMap = in.readInt();
                p.mode = 9;
                s.send(-30, new Msg().i8(9));
                break;
            case -65: // open a screen: the map a portal led to, else the map named
                int screen = in.readInt();
                if (p.mode == 9) {
                    join(p, p.pendingMap != -1 ? p.pendingMap : screen);
                } else if (p.mode == 11) { // the trade room: the player who accepted the trade is switched there too
                    Player o = find(p.partner);
                    join(p, screen);
                    if (o != null && o.mode != 11) {
                        o.mode = 11;
                        o.session.send(-30, new Msg().i8(11));
                    }
                } else if (p.mode == Area.MODE && screen == Area.SCREEN) {
                    Area.open(p);
                }
                break;
            case 50: { // the zone of the map sent: who is on it
                in.readByte();
                Msg m = new Msg().i8(p.map).i8(0).i16(p.x).i16(p.y);
                Vector<Player> others = on(p.map, p);
                entities(m, others, ceremonies.containsKey(p.map), p.map);
                portals(m, p.map);
                for (int i = 0; i < others.size(); i++) {
                    m.i16(others.get(i).account.rank);
                }
                if (ceremonies.containsKey(p.map)) {
                    m.i16(0);
                }
                s.send(50, m);
                Vector<Player> me = new Vector<Player>();
                me.add(p);
                broadcast(p, 52, entities(new Msg(), me, false, -1));
                Player o = p.trading ? find(p.partner) : null;
                p.trading = false;
                if (o != null) { // the trade panel (-47): the partner's goods, once the room is in place
                    Vector<Integer> goods = Shop.items(o.account);
                    Msg g = new Msg().i16(goods.size());
                    for (int i = 0; i < goods.size(); i++) {
                        g.i16(goods.get(i)).i8(1).utf("");
                    }
                    s.send(-47, g);
                }
                break;
            }
            case -86: // the one who asked opens the trade room (int 0); answered once its map is in place (50)
                in.readInt();
                p.trading = p.mode == 11;
                break;
            case -68: // a move
                p.x = in.readShort();
                p.y = in.readShort();
                p.dir = in.readByte();
                broadcast(p, 54, new Msg().i32(p.account.id).i16(p.x).i16(p.y).i8(p.dir));
                break;
            case -79: // a pose (< 100) or a motion (100 + n)
                broadcast(p, 55, new Msg().i32(p.account.id).i8(in.readInt()));
                break;
            case -69: { // an action on another player: 100 approach/attack, 101 challenge, 102 fight
                Player o = find(in.readInt());
                int action = in.readInt();
                if (o == null || o.map != p.map) {
                    s.send(58, new Msg().i32(p.account.id).i32(0).i32(-1).utf("The player is not here.").i32(0));
                } else if (action == 101 && !ceremonies.containsKey(p.map)) {
                    ceremony(p, o);
                } else {
                    int value = action == 102 ? fight(p, o) : 0;
                    p.partner = o.account.id;
                    o.partner = p.account.id;
                    Msg m = new Msg().i32(p.account.id).i32(o.account.id).i32(action).utf("").i32(value);
                    toMap(p.map, 58, m);
                    if (action == 102) {
                        ceremonies.remove(p.map);
                        toMap(p.map, -50, new Msg().utf(String.valueOf(p.map)).i8(0)); // the map's tune for the fight
                    }
                }
                break;
            }
            case -71: { // a request to another player: 0 asks for a trade, 1 accepts it
                int request = in.readInt();
                Player o = find(in.readInt());
                if (o != null) {
                    if (request == 1) {
                        p.partner = o.account.id;
                        o.partner = p.account.id;
                    }
                    o.session.send(57, new Msg().i8(request).i32(p.account.id));
                }
                break;
            }
            case -34: // another player's profile from the info key, as the profile request (34) answers it
            case 34: { // a profile: one's own as a screen with the linked partner, another's as an alert
                int id = in.readInt();
                Player o = find(id);
                if (o == null) {
                    s.send(34, new Msg().i32(-1));
                } else if (o == p) {
                    s.send(-22, profile(p));
                } else {
                    GameServer.Account a = o.account;
                    s.send(34, new Msg().i32(a.id).utf(a.name).i32(a.rank).i16(0).i32(a.exp).i32(a.score).i32(a.points)
                            .i32(a.level * 10 + a.score).i32(rank(a)));
                }
                break;
            }
            case -51: { // the music of a map: a short tune whose notes follow from the sound's id
                byte id = in.readByte();
                Msg track = new Msg();
                for (int i = 0; i < 4; i++) {
                    int note = 48 + (id & 0x7f) % 24 + new int[] {0, 4, 7, 12}[i];
                    track.i8(0).i8(0x90).i8(note).i8(0x60).i8(0x60).i8(0x80).i8(note).i8(0x40);
                }
                byte[] t = track.i8(0).i8(0xff).i8(0x2f).i8(0).toByteArray();
                s.send(-51, new Msg().i8(id).bytes("MThd".getBytes()).i32(6).i16(0).i16(1).i16(96)
                        .bytes("MTrk".getBytes()).i32(t.length).bytes(t));
                break;
            }
            case -13: { // change the password
                String old = in.readUTF(), pass = in.readUTF();
                if (p.account == null || !p.account.pass.equalsIgnoreCase(old)) {
                    s.send(-9, new Msg().utf("The old password is wrong."));
                } else {
                    p.account.pass = pass;
                    s.send(-9, new Msg().utf("The password is changed."));
                }
                break;
            }
        }
    }

    /** The session ended: the others on its map see the player leave. */
    synchronized void remove(GameServer.Session s) {
        Player p = players.remove(s);
        if (p != null) {
            leave(p);
        }
    }

    private void leave(Player p) {
        if (p.map != -1) {
            broadcast(p, 53, new Msg().i32(p.account.id));
            p.map = -1;
        }
    }

    private void join(Player p, int map) throws IOException {
        leave(p);
        p.pendingMap = -1;
        if (map == Race.MAP) { // the race track has no map: the race shows it
            p.session.server.race.enter(p.session);
            return;
        }
        p.map = map;
        p.x = 2 * TILE + TILE / 2;
        p.y = ROWS / 2 * TILE + TILE / 2;
        Msg m = new Msg().i8(map).i8(map).i16(0).i8(COLS).i16(COLS * ROWS);
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                m.i8(r == 0 || c == 0 || r == ROWS - 1 || c == COLS - 1 ? 1 : (c == COLS - 2 && r == ROWS / 2 || c == 2 && r == 2 ? 2
                        : c == 5 && r == ROWS - 3 ? 13 : 0)); // portals; a pond by whose sides the key-sequence game is played
            }
        }
        byte[] png = atlas();
        p.session.send(-93, portals(m.i8(0).i16(png.length).bytes(png), map));
    }

    /** short extra, one route group (the spots of the ceremony's guests), the portals to the next map and to the race. */
    private static Msg portals(Msg m, int map) {
        int next = 0;
        for (int i = 0; i < MAPS.length; i++) {
            if (MAPS[i] == map) {
                next = MAPS[(i + 1) % MAPS.length];
            }
        }
        m.i16(1).i8(1).i8(0).i16(0).i8(0).i16(4 * TILE).i16(3 * TILE).i8(4);
        for (int i = 0; i < 4; i++) {
            m.i8(i * 2).i8(0);
        }
        return m.i8(2).i8(next).i8(0).i8(COLS - 2).i8(ROWS / 2).i8(Race.MAP).i8(0).i8(2).i8(2); // and one to the race
    }

    /** The entity list: the players (and the ceremony's host), the objects of the map (none for -1), no markers. */
    private static Msg entities(Msg m, Vector<Player> ps, boolean host, int map) {
        m.i8(ps.size() + (host ? 1 : 0));
        for (int i = 0; i < ps.size(); i++) {
            Player o = ps.get(i);
            m.i32(o.account.id).utf(o.account.name).i8(0).i16(o.x).i16(o.y).i8(0);
        }
        if (host) {
            m.i32(HOST).utf("host").i8(0).i16(9 * TILE).i16(2 * TILE).i8(0);
        }
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < ps.size() + (host ? 1 : 0); i++) {
                m.i8(0);
            }
        }
        for (int i = 0; i < ps.size(); i++) {
            m.i16(ps.get(i).account.score);
        }
        if (host) {
            m.i16(0);
        }
        Vector<int[]> objects = new Vector<int[]>();
        for (int[] o : OBJECTS) {
            if (o[0] == map) {
                objects.add(o);
            }
        }
        m.i8(objects.size());
        for (int[] o : objects) {
            m.i8(o[1]).i16(o[2]).i32(o[3]).i16(o[4]).i16(o[5]);
        }
        return m.i8(0);
    }

    /** The ceremony: the host comes onto the map, then every client there runs the scripted duel. */
    private void ceremony(Player a, Player b) {
        ceremonies.put(a.map, new int[] {a.account.id, b.account.id});
        toMap(a.map, 52, entities(new Msg(), new Vector<Player>(), true, -1));
        toMap(a.map, 60, new Msg().i32(a.account.id).i32(b.account.id));
    }

    /** A fight's value: the difference of the two players' levels and scores, at least 1. */
    private static int fight(Player a, Player b) {
        int v = (a.account.level - b.account.level) * 10 + (a.account.score - b.account.score) / 10;
        return v < 1 ? 1 : v;
    }

    /** The player's place among all accounts by score. */
    private int rank(GameServer.Account a) {
        int n = 1;
        for (Player o : players.values()) {
            if (o.account != null && o.account.score > a.score) {
                n++;
            }
        }
        return n;
    }

    /** The profile screen: level and looks, the linked partner (the last player met, if still here). */
    private Msg profile(Player p) {
        GameServer.Account a = p.account;
        Msg m = new Msg().i32(a.id).i8(a.level).i8(0).i8(0).i8(0).i8(0).i8(0).i8(0);
        Player o = p.partner == -1 ? null : find(p.partner);
        if (o == null) {
            m.i32(-1);
        } else {
            m.i32(o.account.id).utf(o.account.name).i8(0).utf("").i16(0).i8(0).i8(o.account.level).utf("").i16(-1);
        }
        return m.i16(a.level);
    }

    private Vector<Player> on(int map, Player except) {
        Vector<Player> v = new Vector<Player>();
        for (Player o : players.values()) {
            if (o != except && o.map == map && map != -1 && o.account != null) {
                v.add(o);
            }
        }
        return v;
    }

    private void broadcast(Player from, int kind, Msg m) {
        Vector<Player> v = on(from.map, from);
        for (int i = 0; i < v.size(); i++) {
            send(v.get(i), kind, m);
        }
    }

    private void toMap(int map, int kind, Msg m) {
        Vector<Player> v = on(map, null);
        for (int i = 0; i < v.size(); i++) {
            send(v.get(i), kind, m);
        }
    }

    private static void send(Player p, int kind, Msg m) {
        try {
            p.session.send(kind, m);
        } catch (IOException e) {
            // that client went away; its session ends on its own
        }
    }

    /** The tile atlas, three tiles of TILE pixels a row: ground, wall and portal, the race's fences, the pond's water. */
    private byte[] atlas() throws IOException {
        if (atlas == null) {
            BufferedImage img = new BufferedImage(3 * TILE, 5 * TILE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color[] colours = {new Color(0x3c8c3c), new Color(0x6e5a46), new Color(0x3c64c8)};
            for (int i = 0; i < colours.length; i++) {
                g.setColor(colours[i]);
                g.fillRect(i * TILE, 0, TILE, TILE);
            }
            g.setColor(colours[1]); // tiles 6 and 9, three a row: the fences the race draws at its ends
            g.fillRect(0, 2 * TILE, TILE, 2 * TILE);
            g.setColor(new Color(0x2040a0)); // tile 13: the pond's water
            g.fillRect(TILE, 4 * TILE, TILE, TILE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            atlas = png.toByteArray();
        }
        return atlas;
    }
}
