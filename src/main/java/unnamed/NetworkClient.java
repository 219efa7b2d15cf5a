/*
 * Writes the map and player requests, one packet per call. open starts the packet with its kind
 * byte, the write calls add the fields in order, and flush sends it. A single lazily made instance
 * serves every caller, and getWriter returns that same instance.
 */
package unnamed;

/**
 * Sends the requests about the map and the other players: moves, chat, duels, invitations, screens.
 */
public final class NetworkClient extends PacketWriter {
    private static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static NetworkClient getWriter() {
        return getInstance();
    }

    public final void openScreen(int screen, int arg) { open((byte) -65); writeInt(screen); writeInt(arg); flush(); }
    public final void request(int code, int arg) { open((byte) -66); writeInt(code); writeInt(arg); flush(); }
    public final void sendChat(String text) { open((byte) -67); writeUtf(text); flush(); }
    public final void sendJoinMap(byte mapId, int arg) { open((byte) -93); writeByte(mapId); writeInt(arg); flush(); }
    /**
     * Coordinates go out as shorts, and direction and flags go out as single bytes.
     */
    public final void sendMove(int x, int y, int dir, int flags) { open((byte) -68); writeShort(x); writeShort(y); writeByte(dir); writeByte(flags); flush(); }
    public final void sendPlayerAction(int playerId, int action) { open((byte) -69); writeInt(playerId); writeInt(action); flush(); }
    public final void sendPlayerRequest(int kind, int playerId) { open((byte) -71); writeInt(kind); writeInt(playerId); flush(); }
    public final void sendRemove(int playerId) { open((byte) -72); writeInt(playerId); flush(); }
    public final void sendLeave(int playerId) { open((byte) -73); writeInt(playerId); flush(); }
    /**
     * A bare packet: only the kind 84 is sent, with no fields.
     */
    public final void sendLeaveSpot() { open((byte) 84); flush(); }

    /** Accepts (true) or declines (false) the invitation of the given player. */
    public final void answerInvite(int playerId, boolean accept) { open((byte) -21); writeInt(playerId); writeByte(accept ? 1 : 0); flush(); }

    /**
     * Sends the flag as 1 or 0, then the length as one byte, then each byte. For example, done
     * true with {3, 7} sends 1, 2, 3, 7, so the receiver knows how many bytes follow.
     */
    public final void sendSequence(boolean done, byte[] sequence) {
        open((byte) 85); writeByte(done ? 1 : 0); writeByte(sequence.length);
        for (int i = 0; i < sequence.length; i++) {
            writeByte(sequence[i]);
        }
        flush();
    }
}
