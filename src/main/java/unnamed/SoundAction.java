package unnamed;

/**
 * Posts Setup.selection with the stored code. The setup argument is not kept.
 */
public final class SoundAction implements Task {
    private final byte code;

    public SoundAction(Setup setup, byte code) {
        super();
        this.code = code;
    }

    public final void execute() {
        Notifier.getInstance().post(Setup.selection, this.code);
    }
}
