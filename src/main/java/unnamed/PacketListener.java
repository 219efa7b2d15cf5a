package unnamed;

/**
 * Takes one packet. Connection takes the outgoing ones from PacketWriter; PacketHandler, CardTableHandler
 * and the fallback handlers take the incoming ones from PacketReader.
 */
public interface PacketListener {
    void handlePacket(ByteBuffer packet);
}
