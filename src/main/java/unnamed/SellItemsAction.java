/*
 * Picks the selected item for sale and opens a confirmation. Entries with no item definition, or
 * with type 30 or 40, are dropped first, and TabPanelScreen.selectedSlot indexes this filtered
 * list; an index past its end does nothing. SellConfirmAction receives both the filtered list and
 * the original one.
 */
package unnamed;

import java.util.Vector;

public final class SellItemsAction implements Task {

    public final GameScreen owner;
    private final Vector items;
    private final int mode;
    private final int level;

    public SellItemsAction(GameScreen owner, Vector items, int mode, int level) {
        this.owner = owner;
        this.items = items;
        this.mode = mode;
        this.level = level;
    }

    public final void execute() {
        Vector filtered = new Vector();
        for (int i = 0; i < items.size(); i++) {
            ListEntry slot = (ListEntry) items.elementAt(i);
            ItemDef item = GameDataStore.getItem(slot.code);
            if (item == null) {
                continue;
            }
            if (item.type == 30 || item.type == 40) {
                continue;
            }
            filtered.addElement(slot);
        }
        if (TabPanelScreen.selectedSlot >= filtered.size()) {
            return;
        }
        // Slot 2 picks the third remaining entry, whatever its position in the original vector.
        ListEntry slot = (ListEntry) filtered.elementAt(TabPanelScreen.selectedSlot);
        ItemDef item = GameDataStore.getItem(slot.code);
        // Confirmation is asked only when isWornSlot rejects the type or mode is 1. Otherwise
        // execute has no effect.
        if (!GameDataStore.isWornSlot(item.type) || mode == 1) {
            GameCanvas.showMessageDialog(StringConstants.confirmSellText, new SellConfirmAction(this, item, mode, filtered, items, slot, level));
        }
    }
}
