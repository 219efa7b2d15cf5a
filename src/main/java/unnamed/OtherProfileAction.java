package unnamed;

public final class OtherProfileAction implements Task {
    private final short id;

    public OtherProfileAction(GameScreen owner, short id) {
        super();
        this.id = id;
    }

    public final void execute() {
        // Sends the id with value -1, then resets the current form.
        NetworkSender.getInstance().sendIdValue(this.id, -1);
        TabPanelScreen.current().form.reset();
    }
}
