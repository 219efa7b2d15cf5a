package unnamed;

public final class RegisterFormAction implements Task {

    public RegisterFormAction(MenuScreen owner) {
    }

    public final void execute() {
        TextInputField[] fields = new TextInputField[4];
        for (int i = 0; i < 4; i++) {
            fields[i] = new TextInputField();
        }
        fields[0].setMode(0);
        fields[1].setMode(2);
        fields[2].setMode(2);
        fields[3].setMode(0);
        String[][] table = {{GameWorld.replace(((16 << 4) + (4 + (4 + 4))) / (16 + (16 + 16)), 37, "T\u00ef$u"), ""},
                {KeyPad.getChars("\u0017\u1ef8$k-)\u1ef5\"h", (16 * 11 + (3 + (3 + 3))) / (16 + (16 + 16))), ""},
                {Assets.lastIndexOf("Gj\u1ef6$m*\u1efe1", (8 + (8 << 2) + (3 + (3 + 3))) / (8 + (8 + 8))),
                CardTable.valueOf("o\u1ea8|+ey\u1ebdb ", (21 * 12 + (4 + (4 + 4))) / (12 << 2), 3)},
                {StorageScreen.concat(((5 << 2) + (3 + 3)) / (5 + 5), 41, "T\u1ec1yfbt\u014c\u1edf!?"),
                PersonalArea.insert("hd\u1ee1b,2ol1o4", (9 + 9 + (9 << 2) + (4 + 4)) / (6 + 6), 43)}};
        DialogManager form = DialogManager.getInstance();
        form.show(fields, KeyPad.getChars("\u0149\u0157!-e\u000b\u00a6", (11 + (11 << 2) + (2 + 2)) / (11 + 11)), table, new MenuItem(StringConstants.okText, new FormSubmitAction(this, fields)));
        form = DialogManager.getInstance();
        GameCanvas.dialogManager = form;
    }
}
