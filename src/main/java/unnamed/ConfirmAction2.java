package unnamed;

/**
 * Deferred action that runs Setup.confirm with the setup and pc captured at construction.
 */
public final class ConfirmAction2 implements Task {
    private final PC pc;
    private Setup setup;

    public ConfirmAction2(Setup setup, PC pc) {
        super();
        this.setup = setup;
        this.pc = pc;
    }

    public final void execute() {
        Setup.confirm(this.setup, this.pc);
    }
}
