package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn on the map for a player, from GameScreen.activeEffects.
 */
public abstract class PlayerEffect {
    public abstract void paint(Graphics g);

    public abstract void update();
}
