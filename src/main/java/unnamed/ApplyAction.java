package unnamed;

/**
 * Row action of a record list (openItemKindMenu): asks to confirm the record.
 */
public final class ApplyAction implements Task {
    private final GameScreen owner;
    private final ItemRecord record;

    public ApplyAction(GameScreen owner, ItemRecord record) {
        this.owner = owner;
        this.record = record;
    }

    public final void execute() {
        this.owner.confirmQuest(this.record);
    }
}
