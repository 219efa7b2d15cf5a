/*
 * Wraps an in-memory byte stream for either writing or reading typed data, tagged with a one-byte
 * kind. The kind-only constructor sets up the writing side, whose collected bytes toByteArray
 * returns. The two-argument constructor reads typed values from the given array. The no-argument
 * constructor opens neither stream, so its getters return null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteBuffer {
    private DataOutputStream dataOut;
    /**
     * Public and mutable, so a caller can read or relabel the buffer's kind after construction.
     */
    public byte kind = 0;
    private DataInputStream dataIn;
    private ByteArrayInputStream byteIn;
    private ByteArrayOutputStream byteOut = null;

    public ByteBuffer() {
        this.byteIn = null;
        this.dataOut = null;
        this.dataIn = null;
    }

    public ByteBuffer(byte kind) {
        this.byteIn = null;
        this.dataOut = null;
        this.dataIn = null;
        this.kind = kind;
        this.byteOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.byteOut);
    }

    public ByteBuffer(byte kind, byte[] data) {
        this.byteIn = null;
        this.dataOut = null;
        this.dataIn = null;
        this.kind = kind;
        this.byteIn = new ByteArrayInputStream(data);
        this.dataIn = new DataInputStream(this.byteIn);
    }

    /**
     * Only usable on a buffer built with the kind-only constructor; in the other cases byteOut is
     * null and this call throws NullPointerException.
     */
    public final byte[] toByteArray() {
        return this.byteOut.toByteArray();
    }

    public final DataInputStream getInput() {
        return this.dataIn;
    }

    public final DataOutputStream getOutput() {
        return this.dataOut;
    }

    /**
     * Closes whichever data stream this buffer owns, and ignores an IOException from closing.
     */
    public final void close() {
        try {
            if (this.dataIn != null) {
                this.dataIn.close();
            }
            if (this.dataOut != null) {
                this.dataOut.close();
            }
        } catch (IOException ignored) {
        }
    }
}
