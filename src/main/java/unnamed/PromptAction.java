package unnamed;

/**
 * Two uses: the confirm of a server prompt (-53 or -90, told apart by kind), and the answer to
 * an input prompt (-60), whose typed text goes back with the prompt's owner id and kind.
 */
public final class PromptAction implements Task {
    private final int ownerId;
    private final byte kind;
    private final boolean input;

    public PromptAction(MenuController owner, byte kind) {
        this.ownerId = -1;
        this.kind = kind;
        this.input = false;
    }

    public PromptAction(PacketHandler handler, int ownerId, byte kind) {
        this.ownerId = ownerId;
        this.kind = kind;
        this.input = true;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        if (this.input) {
            NetworkSender.getInstance().sendInput(this.ownerId, this.kind, GameCanvas.inputPrompt.getInput());
        } else {
            NetworkSender.getInstance().sendConfirm(this.kind);
        }
    }
}
