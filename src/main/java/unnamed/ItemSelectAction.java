package unnamed;

/**
 * Row of a server item list (openItemList): list 26 holds gifts for the selected player, any
 * other list items to buy for oneself. A placeholder item (id -1) stands for the item at the
 * stored index.
 */
public final class ItemSelectAction implements Task {
    private final GameScreen owner;
    private final ItemDef item;
    private final short itemIndex;
    private final int listId;

    public ItemSelectAction(GameScreen owner, ItemDef item, short itemIndex, int listId, String extra, int ownerId, int slot) {
        this.owner = owner;
        this.item = item;
        this.itemIndex = itemIndex;
        this.listId = listId;
    }

    public final void execute() {
        ItemDef item = this.item;
        if (item.id == -1) {
            item = GameDataStore.getItem(this.itemIndex);
        }
        if (this.listId == 26) {
            this.owner.showItemDialog(item.id);
        } else {
            GameScreen.showItemDetails(item);
        }
    }
}
