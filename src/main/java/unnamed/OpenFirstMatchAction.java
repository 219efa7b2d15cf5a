package unnamed;

public final class OpenFirstMatchAction implements Task {
    private Setup setup;

    private final Walker walker;

    public OpenFirstMatchAction(Setup setup, Walker walker) {
        this.setup = setup;
        this.walker = walker;
    }

    public final void execute() {
        boolean found = false;
        for (int i = 0; i < Setup.entries.size(); i++) {
            ItemRecord el;
            if ((el = (ItemRecord) Setup.entries.elementAt(i)).id == 121) {
                Trigger first = Setup.getTrigger(el.id);
                Setup.activate(setup, first, el.id, walker);
                found = true;
                break;
            }
        }
        if (!found) {
            GameCanvas.showAlert(StringConstants.missingItemText);
            Setup.getInstance().onCommand(8, -1);
        }
    }
}
