/*
 * Task that completes dropping a Pickup into a storage slot. Unless StorageScreen reports the
 * item's definition as blocked, it asks ItemMover to move the pickup's quantity between the source
 * and target indices of the current slot. It then clears the drag and drop state, hands the pickup
 * to the screen, reselects the world selection and refreshes the screen.
 */
package unnamed;

public final class MoveAction implements Task {
    private StorageScreen owner;
    private final Pickup target;

    public MoveAction(StorageScreen owner, Pickup target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    public final void execute() {
        boolean cleared = false;
        if(!StorageScreen.isBlocked(this.owner, GameDataStore.getItem(this.target.itemType))) {
            ItemMover.getInstance().move(StorageScreen.slotOf(this.owner).containerId, StorageScreen.slotOf(this.owner).row, StorageScreen.slotOf(this.owner).column, StorageScreen.sourceIndexOf(this.owner), StorageScreen.targetIndexOf(this.owner), this.target.quantity);
            // cleared is false, so both the dragging and dropping flags end up reset.
            StorageScreen.dragging = cleared;
            owner.hoverIndex = -1;
            StorageScreen.setDragIndex(this.owner, -1);
            StorageScreen.dropping = cleared;
            this.owner.drop(this.target);
            // After the drop, the pickup's posX goes up by one when canStack allows it.
            if(StorageScreen.canStack(this.owner, this.target)) {
                ++this.target.posX;
            }

            GameWorld.select(GameWorld.selected);
            StorageScreen.refresh(this.owner);
        }
    }
}
