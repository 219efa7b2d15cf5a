package unnamed;

/**
 * Two uses: the confirm of a server dialog (-54), which sends its accept text back; and the row of
 * the trade panel, which buys (mode 1) or uses (mode 0) the row's item.
 */
public final class ConfirmAction implements Task {
    private final String accept;
    private final ListEntry record;
    private final int mode;

    public ConfirmAction(PacketHandler handler, String accept, String decline) {
        this.accept = accept;
        this.record = null;
        this.mode = -1;
    }

    public ConfirmAction(GameScreen owner, ListEntry record, int ownerId, int mode, int index) {
        this.accept = null;
        this.record = record;
        this.mode = mode;
    }

    public final void execute() {
        if (this.record == null) {
            GameCanvas.showDefaultDialog();
            NetworkSender.getInstance().sendReply(this.accept);
        } else if (this.mode == 1) {
            GameScreen.showItemDetails(GameDataStore.getItem(this.record.code));
        } else {
            GameCanvas.showDefaultDialog();
            NetworkSender.getInstance().useItem(this.record.code);
        }
    }
}
