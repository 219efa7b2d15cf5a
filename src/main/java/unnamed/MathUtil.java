package unnamed;

import java.util.Random;

/**
 * Integer maths for the map: angles in degrees, sine and cosine scaled by 1024, distances and random numbers.
 */
public final class MathUtil {
    private static final Random random = new Random();

    public static int abs(int a) {
        return a < 0 ? -a : a;
    }

    /** Brings an angle into 0..359 degrees. */
    public static int toAngle(int a) {
        a %= 360;
        return a < 0 ? a + 360 : a;
    }

    /** Sine of an angle in degrees, times 1024. */
    public static int sin(int a) {
        return (int) (Math.sin(Math.toRadians(toAngle(a))) * 1024);
    }

    public static int cos(int a) {
        return sin(a + 90);
    }

    /** Angle in degrees of the vector (x, y), y pointing up. */
    public static int atan2(int x, int y) {
        if (x == 0 && y == 0) {
            return 0;
        }
        int ax = abs(x), ay = abs(y);
        double t = ax > ay ? (double) ay / ax : (double) ax / ay;
        int a = (int) ((Math.PI / 4 * t - t * (t - 1) * (0.2447 + 0.0663 * t)) * 180 / Math.PI);
        if (ay > ax) {
            a = 90 - a;
        }
        if (x < 0) {
            a = 180 - a;
        }
        return toAngle(y < 0 ? -a : a);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    /** A random number from 0 to n - 1 (0 when n is not positive). */
    public static int random(int n) {
        return n <= 0 ? 0 : (random.nextInt() >>> 1) % n;
    }

    /** A random number from a to b inclusive. */
    public static int randomRange(int a, int b) {
        return a + random(b - a + 1);
    }
}
