package unnamed;

/**
 * Buys the item as a gift for the selected player, paid in the first currency.
 */
public final class ItemPriceAction implements Task {
    private final ItemTemplate item;

    public ItemPriceAction(GameScreen owner, ItemTemplate item) {
        this.item = item;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().giftItem(GameScreen.selectedPlayer.id, this.item.id, (byte) 0);
    }
}
