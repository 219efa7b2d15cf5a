/*
 * Keeps five integer settings, loads them from a record-store entry on first access and writes
 * them back as five ints. rebuild turns values[2] and values[3] into the static showKeyPad and
 * alternate flags, so those flags change only when rebuild runs. Back saves, rebuilds and returns
 * to the previous screen; if the keypad flag flipped, it first asks the canvas to lay itself out
 * again. The first two rows step by 20 within 0 to 100, and the other rows switch between 0 and 1.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The settings and their record, and the settings screen. values (also read as settings):
 * 0 sound level, 1 music level, 2 on-screen keypad, 3 connection variant, 4 server set. Up/down
 * picks a row, left/right or fire changes it; back stores the values and applies them.
 */
public final class SettingsScreen extends BaseScreen {
    public static SettingsScreen instance;
    /** The name of the settings record is hidden with the rest of the texts: it stays blank. */
    private static final String RECORD = "";
    public static boolean alternate;
    /**
     * When set, the next rebuild clears it and saves the values.
     */
    public static boolean layoutDirty;
    /** The on-screen keypad is shown: setting 2, or while a text field is typed on (a tap on the active field). */
    public static boolean showKeyPad;
    /**
     * Defaults are full sound and music, with keypad, variant and server set at 0. Any default
     * stays in place when the record does not supply that entry.
     */
    public int[] values = {100, 100, 0, 0, 0};
    /**
     * Refers to the same array as values, so a write through either name is seen by both.
     */
    public int[] settings = values;
    private BaseScreen previous;
    private int rowHeight;

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
            // load runs only once, when the single instance is created.
            instance.load();
        }
        return instance;
    }

    private void load() {
        byte[] data = IoUtil.readRecord(RECORD);
        // If no record is stored, the defaults stay.
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // Reads exactly as many ints as values holds, in order. A shorter or damaged record
            // stops at the first failed read: the earlier entries are set and the later ones keep
            // their defaults.
            for (int i = 0; i < this.values.length; i++) {
                this.values[i] = in.readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < this.values.length; i++) {
                out.writeInt(this.values[i]);
            }
            IoUtil.writeRecord(RECORD, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Applies the stored values and sizes the rows. */
    public final void rebuild() {
        showKeyPad = this.values[2] != 0;
        alternate = this.values[3] != 0;
        if (layoutDirty) {
            layoutDirty = false;
            save();
        }
        this.rowHeight = GameCanvas.mediumFont.getHeight() + 8;
    }

    public final void setSoundLevel(int level) {
        this.values[0] = level;
        save();
    }

    public final void setMusicLevel(int level) {
        this.values[1] = level;
        save();
    }

    public final void show() {
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        selectedIndex = 0;
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        rebuild();
        super.onShow();
    }

    private void change(int step) {
        int i = selectedIndex;
        // Rows 0 and 1 are levels. For example, 80 with step 1 becomes 100, 100 stays 100, and 20
        // with step -1 becomes 0. Other rows flip between 0 and 1 whatever the sign of step.
        if (i < 2) {
            this.values[i] = Math.max(0, Math.min(100, this.values[i] + 20 * step));
        } else {
            this.values[i] = 1 - this.values[i];
        }
    }

    public final void onCommand(int id, int arg) {
        if (id == 1) {
            change(1);
            return;
        }
        // Flag value before rebuild, used to tell whether the keypad setting changed.
        boolean keyPad = showKeyPad;
        save();
        rebuild();
        if (keyPad != showKeyPad) {
            GameCanvas.instance.updateLayout();
        }
        this.previous.onShow();
    }

    public final void update() {
        super.update();
        // Up and down move among the five rows.
        selectedIndex = ListScreen.moveCursor(selectedIndex, this.values.length);
        if (GameCanvas.consumeKey(4)) {
            change(-1);
        } else if (GameCanvas.consumeKey(6) || GameCanvas.consumeKey(5)) {
            change(1);
        }
    }

    public final void paint(Graphics g) {
        int y = ListScreen.paintTitle(g, StringConstants.optionsLabel, null);
        int width = GameCanvas.screenWidth - 2 * View.margin;
        for (int i = 0; i < this.values.length; i++) {
            int rowY = y + i * this.rowHeight;
            if (i == selectedIndex) {
                GameCanvas.painter.drawHighlight(g, View.margin, rowY, width, this.rowHeight);
            }
            // Levels are shown as numbers and toggles as the on or off label, right-aligned on the
            // row.
            String value = i < 2 ? String.valueOf(this.values[i]) : this.values[i] != 0 ? StringConstants.toggleOnLabel : StringConstants.toggleOffLabel;
            GameCanvas.mediumFont.drawString(g, StringConstants.settingLabels[i], View.margin + 4, rowY + 4, 0);
            GameCanvas.mediumFont.drawString(g, value, View.margin + width - 4, rowY + 4, 1);
        }
        super.paint(g);
    }
}
