package unnamed;

/**
 * An effect on the map that GameScreen.registerListener adds to GameWorld.skillEffects.
 */
public interface MapEffect {
}
