package unnamed;

/**
 * Line of a server list (-59): sends the chosen index with the list's owner id and kind.
 */
public final class ListItemAction implements Task {
    private final int index;
    private final int ownerId;
    private final byte kind;

    public ListItemAction(MenuController owner, int index, int ownerId, byte kind) {
        this.index = index;
        this.ownerId = ownerId;
        this.kind = kind;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().sendChoice(this.ownerId, this.kind, this.index);
    }
}
