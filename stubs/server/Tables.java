/*
 * Part of the stand-in for the game's server (see GameServer): the game-data tables it sends after a
 * login, in the formats that the client's GameDataStore parses, with the plainest content: one blank
 * image, one tile, item templates for character creation and the shop's goods, the quest records
 * (Shop), and as many monsters and effects as a game's tables hold, more than a byte counts.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

final class Tables {
    static final short VERSION = 1;
    static final int MONSTERS = 130, EFFECTS = 130;
    /** Image ids in the resource list; each is a blank 24x24 PNG. */
    private final short[] imageIds = {0};
    /** Item templates: id, grade (50 normal, 20 rare, 10 boss), slot, price in money, price in gold (0: not sold). */
    private final int[][] templates = {{1, 50, 0, 0, 0}, {2, 20, 1, 200, 20}, {3, 10, 2, 0, 0},
            {4, 0, 60, 50, 5}, {5, 0, 20, 300, 30}, {6, 0, 10, 250, 0}, {7, 0, 70, 80, 0}, // goods of the shop (Shop)
            {0, 0, 30, 0, 0}, {8, 0, 40, 0, 0}, {9, 0, 50, 0, 0}}; // with 5 and 6, clothes of the race's spectators (Race); ids from 0 leave no gap in the client's table

    Msg manifest() {
        Msg m = new Msg().i16(imageIds.length);
        for (int i = 0; i < imageIds.length; i++) {
            m.i16(imageIds[i]).i16(VERSION);
        }
        // versions of the tile rules, item definitions, sprites, monsters and effects
        return m.i32(VERSION).i32(VERSION).i32(VERSION).i32(VERSION).i32(VERSION);
    }

    byte[] image(short id) throws IOException {
        for (int i = 0; i < imageIds.length; i++) {
            if (imageIds[i] == id) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    /** short n, n x {short id, short imageId, ubyte x, ubyte y, byte w, byte h} */
    Msg tileRules() {
        return new Msg().i16(1).i16(0).i16(imageIds[0]).i8(0).i8(0).i8(24).i8(24);
    }

    /** short n, then one template record per item. */
    Msg itemDefs() {
        Msg m = new Msg().i16(CEREMONY[0] + 1); // the templates hold the ids from 0 on
        for (int i = 0; i < templates.length; i++) {
            template(m, templates[i]);
        }
        // the ceremony's dress (World) at 300 and 302; plain entries keep the ids between without a gap
        for (int id = templates.length; id <= CEREMONY[0]; id++) {
            if (id == CEREMONY[0] || id == CEREMONY[1]) {
                template(m, new int[] {id, 0, id == CEREMONY[0] ? 90 : 80, 0, 0});
            } else {
                m.i16(id).i32(0).i16(0).i16(-2).utf("").i8(0).i16(0);
            }
        }
        return m;
    }

    /** Items the two-player ceremony dresses its players in: 302, 300 in the table, 2475-2478 one by one. */
    static final int[] CEREMONY = {302, 300, 2475, 2478};

    /** One item record without the count (answer to a single item request), or null if unknown. */
    Msg item(short id) {
        if (id >= CEREMONY[2] && id <= CEREMONY[3]) {
            return template(new Msg(), new int[] {id, 0, id % 2 == 1 ? 60 : 70, 0, 0});
        }
        for (int i = 0; i < templates.length; i++) {
            if (templates[i][0] == id) {
                return template(new Msg(), templates[i]);
            }
        }
        return null;
    }

    /** The item's price in the currency (0 money, 1 gold); 0 if it is not sold in it. */
    int price(short id, int currency) {
        for (int i = 0; i < templates.length; i++) {
            if (templates[i][0] == id) {
                return templates[i][3 + currency];
            }
        }
        return 0;
    }

    /** The items sold in both currencies (the gifts, Shop). */
    Vector<Integer> gifts() {
        Vector<Integer> v = new Vector<Integer>();
        for (int i = 0; i < templates.length; i++) {
            if (templates[i][3] > 0 && templates[i][4] > 0) {
                v.add(templates[i][0]);
            }
        }
        return v;
    }

    /** The item's slot (its type); -1 if unknown. */
    int slot(short id) {
        for (int i = 0; i < templates.length; i++) {
            if (templates[i][0] == id) {
                return templates[i][2];
            }
        }
        return -1;
    }

    /** short id, int price in money, short price in gold, short -1, UTF name, byte grade, byte slot, byte subType, byte level, short value, 15 x {short frame, byte dx, byte dy} */
    private Msg template(Msg m, int[] t) {
        m.i16(t[0]).i32(t[3]).i16(t[4]).i16(-1).utf("item" + t[0]).i8(t[1]).i8(t[2]).i8(0).i8(1).i16(10 * t[0]);
        for (int k = 0; k < 15; k++) {
            m.i16(0).i8(0).i8(0);
        }
        return m;
    }

    /** short n, n x {short id, UTF name, UTF, int value, byte kind, short count} */
    Msg sprites() {
        return Shop.records();
    }

    /** short n, n x {short id, UTF name, UTF, short atk, short def, byte speed, byte kind, short delay, short range, byte level, byte p, p x {byte x, byte y}} */
    Msg monsters() {
        Msg m = new Msg().i16(MONSTERS);
        for (int i = 0; i < MONSTERS; i++) {
            m.i16(i).utf("monster" + i).utf("").i16(1).i16(1).i8(1).i8(0).i16(32767).i16(1).i8(1).i8(0);
        }
        return m;
    }

    /** short n, n x {short width, short itemType, byte level, byte kind, byte posX} */
    Msg effects() {
        Msg m = new Msg().i16(EFFECTS);
        for (int i = 0; i < EFFECTS; i++) {
            m.i16(24).i16(i).i8(1).i8(0).i8(0);
        }
        return m;
    }
}
