/*
 * Task run after GridMenu's confirmation: sends the amount in the currently selected cell as the
 * table stake, then shows the default dialog.
 */
package unnamed;

public final class SelectAction implements Task {
    private GridMenu menu;

    public SelectAction(GridMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        NetworkSender.getInstance().sendTableStake(GridMenu.getValues(this.menu)[GridMenu.getSelected(this.menu)]);
        GameCanvas.showDefaultDialog();
    }
}
