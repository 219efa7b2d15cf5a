/*
 * Records the chosen record's id as ChaseSprite.lastTarget when kind is 2, and as
 * PickedItem.lastId for any other kind. The area argument is not kept.
 */
package unnamed;

public final class AreaItemAction implements Task {
    private final byte  kind;
    private final ItemRecord item;

    public AreaItemAction(PersonalArea area, byte kind, ItemRecord item) {
        this.kind = kind;
        this.item = item;
    }

    public final void execute() {
        if (this.kind == 2) {
            ChaseSprite.lastTarget = this.item.id;
        } else {
            PickedItem.lastId = this.item.id;
        }
    }
}
