/*
 * Reads everything from the held ListEntry: onHighlight swaps TabPanelScreen's text lines for the
 * item's name and count, and paint draws the icon and a bar scaled by durability.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Row of the trade list: the item's icon with its durability bar; highlighted, its name and count. */
public final class ProgressButton extends MenuItem {
    private final ListEntry record;

    public ProgressButton(GameScreen owner, String label, ConfirmAction action, ListEntry record, int index, int mode) {
        super(label, action);
        this.record = record;
    }

    public final void onHighlight() {
        ItemDef item = GameDataStore.getItem(this.record.code);
        // Clearing first keeps lines left by a previously highlighted row from staying on screen.
        TabPanelScreen.clearLines();
        TabPanelScreen.addLine(item.name);
        TabPanelScreen.addLine(String.valueOf(this.record.count));
    }

    public final void paint(Graphics g, int x, int y) {
        int size = TabPanelScreen.iconSize;
        GameDataStore.getItem(this.record.code).drawIcon(g, x + size / 2, y + size / 2, 3);
        // Zero or negative durability leaves the icon without a bar.
        if (this.record.durability > 0) {
            Theme.fillColorRect(x, y + size - 3, size, 3, 0x000001, g);
            // Durability caps at 100; with iconSize 24, durability 50 fills 12 pixels and 150
            // fills all 24.
            Theme.fillColorRect(x, y + size - 3, size * (this.record.durability > 100 ? 100 : this.record.durability) / 100, 3, 0x00ff00, g);
        }
    }
}
