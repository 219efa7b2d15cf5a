package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A figure on the map: players, monsters, battle figures. posY is its x and posX its y on the map (targetX and
 * targetY where it walks to); it says things in a speech bubble, one after another.
 */
public class ActorBase extends Drawable {
    /** The mirrored direction (Sprite.TRANS_MIRROR); 0 faces the other way. */
    public static int defaultDirection = 2;
    public int id;
    public String name = "";
    public String nickname = "";
    public int userId;
    public int entityId;
    public boolean active = true;
    public boolean frozen;
    public boolean needsSync;
    public boolean hidden;
    public boolean chasing;
    public int direction;
    public int emotion;
    public byte layer = 4;
    public byte team;
    public int moveFlags;
    public int targetX, targetY;
    public int speed = 4, velocity;
    public int action, countdown, deltaX, deltaY, startX, startY, frameTick, mirror = 2, postfix;
    public short frameHeight;
    public int energy, objectId, counter, sceneId = -1;
    public int height = 40, avatarHeight = 48;
    public short score;
    public Bubble speech;
    public Vector speechQueue = new Vector();

    public ActorBase() {
    }

    public void setPosition(int x, int y) {
        posY = targetX = x;
        posX = targetY = y;
        startX = posX;
        startY = posY;
    }

    /** Sets where the figure walks to. */
    public void moveTo(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /** Shows the text for ttl ticks once the texts said before it are gone. */
    public final void say(int ttl, String text, byte style) {
        if (speech == null) {
            speech = new Bubble(ttl, text, style);
        } else {
            speechQueue.addElement(new Bubble(ttl, text, style));
        }
    }

    /** True when the step (dx, dy) from the leg's start leaves the map or ends on a tile nobody walks on. */
    public boolean isBlocked(int dx, int dy) {
        int x = startX + dx, y = startY + dy;
        return x < 0 || y < 0 || x >= GameWorld.columns * GameWorld.tileSize || y >= GameWorld.rows * GameWorld.tileSize;
    }

    /** Moves deltaX/deltaY one pixel along the one axis that is still free, if any. */
    public boolean canSlide(int dx, int dy) {
        deltaX = dx == 0 || isBlocked(dx, 0) ? 0 : (dx > 0 ? 1 : -1);
        deltaY = deltaX != 0 || dy == 0 || isBlocked(0, dy) ? 0 : (dy > 0 ? 1 : -1);
        return deltaX != 0 || deltaY != 0;
    }

    public void render(Graphics g) {
        paint(g);
    }

    /** Paints the speech bubble above the figure. */
    public void paint(Graphics g) {
        if (speech != null) {
            speech.setPosition(posY, posX - height);
            speech.paint(g);
        }
    }

    /** The figure's own step, once a tick before its speech (a creature checks here whether it reached its target). */
    public void act() {
    }

    public void update() {
        act();
        if (speech != null && speech.tick()) {
            speech = null;
            if (speechQueue.size() > 0) {
                speech = (Bubble) speechQueue.elementAt(0);
                speechQueue.removeElementAt(0);
            }
        }
    }
}
