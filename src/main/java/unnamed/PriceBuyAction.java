package unnamed;

/**
 * Buys the item, paid in the first currency; the server answers with -24 (applyReward).
 */
public final class PriceBuyAction implements Task {
    private final ItemDef item;

    public PriceBuyAction(ItemDef item) {
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().buyItem(this.item.id, (byte) 0);
    }
}
