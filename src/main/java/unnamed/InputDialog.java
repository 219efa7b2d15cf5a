/*
 * Builds a centred modal form of text fields, with one field holding the focus. setup computes the
 * whole layout once and writes each field's bounds, so it must run before update or paint. update
 * passes the frame to every field and then handles one navigation or soft key. keyPressed sends
 * raw keys only to the focused field. Submitting presses the MenuItem given to setup, and
 * cancelling clears GameCanvas.dialogScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Modal form of text fields (GameCanvas.dialogScreen): a title, a hint and one field per row.
 * Up/down move the focus, keys go to the focused field, the left soft key or fire on the last
 * field submits, the right soft key cancels.
 */
public final class InputDialog extends DialogScreen {
    private static InputDialog instance;
    private TextInputField[] fields;
    private String title;
    private String[] hint;
    private int focus;
    private int top;

    public static InputDialog getInstance() {
        if (instance == null) {
            instance = new InputDialog();
        }
        return instance;
    }

    public final void setup(TextInputField[] fields, String title, String hint, MenuItem submit) {
        this.fields = fields;
        this.title = title;
        this.menu = submit;
        this.focus = 0;
        int width = GameCanvas.screenWidth - 4 * View.margin;
        this.hint = GameCanvas.smallFont.wrap(hint, width);
        // Every row takes the height of the first field plus 8, so all fields are assumed to be as
        // tall as field 0.
        int rowHeight = fields[0].boundHeight + 8;
        // Worked example: a title of 14, two hint lines of 12, and two fields of 20 give rowHeight
        // 28 and height 14 + 24 + 56 + 16 = 110.
        int height = View.boldFontHeight + this.hint.length * View.smallFontHeight + fields.length * rowHeight + 16;
        // With centerY 100 the panel starts at 45. The first field then starts at 45 + 14 + 24 +
        // 12 = 95 and the second at 123.
        this.top = GameCanvas.centerY - height / 2;
        int y = this.top + View.boldFontHeight + this.hint.length * View.smallFontHeight + 12;
        for (int i = 0; i < fields.length; i++) {
            fields[i].boundX = 2 * View.margin;
            fields[i].boundY = y + i * rowHeight;
            fields[i].boundWidth = width;
            // Only the first field starts active, matching focus 0.
            fields[i].setActive(i == 0);
        }
    }

    /**
     * The old field is deactivated before the new one is activated, so only one field is ever
     * active.
     */
    private void focus(int index) {
        this.fields[this.focus].setActive(false);
        this.focus = index;
        this.fields[index].setActive(true);
    }

    public final void keyPressed(int keyCode) {
        this.fields[this.focus].handleKey(keyCode);
    }

    public final void update() {
        // Every field gets its update, not only the focused one.
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].update();
        }
        if (GameCanvas.consumeKey(2) && this.focus > 0) {
            focus(this.focus - 1);
        } else if (GameCanvas.consumeKey(8) && this.focus < this.fields.length - 1) {
            focus(this.focus + 1);
        } else if (GameCanvas.consumeKey(5)) {
            // On any field but the last, fire moves to the next field. On the last field it
            // submits.
            if (this.focus < this.fields.length - 1) {
                focus(this.focus + 1);
            } else {
                this.menu.press();
            }
        } else if (GameCanvas.consumeKey(12)) {
            // Pressed keys are cleared before submitting or closing, so the same key is not
            // consumed again afterwards.
            GameCanvas.clearPressedKeys();
            this.menu.press();
        } else if (GameCanvas.consumeKey(13)) {
            GameCanvas.clearPressedKeys();
            // Cancelling only drops the dialog; the fields keep what was typed.
            GameCanvas.dialogScreen = null;
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        // The panel's bottom is the last field's top plus one field height and the 8-pixel gap.
        int bottom = this.fields[this.fields.length - 1].boundY + this.fields[0].boundHeight + 8;
        GameCanvas.painter.drawPanel(g, View.margin, this.top, GameCanvas.screenWidth - 2 * View.margin, bottom - this.top);
        GameCanvas.boldFont.drawString(g, this.title, GameCanvas.centerX, this.top + 4, 2);
        for (int i = 0; i < this.hint.length; i++) {
            GameCanvas.smallFont.drawString(g, this.hint[i], GameCanvas.centerX, this.top + 8 + View.boldFontHeight + i * View.smallFontHeight, 2);
        }
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].paint(g);
        }
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawSoftKeys(g, this.menu, null, GameCanvas.cancelItem);
    }
}
