package unnamed;

/**
 * Confirmed level warning: joins the selected room anyway, through the password prompt when the
 * room is protected.
 */
public final class LevelWarningListener implements Task {
    private final GridListScreen owner;

    public LevelWarningListener(GridListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        ItemEntry room = (ItemEntry) this.owner.items.elementAt(this.owner.selectedIndex);
        if (room.protectedRoom) {
            GameCanvas.inputPrompt.confirm(StringConstants.passwordPrompt, new JoinPromptListener(this.owner), 2);
            return;
        }
        LobbyClient.getInstance().joinRoom(this.owner.worldId, room.number, "");
        GameCanvas.showDefaultDialog();
    }
}
