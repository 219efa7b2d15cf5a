/*
 * Scans PersonalArea's shared entry list for the first record with id 121 and activates it through
 * its trigger for the stored area and walker. If there is none, it alerts that the item is missing
 * and sends command 8 to the PersonalArea instance.
 */
package unnamed;

public final class OpenFirstMatchAction implements Task {
    private PersonalArea area;

    private final Walker walker;

    public OpenFirstMatchAction(PersonalArea area, Walker walker) {
        this.area = area;
        this.walker = walker;
    }

    public final void execute() {
        boolean found = false;
        for (int i = 0; i < PersonalArea.entries.size(); i++) {
            ItemRecord entry;
            if ((entry = (ItemRecord) PersonalArea.entries.elementAt(i)).id == 121) {
                Trigger trigger = PersonalArea.getTrigger(entry.id);
                PersonalArea.activate(area, trigger, entry.id, walker);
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
