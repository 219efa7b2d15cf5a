package unnamed;

import java.io.DataInputStream;

/**
 * Reads the frames (byte kind, int length, body) off the socket. The answer to the first packet (-27)
 * marks the connection ready; every other message goes to the card table's receiver, if one is set,
 * and to the listener, each with its own copy of the body.
 */
public final class PacketReader implements Runnable {
    private final Connection connection;

    public PacketReader(Connection connection) {
        this.connection = connection;
    }

    public final void run() {
        DataInputStream in = connection.input;
        try {
            while (true) {
                byte kind = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (kind == -27) {
                    connection.connected = true;
                    continue;
                }
                // taken once the game loop has ended the frame in which it came, as a message queued for the loop
                // would be: on a fast link a reply otherwise overtakes the waiting dialog opened after its request
                for (int frame = GameCanvas.frameCounter, i = 0; frame == GameCanvas.frameCounter && i < 40; i++) {
                    Thread.sleep(5);
                }
                if (connection.receiver != null) {
                    connection.receiver.handlePacket(new ByteBuffer(kind, body));
                }
                connection.listener.handlePacket(new ByteBuffer(kind, body));
            }
        } catch (Exception e) {
            // A loss is reported only for the live connection, not after close().
            if (connection.active && in == connection.input) {
                connection.disconnect();
                connection.listener.reset();
            }
        }
    }
}
