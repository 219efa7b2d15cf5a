package unnamed;

/**
 * Command of one's own profile panel: sends the shown id, then resets the current form (the
 * panel of another player does the same with OtherProfileAction).
 */
public final class OwnProfileAction implements Task {
    private final short id;

    public OwnProfileAction(GameScreen owner, short id) {
        this.id = id;
    }

    public final void execute() {
        NetworkSender.getInstance().sendIdValue(this.id, 0);
        TabPanelScreen.current().form.reset();
    }
}
