package unnamed;

/**
 * Action of the soft key that an active input field shows: it deletes the character before the
 * cursor.
 */
public final class TextInputListener implements Task {
    private final TextInputField field;

    public TextInputListener(TextInputField field) {
        this.field = field;
    }

    public final void execute() {
        this.field.deleteChar();
    }
}
