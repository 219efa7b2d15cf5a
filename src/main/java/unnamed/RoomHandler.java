package unnamed;

/**
 * Fallback handler while a room map is open.
 */
public final class RoomHandler implements PacketListener {
    public static RoomHandler instance;

    public final void handlePacket(ByteBuffer packet) {
    }
}
