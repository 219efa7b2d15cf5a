package unnamed;

/**
 * Fallback handler of the Setup module (screen mode 10). Its messages come with the jobs that use them.
 */
public final class SetupHandler implements PacketListener {
    public static SetupHandler instance;

    public final void handlePacket(ByteBuffer packet) {
    }
}
