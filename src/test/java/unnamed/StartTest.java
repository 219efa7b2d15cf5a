/*
 * Checks, on the emulator that Phone.start brings up once per JVM, that the game reaches its login
 * screen, keeps its loop advancing, paints more than one colour, and clears a drag's points once
 * the next touch comes.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet jar, started in the emulator as the README does, shows the login screen and runs the game loop. */
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void showsTheLoginScreenAndRunsTheGameLoop() throws Exception {
        assertTrue("login screen current", Phone.waitFor(20000, () ->
                Phone.get("unnamed.GameCanvas", "currentScreen") != null
                && Phone.get("unnamed.GameCanvas", "currentScreen") == Phone.get("unnamed.LoginScreen", "instance")));
        // The counter is read once here; the wait below passes as soon as any later frame has
        // changed it.
        final int frame = ((Integer) Phone.get("unnamed.GameCanvas", "frameCounter")).intValue();
        assertTrue("game loop running", Phone.waitFor(5000, () ->
                ((Integer) Phone.get("unnamed.GameCanvas", "frameCounter")).intValue() != frame));
        HashSet<Integer> colours = new HashSet<Integer>();
        // Alpha is masked off, so pixels that differ only in transparency count as one colour; a
        // screen filled with a single colour leaves a set of size 1 and fails the check.
        for (int p : Phone.paint()) {
            colours.add(p & 0xffffff);
        }
        assertTrue("login screen painted", colours.size() > 1);
        assertTrue("a touch phone's icons, from the first layout", Phone.get("unnamed.BaseScreen", "touchIcon") != null);
        // A drag from (2, 2) down to (2, 6), sent straight to the canvas, then a separate tap;
        // after that tap, dragPoints must be empty.
        Phone.call(Phone.canvas(), "pointerPressed", 2, 2);
        Phone.call(Phone.canvas(), "pointerDragged", 2, 6);
        Phone.call(Phone.canvas(), "pointerReleased", 2, 6);
        Phone.tap(2, 2);
        assertTrue("a drag's points go with the next touch", ((java.util.Vector) Phone.get("unnamed.GameCanvas", "dragPoints")).isEmpty());
    }
}
