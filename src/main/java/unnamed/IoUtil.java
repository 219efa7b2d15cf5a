/*
 * Collects static helpers: random numbers, sign and absolute value, JAR resources, image decoding
 * and colour keying, and record stores that each hold one value. A stored value always lives in
 * record 1: writeRecord adds it or overwrites it, and readRecord returns it. The string helpers
 * wrap that value in writeUTF/readUTF form. Every store opened is closed in a finally block.
 * Failures give null on reads and drop writes silently.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Record stores (one record per store), resources, images and small number helpers.
 */
public final class IoUtil {
    public static Random random;
    public static String storeName = "";

    public static void initialize() {
        random = new Random(System.currentTimeMillis());
    }

    public static int random(int bound) {
        // Clearing the sign bit keeps the result non-negative before the modulo. The bound must be
        // above 0, and initialize must have run first.
        return (random.nextInt() & Integer.MAX_VALUE) % bound;
    }

    public static int abs(int value) {
        // Integer.MIN_VALUE comes back unchanged because its negation overflows.
        return value < 0 ? -value : value;
    }

    public static int sign(int value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    /** The resource, or an empty stream when the JAR has none under that name. */
    public static InputStream openResource(String name) {
        InputStream in = IoUtil.class.getResourceAsStream(name);
        return in != null ? in : new ByteArrayInputStream(new byte[0]);
    }

    public static Image decodeImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    /** A copy of the image in which every pixel of the given colour is transparent. */
    public static Image makeTransparent(Image image, int color) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced on both sides, so only RGB is compared. A match becomes 0,
            // which is fully transparent in the RGB image built with alpha processing.
            if ((pixels[i] | 0xFF000000) == (color | 0xFF000000)) {
                pixels[i] = 0;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /** MIDP names a record store with 1 to 32 characters; a phone refuses any other name. */
    private static RecordStore open(String name, boolean create) throws Exception {
        if (name.length() < 1 || name.length() > 32) {
            throw new IllegalArgumentException(name);
        }
        return RecordStore.openRecordStore(name, create);
    }

    public static byte[] readRecord(String name) {
        RecordStore store = null;
        try {
            store = open(name, false);
            // The first record added to a store gets id 1, so that is the only record read. An
            // empty store gives null, and a missing store throws because create is false, which
            // also gives null.
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            close(store);
        }
    }

    public static void writeRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = open(name, true);
            if (store.getNumRecords() > 0) {
                // An existing value is replaced in place, so the store never grows past one
                // record.
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        }
        catch (Exception e) {
        }
        finally {
            close(store);
        }
    }

    public static String readString(String name) {
        byte[] data = readRecord(name);
        try {
            // readUTF expects the two-byte length prefix that writeString writes.
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        }
        catch (Exception e) {
            return null;
        }
    }

    public static void writeString(String name, String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeUTF(value);
        }
        catch (Exception e) {
            return;
        }
        // If encoding fails, nothing is written and the old value stays.
        writeRecord(name, bytes.toByteArray());
    }

    public static String lookup(String name) {
        return readString(name);
    }

    /** Lets the memory held by loaded record data go. */
    public static void flush() {
        System.gc();
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            }
            catch (Exception e) {
            }
        }
    }
}
