/*
 * Part of the stand-in for the game's server (see GameServer): the key-sequence game at the spots of a map.
 * It takes a player at a spot (86), starts a round with arrows drawn at random and sent as images (82), judges
 * the arrows the player entered (85) and gives an item for a right sequence (into the bag, as Shop gives one),
 * then ends the round or lets the player leave the spot (84). Everyone on the map sees the rounds.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.ImageIO;

final class Sequence {
    /** Arrows in a round, and the time for each (ms). */
    static final int LENGTH = 3;
    static final short TIMEOUT = 5000;
    /** The items a right sequence wins (ids of the item table). */
    static final short[] ITEMS = {1, 2, 3};

    /** A player at a spot: the arrows of the round (1 left, 2 up, 3 right, 4 down; null: no round), what was entered, what it won. */
    static final class Spot {
        byte[] arrows, entered;
        int won;
        boolean judged;
    }

    private final GameServer server;
    private final Random random = new Random();
    /** account id -> its spot */
    final Hashtable<Integer, Spot> spots = new Hashtable<Integer, Spot>();

    Sequence(GameServer server) {
        this.server = server;
    }

    synchronized void handle(GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        World.Player p = server.world.player(s);
        int id = s.account.id;
        Spot spot = spots.get(id);
        switch (kind) {
            case 86: // a spot chosen on the map
                if (p.map == -1 || spot != null) {
                    s.send(86, new Msg().bool(false).utf(p.map == -1 ? "There is no spot here." : "You are at a spot already."));
                } else {
                    spots.put(id, new Spot());
                    s.send(86, new Msg().bool(true).utf(""));
                }
                break;
            case 82: { // start a round
                if (spot == null || spot.arrows != null) {
                    break;
                }
                spot.arrows = new byte[LENGTH];
                spot.judged = false;
                Msg m = new Msg().i32(id).i32(0).i16(TIMEOUT).i8(LENGTH);
                for (int i = 0; i < LENGTH; i++) {
                    byte[] png = arrow(spot.arrows[i] = (byte) (1 + random.nextInt(4)));
                    m.i16(png.length).bytes(png);
                }
                toMap(p.map, 82, new Msg().i32(id));
                toMap(p.map, 83, m);
                break;
            }
            case 85: { // the arrows entered: right ones win an item
                in.readByte();
                byte[] entered = new byte[in.readByte()];
                in.readFully(entered);
                if (spot == null || spot.arrows == null || spot.judged) {
                    break;
                }
                spot.entered = entered;
                spot.judged = true;
                spot.won = Arrays.equals(entered, spot.arrows) ? ITEMS[random.nextInt(ITEMS.length)] : -1;
                toMap(p.map, 85, new Msg().i32(id).i32(spot.won));
                if (spot.won != -1) { // the prize is the player's, as a bought item or a reward is (Shop)
                    Shop.give(server, s, Shop.state(s.account), (short) spot.won);
                    s.send(-24, new Msg().i16(spot.won).i32(0).i8(0).utf("Won item" + spot.won + ".")
                            .i32(s.account.money).i32(s.account.points).i32(0));
                }
                break;
            }
            case 84: // leave: after a judged round it ends (the player stays), otherwise the player leaves the spot
                if (spot != null && spot.judged) {
                    spot.arrows = null;
                    spot.judged = false;
                    toMap(p.map, 84, new Msg().i32(id).i8(13));
                } else if (spot != null) {
                    spots.remove(id);
                    toMap(p.map, 84, new Msg().i32(id).i8(0));
                }
                break;
        }
    }

    private void toMap(int map, int kind, Msg m) throws IOException {
        synchronized (server.world) {
            for (World.Player o : server.world.players.values()) {
                if (o.map == map && map != -1 && o.account != null) {
                    o.session.send(kind, m);
                }
            }
        }
    }

    /** A 16 x 16 picture of the arrow. */
    private static byte[] arrow(int direction) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 16, 16);
        g.setColor(Color.BLACK);
        int[][] x = {{2, 13, 13}, {8, 2, 14}, {13, 2, 2}, {8, 2, 14}};
        int[][] y = {{8, 2, 14}, {2, 13, 13}, {8, 2, 14}, {13, 2, 2}};
        g.fillPolygon(x[direction - 1], y[direction - 1], 3);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
