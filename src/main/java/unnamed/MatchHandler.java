package unnamed;

/**
 * Fallback handler while a match map is open. Its messages come with the jobs that use them.
 */
public final class MatchHandler implements PacketListener {
    public static MatchHandler instance;

    public final void handlePacket(ByteBuffer packet) {
    }
}
