package unnamed;

/**
 * Deferred action that runs PersonalArea.confirm with the area and choice captured at construction.
 */
public final class AreaConfirmAction implements Task {
    private final AreaChoice choice;
    private PersonalArea area;

    public AreaConfirmAction(PersonalArea area, AreaChoice choice) {
        super();
        this.area = area;
        this.choice = choice;
    }

    public final void execute() {
        PersonalArea.confirm(this.area, this.choice);
    }
}
