package unnamed;

public final class AreaItemAction implements Task {
    private final byte  kindCode;
    private final ItemRecord source;

    public AreaItemAction(PersonalArea setup, byte kindCode, ItemRecord source) {
        this.kindCode = kindCode;
        this.source = source;
    }

    public final void execute() {
        if (this.kindCode == 2) {
            ChaseSprite.lastTarget = this.source.id;
        } else {
            PickedItem.lastId = this.source.id;
        }
    }
}
