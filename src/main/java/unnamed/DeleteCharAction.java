package unnamed;

/**
 * Action of the soft key that an active input field shows: it deletes the character before the
 * cursor.
 */
public final class DeleteCharAction implements Task {
    private final TextInputField field;

    public DeleteCharAction(TextInputField field) {
        this.field = field;
    }

    public final void execute() {
        this.field.deleteChar();
    }
}
