package unnamed;

/**
 * OK of the two-field form that a list record opens: the record's code and both fields go to the
 * server as message -76.
 */
public final class PaymentFormAction implements Task {
    private final String code;
    private final TextInputField[] fields;

    public PaymentFormAction(ItemListScreen owner, String code, TextInputField[] fields) {
        this.code = code;
        this.fields = fields;
    }

    public final void execute() {
        GameCanvas.dialogScreen = null;
        OutMessage message = ServerLink.newMessage();
        message.setType((byte) -76);
        message.writeString(this.code);
        message.writeString(this.fields[0].getText());
        message.writeString(this.fields[1].getText());
        message.send();
        GameCanvas.showDefaultDialog();
    }
}
