/*
 * Walks a sprite to random spots in the personal area or, once chasing, toward the shared static
 * targetPos, and reports a catch when it gets close. Every static field is shared by all
 * instances, and each two-argument construction increments spawnCount.
 */
package unnamed;

public final class ChaseSprite extends Walker {

    public static Point targetPos;
    public static Point homePos;
    public static byte spawnCount = 0;
    public static byte maxSpawn = 5;
    public static short lastTarget = -1;

    public ChaseSprite() {
    }

    public ChaseSprite(int type, byte variant) {
        super(0, 0, type, variant);
        ChaseSprite.spawnCount++;
    }

    public final void resetMove() {
        // Both offsets are multiples of 4, inset 48 and 24 from the area origin.
        this.moveTo(PersonalArea.origin.x + 48 + (MathUtil.random((PersonalArea.columns - 2) * 6) << 2), PersonalArea.origin.y + 24 + (MathUtil.random(12) << 2));
    }

    public final void onSpawn() {
        this.target = new Point();
        if (!this.chasing) {
            this.target = new Point(PersonalArea.origin.x + 12 + (MathUtil.random(PersonalArea.columns * 6) << 2), PersonalArea.origin.y + 12 + (MathUtil.random(18) << 2));
        } else {
            // While chasing, target is the shared targetPos object itself, so later changes
            // to targetPos move it too.
            this.target = targetPos;
        }
    }

    public final void onAnimate() {
        if (!this.visible || this.chasing) {
            return;
        }
        if (lastTarget == -1) {
            return;
        }
        this.chasing = true;
    }

    public final void act() {
        super.act();
        // The catch window is under 20 pixels across and under 15 down; lastTarget and this
        // object's id then go to collect.
        if (this.chasing && MathUtil.abs(targetPos.x - this.posX) < 20 && MathUtil.abs(targetPos.y - this.posY) < 15) {
            this.chasing = false;
            this.visible = false;
            PersonalArea.onCatch();
            PersonalArea.collect(lastTarget, this.objectId);
        }
        // Energy 50 gives speed 100, and each point adds 50, so 52 gives 200.
        this.speed = 100 + 50 * (this.energy - 50);
    }
}
