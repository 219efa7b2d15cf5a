/*
 * Each request opens a packet with its own kind byte (2 to 5), writes that request's fields in
 * order and flushes it at once.
 */
package unnamed;

/**
 * Sends the card-table lobby requests: the room list, joining a room, leaving.
 */
public final class LobbyClient extends PacketWriter {
    private static LobbyClient instance;

    public static LobbyClient getInstance() {
        if (instance == null) {
            instance = new LobbyClient();
        }
        return instance;
    }

    public final void requestRooms(byte worldId) { open((byte) 2); writeByte(worldId); flush(); }
    /**
     * The room's password follows its number; the lobby sends an empty string when the room has
     * none.
     */
    public final void joinRoom(byte worldId, int number, String password) { open((byte) 3); writeByte(worldId); writeInt(number); writeUtf(password); flush(); }
    public final void leaveLobby() { open((byte) 4); flush(); }
    public final void close() { open((byte) 5); flush(); }
}
