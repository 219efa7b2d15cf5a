/*
 * A singleton popup that shows nine amounts in a 3×3 grid, lets the user move a highlight with
 * direction keys or pointer taps, and sends the confirmed amount to the server. loadResources
 * builds the sprite sheet and layout once, then installs the menu as GameCanvas.popupScreen.
 * update moves selectedIndex, and paint draws the panel over the current screen's background.
 * onCommand either asks for confirmation through a SelectAction, which reads the choice back
 * through getValues and getSelected, or hides the popup.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridMenu extends Widget {
    private int[] values;
    public static GridMenu instance;
    private int gridWidth;
    private int gridHeight;
    private SpriteSheet grid;
    private int cellHeight;
    private int cellWidth;
    private int offsetX;
    private int offsetY;
    /**
     * Cell index from 0 to 8 in row-major order: the row is index / 3 and the column is index % 3.
     */
    private int selectedIndex;

    public static GridMenu getInstance() {
        if (instance == null) {
            instance = new GridMenu();
        }
        return instance;
    }

    public final void loadResources() {
        // The null check on grid means layout, values and commands are built only on the first
        // call; later calls just show the popup again with the old selection.
        if (this.grid == null) {
            try {
                // Frame size follows View.scale: at scale 2 each frame is 112 wide and 32 high,
                // otherwise 52 wide and 16 * scale high.
                this.grid = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("", (15 + 15 + (15 << 2) + (3 + 3)) / (6 + (6 + 6)))).toString()), View.scale == 2 ? 112 : 52, 16 * View.scale);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The panel is three frames wide plus 30 * scale of padding; at scale 2 that is 3 *
            // 112 + 60 = 396, giving cells 132 wide.
            this.gridWidth = (this.grid.frameWidth * 3) + (30 * View.scale);
            // The panel is three frames high plus 60 * scale; at scale 2 that is 3 * 32 + 120 =
            // 216, giving cells 72 high.
            this.gridHeight = (this.grid.frameHeight * 3) + (60 * View.scale);
            this.offsetX = (GameCanvas.screenWidth - this.gridWidth) / 2;
            this.offsetY = (GameCanvas.screenHeight - this.gridHeight) / 2;
            this.cellHeight = this.gridHeight / 3;
            this.cellWidth = this.gridWidth / 3;
            // Nine amounts, one per cell, indexed the same way as selectedIndex.
            this.values = new int[]{100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000};
            // Command ids 0 and 1 are the cases handled in onCommand.
            this.leftCommand = new MenuItem(StringConstants.select, 0, this);
            this.rightCommand = new MenuItem(StringConstants.cancel, 1, this);
        }
        GameCanvas.popupScreen = this;
    }

    public final void onCommand(int commandId) {
        switch (commandId) {
            case 0:
                int n = 10 + 10;
                // The amount is read only when SelectAction runs, so it is whatever cell is
                // selected at confirmation time.
                GameCanvas.showConfirmDialog(TextDecoder.regionMatches("", (10 + (n + (n + n)) + (4 + 4)) / (10 + 10), 21), new SelectAction(this));
                return;
            case 1:
                // Hides the menu but keeps its state, so the next loadResources call shows the
                // same selection.
                GameCanvas.popupScreen = null;
                return;
            default:
                return;
        }
    }

    public final void update() {
        super.update();
        // Keys 2, 4, 6 and 8 move up, left, right and down, each clamped to the grid. For example,
        // from the centre cell 4, key 2 moves to 1, and pressing it again stays at 1 because 1 / 3
        // is 0. The else-if chain handles at most one key per update.
        if (GameCanvas.consumeKey(2)) {
            if (this.selectedIndex / 3 > 0) {
                this.selectedIndex -= 3;
            }
        } else if (GameCanvas.consumeKey(4)) {
            if (this.selectedIndex % 3 > 0) {
                this.selectedIndex--;
            }
        } else if (GameCanvas.consumeKey(6)) {
            if (this.selectedIndex % 3 < 2) {
                this.selectedIndex++;
            }
        } else if (GameCanvas.consumeKey(8) && this.selectedIndex / 3 < 2) {
            this.selectedIndex += 3;
        }
        // A tap selects the cell under the pointer and clears pointerJustPressed, so the same
        // press is not handled again.
        if (GameCanvas.pointerJustPressed) {
            for (int i = 0; i < this.values.length; i++) {
                if (GameCanvas.isPointInside(this.offsetX + ((i % 3) * this.cellWidth), this.offsetY + ((i / 3) * this.cellHeight), this.cellWidth, this.cellHeight)) {
                    GameCanvas.pointerJustPressed = false;
                    this.selectedIndex = i;
                    return;
                }
            }
        }
    }

    public final void paint(Graphics graphics) {
        GameCanvas.currentScreen.paintBackground(graphics);
        GameCanvas.resetClip(graphics);
        GameCanvas.painter.drawPanel(graphics, this.offsetX, this.offsetY, this.gridWidth, this.gridHeight);
        // After the translate, cell positions are computed relative to the panel's top-left
        // corner.
        graphics.translate(this.offsetX, this.offsetY);
        for (int i = 0; i < this.values.length; i++) {
            // Sprite frame 1 marks the selected cell and frame 0 marks every other cell.
            int frame = this.selectedIndex == i ? 1 : 0;
            int halfCellWidth = this.cellWidth / 2;
            int halfCellHeight = this.cellHeight / 2;
            this.grid.drawFrame(frame, ((i % 3) * this.cellWidth) + halfCellWidth, ((i / 3) * this.cellHeight) + halfCellHeight, Transforms.NONE, 3, graphics);
            // The label's y is the cell centre raised by half the font height.
            GameCanvas.hintFont.drawString(graphics, new StringBuffer(String.valueOf(this.values[i])).toString(), ((i % 3) * this.cellWidth) + halfCellWidth, (((i / 3) * this.cellHeight) - (View.fontHeight / 2)) + halfCellHeight, 2);
        }
        GameCanvas.resetClip(graphics);
        CardAreaScreen.paintFrame(graphics, this.centerCommand, this.leftCommand, this.rightCommand);
    }

    /**
     * Static accessors that SelectAction uses to read the chosen amount.
     */
    public static int[] getValues(GridMenu menu) {
        return menu.values;
    }

    public static int getSelected(GridMenu menu) {
        return menu.selectedIndex;
    }
}
