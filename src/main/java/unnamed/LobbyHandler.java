package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Fallback handler while the card-table lobby is open (screen mode 12). Kind 2 is the room list
 * (byte worldId, byte n, n x {int number, UTF label, byte minLevel, byte players, bool locked,
 * bool protected}), shown by GridListScreen; kind 3 is a step of joining a room: 0 = in the room,
 * pick the stake (GridMenu), 1 = seated at the table (CardTableHandler.init). Other kinds are not the
 * lobby's.
 */
public final class LobbyHandler implements PacketListener {
    public static LobbyHandler instance;

    public final void handlePacket(ByteBuffer packet) {
        try {
            DataInputStream in = packet.getInput();
            if (packet.kind == 2) {
                byte worldId = in.readByte();
                Vector items = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    ItemEntry room = new ItemEntry();
                    room.number = in.readInt();
                    room.label = in.readUTF();
                    room.minLevel = in.readByte();
                    room.playerCount = in.readByte();
                    room.locked = in.readBoolean();
                    room.protectedRoom = in.readBoolean();
                    items.addElement(room);
                }
                GridListScreen screen = GridListScreen.getInstance();
                screen.worldId = worldId;
                screen.setItems(items);
                GameCanvas.closePopup();
                screen.loadAndShow();
                screen.updateLayout();
            } else if (packet.kind == 3) {
                GameCanvas.closePopup();
                if (in.readByte() == 0) {
                    GridMenu.getInstance().loadResources();
                } else {
                    CardTableHandler.init();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
