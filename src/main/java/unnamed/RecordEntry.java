/*
 * Renders a list row for an item record: painting looks up the item by the record's id and draws
 * its icon centred in an icon-sized cell, while highlighting fills the shared tab panel with the
 * record's label and count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Row of a record list (quests, records): the record's item icon; highlighted, its label and count. */
public final class RecordEntry extends MenuItem {
    private final ItemRecord record;

    public RecordEntry(GameScreen owner, String label, ApplyAction action, ItemRecord record, int index) {
        super(label, action);
        this.record = record;
    }

    public final void onHighlight() {
        // Clearing first keeps lines from a previously highlighted row from piling up.
        TabPanelScreen.clearLines();
        TabPanelScreen.addLine(this.record.label);
        TabPanelScreen.addLine(String.valueOf(this.record.count));
    }

    public final void paint(Graphics g, int x, int y) {
        ItemDef item = GameDataStore.getItem(this.record.id);
        // Draws nothing when no item is found or its id is -1.
        if (item != null && item.id != -1) {
            item.drawIcon(g, x + TabPanelScreen.iconSize / 2, y + TabPanelScreen.iconSize / 2, 3);
        }
    }
}
