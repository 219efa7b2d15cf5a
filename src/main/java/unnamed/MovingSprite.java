/*
 * Effect that draws its target actor as a filled rectangle and moves it on each update. posX grows
 * by stepX, which itself grows by one per frame, until posX reaches limit; then both steps are
 * zeroed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite extends Effect {
    private final ActorEntity target;

    public MovingSprite(PersonalArea owner, ActorEntity target) {
        super();
        this.target = target;
    }

    public final void paint(Graphics g) {
        // posY is used for the x coordinate and posX for the y coordinate, both scaled by
        // View.scale; width and height are not scaled.
        Theme.fillColorRect(this.target.posY * View.scale, this.target.posX * View.scale, this.target.width, this.target.height, 5921542, g);
    }

    public final void update() {
        if(this.target.posX < this.target.limit) {
            this.target.posY += this.target.stepY;
            this.target.posX += this.target.stepX;
            ++this.target.stepX;
            return;
        }

        this.target.stepY = 0;
        this.target.stepX = 0;
    }
}
