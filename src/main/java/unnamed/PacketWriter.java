package unnamed;

import java.io.IOException;

/**
 * Builds one outgoing ByteBuffer at a time: call open, then write fields in the order the receiver
 * reads them, then flush.
 */
public class PacketWriter {
	public ByteBuffer packet;
	private PacketListener listener;

    public PacketWriter() {
    	listener = Connection.getInstance();
    }
    public final void open(byte kind) {
        this.packet = new ByteBuffer(kind);
    }

    /**
     * Write errors are printed and swallowed. The caller is not told, and flush still sends the
     * packet.
     */
    public final void writeByte(int value) {
        try {
            this.packet.getOutput().writeByte(value);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeUtf(String value) {
        try {
            this.packet.getOutput().writeUTF(value);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeShort(int value) {
        try {
            this.packet.getOutput().writeShort(value);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeInt(int value) {
        try {
            this.packet.getOutput().writeInt(value);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * open must have been called first, or packet is null. The packet reaches the listener before
	 * it is closed.
	 */
	public final void flush() {
		listener.handlePacket(packet);
		packet.close();
	}

}
