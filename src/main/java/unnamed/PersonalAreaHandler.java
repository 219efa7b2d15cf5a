/*
 * Reads each reply's body by its kind and stores the result in GameData or PersonalArea. Kinds
 * that are not listed are skipped. Any read error is printed and dropped, so the packet has no
 * further effect and the reader thread keeps going.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Fallback handler of the personal area (screen mode 10). Each message answers the
 * PersonalAreaClient request of the same kind: 51 the versions of the area's tables (GameData.load), 53 a tile
 * image, 54 the regions, 55 the definitions, 56 an image of the cache, 52 the places of the area; 60 is
 * the area itself: its items, the running timer and the seconds it has left.
 */
public final class PersonalAreaHandler implements PacketListener {
    public static PersonalAreaHandler instance;

    public final void handlePacket(ByteBuffer packet) {
        try {
            DataInputStream in = packet.getInput();
            switch (packet.kind) {
                case 51: {
                    // The count is a signed byte giving the number of version shorts; two ints
                    // follow after the versions.
                    byte count = in.readByte();
                    short[] versions = new short[count];
                    for (int i = 0; i < count; i++) {
                        versions[i] = in.readShort();
                    }
                    GameData.load(count, versions, in.readInt(), in.readInt());
                    break;
                }
                case 52: {
                    // The area id is stored before the places are read.
                    PersonalArea.areaId = in.readInt();
                    Vector places = new Vector();
                    // Counts down from the byte just read, so zero or a negative value leaves the
                    // list empty.
                    for (int i = in.readByte(); i > 0; i--) {
                        places.addElement(in.readUTF());
                    }
                    PersonalArea.places = places;
                    break;
                }
                case 53: {
                    short index = in.readShort();
                    short version = in.readShort();
                    // A short length prefix followed by exactly that many image bytes.
                    byte[] data = new byte[in.readShort()];
                    in.readFully(data);
                    GameData.storeImage(index, version, data);
                    break;
                }
                case 54:
                case 55: {
                    // These bodies carry no length: whatever remains unread (available) is the
                    // whole table.
                    byte[] data = new byte[in.available()];
                    in.readFully(data);
                    if (packet.kind == 54) {
                        GameData.loadRegions(data);
                    } else {
                        GameData.loadDefinitions(data);
                    }
                    break;
                }
                case 56: {
                    short id = in.readShort();
                    byte[] data = new byte[in.available()];
                    in.readFully(data);
                    // The cache key is the id as decimal text; for example, id 12 is stored under
                    // "12".
                    GameData.imageCache.put(new StringBuffer().append(id).toString(), new CacheEntry(IoUtil.decodeImage(data)));
                    break;
                }
                case 60: {
                    // The records are built in a local vector and swapped in only after all of
                    // them are read, so a failed read keeps the earlier entries.
                    Vector entries = new Vector();
                    for (int i = in.readByte(); i > 0; i--) {
                        ItemRecord entry = new ItemRecord();
                        entry.id = in.readShort();
                        entry.kind = in.readByte();
                        entry.count = in.readShort();
                        entry.label = in.readUTF();
                        entries.addElement(entry);
                    }
                    PersonalArea.entries = entries;
                    // After the records come the trigger id (-1 for none) and its seconds left,
                    // which setTimer uses to restart the countdown.
                    PersonalArea.setTimer(in.readShort(), in.readInt());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
