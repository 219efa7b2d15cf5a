package unnamed;

/**
 * Tab of the in-game menu: lists the records of the tab's kind under the tab's label.
 */
public final class TabSelectAction implements Task {
    private final GameScreen owner;
    private final int tab;

    public TabSelectAction(GameScreen owner, int tab) {
        this.owner = owner;
        this.tab = tab;
    }

    public final void execute() {
        this.owner.openItemKindMenu(StringConstants.tabLabels[this.tab], this.tab);
    }
}
