/*
 * Part of the stand-in for the game's server (see GameServer): the game-data tables it sends after a
 * login, in the formats that the client's GameDataStore parses, with the plainest content: one blank
 * image, one tile, item templates for character creation, one sprite, one monster, one effect.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Tables {
    static final short VERSION = 1;
    /** Image ids in the resource list; each is a blank 24x24 PNG. */
    private final short[] imageIds = {0};
    /** Item templates: id, grade (50 normal, 20 rare, 10 boss), slot. */
    private final int[][] templates = {{1, 50, 0}, {2, 20, 1}, {3, 10, 2}};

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
        Msg m = new Msg().i16(templates.length);
        for (int i = 0; i < templates.length; i++) {
            template(m, templates[i]);
        }
        return m;
    }

    /** One item record without the count (answer to a single item request), or null if unknown. */
    Msg item(short id) {
        for (int i = 0; i < templates.length; i++) {
            if (templates[i][0] == id) {
                return template(new Msg(), templates[i]);
            }
        }
        return null;
    }

    /** short id, int stat0, short stat1, short -1, UTF name, byte grade, byte slot, byte subType, byte level, short value, 15 x {short frame, byte dx, byte dy} */
    private Msg template(Msg m, int[] t) {
        m.i16(t[0]).i32(0).i16(0).i16(-1).utf("item" + t[0]).i8(t[1]).i8(t[2]).i8(0).i8(1).i16(10 * t[0]);
        for (int k = 0; k < 15; k++) {
            m.i16(0).i8(0).i8(0);
        }
        return m;
    }

    /** short n, n x {short id, UTF name, UTF, int value, byte kind, short count} */
    Msg sprites() {
        return new Msg().i16(1).i16(0).utf("sprite0").utf("").i32(0).i8(0).i16(1);
    }

    /** short n, n x {short id, UTF name, UTF, short atk, short def, byte speed, byte kind, short delay, short range, byte level, byte p, p x {byte x, byte y}} */
    Msg monsters() {
        return new Msg().i16(1).i16(0).utf("monster0").utf("").i16(1).i16(1).i8(1).i8(0).i16(32767).i16(1).i8(1).i8(0);
    }

    /** short n, n x {short width, short itemType, byte level, byte kind, byte posX} */
    Msg effects() {
        return new Msg().i16(1).i16(24).i16(0).i8(1).i8(0).i8(0);
    }
}
