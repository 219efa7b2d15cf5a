/*
 * Writes the personal area's requests, one packet per call, with kinds 52 to 60. open sets the
 * kind, the fields follow, and flush sends. PersonalAreaHandler reads the replies by those same
 * kinds.
 */
package unnamed;

/**
 * Sends the requests of the personal area: its data, tiles, regions, definitions, images and choices.
 */
public final class PersonalAreaClient extends PacketWriter {
    private static PersonalAreaClient instance;

    public static PersonalAreaClient getInstance() {
        if (instance == null) {
            instance = new PersonalAreaClient();
        }
        return instance;
    }

    public final void requestPlaces() { open((byte) 52); flush(); }
    public final void requestTile(short index) { open((byte) 53); writeShort(index); flush(); }
    public final void requestRegions() { open((byte) 54); flush(); }
    public final void requestDefinitions() { open((byte) 55); flush(); }
    public final void requestImage(short id) { open((byte) 56); writeShort(id); flush(); }
    public final void sendLoadFinished() { open((byte) 57); flush(); }
    public final void sendShortcut(short action) { open((byte) 58); writeShort(action); flush(); }
    /**
     * Kind 59 carries a selection and a one-byte code. OptionAction posts the chosen index this
     * way, and confirm posts code 1.
     */
    public final void post(int selection, byte code) { open((byte) 59); writeInt(selection); writeByte(code); flush(); }
    /**
     * Kind 60 carries three ints. activate sends tab 0 with the bait item, and collect sends tab 2
     * with the creature id.
     */
    public final void post(int id, int tab, int value) { open((byte) 60); writeInt(id); writeInt(tab); writeInt(value); flush(); }
}
