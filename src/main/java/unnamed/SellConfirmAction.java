package unnamed;

import java.util.Vector;

/**
 * Confirmed sale of the selected slot's item; mode tells the inventory side (0) from the shop
 * side (1) of the trade panel.
 */
public final class SellConfirmAction implements Task {
    private final ListEntry slot;
    private final int mode;

    public SellConfirmAction(SellItemsAction owner, ItemDef item, int mode, Vector filtered, Vector items, ListEntry slot, int level) {
        this.mode = mode;
        this.slot = slot;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().sellItem(this.slot.code, (byte) this.mode);
    }
}
