package unnamed;

/**
 * Fallback handler while a room map is open. Its messages come with the jobs that use them.
 */
public final class RoomHandler implements PacketListener {
    public static RoomHandler instance;

    public final void handlePacket(ByteBuffer packet) {
    }
}
