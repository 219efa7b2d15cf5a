package unnamed;

import java.util.Vector;

/**
 * Menu key of the shop tab: opens an action menu holding the wrapped entry.
 */
public final class WrapMenuAction implements Task {
    private final MenuItem item;

    public WrapMenuAction(GameScreen owner, MenuItem item) {
        this.item = item;
    }

    public final void execute() {
        Vector entries = new Vector();
        entries.addElement(this.item);
        ActionMenuHost.getInstance().show(entries, 0);
    }
}
