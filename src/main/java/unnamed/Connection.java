package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The socket connection. Every message on the socket, both ways, is framed as byte kind, int length,
 * then length bytes of body. Packets handed in by PacketWriter wait in a queue for the writer thread
 * (this object's run), which starts on them once ConnectTask has sent the first packet.
 */
public final class Connection implements PacketListener, Runnable {
    private static Connection instance;
    public static boolean aborted;
    public boolean active;
    public boolean connecting;
    public boolean connected;
    public long connectTime;
    public DataInputStream input;
    public Thread readerThread;
    public PacketHandler listener;
    public PacketListener receiver;
    private SocketConnection socket;
    private DataOutputStream output;
    private final Vector queue = new Vector();
    private final Object writeLock = new Object();

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    public static Connection getCurrent() {
        return getInstance();
    }

    public static void setSocket(Connection c, SocketConnection socket) {
        c.socket = socket;
    }

    public static SocketConnection getSocket(Connection c) {
        return c.socket;
    }

    public static void setOutput(Connection c, DataOutputStream output) {
        c.output = output;
    }

    public static Runnable getWriter(Connection c) {
        return c;
    }

    /** Writes the packet at once, ahead of the queue. */
    public static void send(Connection c, ByteBuffer packet) {
        c.write(packet.kind, packet.toByteArray(), 0);
    }

    /** Registers the handler of incoming messages. */
    public final void start() {
        listener = PacketHandler.getInstance();
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isReady() {
        return connected;
    }

    public final void submit(String address) {
        new Thread(new ConnectTask(this, address)).start();
    }

    /** The body is copied at once: the writer closes and reuses its packet after this returns. */
    public final void handlePacket(ByteBuffer packet) {
        byte[] body = packet.toByteArray();
        byte[] frame = new byte[body.length + 1];
        frame[0] = packet.kind;
        System.arraycopy(body, 0, frame, 1, body.length);
        synchronized (queue) {
            queue.addElement(frame);
            queue.notify();
        }
    }

    public final void run() {
        while (active) {
            byte[] frame = null;
            synchronized (queue) {
                if (connecting || queue.isEmpty()) {
                    try {
                        queue.wait(100L);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    frame = (byte[]) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
            }
            if (frame != null) {
                write(frame[0], frame, 1);
            }
        }
    }

    private void write(byte kind, byte[] data, int offset) {
        try {
            synchronized (writeLock) {
                output.writeByte(kind);
                output.writeInt(data.length - offset);
                output.write(data, offset, data.length - offset);
                output.flush();
            }
        } catch (Exception e) {
            // The reader sees the broken socket and reports the loss.
            e.printStackTrace();
        }
    }

    /** Closes on purpose: nothing is reported to the listener. */
    public final void close() {
        aborted = true;
        disconnect();
    }

    public final void disconnect() {
        active = false;
        connecting = false;
        connected = false;
        synchronized (queue) {
            queue.removeAllElements();
        }
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        input = null;
        output = null;
        socket = null;
    }
}
