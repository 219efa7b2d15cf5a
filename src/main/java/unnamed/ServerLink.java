/*
 * Builds and sends one request per call. Each request method opens a message with its own command
 * code, writes at most one argument (a short, a byte or an int) and flushes it, so the message is
 * sent before the method returns.
 */
package unnamed;

/**
 * Sends the data requests: the resource list after login, images and tables, skills, player info.
 */
public final class ServerLink extends PacketWriter {
    private static ServerLink instance;
    /**
     * Set by setUser; none of the request methods here write it into their messages.
     */
    public int userId;

    public static ServerLink getInstance() {
        if (instance == null) {
            instance = new ServerLink();
        }
        return instance;
    }

    /**
     * Returns a new message on each call, separate from this writer's own buffer.
     */
    public static OutMessage newMessage() {
        return new OutMessage();
    }

    /** Asks for the resource list; the answer starts GameDataStore.restoreState. */
    public final void requestResources() { open((byte) -39); flush(); }
    public final void setUser(int userId) { this.userId = userId; }
    /**
     * The image id follows the -40 code as a short; requestImageEntry sends an id the same way
     * under -80.
     */
    public final void requestImage(short id) { open((byte) -40); writeShort(id); flush(); }
    public final void requestTileRules() { open((byte) -41); flush(); }
    public final void requestItemDefs() { open((byte) -43); flush(); }
    public final void requestSprites() { open((byte) -44); flush(); }
    public final void requestMonsters() { open((byte) -45); flush(); }
    public final void requestEffects() { open((byte) -46); flush(); }
    public final void requestImageEntry(short id) { open((byte) -80); writeShort(id); flush(); }
    public final void requestSkill(byte skillId) { open((byte) -84); writeByte(skillId); flush(); }
    public final void requestInfo(int playerId) { open((byte) 34); writeInt(playerId); flush(); }
    public final void refreshPlayer(int playerId) { open((byte) -75); writeInt(playerId); flush(); }
    public final void broadcastAction(int action) { open((byte) -79); writeInt(action); flush(); }
    public final void openTradeRoom(int arg) { open((byte) -86); writeInt(arg); flush(); }
    public final void setState(int state) { open((byte) -95); writeInt(state); flush(); }
}
