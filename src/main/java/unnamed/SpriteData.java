package unnamed;

/**
 * The constructor sets nothing, so all three arrays stay null until a caller assigns them.
 */
public final class SpriteData {
  public short[] indices;
  public short[] offsets;
  public byte[] bytes;

  public SpriteData(PacketHandler handler) {
  }
}
