/*
 * Builds a pop-up dialog whose layout, input and painting share one set of geometry fields. show
 * fills lines, choices and fields, and open resets the selection and calls relayout, which sizes
 * the panel and places each field; update and paint then read the same x, y and buttonY. Focus is
 * a single position that runs over the form's fields first and then its choices, so the arrows
 * step from the last field onto the first choice. getInstance keeps one instance in
 * GameCanvas.dialogManager, and reset detaches it from the pop-up slot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The message, choice and form dialog (GameCanvas.dialogManager), shown as the pop-up layer.
 * A message lists its choices; the arrows move between them, fire or a tap picks one, the right
 * soft key picks the default entry. A form shows labelled input fields above its OK entry. A modal
 * dialog (waiting for the server) shows the loading animation and takes no input. active is the
 * dialog whose form is open.
 */
public final class DialogManager extends Widget {
    public static DialogManager active;
    public static SpriteSheet iconSprite;
    public static SpriteSheet loadingSprite;
    public boolean modal;
    private boolean enabled = true;
    private String[] lines = new String[0];
    private Vector choices = new Vector();
    private MenuItem backItem;
    private TextInputField[] fields;
    private Object[] labels;
    private String title;
    private int selected;
    private int frame;
    private int x;
    private int y;
    private int width;
    private int height;
    private int buttonY;

    public DialogManager() {
        // Falls back to the icon sheet when no loading sheet was set; both are static, so the
        // fallback holds for later instances too.
        if (loadingSprite == null) {
            loadingSprite = iconSprite;
        }
        relayout();
    }

    public static DialogManager getInstance() {
        if (GameCanvas.dialogManager == null) {
            GameCanvas.dialogManager = new DialogManager();
        }
        return GameCanvas.dialogManager;
    }

    /** A message with its choices; item is the default (right soft key), items the choices. */
    public final void show(String text, MenuItem item, Vector items) {
        this.fields = null;
        this.title = null;
        this.backItem = item;
        // A fresh vector is filled by copying, so later changes to the caller's vector do not
        // reach the dialog; with no items the default item becomes the only choice, and with
        // neither the dialog has no choices.
        this.choices = new Vector();
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                this.choices.addElement(items.elementAt(i));
            }
        } else if (item != null) {
            this.choices.addElement(item);
        }
        // Wraps to the screen width minus four margins while the panel is the width minus two, so
        // text keeps one margin inside each side; with screenWidth 240 and margin 8 the panel is
        // 224 wide and the text 208.
        this.lines = GameCanvas.smallFont.wrap(text == null ? "" : text, GameCanvas.screenWidth - 4 * View.margin);
        open();
    }

    /** A form: one field per row under its label (a String, or label and hint), then ok. */
    public final void show(TextInputField[] fields, String title, Object[] labels, MenuItem ok) {
        this.fields = fields;
        this.labels = labels;
        this.title = title;
        this.lines = new String[0];
        // In a form the right soft key always runs GameCanvas.cancelItem, and ok is the only
        // choice row.
        this.backItem = GameCanvas.cancelItem;
        this.choices = new Vector();
        this.choices.addElement(ok);
        for (int i = 0; i < fields.length; ++i) {
            // A hint is taken only from a String[] label with at least two entries; any other
            // label gives an empty hint.
            fields[i].hint = labels != null && i < labels.length && labels[i] instanceof String[] && ((String[]) labels[i]).length > 1 ? ((String[]) labels[i])[1] : "";
            // Only the first field starts active, so focus() returns 0 right after a form opens.
            fields[i].setActive(i == 0);
        }
        open();
    }

    private void open() {
        this.selected = 0;
        this.modal = false;
        this.enabled = true;
        relayout();
        // Only a form sets active; opening a message dialog clears it.
        active = this.fields != null ? this : null;
        GameCanvas.popupScreen = this;
        GameCanvas.clearPressedKeys();
    }

    /** Closes the dialog and forgets its form. */
    public final void reset() {
        if (GameCanvas.popupScreen == this) {
            GameCanvas.popupScreen = null;
        }
        if (active == this) {
            active = null;
        }
        this.modal = false;
        this.fields = null;
    }

    public final void setModal(boolean modal) {
        this.modal = modal;
        if (modal) {
            // Removing the choices leaves 24 pixels for the loading animation; setModal(false)
            // does not bring them back, so a new show is needed.
            this.choices.removeAllElements();
            relayout();
        }
    }

    /** While disabled (a request is on its way) the dialog ignores input. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void relayout() {
        int rowHeight = View.lineHeight;
        this.width = GameCanvas.screenWidth - 2 * View.margin;
        // With padding 4, lineHeight 16, two text lines and two choices, this gives 8+8+32 = 48,
        // so buttonY = 48, then 48+32+4 = 84 in total.
        this.height = 2 * View.padding + 8 + this.lines.length * rowHeight;
        if (this.title != null) {
            this.height += rowHeight;
        }
        if (this.fields != null) {
            this.height += this.fields.length * (rowHeight + View.fontHeight + 8);
        }
        // buttonY is the offset from the panel top where the choice rows begin; update's hit test
        // and paint both use it.
        this.buttonY = this.height;
        this.height += this.modal ? 24 : this.choices.size() * rowHeight;
        this.height += View.padding;
        // Caps the panel at the screen height less 4; buttonY keeps its offset and the rows are
        // not shrunk.
        if (this.height > GameCanvas.screenHeight - 4) {
            this.height = GameCanvas.screenHeight - 4;
        }
        this.x = (GameCanvas.screenWidth - this.width) / 2;
        this.y = (GameCanvas.screenHeight - this.height) / 2;
        if (this.fields != null) {
            // Matches paint's starting row; each field's boundY adds one row for its label, which
            // paint draws at boundY - rowHeight + 2.
            int top = this.y + View.padding + 4 + (this.title != null ? rowHeight : 0);
            for (int i = 0; i < this.fields.length; ++i) {
                this.fields[i].boundX = this.x + 8;
                this.fields[i].boundWidth = this.width - 16;
                this.fields[i].boundY = top + i * (rowHeight + View.fontHeight + 8) + rowHeight;
            }
        }
    }

    /**
     * Returns the first active field, or -1 for a message dialog or when a choice holds focus.
     */
    private int focus() {
        if (this.fields != null) {
            for (int i = 0; i < this.fields.length; ++i) {
                if (this.fields[i].isActive()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void moveFocus(int step) {
        int f = focus();
        int count = this.fields == null ? 0 : this.fields.length;
        // With two fields and one choice, +1 from field 1 gives 2, which selects choice 0; -1 from
        // choice 0 gives 1, which activates field 1. Steps that leave the range are ignored, so
        // focus never wraps.
        int next = (f >= 0 ? f : count + this.selected) + step;
        if (next < 0 || next >= count + this.choices.size()) {
            return;
        }
        if (f >= 0) {
            this.fields[f].setActive(false);
        }
        if (next < count) {
            this.fields[next].setActive(true);
        } else {
            this.selected = next - count;
        }
    }

    private void choose(MenuItem item) {
        // Closing before press lets the item's action open this same instance again with show
        // without being closed right after.
        reset();
        GameCanvas.clearPressedKeys();
        if (item != null) {
            item.press();
        }
    }

    public final void update() {
        ++this.frame;
        // frame advances even while modal, because it drives the loading animation.
        if (this.modal || !this.enabled) {
            return;
        }
        if (this.fields != null) {
            for (int i = 0; i < this.fields.length; ++i) {
                TextInputField f = this.fields[i];
                // A tap outside a field, with its bounds widened by 6 pixels above and below,
                // deactivates that field.
                if (GameCanvas.pointerJustPressed && !GameCanvas.isPointInside(f.boundX, f.boundY - 6, f.boundWidth, f.boundHeight + 12)) {
                    f.setActive(false);
                }
                f.update();
            }
        }
        if (GameCanvas.consumeKey(2)) {
            moveFocus(-1);
        } else if (GameCanvas.consumeKey(8)) {
            moveFocus(1);
        }
        if (GameCanvas.consumeKey(13)) {
            // Prefers the default item, then the last choice; with neither, null only closes the
            // dialog.
            choose(this.backItem != null ? this.backItem : this.choices.isEmpty() ? null : (MenuItem) this.choices.lastElement());
            return;
        }
        if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
            // Fire in a field moves on to the next field, or to the first choice from the last
            // field, and does not pick.
            if (focus() >= 0) {
                moveFocus(1);
            } else if (this.selected < this.choices.size()) {
                choose((MenuItem) this.choices.elementAt(this.selected));
                return;
            }
        }
        // Each choice row is lineHeight high and spans the full panel width; released is cleared
        // so the same tap is not handled again.
        if (GameCanvas.released) {
            for (int i = 0; i < this.choices.size(); ++i) {
                if (GameCanvas.isPointInside(this.x, this.y + this.buttonY + i * View.lineHeight, this.width, View.lineHeight)) {
                    GameCanvas.released = false;
                    choose((MenuItem) this.choices.elementAt(i));
                    return;
                }
            }
        }
    }

    public final void keyPressed(int keyCode) {
        int f = focus();
        // Typed keys reach only the focused field and are dropped while disabled or modal.
        if (f >= 0 && this.enabled && !this.modal) {
            this.fields[f].handleKey(keyCode);
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        int rowHeight = View.lineHeight;
        int top = this.y + View.padding + 4;
        if (this.title != null) {
            GameCanvas.boldFont.drawString(g, this.title, GameCanvas.centerX, top, 2);
            top += rowHeight;
        }
        for (int i = 0; i < this.lines.length; ++i) {
            GameCanvas.smallFont.drawString(g, this.lines[i], GameCanvas.centerX, top + i * rowHeight, 2);
        }
        if (this.fields != null) {
            for (int i = 0; i < this.fields.length; ++i) {
                if (this.labels != null && i < this.labels.length) {
                    // A String[] label shows its first entry; a plain String shows as it is.
                    GameCanvas.smallFont.drawString(g, this.labels[i] instanceof String[] ? ((String[]) this.labels[i])[0] : (String) this.labels[i], this.x + 8, this.fields[i].boundY - rowHeight + 2, 0);
                }
                this.fields[i].paint(g);
            }
            GameCanvas.resetClip(g);
        }
        top = this.y + this.buttonY;
        if (this.modal) {
            if (loadingSprite != null) {
                // Each sprite frame lasts two updates, and a frameCount of 0 counts as 1; with 4
                // frames, frame 9 gives 9/2 = 4 and 4 % 4 = 0.
                loadingSprite.drawFrame(this.frame / 2 % (loadingSprite.frameCount > 0 ? loadingSprite.frameCount : 1), GameCanvas.centerX, top + 12, 0, 3, g);
            }
            return;
        }
        for (int i = 0; i < this.choices.size(); ++i) {
            // The highlight is drawn only while no field is focused, so selected does not show
            // while typing.
            if (i == this.selected && focus() < 0) {
                GameCanvas.painter.drawHighlight(g, this.x + 6, top + i * rowHeight, this.width - 12, rowHeight);
            }
            // Places the text so it is centred vertically within its row.
            GameCanvas.mediumFont.drawString(g, ((MenuItem) this.choices.elementAt(i)).label, GameCanvas.centerX, top + i * rowHeight + rowHeight / 2 - View.mediumFontHeight / 2, 2);
        }
    }
}
