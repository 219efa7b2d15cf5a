/*
 * Task that sends its action number as a shortcut, narrowed to short so values above 32767 wrap,
 * then shows the default dialog.
 */
package unnamed;

public final class ShortcutAction implements Task {
    private final int action;

    public ShortcutAction(PersonalArea area, int action) {
        this.action = action;
    }

    public final void execute() {
        PersonalAreaClient.getInstance().sendShortcut((short) this.action);
        GameCanvas.showDefaultDialog();
    }
}
