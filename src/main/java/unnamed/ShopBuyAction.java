package unnamed;

/**
 * Row of the weapon or armour shop: opens the purchase dialog of the item.
 */
public final class ShopBuyAction implements Task {
    private final ItemDef item;

    public ShopBuyAction(GameScreen owner, ItemDef item) {
        this.item = item;
    }

    public final void execute() {
        GameScreen.showItemDetails(this.item);
    }
}
