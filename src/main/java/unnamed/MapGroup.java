package unnamed;

import java.util.Vector;

/**
 * A group of points on the map (a route), of a kind and a side, at posX/posY; members are Points.
 */
public final class MapGroup {
    public byte kind;
    public short groupId;
    public byte side;
    public short posX;
    public short posY;
    public Vector members;
}
