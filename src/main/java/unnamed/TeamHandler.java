package unnamed;

/**
 * Fallback handler while a team map is open.
 */
public final class TeamHandler implements PacketListener {
    public static TeamHandler instance;

    public static void reset() {
    }

    public final void handlePacket(ByteBuffer packet) {
    }
}
