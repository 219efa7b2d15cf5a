package unnamed;

/**
 * The effects running on the map and over the screen.
 */
public final class Effects {
    /** Ends every running effect. */
    public static void stop() {
        GameCanvas.effects.removeAllElements();
        GameWorld.animations.removeAllElements();
        GameWorld.skillEffects = null;
    }
}
