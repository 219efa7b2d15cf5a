package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A player taking part in a sequence round: a line cast from the player's hand to a spot in front of it. The
 * points of the line move toward their targets; animation 1 casts it out, 0 draws it in. result and outcome
 * hold how the round ended.
 */
public final class Combatant extends PlayerEffect {
    public PlayerEntity player;
    public Point[] points, targets;
    public int pointCount, readyState, outcome, linkedIndex = -1, result;
    public boolean pending, started, finished;

    public final void attach(PlayerEntity player) {
        this.player = player;
        pending = false;
        readyState = 1;
        initPoints();
        targets[pointCount - 1].x = player.posY + (player.direction == 0 ? -70 : 70);
        targets[pointCount - 1].y = player.posX;
    }

    /** Puts every point of the line in the player's hand. */
    public final void initPoints() {
        pointCount = 5;
        points = new Point[pointCount];
        targets = new Point[pointCount];
        for (int i = 0; i < pointCount; i++) {
            points[i] = new Point(handX(), handY());
            targets[i] = new Point(handX(), handY());
        }
    }

    private int handX() {
        return player.posY + (player.direction == 0 ? -10 : 10);
    }

    private int handY() {
        return player.posX - player.spriteHeight / 2;
    }

    public final void setAnimation(int animation) {
        if (points == null) {
            return;
        }
        Point end = targets[pointCount - 1];
        if (animation == 0) {
            end = new Point(handX(), handY());
        }
        for (int i = 0; i < pointCount; i++) {
            targets[i].x = handX() + (end.x - handX()) * i / (pointCount - 1);
            targets[i].y = handY() + (end.y - handY()) * i / (pointCount - 1) + (animation == 0 ? 0 : i * (pointCount - 1 - i) * 3);
        }
    }

    public final void reset() {
        started = finished = false;
        result = 0;
        outcome = 0;
        setAnimation(0);
    }

    public final void update() {
        if (pending && player.state == 2) {
            attach(player);
        }
        for (int i = 0; points != null && i < pointCount; i++) {
            points[i].x += (targets[i].x - points[i].x) / 3;
            points[i].y += (targets[i].y - points[i].y) / 3;
        }
    }

    public final void paint(Graphics g) {
        if (points == null) {
            return;
        }
        Camera c = Camera.getInstance();
        g.translate(-c.x, -c.y);
        g.setColor(outcome == 2 ? 0xff0000 : 0xffffff);
        int s = View.scale;
        for (int i = 1; i < pointCount; i++) {
            g.drawLine(points[i - 1].x * s, points[i - 1].y * s, points[i].x * s, points[i].y * s);
        }
        g.fillArc(points[pointCount - 1].x * s - 2, points[pointCount - 1].y * s - 2, 5, 5, 0, 360);
        g.translate(c.x, c.y);
    }
}
