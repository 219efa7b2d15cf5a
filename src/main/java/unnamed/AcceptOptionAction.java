package unnamed;

/**
 * Accept of the server's accept/cancel dialog (-7): the dialog's data goes back to the server.
 */
public final class AcceptOptionAction implements Task {
    private final String data;

    public AcceptOptionAction(MenuController owner, String data) {
        this.data = data;
    }

    public final void execute() {
        MenuController.optionsShown = false;
        GameCanvas.dialogManager.setEnabled(true);
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().sendReply(this.data);
    }
}
