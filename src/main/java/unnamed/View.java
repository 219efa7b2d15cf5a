package unnamed;

/**
 * Common base of screens (BaseScreen) and pop-ups (Widget): the three soft-key items, the command
 * handlers that MenuItems call, and the static layout metrics shared by all painters.
 */
public class View {
    public static int scale = 1;
    public static int startMode;
    public static int caretHeight = 12;
    public static boolean nativeInput;
    public static byte boldFontHeight = 12;
    public static byte mediumFontHeight = 12;
    public static byte smallFontHeight = 12;
    public static byte labelFontHeight = 12;
    public static int fontHeight = 12;
    public static int hintFontHeight = 12;
    public static int digitHeight = 10;
    public static int textHeight = 12;
    public static int labelHeight = 16;
    public static int lineHeight = 18;
    public static int lineSpacing = 2;
    public static int rowHeight = 20;
    public static int smallRowHeight = 14;
    public static int tileSize = 16;
    public static int margin = 20;
    public static int screenMargin = 4;
    public static int bottomMargin = 4;
    public static int padding = 4;
    public static int panelPadding = 6;
    public static int labelPadding = 3;
    public static int iconGap = 5;
    public static int layoutOffset;

    /** Soft keys: left, centre (fire) and right. */
    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    /** The entry under the cursor, fired by the touch pad's action key. */
    public MenuItem selectedItem;
    public boolean touchMode;
    public boolean locked;
    public InputState form;
    /** The figure this layer animates (a duel participant); its player is stopped on disconnect. */
    public Combatant figure = new Combatant();

    /** Called by a MenuItem made with this object as its handler. */
    public void onCommand(int id) {
    }

    /** Called by a soft key or dialog entry that has no handler of its own, on the top layer. */
    public void onCommand(int id, int arg) {
        onCommand(id);
    }

    /** Called by an entry of the action menu (ActionMenuHost) that has no handler of its own. */
    public void onMenuCommand(int id, int arg) {
        onCommand(id, arg);
    }

    /** Soft keys by slot 0..2 (left, centre, right). */
    public final MenuItem softKey(int slot) {
        return slot == 0 ? leftCommand : slot == 1 ? centerCommand : rightCommand;
    }

    /** Fires the soft keys that were pressed: keys 12 and 13 (left/right soft key), 5 (fire). */
    public final boolean handleSoftKeys() {
        int slot = GameCanvas.consumeKey(12) ? 0 : GameCanvas.consumeKey(13) ? 2 : -1;
        if (slot < 0 && GameCanvas.released && GameCanvas.hasPointerEvents) {
            slot = GameCanvas.painter.findSlotAt();
        }
        if (slot < 0 && centerCommand != null && GameCanvas.consumeKey(5)) {
            slot = 1;
        }
        MenuItem item = slot < 0 ? null : softKey(slot);
        if (item == null) {
            return false;
        }
        GameCanvas.clearPressedKeys();
        item.press();
        return true;
    }
}
