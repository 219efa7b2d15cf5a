package unnamed;

/**
 * Fallback handler while the card-table lobby is open (screen mode 12). Its messages come with the jobs that use them.
 */
public final class LobbyHandler implements PacketListener {
    public static LobbyHandler instance;

    public final void handlePacket(ByteBuffer packet) {
    }
}
