package unnamed;

/**
 * Answer to the password prompt of a protected room: joins the selected room with the typed
 * password.
 */
public final class JoinPromptListener implements Task {
    private final GridListScreen owner;

    public JoinPromptListener(GridListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        ItemEntry room = (ItemEntry) this.owner.items.elementAt(this.owner.selectedIndex);
        LobbyClient.getInstance().joinRoom(this.owner.worldId, room.number, GameCanvas.inputPrompt.getInput());
        GameCanvas.showDefaultDialog();
    }
}
