/*
 * Runs a single reusable pop-up that asks for one line of text. Each public entry point goes
 * through open, which resets the field, lays out the panel and installs the prompt as
 * GameCanvas.popupScreen. onCommand removes it again on OK or cancel. On OK the prompt either runs
 * its Task or, with no Task, forwards its command id to the current screen, which reads the text
 * with getInput. showInput and showNumberInput behave the same here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The input prompt (GameCanvas.inputPrompt), shown as the pop-up layer: a caption, an optional picture and
 * one text field (mode 2 hides the text). OK (left soft key or fire) closes it and runs its Task,
 * or sends its command id to the current screen, which then reads getInput(); the right soft key
 * cancels.
 */
public final class InputPrompt extends Widget {
    /**
     * onCommand reacts only to these two ids and ignores any other.
     */
    private static final int OK = -2;
    private static final int CANCEL = -3;
    private final TextInputField field = new TextInputField();
    private String prompt = "";
    private String[] lines = new String[0];
    private Image image;
    private Task task;
    private int commandId;
    private int x;
    private int y;
    private int width;
    private int height;

    public InputPrompt() {
        this.leftCommand = new MenuItem(StringConstants.okLabel, OK);
        this.rightCommand = new MenuItem(StringConstants.cancelLabel, CANCEL);
    }

    public final void showInput(String prompt, int commandId, int mode) {
        open(prompt, null, commandId, mode);
    }

    public final void showNumberInput(String prompt, int commandId, int mode) {
        open(prompt, null, commandId, mode);
    }

    public final void confirm(String prompt, Task task, int mode) {
        // With a task, commandId is -1 because the task runs instead of a forwarded command.
        open(prompt, task, -1, mode);
    }

    public final void showPrompt(String prompt, PromptAction action, byte style) {
        open(prompt, action, -1, style);
    }

    private void open(String prompt, Task task, int commandId, int mode) {
        // A null prompt becomes empty so wrapping and layout still work.
        this.prompt = prompt == null ? "" : prompt;
        this.task = task;
        this.commandId = commandId;
        this.image = null;
        this.field.setMode(mode);
        // The field is emptied on every open, so earlier input never carries over.
        this.field.setText("");
        this.field.setActive(true);
        relayout();
        GameCanvas.popupScreen = this;
        // Pending keys are cleared so the key that opened the prompt isn't read as input.
        GameCanvas.clearPressedKeys();
    }

    /** A picture shown above the field, e.g. sent with a server prompt. */
    public final void setImage(Image image) {
        this.image = image;
        relayout();
    }

    public final String getInput() {
        return this.field.getText();
    }

    public final void relayout() {
        this.width = GameCanvas.screenWidth - 2 * View.margin;
        this.lines = GameCanvas.smallFont.wrap(this.prompt, this.width - 16);
        // Worked example: two lines of 12, a field of 20, padding 4 and no image give 24 + 20 + 12
        // + 8 = 64. An image adds its height plus one padding.
        this.height = this.lines.length * View.lineHeight + this.field.boundHeight + 3 * View.padding + 8 + (this.image != null ? this.image.getHeight() + View.padding : 0);
        this.x = (GameCanvas.screenWidth - this.width) / 2;
        this.y = (GameCanvas.screenHeight - this.height) / 2;
        this.field.boundX = this.x + 8;
        this.field.boundWidth = this.width - 16;
        // The field is pinned to the bottom of the panel, above padding + 4 pixels.
        this.field.boundY = this.y + this.height - View.padding - 4 - this.field.boundHeight;
    }

    public final void onCommand(int id, int arg) {
        if (id != OK && id != CANCEL) {
            return;
        }
        // The pop-up is removed before the task runs, so a pop-up the task opens stays in place.
        GameCanvas.popupScreen = null;
        this.field.setActive(false);
        if (id == CANCEL) {
            return;
        }
        if (this.task != null) {
            this.task.execute();
        } else if (GameCanvas.currentScreen != null) {
            // The text is still in the field here, because it is cleared only on the next open.
            GameCanvas.currentScreen.onCommand(this.commandId, -1);
        }
    }

    public final void update() {
        this.field.update();
        // Fire confirms at once and skips the base update for this frame.
        if (GameCanvas.consumeKey(5)) {
            onCommand(OK, -1);
            return;
        }
        super.update();
    }

    public final void keyPressed(int keyCode) {
        this.field.handleKey(keyCode);
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.painter.drawPanel(g, this.x, this.y, this.width, this.height, 0);
        int top = this.y + View.padding + 4;
        for (int i = 0; i < this.lines.length; ++i) {
            GameCanvas.smallFont.drawString(g, this.lines[i], GameCanvas.centerX, top, 2);
            top += View.lineHeight;
        }
        if (this.image != null) {
            g.drawImage(this.image, GameCanvas.centerX, top, Graphics.HCENTER | Graphics.TOP);
        }
        this.field.paint(g);
        super.paint(g);
    }
}
