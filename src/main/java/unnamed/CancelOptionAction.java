package unnamed;

/**
 * Cancel of the server's accept/cancel dialog (-7): closes it without an answer.
 */
public final class CancelOptionAction implements Task {

    public CancelOptionAction(MenuController owner) {
    }

    public final void execute() {
        MenuController.optionsShown = false;
        GameCanvas.dialogManager.setEnabled(true);
        GameCanvas.closePopup();
    }
}
