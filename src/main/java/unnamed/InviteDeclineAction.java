package unnamed;

public final class InviteDeclineAction implements Task {

    private final PlayerEntity player;

    public InviteDeclineAction(GameScreen owner, PlayerEntity player) {
        this.player = player;
    }

    public final void execute() {
        // The current tab is captured before the answer is sent and shown again afterwards, so the
        // user stays on it.
        ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
        NetworkClient.getInstance().answerInvite(player.id, false);
        ChatScreen.getInstance().openTab(tab.id, tab.title);
    }
}
