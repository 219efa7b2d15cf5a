/*
 * Sends one move request with opcode -108. It writes the container id as an int, row, column,
 * source and target as bytes, and the quantity as a short, in that fixed order.
 */
package unnamed;

/**
 * Asks the server to move an item inside a container grid.
 */
public final class ItemMover extends PacketWriter {
    private static ItemMover instance;

    public static ItemMover getInstance() {
        if (instance == null) {
            instance = new ItemMover();
        }
        return instance;
    }

    public final void move(int containerId, int row, int column, int from, int to, int quantity) {
        open((byte) -108);
        writeInt(containerId);
        writeByte(row);
        writeByte(column);
        writeByte(from);
        writeByte(to);
        writeShort(quantity);
        flush();
    }
}
