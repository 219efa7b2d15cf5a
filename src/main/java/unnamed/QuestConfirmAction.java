package unnamed;

/**
 * Confirmed record: the request goes to the server, which answers with -38 (completeQuest).
 */
public final class QuestConfirmAction implements Task {
    private final ItemRecord record;

    public QuestConfirmAction(GameScreen owner, ItemRecord record) {
        this.record = record;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().sendQuest(this.record.id);
    }
}
