package unnamed;

/**
 * Graphic of a map object: tile frame and its offset.
 */
public class ObjectDef {
    public short graphicId;
    public int offsetX;
    public int offsetY;
}
