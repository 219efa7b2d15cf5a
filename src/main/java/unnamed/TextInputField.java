/*
 * Implements a single-line text field with keypad multi-tap entry, full-keyboard entry, case
 * modes, symbol cycling, horizontal scrolling and touch activation. handleKey classifies each key:
 * backspace codes delete, full-keyboard characters go straight to insertChar, case and symbol keys
 * change state, digit keys (with '*' and '#' remapped) feed cycleMultiTap, and some codes move the
 * cursor. A multi-tap character stays open for pendingTicks frames, and update counts these down
 * and commits it by clearing the static lastKey, so update must run each frame between key events.
 * Most text changes are followed by syncDisplay and adjustScroll, which keep the masked display
 * string and scrollOffset in step. paint hands the field to GameCanvas.painter.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInputField {
    public int boundX;
    public int boundY;
    public int boundWidth;
    public int boundHeight;

    private boolean active;
    private boolean wrapped = false;
    /**
     * When true, a tap outside the field in update deactivates it.
     */
    public boolean deactivateOnTapOutside = true;
    private static int multiTapSpeed = 1;
    private static int[] multiTapDelays = {10, 20, 30}; // frames (50 ms each) a multi-tap key waits for its next press, by multiTapSpeed

    /**
     * Shared by all fields and overwritten by each constructor with View.caretHeight + 1.
     */
    public static int caretLineHeight = 0;
    private static String[] letterTable;
    private static String[] digitTable;
    private static String[] symbolTable;
    /**
     * text holds the real characters; displayText is rebuilt only in mode 2, as the masked form
     * used instead of text.
     */
    private String text = "";
    private String displayText = "";

    /**
     * A copy of text, or of displayText in mode 2, refreshed by paint and adjustScroll for the
     * painter to draw.
     */
    public String shownText = "";
    /**
     * Insertion point in 0..text.length(); the character being multi-tapped sits at cursor - 1.
     */
    public int cursor = 0;
    public int scrollTicks = 0;
    private int maxLength = 500;
    /**
     * Pixel offset added to the text's x; adjustScroll caps it at zero, so negative values scroll
     * the text left.
     */
    public int scrollOffset = 0;
    /**
     * Static, so the pending multi-tap key is shared by all fields; whether a key matches it
     * decides between cycling and inserting.
     */
    private static int lastKey;

    /**
     * Frames left before the open multi-tap character is committed; 0 means none is open.
     */
    public int pendingTicks = 0;
    private int multiTapIndex = 0;
    public int blinkTicks = 10;
    /**
     * 0 is multi-tap on letterTable with symbol cycling and 1 is direct insertion. 2 and 3 use
     * digitTable, with insertChar accepting only ASCII letters and digits, and mode 2 also masks
     * the display and ignores the cursor-key flags.
     */
    private int mode = 0;
    public static boolean fullKeyboard;
    /**
     * 0 is lower case, 1 is upper case for the next character, 2 is upper case until changed, and
     * 3 is the last character of the key's string.
     */
    public static int caseMode = 0;
    public static int caseTick;
    public static final String[] modeNames;
    private static int caseKey;
    private static int symbolKey;
    private MenuItem deleteItem;

    public String hint = "";
    public static SpriteSheet borderSprite;
    private static Canvas canvas;
    public static int modeIndex;
    public static boolean resizePending;
    public static Task deleteAction;
    public static boolean shifted = false;
    /**
     * symbolPos is the index in text of the symbol being cycled, or -1 when none; symbolIndex is
     * its place in symbols, cycleStep the offset from it, and symbolTime the last cycleSymbol call
     * in tenths of a second.
     */
    private int symbolPos = -1;
    private int symbolIndex = 0;
    private int cycleStep = 0;
    private long symbolTime = 0;
    private static String symbols;
    /**
     * Records that this field turned the on-screen keypad on, so a tap outside turns it off only
     * in that case.
     */
    private boolean openedKeyPad = false;
    /**
     * Each row lists raw key codes; when GameCanvas.usesWaitSync is set, the row index plus '0'
     * becomes the key looked up in the tables.
     */
    private static int[][] symbolGroups = {};

    // Multi-tap character tables, indexed by key code minus '0'
    static {
        // There are twelve rows: '0' to '9', then ':' and ';', which handleKey substitutes for '*'
        // and '#'; setCharTable replaces rows 0, 10 and 11.
        letterTable = new String[12];
        int twenty = 10 + 10;
        letterTable[0] = GameWorld.replace((10 + (twenty + (twenty + twenty)) + (4 + 4)) / (7 + 7), 81, "");
        letterTable[1] = TextDecoder.concat(((10 << 3) + (4 + 4)) / (10 + 10), 33, "");
        letterTable[2] = KeyPad.getChars("", ((17 << 3) + (4 + (4 + 4))) / (17 << 2));
        letterTable[3] = StringDecoder.endsWith(((18 << 3) + (4 + 4)) / (18 + 18), "");
        letterTable[4] = StringDecoder.endsWith((23 * 9 + (4 << 2)) / (9 << 2), "");
        letterTable[5] = GameWorld.replace((21 * 13 + (4 << 2)) / (13 << 2), 119, "");
        letterTable[6] = CharDecoder.indexOf((9 + 9 + (9 << 2) + (3 + 3)) / (9 + (9 + 9)), "");
        letterTable[7] = StringDecoder.endsWith((8 + (8 + 8) + (3 + 3)) / (3 + (3 + 3)), "");
        letterTable[8] = TextDecoder.concat((16 * 11 + (3 + (3 + 3))) / (16 + (16 + 16)), 34, "");
        letterTable[9] = StringDecoder.endsWith(((21 << 2) + (4 + 4)) / (21 + 21), "");
        letterTable[10] = "";
        letterTable[11] = "";
        // Used in modes 2 and 3 and looked up the same way as letterTable.
        digitTable = new String[]{"", "", StringDecoder.endsWith((14 * 9 + (4 + 4)) / (14 + 14), ""),
                CharDecoder.indexOf((11 * 11 + (3 + 3)) / (11 + 11), ""),
                StringDecoder.endsWith(((15 << 3) + (3 + (3 + 3))) / (15 + (15 + 15)), ""),
                StringCodec.regionMatches("", (9 + (9 << 2) + (2 + 2)) / (5 + 5), 69),
                CardTable.valueOf("", (23 * 13 + (4 + (4 + 4))) / (23 + (23 + 23)), 110),
                StringCodec.regionMatches("", ((9 << 3) + (4 + (4 + 4))) / (9 + (9 + 9)), 80),
                StringCodec.regionMatches("", (8 + 8 + (8 << 2) + (4 + (4 + 4))) / (8 + (8 + 8)), 98),
                GameScreen.startsWith(((6 << 2) + (2 + 2)) / (4 + 4), 80, ""), "", ""};
        // Used whenever GameCanvas.usesWaitSync is set and indexed by the symbolGroups row a key
        // falls in, so it can hold more rows than the twelve keys.
        symbolTable = new String[17];
        symbolTable[0] = KeyPad.getChars("", (14 * 13 + (4 + (4 + 4))) / (13 << 2));
        symbolTable[1] = Assets.lastIndexOf("", ((23 << 3) + (4 + (4 + 4))) / (23 + (23 + 23)));
        symbolTable[2] = CharDecoder.indexOf((16 * 14 + (4 + (4 + 4))) / (14 << 2), "");
        symbolTable[3] = StringDecoder.endsWith((17 * 13 + (4 + (4 + 4))) / (17 + (17 + 17)), "");
        symbolTable[4] = CardTable.valueOf("", (10 + (10 + 10) + (2 + 2)) / (10 + 10), 94);
        symbolTable[5] = KeyPad.getChars("", (17 + 17 + (17 << 2) + (4 + (4 + 4))) / (17 << 2));
        symbolTable[6] = TextDecoder.concat((12 + (12 << 2) + (3 + 3)) / (5 + (5 + 5)), 12, "");
        symbolTable[7] = TextDecoder.concat((11 + 11 + (11 << 2) + (2 + 2)) / (6 + 6), 105, "");
        symbolTable[8] = StringCodec.regionMatches("", (6 + (6 << 2) + (3 + (3 + 3))) / (5 + (5 + 5)), 108);
        symbolTable[9] = TextDecoder.concat((10 * 9 + (2 + 2)) / (10 + 10), 23, "");
        symbolTable[10] = "";
        symbolTable[11] = "";
        symbolTable[12] = Assets.lastIndexOf("", ((11 << 2) + (4 + 4)) / (4 << 2));
        symbolTable[13] = Assets.lastIndexOf("", (10 + (10 + 10) + (2 + 2)) / (3 + 3));
        symbolTable[14] = KeyPad.getChars("", (16 + 16 + (16 << 2) + (4 << 2)) / (16 << 2));
        symbolTable[15] = PersonalArea.insert("", (16 * 13 + (4 + (4 + 4))) / (13 + (13 + 13)), 118);
        int fortyFour = 22 + 22;
        symbolTable[16] = GameScreen.startsWith((22 + (fortyFour + (fortyFour + fortyFour)) + (4 + 4)) / (22 + 22), 115, "");
        // -1984 marks that no key is pending
        lastKey = -1984;
        modeNames = new String[]{GameScreen.startsWith(((10 << 2) + (4 + 4)) / (10 + 10), 103, ""),
                StringCodec.regionMatches("", (5 + (5 << 2) + (3 + 3)) / (5 + 5), 8),
                CardTable.valueOf("", (17 * 9 + (4 << 2)) / (9 << 2), 112),
                CharDecoder.indexOf((6 + (6 + 6) + (3 + 3)) / (6 + 6), "")};
        // Until setCharTable runs, caseKey is 11 and symbolKey keeps its default 0, so neither is
        // '*' or '#'.
        caseKey = 11;
        int sixteen = 8 + 8;
        symbols = CharDecoder.indexOf((8 + (sixteen + (sixteen + sixteen)) + (3 + 3)) / (8 + 8), "");
    }

    /**
     * Chooses a keypad layout: 0, 1 and 2 set rows 0, 10 and 11. Layouts 0 and 1 make '#' the case
     * key and '*' the symbol key, and layout 2 swaps them; any other value changes nothing.
     */
    public static void setCharTable(int layout) {
        if (layout == 1) {
            letterTable[0] = "";
            letterTable[10] = StringCodec.regionMatches("", (22 * 18 + (4 << 2)) / (18 << 2), 79);
            letterTable[11] = "";
            caseKey = 35;
            symbolKey = 42;
        } else if (layout == 0) {
            letterTable[0] = CardTable.valueOf("", (5 + (5 << 2) + (3 + 3)) / (5 + (5 + 5)), 105);
            letterTable[10] = "";
            letterTable[11] = "";
            caseKey = 35;
            symbolKey = 42;
        } else if (layout == 2) {
            letterTable[0] = "";
            letterTable[10] = "";
            letterTable[11] = Assets.lastIndexOf("", (19 + 19 + (19 << 2) + (4 + (4 + 4))) / (19 + (19 + 19)));
            caseKey = 42;
            symbolKey = 35;
        }
    }

    /**
     * caseMode resets only on a real change of state, but the pending key is always cleared and
     * caseTick stamped, so any open multi-tap character is closed.
     */
    public final void setActive(boolean active) {
        if (this.active != active) {
            caseMode = 0;
        }
        lastKey = -1984;
        caseTick = GameCanvas.currentSeconds();
        this.active = active;
    }

    /**
     * Always publishes the item's task in the static deleteAction, yet returns the item only while
     * GameCanvas.initState is 0, and null otherwise.
     */
    public final MenuItem getDeleteItem() {
        deleteAction = this.deleteItem.task;
        if (GameCanvas.initState == 0) {
            return this.deleteItem;
        }
        return null;
    }

    public static void setFullKeyboard(boolean present) {
        fullKeyboard = present;
        GameCanvas.largeFont.measure(GameWorld.replace(((8 << 2) + (3 + 3)) / (8 + (8 + 8)), 123, ""));
    }

    /**
     * borderSprite must be set before the first field is built, since its frame height becomes
     * boundHeight; the static canvas is taken from GameCanvas.instance only once.
     */
    public TextInputField() {
        this.text = "";
        caretLineHeight = View.caretHeight + 1;
        this.deleteItem = new MenuItem(StringConstants.panelTitle, new DeleteCharAction(this));
        if (canvas == null) {
            canvas = GameCanvas.instance;
        }
        setActive(false);
        this.boundHeight = borderSprite.frameHeight;
    }

    /**
     * Removes the character before the cursor and does nothing at cursor 0; for example, text
     * "abc" with cursor 2 becomes "ac" with cursor 1.
     */
    public final void deleteChar() {
        if (this.cursor > 0 && this.text.length() > 0) {
            this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor - 1))).append(this.text.substring(this.cursor, this.text.length())).toString();
            this.cursor--;
            adjustScroll(0);
            syncDisplay();
        }
    }

    /**
     * Keeps the caret inside the field. Directions -1 and 1 move the offset by one character when
     * the caret nears the left edge (under 15 px) or the right edge (past boundWidth - 25), and 0
     * places the caret 12 px from the right edge. The offset is then clamped to at most 0 and not
     * below minus the overflow. For example, boundWidth 100 and a 150 px text with the caret at
     * the end gives -(150 - 88) = -62, exactly the lower bound.
     */
    private final void adjustScroll(int direction) {
        if (this.mode == 2) {
            this.shownText = this.displayText;
        } else {
            this.shownText = this.text;
        }
        // Caret x in pixels from the start of the text; the min keeps the substring valid when
        // shownText is shorter than the cursor position.
        int cursorPos = GameCanvas.largeFont.measure(this.shownText.substring(0, Math.min(this.cursor, this.shownText.length())));
        if (direction == -1) {
            if (cursorPos + this.scrollOffset < 15 && this.cursor > 0 && this.cursor < this.shownText.length()) {
                this.scrollOffset += GameCanvas.largeFont.measure(this.shownText.substring(this.cursor, this.cursor + 1));
            }
        } else if (direction == 1) {
            if (cursorPos + this.scrollOffset > this.boundWidth - 25 && this.cursor < this.shownText.length() && this.cursor > 0) {
                this.scrollOffset -= GameCanvas.largeFont.measure(this.shownText.substring(this.cursor - 1, this.cursor));
            }
        } else {
            this.scrollOffset = -(cursorPos - (this.boundWidth - 12));
        }
        if (this.scrollOffset > 0) {
            this.scrollOffset = 0;
        } else if (this.scrollOffset < 0) {
            int visibleTextWidth = GameCanvas.largeFont.measure(this.shownText) - (this.boundWidth - 12);
            if (this.scrollOffset < (-visibleTextWidth)) {
                this.scrollOffset = -visibleTextWidth;
            }
        }
    }

    /**
     * Inserts ch at the cursor and advances it; ignored at maxLength, and in modes 2 and 3 for
     * anything but ASCII digits and letters (48-57, 65-90, 97-122).
     */
    private final void insertChar(int ch) {
        if (this.mode != 2 && this.mode != 3 || (ch >= 48 && ch <= 57 || ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122)) {
            if (this.text.length() < this.maxLength) {
                String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor))).append((char) ch).toString();
                if (this.cursor < this.text.length()) {
                    newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.cursor, this.text.length())).toString();
                }
                this.text = newText;
                this.cursor++;
                syncDisplay();
                adjustScroll(0);
            }
        }
    }

    /**
     * Steps caseMode 0, 1, 2, 3 and back to 0, and records the case key as lastKey so that update
     * keeps a fresh caseMode 1 for the next character.
     */
    public static void advanceCaseMode() {
        caseMode++;
        if (caseMode > 3) {
            caseMode = 0;
        }
        lastKey = caseKey;
        caseTick = GameCanvas.currentSeconds();
    }

    /**
     * Pressing the key held in lastKey again replaces the character before the cursor with the
     * next one in that key's string, without moving the cursor. A different key inserts the
     * string's first character. Either way the character stays open for
     * multiTapDelays[multiTapSpeed] frames, and mode 1 inserts the key code itself instead.
     */
    private final void cycleMultiTap(int ch) {
        if (this.mode == 0 || this.mode == 2 || this.mode == 3) {
            String[] table;
            char textChar;
            if (GameCanvas.usesWaitSync) {
                table = symbolTable;
            } else if (this.mode == 2 || this.mode == 3) {
                table = digitTable;
            } else {
                table = letterTable;
            }
            // On a full keyboard, map the raw key code to its digit key first
            if (GameCanvas.usesWaitSync) {
                boolean found = false;
                int index = 0;
                while (index < symbolGroups.length) {
                    for (int i = 0; i < symbolGroups[index].length; i++) {
                        if (symbolGroups[index][i] == ch) {
                            ch = index + 48;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    index++;
                }
                if (!found) {
                    return;
                }
            }
            if (ch == lastKey) {
                // Wraps round: on a key whose string has 4 characters, index 3 goes to (3 + 1) % 4
                // = 0.
                this.multiTapIndex = (this.multiTapIndex + 1) % table[ch - 48].length();
                char baseChar = table[ch - 48].charAt(this.multiTapIndex);
                if (caseMode == 0) {
                    textChar = Character.toLowerCase(baseChar);
                } else if (caseMode == 1) {
                    textChar = Character.toUpperCase(baseChar);
                } else if (caseMode == 2) {
                    textChar = Character.toUpperCase(baseChar);
                } else {
                    // caseMode 3 ignores multiTapIndex and always takes the string's last
                    // character; update closes such a character on its next call because caseMode
                    // > 2.
                    textChar = table[ch - 48].charAt(table[ch - 48].length() - 1);
                }
                String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor - 1))).append(textChar).toString();
                if (this.cursor < this.text.length()) {
                    newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.cursor, this.text.length())).toString();
                }
                this.text = newText;
                this.pendingTicks = multiTapDelays[multiTapSpeed];
                syncDisplay();
            } else if (this.text.length() < this.maxLength) {
                // A one-shot upper case ends when a different key follows while a character is
                // still open; after update has cleared lastKey, the first character keeps it.
                if (caseMode == 1 && lastKey != -1984) {
                    caseMode = 0;
                }
                this.multiTapIndex = 0;
                char baseChar = table[ch - 48].charAt(this.multiTapIndex);
                if (caseMode == 0) {
                    textChar = Character.toLowerCase(baseChar);
                } else if (caseMode == 1) {
                    textChar = Character.toUpperCase(baseChar);
                } else if (caseMode == 2) {
                    textChar = Character.toUpperCase(baseChar);
                } else {
                    textChar = table[ch - 48].charAt(table[ch - 48].length() - 1);
                }
                String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor))).append(textChar).toString();
                if (this.cursor < this.text.length()) {
                    newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.cursor, this.text.length())).toString();
                }
                this.text = newText;
                this.pendingTicks = multiTapDelays[multiTapSpeed];
                this.cursor++;
                syncDisplay();
                adjustScroll(0);
            }
            // Remembered so that the next press of the same key cycles instead of inserting.
            lastKey = ch;
        } else if (this.mode == 1) {
            insertChar(ch);
            // A count of 1 lets update close the entry on its next call.
            this.pendingTicks = 1;
        }
    }

    /**
     * Returns false when the key was used as a full-keyboard character, case key, symbol key,
     * cursor move or code-19 delete. Returns true for backspace codes, multi-tap keys, a cursor
     * move that cannot move, and unrecognised keys.
     */
    public final boolean handleKey(int keyCode) {
        if (GameCanvas.usesWaitSync) {
            // With GameCanvas.usesWaitSync, backspace is ASCII 8 or DEL 127; otherwise it is 8, -8
            // or 204.
            if (keyCode == 8 || keyCode == 127) {
                deleteChar();
                return true;
            }
        } else if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
            deleteChar();
            return true;
        }
        // Any letter-range code (65-122) turns on the shared fullKeyboard flag for all fields;
        // nothing here turns it off.
        if (!GameCanvas.usesWaitSync && keyCode >= 65 && keyCode <= 122) {
            fullKeyboard = true;
        }
        if (fullKeyboard && !GameCanvas.usesWaitSync) {
            if (keyCode == 45) {
                // A '-' pressed while lastKey still holds 45 and the pending count is below the
                // multi-tap delay turns the '-' before the cursor into '_' and forgets the key, so
                // a third '-' inserts again.
                if (keyCode == lastKey && this.pendingTicks < multiTapDelays[multiTapSpeed]) {
                    this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursor - 1))).append('_').append(this.text.substring(this.cursor)).toString();
                    this.shownText = this.text;
                    syncDisplay();
                    adjustScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
            }
            if (keyCode >= 32) {
                insertChar(keyCode);
                return false;
            }
        }
        if (!fullKeyboard && keyCode == caseKey) {
            advanceCaseMode();
            this.pendingTicks = 1;
            lastKey = keyCode;
            return false;
        }
        if (keyCode == symbolKey && this.mode == 0) {
            cycleSymbol();
            return false;
        }
        // '*' and '#' become ':' and ';', the codes right after '9', so they reach table rows 10
        // and 11 through ch - 48.
        if (keyCode == 42) {
            keyCode = 58;
        }
        if (keyCode == 35) {
            keyCode = 59;
        }
        // With GameCanvas.usesWaitSync any code from 48 up goes to entry, and cycleMultiTap maps
        // raw codes through symbolGroups.
        if (GameCanvas.usesWaitSync && keyCode >= 48) {
            if (fullKeyboard) {
                insertChar(keyCode);
                this.pendingTicks = 1;
            } else {
                cycleMultiTap(keyCode);
            }
        } else if (keyCode >= 48 && keyCode <= 59) {
            cycleMultiTap(keyCode);
        } else {
            // Any other key closes the open multi-tap character. Codes 14 and 15 move the cursor
            // and restart the caret blink, 19 deletes, and the rest are kept in lastKey.
            this.multiTapIndex = 0;
            lastKey = -1984;
            if (keyCode == 14) {
                if (this.cursor > 0) {
                    this.cursor--;
                    adjustScroll(0);
                    this.blinkTicks = 10;
                    return false;
                }
            } else if (keyCode == 15) {
                if (this.cursor < this.text.length()) {
                    this.cursor++;
                    adjustScroll(0);
                    this.blinkTicks = 10;
                    return false;
                }
            } else {
                if (keyCode == 19) {
                    deleteChar();
                    return false;
                }
                lastKey = keyCode;
            }
        }
        return true;
    }

    // Replaces the symbol before the cursor with the next one of its group
    private final void cycleSymbol() {
        int cursorPos;
        this.symbolTime = System.currentTimeMillis() / 100L;
        // The first call only finds the nearest character before the cursor that appears in
        // symbols and remembers it, without changing text; if none is found nothing is armed.
        if (this.symbolPos == -1) {
            cursorPos = this.cursor;
            while (true) {
                if (cursorPos > 0) {
                    char prevChar = this.text.charAt(cursorPos - 1);
                    for (int i = 0; i < symbols.length(); i++) {
                        if (prevChar == symbols.charAt(i)) {
                            this.symbolIndex = i;
                            this.cycleStep = 0;
                            this.symbolPos = cursorPos - 1;
                            return;
                        }
                    }
                    cursorPos--;
                } else {
                    this.symbolPos = -1;
                    return;
                }
            }
        } else {
            // Each later call offers the next of six symbols starting from the one found, without
            // moving the cursor. For example, symbolIndex 2 in a 10-symbol string yields indices
            // 3, 4, 5, 6, 7, then 2 again.
            this.cycleStep++;
            if (this.cycleStep >= 6) {
                this.cycleStep = 0;
            }
            String prefix = this.text.substring(0, this.symbolPos);
            String suffix = this.text.substring(this.symbolPos + 1);
            cursorPos = (this.symbolIndex + this.cycleStep) % symbols.length();
            this.text = new StringBuffer(String.valueOf(prefix)).append(symbols.substring(cursorPos, cursorPos + 1)).append(suffix).toString();
        }
    }

    /**
     * Refreshes shownText (masked in mode 2) and widens the clip to the full screen height and
     * width plus 20 px, then leaves the drawing to GameCanvas.painter.drawField with the field and
     * its active state.
     */
    public final void paint(Graphics g) {
        if (this.mode == 2) {
            this.shownText = this.displayText;
        } else {
            this.shownText = this.text;
        }
        g.setClip(0, 0, GameCanvas.screenWidth + 20, GameCanvas.screenHeight);
        g.setColor(7829367);
        GameCanvas.painter.drawField(g, this.boundX, this.boundY, this.boundWidth, this.boundHeight, this, this.active);
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Only mode 2 maintains displayText; while a multi-tap character is open, its real character
     * is shown at cursor - 1 in place of the mask, and the min calls keep the substring bounds
     * inside displayText.
     */
    private final void syncDisplay() {
        int i;
        if (this.mode == 2) {
            this.displayText = "";
            for (i = 0; i < this.text.length(); i++) {
                this.displayText = new StringBuffer(String.valueOf(this.displayText)).append("").toString();
            }
            if (this.pendingTicks > 0 && this.cursor > 0) {
                i = this.displayText.length(); // one mask a character, or none where the mask is blank
                this.displayText = new StringBuffer(String.valueOf(this.displayText.substring(0, Math.min(this.cursor - 1, i)))).append(this.text.charAt(this.cursor - 1)).append(this.displayText.substring(Math.min(this.cursor, i), i)).toString();
            }
        }
    }

    /**
     * Must run once a frame: it counts down the open multi-tap character and the caret blink,
     * handles taps, expires symbol cycling and applies the left and right key flags.
     */
    public final void update() {
        this.scrollTicks++;
        if (this.pendingTicks > 0) {
            this.pendingTicks--;
            // The character closes when the count reaches 0, or at once while caseMode is 3; a
            // caseMode 1 not just set by the case key falls back to lower case here.
            if (this.pendingTicks == 0 || caseMode > 2) {
                this.multiTapIndex = 0;
                if (this.active && caseMode == 1 && lastKey != caseKey) {
                    caseMode = 0;
                }
                lastKey = -1984;
                syncDisplay();
            }
        }
        if (this.blinkTicks > 0) {
            this.blinkTicks--;
        }
        // Taps count only above the last bottomBarOffset / 2 pixels of the screen. A tap in the
        // field, padded 6 px above and below, activates it first; a second tap opens a hidden
        // on-screen keypad and marks that this field did so. A tap elsewhere closes only a keypad
        // this field opened.
        if (GameCanvas.pointerJustPressed && GameCanvas.overlay == null) {
            if (GameCanvas.pointerJustPressed && GameCanvas.isTouchedIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - (GameCanvas.bottomBarOffset / 2))) {
                if (GameCanvas.isTouchedIn(this.boundX, this.boundY - 6, this.boundWidth, this.boundHeight + 12)) {
                    if (!this.active) {
                        this.active = true;
                    } else {
                        if (!SettingsScreen.showKeyPad) {
                            this.openedKeyPad = true;
                            SettingsScreen.showKeyPad = true;
                            GameCanvas.instance.updateLayout();
                        }
                        GameCanvas.touchOverlay.paged = true;
                    }
                } else {
                    if (this.openedKeyPad) {
                        SettingsScreen.showKeyPad = false;
                        GameCanvas.instance.updateLayout();
                        this.openedKeyPad = false;
                    }
                    if (this.deactivateOnTapOutside) {
                        this.active = false;
                    }
                }
            }
        }
        // Symbol cycling lapses once more than 5 tenths of a second pass after the last
        // cycleSymbol call.
        if (this.symbolPos != -1 && (System.currentTimeMillis() / 100) - this.symbolTime > 5) {
            this.symbolPos = -1;
        }
        if (this.active && GameCanvas.popupScreen == null) {
            // Flags 4 and 6 move the cursor one place left or right, clamped to 0..text.length(),
            // and are consumed here; in mode 2 they are consumed without moving.
            if (GameCanvas.keyPressedFlags[4]) {
                if (this.mode != 2) {
                    this.cursor--;
                    if (this.cursor < 0) {
                        this.cursor = 0;
                    }
                    adjustScroll(-1);
                }
                GameCanvas.keyPressedFlags[4] = false;
            } else {
                if (GameCanvas.keyPressedFlags[6]) {
                    if (this.mode != 2) {
                        this.cursor++;
                        if (this.cursor > this.text.length()) {
                            this.cursor = this.text.length();
                        }
                        adjustScroll(1);
                    }
                    GameCanvas.keyPressedFlags[6] = false;
                }
            }
        }
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Null is ignored; otherwise any open multi-tap character is dropped, the cursor goes to the
     * end and the view scrolls so the end is visible.
     */
    public final void setText(String value) {
        if (value != null) {
            lastKey = -1984;
            this.pendingTicks = 0;
            this.multiTapIndex = 0;
            this.text = value;
            this.shownText = value;
            syncDisplay();
            this.cursor = value.length();
            adjustScroll(0);
        }
    }

    /**
     * Only new insertions check the limit; text already longer, such as from setText, is kept.
     */
    public final void limitLength(int maxLen) {
        this.maxLength = maxLen;
    }

    /**
     * Text and displayText are not rebuilt here; the new mode applies from the next key and paint.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public static boolean isActiveOf(TextInputField field) {
        return field.active;
    }
}
