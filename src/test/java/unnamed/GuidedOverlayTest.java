package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On map 9 a new player sees the guided overlay (Ads) over the map, without the map's soft
 *  keys; fire goes through its steps, and after the last one the overlay is gone and the soft keys are back. */
public final class GuidedOverlayTest {

    static Object modal() throws Exception {
        return Phone.get("unnamed.GameCanvas", "modalScreen");
    }

    @Test
    public void newPlayerIsGuidedThroughTheFirstMap() throws Exception {
        WorldJobsTest.loggedIn();
        final Object menu = Phone.type("unnamed.CharacterCreationScreen").getMethod("getInstance").invoke(null);
        WorldJobsTest.await("character creation shown", () -> WorldJobsTest.screen() == menu);
        Phone.key(-5);
        WorldJobsTest.await("question", () -> Phone.get("unnamed.GameCanvas", "popupScreen") != null);
        Phone.key(-5);
        final Object game = Phone.get("unnamed.GameScreen", "instance");
        WorldJobsTest.await("on the map", () -> WorldJobsTest.screen() == game
                && WorldJobsTest.num("main.GameMidlet", "screenMode") == 9);
        // the stand-in's maps run 0, 13, 20, 9: the first lesson here starts on map 9 (GameScreen.loadMap); walk
        // through each map's portal (column 28, row 6) till there
        while (WorldJobsTest.num("unnamed.GameWorld", "mapId") != 9) {
            assertEquals(null, modal());
            final int map = WorldJobsTest.num("unnamed.GameWorld", "mapId");
            Phone.tapMap(28 * 24 + 12, 6 * 24 + 12);
            WorldJobsTest.await("next map", () -> WorldJobsTest.num("unnamed.GameWorld", "mapId") != map);
        }
        WorldJobsTest.await("the overlay", () -> modal() != null);
        final Object ads = modal();
        assertEquals(Boolean.TRUE, Phone.get("unnamed.Ads", "blocking"));
        assertEquals(null, Phone.get(game, "leftCommand"));
        int steps = 0;
        while (modal() == ads && steps < 20) {
            final int step = WorldJobsTest.num(ads, "step");
            Phone.key(-5);
            Phone.waitFor(3000, () -> modal() != ads || WorldJobsTest.num(ads, "step") != step);
            steps++;
        }
        assertTrue("closed after its steps", modal() == null && steps > 1);
        assertEquals(Boolean.FALSE, Phone.get("unnamed.Ads", "blocking"));
        WorldJobsTest.await("soft keys back", () -> Phone.get(game, "leftCommand") != null
                && Phone.get(game, "rightCommand") != null);
        assertNotNull(game);
    }
}
