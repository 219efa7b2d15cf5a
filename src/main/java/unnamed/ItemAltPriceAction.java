package unnamed;

/**
 * Buys the item as a gift for the selected player, paid in the second currency.
 */
public final class ItemAltPriceAction implements Task {
    private final ItemTemplate item;

    public ItemAltPriceAction(GameScreen owner, ItemTemplate item) {
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().giftItem(GameScreen.selectedPlayer.id, this.item.id, (byte) 1);
    }
}
