/*
 * Mutable pair of short origin coordinates, both zero until assigned.
 */
package unnamed;

public final class ShortCoords {
    public short originX;
    public short originY;

    public ShortCoords(PacketHandler handler) {
    }
}
