package unnamed;

/**
 * The view over the map. It follows its target, lets the target move up to distance pixels off centre before
 * following, and stays inside the map. While locked it stays where it was put. The fields below x and y are the
 * names the screens read the same view corner by.
 */
public final class Camera {
    private static Camera instance;
    public static boolean locked = false;
    public ActorBase target;
    public int x, y;
    public int left, top, offsetX, offsetY, scrollX, scrollY, viewLeft;
    public int distance, targetDistance;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public static Camera get() {
        return getInstance();
    }

    /** Pushes the view by dx pixels; it eases back as distance returns to targetDistance. */
    public static void shift(int dx) {
        getInstance().distance += dx;
    }

    public final void setTarget(ActorBase target) {
        if (target != null) {
            this.target = target;
        }
        snap();
    }

    /** Starts the view at the top left corner of the map that was loaded. */
    public final void attach(int map) {
        reset();
        if (map == GameWorld.currentMap) {
            snap();
        }
    }

    public final void reset() {
        x = y = 0;
        distance = targetDistance;
        sync();
    }

    public final void snap() {
        if (target != null) {
            x = target.posY * Drawable.unitSize - GameCanvas.screenWidth / 2;
            y = target.posX * Drawable.unitSize - GameCanvas.screenHeight / 2;
        }
        clamp();
    }

    public final void update() {
        if (distance != targetDistance) {
            distance += distance < targetDistance ? 1 : -1;
        }
        if (!locked && target != null) {
            int tx = target.posY * Drawable.unitSize - GameCanvas.screenWidth / 2;
            int ty = target.posX * Drawable.unitSize - GameCanvas.screenHeight / 2;
            if (tx - x > distance) {
                x += (tx - distance - x + 3) / 4;
            } else if (x - tx > distance) {
                x -= (x - tx - distance + 3) / 4;
            }
            y += (ty - y) / 4;
        }
        clamp();
    }

    private void clamp() {
        if (!locked) {
            int w = GameWorld.columns * GameWorld.tileSize * Drawable.unitSize - GameCanvas.screenWidth;
            int h = GameWorld.rows * GameWorld.tileSize * Drawable.unitSize - GameCanvas.screenHeight;
            x = x > w ? w : x;
            y = y > h ? h : y;
            x = x < 0 ? 0 : x;
            y = y < 0 ? 0 : y;
        }
        sync();
    }

    private void sync() {
        left = offsetX = scrollX = viewLeft = x;
        top = offsetY = scrollY = y;
    }
}
