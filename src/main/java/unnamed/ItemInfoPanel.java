/*
 * A menu row for one inventory item: paint draws its icon centred in an iconSize cell, and
 * onHighlight fills TabPanelScreen's info lines for it. Both resolve the item the same way,
 * falling back to GameDataStore by itemIndex when the stored definition has id -1, and both do
 * nothing if that one also has id -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class ItemInfoPanel extends MenuItem {

    private ItemDef item;
    private short itemIndex;
    private int slotIndex;
    private int ownerId;
    private GameScreen owner;

    public ItemInfoPanel(GameScreen owner, String label, Task action, ItemDef item, short itemIndex, int slotIndex, int ownerId, int listId) {
        super(label, action);
        this.owner = owner;
        this.item = item;
        this.itemIndex = itemIndex;
        this.slotIndex = slotIndex;
        this.ownerId = ownerId;
    }

    public final void onHighlight() {
        // Only the row whose slotIndex matches the selected slot updates the panel, and only while
        // the panel is open.
        if (!TabPanelScreen.infoOpen) {
            return;
        }
        if (slotIndex != TabPanelScreen.selectedSlot) {
            return;
        }
        ItemDef item = this.item;
        if (this.item.id == -1) {
            item = GameDataStore.getItem(itemIndex);
        }
        if (item.id == -1) {
            return;
        }
        GameScreen.equipItem(item);
        // Lines are cleared first, so highlighting another slot replaces the text rather than
        // appending to it.
        TabPanelScreen.clearLines();
        TabPanelScreen.addLine(item.name);
        if (ownerId == -1) {
            TabPanelScreen.addLine(GameCanvas.formatCompact(item.prices[0], item.prices[1], false));
        }
        // Items with level -1 are cast to ItemTemplate to read priceText, so such entries must be
        // that subclass or a ClassCastException follows.
        if (item.level == -1) {
            TabPanelScreen.addLine(new StringBuffer(String.valueOf(StringConstants.itemLabels[0])).append(((ItemTemplate) item).priceText).toString());
        }
        TabPanelScreen.addLine(new StringBuffer(String.valueOf(StringConstants.ownerLabel)).append(GameMidlet.session.playerName).toString());
        if (GameScreen.paused) {
            TabPanelScreen.addLine(new StringBuffer(String.valueOf(StringConstants.balanceLabel)).append(GameMidlet.session.stats[3]).append(" ").append(StringConstants.lookupString()).toString());
        }
    }

    public final void paint(Graphics g, int x, int y) {
        ItemDef item = this.item;
        if (this.item.id == -1) {
            item = GameDataStore.getItem(itemIndex);
        }
        if (item.id == -1) {
            return;
        }
        item.drawIcon(g, x + TabPanelScreen.iconSize / 2, y + TabPanelScreen.iconSize / 2, 3);
    }
}
