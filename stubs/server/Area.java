/*
 * Part of the stand-in for the game's server (see GameServer): the personal area (the client's PersonalArea,
 * screen mode 10), entered from the world board's special place. It sends the area's tables (tile images,
 * regions, definitions with the creatures, the timer and its animation) and keeps each account's area: its
 * items, the running timer with its start time, the creatures caught. Every reply is computed from the
 * request and that state: starting the timer uses up a seed, collecting yields fruit only once its time is
 * up, a creature counts only while the bait is out.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public final class Area {
    public static final int MODE = 10, SCREEN = 25;
    /** The seed: the item that starts the timer (the timer has the same id) and is the bait. */
    public static final short SEED = 121, FRUIT = 122, CREATURES = 200;
    static final int SECONDS = 10, TILES = 2, VERSION = 1;
    static final String[] CREATURE_NAMES = {"sparrow", "beetle"};

    /** One account's area. */
    public static final class State {
        /** Item id -> count; creatures are items CREATURES + their index. */
        final Hashtable<Integer, Integer> items = new Hashtable<Integer, Integer>();
        public int running = -1;
        long started;

        State() {
            items.put(Integer.valueOf(SEED), Integer.valueOf(2));
        }

        public int count(int id) {
            Integer n = items.get(Integer.valueOf(id));
            return n == null ? 0 : n.intValue();
        }

        void add(int id, int n) {
            items.put(Integer.valueOf(id), Integer.valueOf(count(id) + n));
        }

        /** Seconds the running timer has left (0 once it is up). */
        int left() {
            return running == -1 ? 0 : (int) Math.max(0, SECONDS - (System.currentTimeMillis() - started) / 1000);
        }
    }

    static final Hashtable<Integer, State> areas = new Hashtable<Integer, State>();

    public static synchronized State of(GameServer.Account a) {
        State st = areas.get(Integer.valueOf(a.id));
        if (st == null) {
            st = new State();
            areas.put(Integer.valueOf(a.id), st);
        }
        return st;
    }

    /** The board's special place: the client is switched to the area's mode. */
    static void enter(World.Player p) throws IOException {
        p.mode = MODE;
        p.session.send(-30, new Msg().i8(MODE));
    }

    /** The area's screen is opened: its items and timer, then its options. */
    static void open(World.Player p) throws IOException {
        if (p.account != null) {
            show(p, of(p.account));
        }
    }

    static void handle(World.Player p, byte kind, DataInputStream in) throws IOException {
        GameServer.Session s = p.session;
        if (p.account == null) {
            return;
        }
        State st = of(p.account);
        synchronized (st) {
            switch (kind) {
                case 51: { // the client's data key: the versions of the area's tables
                    in.readUTF();
                    Msg m = new Msg().i8(TILES);
                    for (int i = 0; i < TILES; i++) {
                        m.i16(VERSION);
                    }
                    s.send(51, m.i32(VERSION).i32(VERSION));
                    break;
                }
                case 53: { // one tile image
                    short index = in.readShort();
                    byte[] png = png(24);
                    s.send(53, new Msg().i16(index).i16(VERSION).i16(png.length).bytes(png));
                    break;
                }
                case 54: // regions: short n, n x {short id, short image, byte x, byte y, byte w, byte h}
                    s.send(54, new Msg().i16(1).i16(0).i16(0).i8(0).i8(0).i8(24).i8(24));
                    break;
                case 55:
                    s.send(55, definitions());
                    break;
                case 56: { // an image of the area's cache
                    short id = in.readShort();
                    s.send(56, new Msg().i16(id).bytes(png(16)));
                    break;
                }
                case 57: // all tables loaded: the client goes on into the area
                    s.send(-30, new Msg().i8(MODE));
                    break;
                case 52: // the places of the area (the first one is the player's own), then on into the area
                    s.send(52, new Msg().i32(p.account.id).i8(1).utf(p.account.name + "'s garden"));
                    s.send(-30, new Msg().i8(MODE));
                    break;
                case 60: { // id, tab, value: 0 start timer id with item value, 1 look at timer id, 2 creature id caught
                    int id = in.readInt(), tab = in.readInt(), value = in.readInt();
                    if (tab == 0 && id == SEED && value == SEED && st.running == -1 && st.count(SEED) > 0) {
                        st.add(SEED, -1);
                        st.running = id;
                        st.started = System.currentTimeMillis();
                    } else if (tab == 2) { // a catch counts (and is shown) only while the bait of the running timer is out
                        if (st.running == -1 || value != st.running || id < 0 || id >= CREATURE_NAMES.length) {
                            break;
                        }
                        st.add(CREATURES + id, 1);
                    }
                    show(p, st);
                    break;
                }
                case 59: { // area, code: 0 show the area again, 1 collect what the timer yields (once its time is up)
                    int area = in.readInt(), code = in.readByte();
                    if (code == 1 && area == p.account.id && st.running != -1 && st.left() == 0) {
                        st.running = -1;
                        st.add(FRUIT, 2);
                    }
                    show(p, st);
                    break;
                }
            }
        }
    }

    /** 60: byte n, n x {short id, byte kind, short count, UTF label}, short running timer, int seconds left; then -105. */
    private static void show(World.Player p, State st) throws IOException {
        Msg m = new Msg();
        int n = 0;
        Msg items = new Msg();
        for (Integer id : st.items.keySet()) {
            int count = st.count(id.intValue());
            if (count > 0) {
                n++;
                int i = id.intValue();
                String label = i == SEED ? "seed" : i == FRUIT ? "fruit" : CREATURE_NAMES[i - CREATURES];
                items.i16(i).i8(i == SEED ? 2 : 0).i16(count).utf(label + " x" + count);
            }
        }
        m.i8(n).bytes(items.toByteArray()).i16(st.running).i32(st.left());
        p.session.send(60, m);
        p.session.send(-105, new Msg().i8(2).i16(0).utf("Look").i16(1).utf("Collect"));
    }

    /**
     * The definitions blob in the order GameData.readDefinitions reads it: two definitions (the timer's
     * picture is the second), no layers, the creatures, the timer (id SEED, animation 1), no spare
     * triggers or extra definitions, the timer's animation, no late triggers.
     */
    private static Msg definitions() {
        Msg m = new Msg().i16(2);
        for (int i = 0; i < 2; i++) {
            m.i8(i).utf(i == 0 ? "ground" : "sprout").i8(0).i8(0).i16(i).i16(1).i16(0).i16(0).i16(0);
            for (int k = 0; k < 8; k++) {
                m.i16(0);
            }
        }
        m.i16(0); // layers
        m.i16(0).i16(0); // the second range of each definition
        m.i16(CREATURE_NAMES.length);
        for (int i = 0; i < CREATURE_NAMES.length; i++) {
            m.i8(i + 1).utf(CREATURE_NAMES[i]).utf("").i32(0).i16(0).i16(0).i16(0);
            m.i16(0).i16(0).i16(0); // images by tier (image 0 of the resource list)
            m.i8(50);
            for (int k = 0; k < 36; k++) {
                m.i8(0);
            }
            m.i8(1).i16(0).i16(0).i16(0);
        }
        m.i8(1).i16(SEED).i16(1).i8(0).i8(0).utf("Garden timer").i16(0).i16(SECONDS);
        m.i8(0).i8(0);
        m.i16(1).i16(1).utf("Growing").i16(1).i16(SECONDS).i16(1).i16(0).i16(100);
        return m.i8(0);
    }

    private static byte[] png(int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }
}
