package unnamed;

import javax.microedition.lcdui.Graphics;

/** Row of the equipment shop: the item's icon; when highlighted the avatar wears it and its name and price are shown. */
public final class EquipEntry extends MenuItem {
    private final ItemDef item;
    private final byte slot;

    public EquipEntry(GameScreen owner, String label, EquipBuyAction action, ItemDef item, byte slot) {
        super(label, action);
        this.item = item;
        this.slot = slot;
    }

    public final void onHighlight() {
        if (this.slot == TabPanelScreen.selectedSlot) {
            GameScreen.equipItem(this.item);
            TabPanelScreen.clearLines();
            TabPanelScreen.addLine(this.item.name);
            TabPanelScreen.addLine(GameCanvas.formatCompact(this.item.prices[0], this.item.prices[1], false));
        }
    }

    public final void paint(Graphics g, int x, int y) {
        this.item.drawIcon(g, x + TabPanelScreen.iconSize / 2, y + TabPanelScreen.iconSize / 2, 3);
    }
}
