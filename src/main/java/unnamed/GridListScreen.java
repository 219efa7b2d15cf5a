/*
 * Shows a Vector of ItemEntry records as a scrollable grid of square cells and joins the selected
 * one through LobbyClient. The constructor fixes cell size, column count and the grid offsets from
 * the screen width. setItems supplies the list, updateLayout then sizes the shared
 * GameCanvas.scroller from it, and loadAndShow loads the static images on first use before showing
 * the screen. Presses arrive as onCommand or onSubCommand ids, and paint draws the header, then
 * only the rows near the scroll position, then the command frame. The instance, mode and images
 * are static and shared.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class GridListScreen extends BaseScreen {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    public static GridListScreen instance;
    public static byte modeNone = 0;
    public static byte modeSingle = 1;
    public static byte modeMulti = 2;
    /**
     * Passed to loadDealerSprite, and compared with modeSingle in drawGrid to decide whether the
     * player-count badge is drawn.
     */
    public static byte mode = modeSingle;
    public static SpriteSheet spriteSheet;
    /**
     * These four images are loaded together in loadAndShow, but only while cellBackground is still
     * null.
     */
    private static Image cellBackground;
    private static Image badgeImage;
    private static Image lockIcon;
    private static Image flagIcon;
    /**
     * Number of cells per row, fixed in the constructor; every index-to-cell mapping divides by
     * it.
     */
    private int columns;
    public Vector items;
    /**
     * Offsets point at the centre of the first cell, because every cell image is drawn with anchor
     * 3 (HCENTER|VCENTER).
     */
    private int offsetX;
    private int offsetY;
    public byte worldId;
    private short cellSize;
    /**
     * Has command id 1, which onCommand treats as "join the selected entry"; selectItem also
     * presses it when an already selected cell is tapped.
     */
    private MenuItem selectCommand = new MenuItem(StringConstants.selectLabel, 1);
    public static Image selectionFrame;

    public int scrollRows;

    public static GridListScreen getInstance() {
        if (instance == null) {
            return instance = new GridListScreen();
        }
        return instance;
    }

    public final void loadAndShow() {
        CardAreaScreen.getInstance().refresh();
        BaseScreen.prepareShow();
        // The selection restarts at the first cell, so an index from an earlier, longer list is
        // never used against a new one.
        selectedIndex = 0;
        GameCanvas.painter.loadDealerSprite(mode);
        if (cellBackground == null) {
            GameCanvas.painter.loadListImages();
            try {
                cellBackground = Image
                        .createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(CardTable.valueOf("", 1, 41)).toString());
                badgeImage = Image
                        .createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(PersonalArea.insert("", 3, 30)).toString());
                lockIcon = Image.createImage(
                        new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("", 4)).toString());
                flagIcon = Image.createImage(
                        new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("", 3)).toString());
            } catch (IOException e) {
                // Only the stack trace is printed, so any image whose load failed stays null.
                e.printStackTrace();
            }
        }
        GameCanvas.screenState = 1;
        this.touchMode = true;
        GameMidlet.session.active = false;
        super.loadAndShow();
    }

    public GridListScreen() {
        super.rightCommand = new MenuItem(StringConstants.exitLabel, 2);
        if (GameCanvas.initState != 0) {
            this.leftCommand = new MenuItem(StringConstants.returnLabel, 5);
        } else {
            this.leftCommand = selectCommand;
        }
        super.centerCommand = new MenuItem(StringConstants.menuLabel, 6);
        // 110*scale is used only when initState is neither 0 nor 1; state 1 uses a fixed 95 px.
        this.cellSize = (short) (110 * View.scale);
        if (GameCanvas.initState == 1) {
            this.cellSize = 95;
        } else if (GameCanvas.initState == 0) {
            // Example: width 240 gives 60, which is below 70, so 240/3 = 80. Width 176 gives 44,
            // then 58, and since 176 < 180 it ends at 88.
            this.cellSize = (short) (GameCanvas.screenWidth / 4);
            if (this.cellSize < 70) {
                this.cellSize = (short) (GameCanvas.screenWidth / 3);
            }
            if (GameCanvas.screenWidth < 180) {
                this.cellSize = (short) (GameCanvas.screenWidth / 2);
            }
        }
        // Example: width 240 and cell 80 give 240/80+1 = 4; 4*80 = 320 exceeds 240-40 = 200, so
        // this drops to 3. The decrement happens at most once.
        this.columns = GameCanvas.screenWidth / this.cellSize + 1;
        if (this.columns * this.cellSize > GameCanvas.screenWidth - this.cellSize / 2) {
            --this.columns;
        }
        this.offsetX = this.cellSize / 2;
        this.offsetY = this.cellSize / 2;
        // Adds 10 px of top margin; updateLayout later replaces offsetY with its own value.
        this.offsetY += 10;
        // Centres a narrower grid. Example: width 250 with three 80 px columns gives offsetX =
        // (250-240)/2 + 40 = 45.
        if (GameCanvas.screenWidth > this.columns * this.cellSize) {
            this.offsetX = (GameCanvas.screenWidth - this.columns * this.cellSize) / 2 + this.cellSize / 2;
        }
    }

    /**
     * Ids match the MenuItem ids created in the constructor: 1 select, 2 exit, 5 return and 6
     * menu. Id 3 reloads the list.
     */
    public final void onCommand(int id, int arg) {
        switch (id) {
            case 3: {
                this.onSubCommand(1, -1);
                break;
            }
            case 1: {
                // An empty list has no entry at selectedIndex, so select does nothing.
                if (this.items.isEmpty()) {
                    break;
                }
                final ItemEntry room = (ItemEntry) this.items.elementAt(this.selectedIndex);
                // When the level limit is on, an entry whose minLevel is above stats[3] only shows
                // the warning.
                if (GameScreen.levelLimitEnabled && room.minLevel > GameMidlet.session.stats[3]) {
                    getInstance().showLevelWarning();
                    break;
                }
                // Password-protected entries do not join here; the password prompt is given a
                // JoinPromptListener instead.
                if (room.protectedRoom) {
                    GameCanvas.inputPrompt.confirm(StringConstants.passwordPrompt, new JoinPromptListener(this), 2);
                    break;
                }
                // Unprotected entries are joined with an empty password string.
                LobbyClient.getInstance().joinRoom(this.worldId, room.number,
                        "");
                GameCanvas.showDefaultDialog();
                break;
            }
            case 2: {
                closeDialog();
                break;
            }
            case 4: {
                this.confirmLeave();
                break;
            }
            case 5: {
                GameCanvas.showDefaultDialog();
                LobbyClient.getInstance().leaveLobby();
                break;
            }
            case 6: {
                // Builds the menu popup with the entries return (5), one more entry with id 6,
                // GameScreen's exitCommand and info (7), and opens it with index 0 selected.
                final Vector entries = new Vector();
                entries.addElement(new MenuItem(StringConstants.returnLabel, 5));
                entries.addElement(new MenuItem(CardTable.valueOf("", 1, 31), 6));
                entries.addElement(GameScreen.getInstance().exitCommand);
                entries.addElement(new MenuItem(StringConstants.infoLabel, 7));
                ActionMenuHost.getInstance().show(entries, 0);
                break;
            }
        }
    }

    /**
     * Id 1 reloads the list for worldId behind a loading dialog. Ids 3 and 7 both send the session
     * id as a slot request. Ids 5, 4 and 6 leave the lobby, close, or ask before leaving.
     */
    public final void onSubCommand(int id, final int arg) {
        switch (id) {
            case 1: {
                GameCanvas.showModalDialog(StringConstants.loadingText);
                LobbyClient.getInstance().requestRooms(this.worldId);
                break;
            }
            case 3: {
                GameCanvas.showDefaultDialog();
                NetworkSender.getInstance().sendSlot(GameMidlet.session.id);
                break;
            }
            case 5: {
                GameCanvas.showDefaultDialog();
                LobbyClient.getInstance().leaveLobby();
                break;
            }
            case 4: {
                closeDialog();
                break;
            }
            case 6: {
                this.confirmLeave();
                break;
            }
            case 7: {
                GameCanvas.showDefaultDialog();
                NetworkSender.getInstance().sendSlot(GameMidlet.session.id);
                break;
            }
        }
    }

    private void confirmLeave() {
        GameCanvas.inputPrompt.confirm(StringConstants.leaveConfirmText, new LeaveConfirmListener(this), 3);
    }

    public final void showRefreshConfirm() {
        GameCanvas.inputPrompt.confirm(StringConstants.refreshConfirmText, new RefreshConfirmListener(this), 0);
    }

    public final void showLevelWarning() {
        GameCanvas.showConfirmDialog(StringCodec.regionMatches("", 2, 126), new LevelWarningListener(this));
    }

    /**
     * Turns off the shared scroller before closing the lobby connection, then shows the default
     * dialog.
     */
    private static void closeDialog() {
        (GameCanvas.scroller).enabled = false;
        LobbyClient.getInstance().close();
        GameCanvas.showDefaultDialog();
    }

    /**
     * Draw order matters: the header and grid come first, the command frame goes over them, and
     * the backdrop is drawn last.
     */
    public final void paint(final Graphics graphics) {
        GameCanvas.resetClip(graphics);
        CardTableScreen.drawHeader(graphics,
                new StringBuffer(CardTable.valueOf("", 4, 51)).append(CardTableScreen.headerSeparator).append(" ").append(worldId).toString());
        this.drawGrid(graphics);
        CardAreaScreen.paintFrame(graphics, super.centerCommand, super.leftCommand, super.rightCommand);
        GameCanvas.drawBackdrop(graphics);
    }

    private void drawGrid(final Graphics graphics) {
        graphics.translate(this.offsetX, this.offsetY);
        graphics.translate(0, -Scroller.scrollY);
        // Only the rows around the visible scroll area are drawn
        int first = Scroller.scrollY / this.cellSize * this.columns - this.columns;
        // Scrolling inside the first row makes first negative (scrollY 0 gives -columns), so it is
        // clamped to 0.
        if (first < 0) {
            first = 0;
        }
        // Example: scrollY 160, cellSize 80 and 3 columns give first = 160/80*3-3 = 3, one row
        // above the top visible row. With screenHeight 320, last = 3 + 4*3 + 6 + 3 = 24, which is
        // then capped at the item count.
        int last = first + GameCanvas.screenHeight / this.cellSize * this.columns + (this.columns << 1) + this.columns;
        if (last > this.items.size()) {
            last = this.items.size();
        }
        for (int i = first; i < last; ++i) {
            // Cells are laid out row by row. With 3 columns and cell 80, index 7 is column 1, row
            // 2, so its centre is at (80, 160) relative to the offsets.
            final int cellX = i % this.columns * this.cellSize;
            final int cellY = i / this.columns * this.cellSize;
            final ItemEntry room = (ItemEntry) this.items.elementAt(i);
            // The selection frame appears only for keypad navigation, not on a pointer device in
            // touch mode.
            if ((!GameCanvas.hasPointerEvents || !this.touchMode) && i == this.selectedIndex) {
                graphics.drawImage(selectionFrame, cellX, cellY, 3);
            }
            spriteSheet.drawFrame(room.iconFrame, cellX, cellY, Transforms.NONE, 3, graphics);
            // The room-number badge sits above the cell centre, a quarter cell to the left. A
            // nonzero minLevel adds the entry's label centred on that same line.
            graphics.drawImage(cellBackground, cellX - this.cellSize / 4, cellY - 30 * View.scale, 3);
            GameCanvas.hintFont.drawString(graphics,
                    new StringBuffer().append(room.number).toString(),
                    cellX - this.cellSize / 4, cellY - 30 * View.scale - View.lineHeight / 2, 2);
            if (room.minLevel > 0) {
                GameCanvas.hintFont.drawString(graphics, room.label, cellX,
                        cellY - 30 * View.scale - View.lineHeight / 2, 2);
            }
            // The player-count badge is shown only in single mode and only while fewer than 4
            // players are counted.
            if (mode == GridListScreen.modeSingle && room.playerCount < 4) {
                graphics.drawImage(badgeImage, cellX + this.cellSize / 4, cellY - 30 * View.scale, 3);
                GameCanvas.labelFont.drawString(graphics,
                        new StringBuffer().append(room.playerCount).toString(),
                        cellX + this.cellSize / 4, cellY - 30 * View.scale - View.lineHeight / 2, 2);
            }
            // Locked and protected markers share badgeImage as a backing. They sit a third of a
            // cell below the centre, on the left and right respectively.
            if (room.locked) {
                graphics.drawImage(badgeImage, cellX - this.cellSize / 4, cellY + this.cellSize / 3, 3);
                graphics.drawImage(lockIcon, cellX - this.cellSize / 4, cellY + this.cellSize / 3, 3);
            }
            if (room.protectedRoom) {
                graphics.drawImage(badgeImage, cellX + this.cellSize / 4, cellY + this.cellSize / 3, 3);
                graphics.drawImage(flagIcon, cellX + this.cellSize / 4, cellY + this.cellSize / 3, 3);
            }
        }
    }

    public final void handleInput() {
        // While the card area is visible and initState is not 0, the painter handles the three
        // commands; otherwise the base class handles input.
        if (CardAreaScreen.visible && GameCanvas.initState != 0) {
            GameCanvas.painter.handleSelection(super.centerCommand, super.leftCommand, super.rightCommand);
        } else {
            super.handleInput();
        }
    }

    public final void setItems(final Vector items) {
        this.items = items;
    }

    /**
     * Requires setItems first, since it reads items. Rows round up: 10 items in 3 columns give 3,
     * plus 1 for the remainder, so 4.
     */
    public final void updateLayout() {
        int rows = this.items.size() / this.columns;
        if (this.items.size() % this.columns != 0) {
            ++rows;
        }
        this.offsetY = 100 * View.scale;
        if (GameCanvas.screenWidth < 200) {
            this.offsetY = 50;
        }
        // Scroller origin is the top-left corner of the first cell. Content height is
        // rows*cellSize+10, and the viewport runs down to 4 px above the screen bottom.
        GameCanvas.scroller.configure(this.offsetX - this.cellSize / 2,
                this.offsetY - this.cellSize / 2, this.cellSize, this.cellSize,
                this.columns * this.cellSize, rows * this.cellSize + 10,
                this.columns * this.cellSize, GameCanvas.screenHeight - (this.offsetY - this.cellSize / 2) - 4,
                this.items.size());
    }

    public final void selectItem(final int index, final boolean tapped) {
        // A tap on the cell that is already selected presses select (join) before the range check
        // runs.
        if (tapped && this.selectedIndex == index && this.selectCommand != null) {
            this.selectCommand.press();
        }
        // Out-of-range indexes, for example a tap past the last cell, are not passed on as a
        // selection.
        if (index >= 0 && index < this.items.size()) {
            super.selectItem(index, tapped);
        }
    }

    public final void update() {
    }
}
