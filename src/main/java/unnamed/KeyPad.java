/*
 * Reserves a strip of the canvas for an on-screen keypad and turns pointer taps on it into key
 * events for GameCanvas. The constructor picks the layout from the screen shape. A tall or square
 * screen gives about its bottom third to a 4x2 grid, and a wide one gives about its right third to
 * a 2x4 grid; GameCanvas.screenHeight or screenWidth shrinks to match. handleInput maps a tap to a
 * cell index and sends a key code, a digit or an action; cell 2 is a hold key that either switches
 * the label set or opens a 12-cell paged grid. paint draws whichever grid paged selects, using the
 * same cell arithmetic as handleInput.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class KeyPad {

    //for keypad coordinates
    private int originX;
    private int originY;
    private int areaWidth;
    private int areaHeight;
    /**
     * Cell size of the normal grid; a tap's cell is column + row * cols.
     */
    private int colWidth;
    private int rowHeight;
    /**
     * Top-left of the paged grid; both constructor branches set it equal to originX/originY.
     */
    private int gridX;
    private int gridY;
    /**
     * Cell size of the paged grid, which holds 12 cells in either layout (4x3 tall, 3x4 wide).
     */
    private int pagedRowHeight;
    private int pagedColWidth;
    private int cols;
    private int rows;
    private int pagedCols;
    private int pagedRows;
    /**
     * Normal-grid labels, eight per layout; paint reads them only to choose between the mode text
     * and an arrow image.
     */
    private String[] labels;
    /**
     * Paged-grid label sets, twelve entries each; selectLabels points activeLabels at one of them
     * according to TextInputField.caseMode.
     */
    private String[] lowerLabels;
    private String[] upperLabels;
    private String[] altLabels;
    private String[] activeLabels;
    /**
     * Key codes for the normal grid, indexed by cell; entry 2 is never sent, since handleInput
     * treats cell 2 as the hold key.
     */
    private byte[] keyCodes;
    /**
     * Cell under the pointer, or -1 for none; paint highlights it and a release clears it.
     */
    private int selected = -1;
    /**
     * True while the paged grid is shown; a short press on cell 2 sets it and the paged grid's
     * close cell clears it.
     */
    public boolean paged;
    /**
     * Each entry pairs with the transform at the same index in arrowFlips; a normal-grid label
     * equal to one of them is drawn as the arrow sprite with that transform.
     */
    private String[] arrowLabels = new String[]{
            TextCodec.regionMatches("", ((9 << 3) + (4 + (4 + 4))) / (9 + (9 + 9)), 20),
            LabelCodec.concat((16 + 16 + (16 << 2) + (3 + (3 + 3))) / (6 + (6 + 6)), 121, ""),
            GameWorld.replace(((13 << 3) + (3 + 3)) / (13 + 13), 1, ""),
            CacheEntry.endsWith((13 * 12 + (4 + (4 + 4))) / (12 << 2), "")};
    /**
     * Values follow the numbering of the Sprite transform constants: 4 TRANS_MIRROR_ROT270, 7
     * TRANS_MIRROR_ROT90, 0 TRANS_NONE, 2 TRANS_MIRROR; paint passes them as drawFrame's flip
     * argument.
     */
    private byte[] arrowFlips = new byte[]{4, 7, 0, 2};
    /**
     * Set when cell 2 is pressed; the next release measures the hold from holdStart, kept in units
     * of 10 ms.
     */
    private boolean holdArmed;
    private long holdStart;

    public KeyPad() {
        holdArmed = false;
        paged = false;
        // A tall or square screen puts the keypad below the play area; a wide one puts it at the
        // right.
        if (GameCanvas.screenHeight >= GameCanvas.screenWidth) {
            // touchEnabled marks the wide layout; handleInput picks its paged digit mapping and
            // paint its separator direction from it.
            GameCanvas.touchEnabled = false;
            areaHeight = (GameCanvas.screenHeight / 6) << 1;//a third of the screen for the keypad
            // For a 240x320 screen: areaHeight is 106, screenHeight becomes 214, originY 218 and
            // areaHeight 102, so the pad ends at row 320 and the 4 rows above originY hold the
            // separator bar.
            GameCanvas.screenHeight -= areaHeight;
            originX = 0;
            originY = GameCanvas.screenHeight + 4;
            areaHeight -= 4;
            areaWidth = GameCanvas.screenWidth;
            // With the example sizes, cells are 60x51 in the normal grid and 60x34 in the paged
            // one.
            colWidth = areaWidth / 4;
            rowHeight = areaHeight / 2;
            gridX = originX;
            gridY = originY;
            pagedRowHeight = areaHeight / 3;
            pagedColWidth = areaWidth / 4;
            cols = 4;
            rows = 2;
            pagedCols = 4;
            pagedRows = 3;
            labels = new String[]{
                    "", StringCodec.indexOf((22 * 9 + (4 + (4 + 4))) / (9 << 2), ""),
                    StringCodec.indexOf((16 * 12 + (3 + (3 + 3))) / (16 + (16 + 16)), ""), "",
                    GameWorld.replace((10 + (10 << 2) + (3 + (3 + 3))) / (10 + (10 + 10)), 5, ""),
                    CacheEntry.endsWith((6 + 6 + (6 << 2) + (4 + 4)) / (6 + 6), ""),
                    StringCodec.indexOf((13 + 13 + (13 << 2) + (4 + (4 + 4))) / (13 << 2), ""),
                    LabelCodec.concat((14 + (14 << 2) + (4 + (4 + 4))) / (5 + (5 + 5)), 82, "")};
			lowerLabels = new String[]{
					TextCodec.regionMatches("", (19 * 10 + (4 + (4 + 4))) / (19 + (19 + 19)), 11),
					Assets.lastIndexOf("", ((13 << 3) + (4 << 2)) / (13 << 2)),
					StringCodec.indexOf((23 + (23 << 2) + (4 + 4)) / (5 << 2), ""),
					StringConstants.actionLabel,
					LabelCodec.concat(((19 << 3) + (4 + 4)) / (19 + 19), 19, ""),
					CardTable.valueOf("", (22 * 12 + (4 << 2)) / (12 << 2), 13),
					PersonalArea.insert("", (8 + 8 + (8 << 2) + (4 + 4)) / (8 << 2), 18),
					StringConstants.closeLabel,
					WordCodec.startsWith((11 + (11 << 2) + (2 + 2)) / (11 + 11), 71, ""),
					TextCodec.regionMatches("", (16 + (16 + 16) + (3 + 3)) / (3 + (3 + 3)), 82),
					StringCodec.indexOf(((9 << 2) + (3 + 3)) / (9 + (9 + 9)), ""),
					""};

            upperLabels = new String[lowerLabels.length];
            for (int i = 0; i < upperLabels.length; i++)
                upperLabels[i] = lowerLabels[i].toUpperCase();

            // The upper set is the lower set uppercased, except entry 3, which keeps
            // StringConstants.actionLabel unchanged.
            upperLabels[3] = lowerLabels[3];

            altLabels = new String[]{
                    "", "", "", StringConstants.actionLabel, "", "", "", StringConstants.closeLabel, "", "", "", ""};

            // Indexed like labels, row-major in the 4x2 grid.
            keyCodes = new byte[]{-6, -1, 0, -7, -3, -2, -4, -5};
        } else {
            GameCanvas.touchEnabled = true;
            areaWidth = (GameCanvas.screenWidth / 6) << 1;//a third of the screen for the keypad
            // The extra pixel here and the 4 added to originX leave the gap for a vertical
            // separator; a 320-pixel-wide screen gives areaWidth 106, screenWidth 213, originX 217
            // and areaWidth 102, ending at column 319.
            GameCanvas.screenWidth -= areaWidth + 1;
            originY = 1;
            // Uses the canvas's full height, since this branch leaves screenHeight unchanged.
            areaHeight = GameCanvas.instance.getHeight();
            originX = GameCanvas.screenWidth + 4;
            areaWidth -= 4;
            colWidth = areaWidth / 2;
            rowHeight = areaHeight / 4;
            gridX = originX;
            gridY = originY;
            pagedRowHeight = areaHeight / 4;
            pagedColWidth = areaWidth / 3;
            cols = 2;
            rows = 4;
            pagedCols = 3;
            pagedRows = 4;
            labels = new String[]{
                    "",
                    WordCodec.startsWith((13 * 13 + (4 + (4 + 4))) / (13 + (13 + 13)), 68, ""),
                    getChars("", ((12 << 3) + (3 + (3 + 3))) / (8 + (8 + 8))),
                    Assets.lastIndexOf("", (10 + ((10 + 10) + ((10 + 10) + (10 + 10))) + (4 + 4)) / (10 + 10)),
                    StringCodec.indexOf((9 + ((9 + 9) + ((9 + 9) + (9 + 9))) + (3 + 3)) / (7 + (7 + 7)), ""),
                    LabelCodec.concat((15 + ((15 + 15) + ((15 + 15) + (15 + 15))) + (3 + 3)) / (15 + 15), 115, ""),
                    "",
                    WordCodec.startsWith(((7 << 2) + (3 + (3 + 3))) / (4 + (4 + 4)), 124, "")};
            lowerLabels = new String[]{
                    getChars("", ((7 << 2) + (3 + (3 + 3))) / (4 + (4 + 4))),
                    getChars("", (4 + (4 + 4) + (3 + 3)) / (3 + (3 + 3))),
                    CardTable.valueOf("", ((10 << 3) + (2 + 2)) / (10 + 10), 24),
                    CardTable.valueOf("", ((8 << 2) + (3 + 3)) / (4 + (4 + 4)), 31),
                    getChars("", ((7 << 2) + (3 + 3)) / (4 + (4 + 4))),
                    StringCodec.indexOf((21 + 21 + (21 << 2) + (4 + (4 + 4))) / (21 + (21 + 21)), ""),
                    CacheEntry.endsWith((8 + 8 + (8 << 2) + (3 + 3)) / (8 + (8 + 8)), ""),
                    LabelCodec.concat(((11 << 3) + (4 + 4)) / (8 + 8), 54, ""),
                    LabelCodec.concat((22 * 9 + (4 + 4)) / (9 << 2), 41, ""),
                    StringConstants.closeLabel, "", StringConstants.actionLabel};

            upperLabels = new String[lowerLabels.length];
            // The loop stops one short so the last entry, StringConstants.actionLabel, is copied
            // unchanged at the next step.
            for (int i = 0; i < upperLabels.length - 1; i++)
                upperLabels[i] = lowerLabels[i].toUpperCase();

            upperLabels[upperLabels.length - 1] = lowerLabels[lowerLabels.length - 1];

            altLabels = new String[]{
                    "", "", "", "", "", "", "", "", "", StringConstants.closeLabel, "", StringConstants.actionLabel};

            // Indexed like labels, row-major in the 2x4 grid.
            keyCodes = new byte[]{-7, -5, 0, -1, -3, -4, -6, -2};
        }
        // -1 means no hold is running; selectLabels must run before the paged grid is first drawn,
        // because paint reads activeLabels there.
        holdStart = -1;
        selectLabels();//select from texts or caps/symbols
    }

    /**
     * Fire action of the paged grid, tried in order: while GameCanvas.initState is above 0 it runs
     * TextInputField.deleteAction, else during the tutorial it activates the tutorial scene's
     * selected item, else it runs the current screen's selected item only if that item's label
     * equals StringConstants.actionLabel; otherwise nothing happens.
     */
    private static void onFire() {
        if (GameCanvas.initState > 0) {
            TextInputField.deleteAction.execute();
        }
        else if (Tutorial.active) {
            Tutorial.getScene().selectedItem.activate();
        }
        else if (GameCanvas.currentScreen.selectedItem != null
                && GameCanvas.currentScreen.selectedItem.label
                .equals(StringConstants.actionLabel)) {
            GameCanvas.currentScreen.selectedItem.task.execute();
        }
    }

    /**
     * Meant to run once per frame; it clears GameCanvas.pointerDown and GameCanvas.released when
     * it acts on them, so each press and release takes effect once.
     */
    public final void handleInput() {
        if (paged) {
            if (GameCanvas.isTouchedIn(gridX, gridY,areaWidth, areaHeight)) {
                if (GameCanvas.pointerDown) {
                    // Column and row are clamped, so a tap in the remainder left by integer
                    // division at the right or bottom lands in the last cell.
                    selected = Math.min((GameCanvas.pointerX - gridX) / pagedColWidth, pagedCols - 1)
                            + Math.min((GameCanvas.pointerY - gridY) / pagedRowHeight, pagedRows - 1) * pagedCols;
                    // Wide 3x4 layout: cells 0 to 8 send '1' to '9'. Tall 4x3 layout: the first
                    // three columns form the digit pad, so one is subtracted per earlier row; cell
                    // 5 gives '1' + 5 - 1 = '5' and cell 8 gives '1' + 8 - 2 = '7'.
                    if (GameCanvas.touchEnabled && selected < 9) {
                        GameCanvas.instance.keyPressed('1' + selected);
                    }
                    else if(!GameCanvas.touchEnabled && selected % 4 != 3) 
                    	GameCanvas.instance.keyPressed('1' + (selected - (selected / 4)) );
                    else {
                        // Cells left over: 3 is fire (tall only), 7 (tall) or 9 (wide) closes the
                        // paged grid, 10 sends '0' (wide only), and 11 is fire when wide and '0'
                        // when tall.
                        switch (selected) {
						case 3:
							onFire();
							break;
						case 7:
						case 9:
							paged = false;
							break;
						case 10:
							GameCanvas.instance.keyPressed('0');
							break;
						case 11:
							if (GameCanvas.touchEnabled)
								onFire();
							else 
								GameCanvas.instance.keyPressed('0');
							break;
                        } 
                    }
                    GameCanvas.pointerDown = false;
                }
                // A release only clears the highlight; the paged grid sends no key-release events.
                if (GameCanvas.released && selected != -1) {
                    selected = -1;
                    GameCanvas.released = false;
                }
            }
        }
        else {//normal scene keyboard
			// Checked before the hit test, so a release anywhere ends the hold.
			if(holdArmed && GameCanvas.released){
				// a long press on key 2 switches the case mode, a short one opens the paged keypad
				if(System.currentTimeMillis()/10 - holdStart  > 40){
					TextInputField.advanceCaseMode();
					selectLabels();
				}else{
					selected = -1;
					paged = true;
				}
                holdArmed = false;
            }
            if (GameCanvas.isTouchedIn(originX, originY, areaWidth,areaHeight)) {
                if (GameCanvas.pointerDown) {
                    selected = Math.min((GameCanvas.pointerX - originX) / colWidth, cols - 1)
                            + Math.min((GameCanvas.pointerY - originY) / rowHeight, rows - 1) * cols;
                    // Cell 2 sends no key on press; it starts the hold timer and the release
                    // decides its action.
                    if(selected == 2){
						holdStart = System.currentTimeMillis()/10;
						holdArmed = true;
					}
					else GameCanvas.instance.keyPressed(keyCodes[selected]);
					GameCanvas.pointerDown = false;
                }
                if (GameCanvas.released && selected != -1) {
                    // The release goes to the same cell as the press, so keyPressed and
                    // keyReleased pair up; cell 2 is skipped because it sent no press.
                    if(selected != 2 && selected < keyCodes.length)
                        GameCanvas.instance.keyReleased(keyCodes[selected]);
                    selected = -1;
                    GameCanvas.released = false;
                }
            }
        }
    }

    /**
     * Case modes 0 and 1 share the lower set; a caseMode outside 0 to 3 leaves activeLabels as it
     * was.
     */
    private final void selectLabels() {
        switch (TextInputField.caseMode) {
            case 1:
            case 0:
                activeLabels = lowerLabels;
                break;
            case 2:
                activeLabels = upperLabels;
                break;
            case 3:
                activeLabels = altLabels;
                break;
        }
    }

    public final void paint(final Graphics g) {
        // Undoing the caller's translation lets every coordinate below be absolute; the clip
        // reaches 4 pixels above and left of the pad to cover the separator bar.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(originX - 4,
                originY - 4,
                areaWidth + 4,
                areaHeight+ 4);

        if (paged) {
            // Narrowed to the pad itself while the paged grid fills its background.
            g.setClip(originX, originY, areaWidth,
                    areaHeight);
            Theme.fillColorRect(gridX,gridY,
                    areaWidth, areaHeight, 0x84d6cc, g);
            g.setColor(0x000001);
            g.drawRect(gridX, gridY, areaWidth-1, areaHeight-1);
            // Only the inner lines between cells; the drawRect above gives the border.
            for (int col = 1; col < pagedCols; col++)
                g.fillRect(gridX + col * pagedColWidth,
                        gridY, 1, areaHeight);
            for (int row = 1; row < pagedRows; row++)
                g.fillRect(gridX,
                        gridY + row * pagedRowHeight,
                        areaWidth, 1);
            // All three label sets have 12 entries, so upperLabels.length also bounds activeLabels
            // here.
            for (int i = 0; i < upperLabels.length; i++) {
                final int startY = gridY + (i / pagedCols)
                        * pagedRowHeight;
                // Each label is clipped to its own cell, widened 5 pixels upward to match the text
                // being drawn 5 pixels above the cell centre.
                g.setClip(gridX+ (i % pagedCols)
                        * pagedColWidth,
						startY - 5, pagedColWidth, pagedRowHeight + 5);
                if (selected == i) {
                    g.setColor(0xd9e1f1);
                    g.fillRect(gridX + (i % pagedCols) * pagedColWidth + 1,
                            startY + 1,
                            pagedColWidth - 2, pagedRowHeight - 2);
                }
                GameCanvas.smallFont.drawString(g,
                        activeLabels[i],
                        gridX + (i % pagedCols)
                                * pagedColWidth
                                + (pagedColWidth / 2),
                        startY - 5 + (pagedRowHeight / 2),
                        2);
            }
        }
        else {// normal screen

            g.setClip(originX - 4,
                    originY - 4,
                    areaWidth + 4, areaHeight + 4);
            Theme.fillColorRect(originX,
                    originY,
                    areaWidth, areaHeight, 0x84d6cc, g);
            g.setColor(0x000000);
            g.drawRect(originX, originY, areaWidth-1, areaHeight-1);
            // Runs up to cols inclusive, so a line is also drawn at originX + cols * colWidth,
            // which integer division can place left of the border.
            for (int col = 1; col < cols + 1; col++)
                g.fillRect(originX + col * colWidth,
                        originY, 1, areaHeight);
            for (int row = 1; row < rows; row++)
                g.fillRect(originX,
                        originY + row * rowHeight,
                        areaWidth, 1);
            for (int i = 0; i < labels.length; i++) {

                if (selected == i) {
                    g.setColor(0xd9e1f1);
                    g.fillRect(originX + (i % cols) * colWidth + 1,
                            originY + (i / cols) * rowHeight + 1,
                            colWidth - 2, rowHeight - 2);
                }
                int labelX = originX + (i % cols) * colWidth + (colWidth / 2);
                int labelY = originY + (i / cols) * rowHeight + (rowHeight / 2);
				// A cell whose label equals this CardTable.valueOf result shows
				// TextInputField.modeNames[caseMode]; a label equal to an arrowLabels entry draws
				// the arrow sprite; any other cell shows only its background and highlight.
				if (labels[i].equals(CardTable.valueOf("", ((17 << 2) + (4 + (4 + 4))) / (4 << 2), 86))) {
					GameCanvas.smallFont.drawString(g,
							TextInputField.modeNames[TextInputField.caseMode],
							labelX,
							labelY - 5, 2);
				}else for (int arrow = 0; arrow < 4; ++arrow) {
					if(labels[i].equals(arrowLabels[arrow])){
						Theme.arrowSprite.drawFrame(0, labelX, labelY, arrowFlips[arrow], Graphics.VCENTER
								| Graphics.HCENTER, g);
					}
				}
            }
        }
        // Separator bar in the 4-pixel gap the constructor left: vertical, left of the pad, in the
        // wide layout; horizontal, above it, in the tall one.
        g.setClip(originX - 4,
                originY - 4,
                areaWidth + 4, areaHeight + 4);
        g.setColor(0x244b52);
        if (GameCanvas.touchEnabled) {
            g.drawRect(originX - 4, originY, 4, areaHeight);
            g.setColor(0x5ea09b);
            g.fillRect(originX - 4 + 1, originY + 1,
                    3 , areaHeight - 2);
            g.setColor(0x29736b);
            g.fillRect(originX - 4 + 3, originY + 1,
                    1 , areaHeight - 1);
        } else {
            g.drawRect(originX, originY - 4, areaWidth, 4);
            g.setColor(0x5ea09b);
            g.fillRect(originX + 1, originY - 4 + 1,
                    areaWidth - 2, 3);
            g.setColor(0x29736b);
            g.fillRect(originX + 1, originY - 4 + 3,
                    areaWidth - 1, 1);
        }
    }

	/**
	 * Returns text with each character XORed by a rolling key that starts at k - 9 and drops by 5
	 * per character; since & binds tighter than ^, the key is masked with 95 before each XOR, and
	 * the result is interned.
	 */
	public static String getChars(String text, int k) {
		char[] out = text.toCharArray();
		int key = k - 9;
		final int len = out.length;
		int i = 0;
		while (i != len) {
			final int op;
			out[op = i] = (char) (out[op] ^ key
					& ((4 << 1 + 4) - 1 ^ ' '));

			key -= 5;
			i++;
		}
		return String.valueOf(out, 0, len).intern();
	}

}
