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
        OutMessage sock = ServerLink.newMessage();
        sock.setType((byte) -76);
        sock.writeString(this.code);
        sock.writeString(this.fields[0].getText());
        sock.writeString(this.fields[1].getText());
        sock.send();
        GameCanvas.showDefaultDialog();
    }
}
