package unnamed;

/**
 * Submit of the change-password dialog: fields are old password, new password and its retype.
 */
public final class PasswordSubmitAction implements Task {
    private final TextInputField[] fields;

    public PasswordSubmitAction(GameScreen owner, TextInputField[] fields) {
        this.fields = fields;
    }

    public final void execute() {
        if (GameScreen.validatePasswords(this.fields)) {
            GameCanvas.dialogScreen = null;
            GameCanvas.showDefaultDialog();
            NetworkSender.getInstance().changePassword(this.fields[0].getText(), this.fields[1].getText());
        }
    }
}
