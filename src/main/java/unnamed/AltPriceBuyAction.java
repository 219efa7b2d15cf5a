package unnamed;

/**
 * Buys the item, paid in the second currency; the server answers with -24 (applyReward).
 */
public final class AltPriceBuyAction implements Task {
    private final ItemDef item;

    public AltPriceBuyAction(ItemDef item) {
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().buyItem(this.item.id, (byte) 1);
    }
}
