/*
 * Part of the stand-in for the game's server (see GameServer): builds one message body, big-endian
 * as java.io.DataOutput writes it.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Msg {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    Msg i8(int v) { bytes.write(v); return this; }
    Msg i16(int v) { return i8(v >> 8).i8(v); }
    Msg i32(int v) { return i16(v >> 16).i16(v); }
    Msg bool(boolean v) { return i8(v ? 1 : 0); }
    Msg bytes(byte[] v) { bytes.write(v, 0, v.length); return this; }

    Msg utf(String v) {
        try {
            out.writeUTF(v);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
