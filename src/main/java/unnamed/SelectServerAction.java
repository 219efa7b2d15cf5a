package unnamed;

public final class SelectServerAction implements Task {

    private final PlayerEntity serverEntry;

    public SelectServerAction(GameScreen owner, PlayerEntity serverEntry) {
        this.serverEntry = serverEntry;
    }

    public final void execute() {
        // The current tab is captured before the server switch and shown again afterwards, so the
        // user stays on it.
        ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
        NetworkClient.getInstance().sendInvite(((ActorBase) serverEntry).id, false);
        ChatScreen.getInstance().openTab(tab.id, tab.title);
    }
}
