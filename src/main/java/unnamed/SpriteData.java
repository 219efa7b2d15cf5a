/*
 * Parallel per-part arrays of x offset, y offset and region id.
 */
package unnamed;

public final class SpriteData {
  public short[] xOffsets;
  public short[] yOffsets;
  public byte[] regionIds;

  public SpriteData(PacketHandler handler) {
  }
}
