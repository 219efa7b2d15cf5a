package unnamed;

/**
 * Row of the equipment shop: opens the purchase dialog of the item.
 */
public final class EquipBuyAction implements Task {
    private final ItemDef item;

    public EquipBuyAction(GameScreen owner, ItemDef item) {
        this.item = item;
    }

    public final void execute() {
        GameScreen.showItemDetails(this.item);
    }
}
