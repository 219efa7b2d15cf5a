/*
 * Validates a four-field registration form and sends it: the first field must be filled, the
 * second and third must be filled and equal, and only then is the dialog screen cleared and the
 * first two values sent lowercased along with the fourth unchanged.
 */
package unnamed;

public final class FormSubmitAction implements Task {
    private final TextInputField[] inputs;

    public FormSubmitAction(RegisterFormAction owner, TextInputField[] inputs) {
        this.inputs = inputs;
    }

    public final void execute() {
        // Each failed check shows one alert and returns, so a form that fails any check is never
        // sent.
        if (inputs[0].getText().equals("")) {
            GameCanvas.showAlert(GameScreen.startsWith(5, 17, ""));
            return;
        }
        if (inputs[1].getText().equals("") || inputs[2].getText().equals("")) {
            GameCanvas.showAlert(CacheEntry.endsWith(1, ""));
            return;
        }
        if (!inputs[1].getText().equals(inputs[2].getText())) {
            GameCanvas.showAlert(PersonalArea.insert("", 4, 64));
            return;
        }
        GameCanvas.dialogScreen = null;
        NetworkSender.getInstance().sendRegistration(inputs[0].getText().toLowerCase(), inputs[1].getText().toLowerCase(), inputs[3].getText());
    }
}
