package unnamed;

public final class OpenFirstMatchAction implements Task {
    private PersonalArea setup;

    private final Walker walker;

    public OpenFirstMatchAction(PersonalArea setup, Walker walker) {
        this.setup = setup;
        this.walker = walker;
    }

    public final void execute() {
        boolean found = false;
        for (int i = 0; i < PersonalArea.entries.size(); i++) {
            ItemRecord el;
            if ((el = (ItemRecord) PersonalArea.entries.elementAt(i)).id == 121) {
                Trigger first = PersonalArea.getTrigger(el.id);
                PersonalArea.activate(setup, first, el.id, walker);
                found = true;
                break;
            }
        }
        if (!found) {
            GameCanvas.showAlert(StringConstants.missingItemText);
            PersonalArea.getInstance().onCommand(8, -1);
        }
    }
}
