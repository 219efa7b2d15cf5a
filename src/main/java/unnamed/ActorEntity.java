package unnamed;

/**
 * A box that slides across a scene: its size, the step it moves by and where it stops.
 */
public class ActorEntity extends Drawable {
    public int width, height, limit, stepX, stepY;
}
