package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Item definition of GameDataStore.itemTable; subclasses are what parseItems reads for each type.
 */
public class ItemDef {
    public short id;
    public String name;
    public short baseIndex;
    public byte type;
    public byte level;
    public short value;
    public int[] prices = new int[2];
    public int rarity;
    public int quantity;
    public int shopId;
    public short frameId;

    public final void drawIcon(Graphics g, int x, int y, int anchor) {
        GameDataStore.drawImageIfVisible(g, this.id, x, y, anchor);
    }
}
