package unnamed;

public final class MoveAction implements Task {
    private Labels owner;
    private final Pickup target;

    public MoveAction(Labels owner, Pickup target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    /**
     * Does nothing when the owner is blocked for the target's item type.
     */
    public final void execute() {
        boolean cleared = false;
        if(!Labels.isBlocked(this.owner, GameDataStore.getItem(this.target.itemType))) {
            // Slot and indices are read from the owner before the drag state below is reset.
            ItemMover.getInstance().move(Labels.slotOf(this.owner).containerId, Labels.slotOf(this.owner).row, Labels.slotOf(this.owner).column, Labels.sourceIndexOf(this.owner), Labels.targetIndexOf(this.owner), this.target.quantity);
            Labels.dragging = cleared;
            owner.hoverIndex = -1;
            Labels.setDragIndex(this.owner, -1);
            Labels.dropping = cleared;
            this.owner.drop(this.target);
            // A target that can stack is shifted one step in posX after the drop.
            if(Labels.canStack(this.owner, this.target)) {
                ++((Drawable) this.target).posX;
            }

            GameWorld.select(GameWorld.selected);
            Labels.refresh(this.owner);
        }
    }
}
