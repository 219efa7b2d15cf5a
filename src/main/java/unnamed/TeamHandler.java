package unnamed;

/**
 * Fallback handler while a team map is open. Its messages come with the jobs that use them.
 */
public final class TeamHandler implements PacketListener {
    public static TeamHandler instance;

    public static void reset() {
    }

    public final void handlePacket(ByteBuffer packet) {
    }
}
