package unnamed;

/**
 * Deferred action that runs PersonalArea.confirm with the setup and pc captured at construction.
 */
public final class AreaConfirmAction implements Task {
    private final AreaChoice pc;
    private PersonalArea setup;

    public AreaConfirmAction(PersonalArea setup, AreaChoice pc) {
        super();
        this.setup = setup;
        this.pc = pc;
    }

    public final void execute() {
        PersonalArea.confirm(this.setup, this.pc);
    }
}
