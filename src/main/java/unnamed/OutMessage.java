package unnamed;

/**
 * One outgoing message whose kind the caller sets.
 */
public final class OutMessage extends PacketWriter {
    public final void setType(byte kind) { open(kind); }
    public final void writeString(String text) { writeUtf(text); }
    public final void send() { flush(); }
    public final void sendCommand(int command) { open((byte) -100); writeInt(command); flush(); }

    /** Hands in a pickup of the room panel, in the layout of message -74 (cells of 24). */
    public final void submit(Pickup pickup) {
        open((byte) -104); writeShort(pickup.itemType); writeByte(pickup.posY / 24); writeByte(pickup.posX / 24); flush();
    }
}
