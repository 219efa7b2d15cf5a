/*
 * Shows one board at a time, given by enter as a tile sheet, tile bytes row by row, the places and
 * a cell size. enter only stores them and flags a move, and onShow installs the soft keys and fits
 * the view. Each update runs pendingAction, handles taps on places and recomputes the view offset
 * after the selection moved. paint draws only the tiles that reach the screen, then the markers,
 * the hints and the soft keys. A server message that arrives while another screen is current waits
 * in backAction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * World map: a board of tiles with the places the player can travel to. The arrows move the
 * cursor between the places (pendingAction), fire or a second tap on a place runs the select
 * item (travel), the right key leaves the game. The view follows the selected place. A message
 * of the server (-25: setMode) is shown as a hint, or as a dialog; one that arrives before the
 * board is first shown is shown when it opens (backAction).
 */
public final class BoardScreen extends BaseScreen implements Task {
    public static BoardScreen instance;
    /**
     * Set by setMode when the board is not the current screen; the board itself never runs it.
     */
    public static Task backAction;
    public static Image[] markerImages = new Image[2];
    public static boolean showHint;
    public static int state;
    public static String token = "";
    public boolean moved;
    public Task pendingAction;
    private SpriteSheet tiles;
    private byte[] board;
    private Vector places;
    private int columns;
    private int cell;
    private MenuItem selectItem;
    private String hint;
    private String dialog;
    private int offsetX;
    private int offsetY;

    public static BoardScreen getInstance() {
        if (instance == null) {
            instance = new BoardScreen();
        }
        return instance;
    }

    public static void initStrings() {
        token = "";
    }

    /**
     * Rows are board.length / columns, so a board whose length is not a multiple of columns loses
     * its last partial row. A place's kind is its column and its flags its row.
     */
    public final void enter(SpriteSheet tiles, byte[] board, Vector places, byte columns, int cell, MenuItem selectItem) {
        this.tiles = tiles;
        this.board = board;
        this.places = places;
        this.columns = columns;
        this.cell = cell;
        this.selectItem = selectItem;
        // Makes the next update fit the view to the selected place.
        this.moved = true;
    }

    public final void onShow() {
        this.centerCommand = this.selectItem;
        this.rightCommand = new MenuItem(StringConstants.exitLabel, 1);
        computeBounds();
        GameCanvas.screenState = 1;
        super.onShow();
    }

    public final void setMode(byte mode, String text, String title, String body) {
        // Mode 2 shows title as the hint and body as the dialog, mode 1 shows text as both, and
        // any other mode shows text as the hint with no dialog.
        this.hint = mode == 2 ? title : text;
        this.dialog = mode == 2 ? body : mode == 1 ? text : null;
        // While the board is showing, the dialog opens at once; otherwise the board is left in
        // backAction.
        if (GameCanvas.currentScreen == this) {
            execute();
        } else {
            backAction = this;
        }
    }

    /** Shows the pending dialog of the server. */
    public final void execute() {
        if (this.dialog != null) {
            GameCanvas.showAlert(this.dialog);
            this.dialog = null;
        }
    }

    /** Keeps the selected place in view and the view on the board. */
    public final void computeBounds() {
        if (this.board == null || this.places == null || selectedIndex >= this.places.size()) {
            return;
        }
        ItemData place = (ItemData) this.places.elementAt(selectedIndex);
        int width = this.columns * this.cell;
        int height = this.board.length / this.columns * this.cell;
        // Centres the place, then clamps to 0..width - screenWidth; max comes last, so a board
        // narrower than the screen gets 0. With 20 columns of 16 px on a 176 px screen, column 5
        // gives 80 - 88 = -8, so 0, and column 18 gives 288 - 88 = 200, clamped to 144.
        this.offsetX = Math.max(0, Math.min(width - GameCanvas.screenWidth, place.kind * this.cell - GameCanvas.centerX));
        this.offsetY = Math.max(0, Math.min(height - GameCanvas.screenHeight, place.flags * this.cell - GameCanvas.centerY));
    }

    public final void onCommand(int id, int arg) {
        if (id == 1) {
            GameScreen.getInstance().confirmExit();
        }
    }

    public final void update() {
        super.update();
        if (this.pendingAction != null) {
            this.pendingAction.execute();
        }
        if (GameCanvas.pointerJustPressed && this.places != null) {
            for (int i = 0; i < this.places.size(); i++) {
                ItemData place = (ItemData) this.places.elementAt(i);
                // The hit box is three cells square, with the place's cell in the middle, so a tap
                // one cell off still counts.
                if (GameCanvas.isPointInside(place.kind * this.cell - this.offsetX - this.cell, place.flags * this.cell - this.offsetY - this.cell, 3 * this.cell, 3 * this.cell)) {
                    GameCanvas.pointerJustPressed = false;
                    if (i == selectedIndex) {
                        // A second tap on the selected place is passed on as a press of key 5
                        // (fire), so the input step runs the select item.
                        GameCanvas.keyPressedFlags[5] = true;
                    } else {
                        selectedIndex = i;
                        this.moved = true;
                    }
                }
            }
        }
        if (this.moved) {
            this.moved = false;
            computeBounds();
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.board != null) {
            // Starts at the first column and row the offset reaches and draws one screen's worth
            // plus one more, because the offset is seldom cell-aligned; with offsetX 40 and 16 px
            // cells on a 176 px screen that is columns 2 to 14.
            int firstColumn = this.offsetX / this.cell;
            int firstRow = this.offsetY / this.cell;
            int rows = this.board.length / this.columns;
            for (int row = firstRow; row < rows && row <= firstRow + GameCanvas.screenHeight / this.cell + 1; row++) {
                for (int column = firstColumn; column < this.columns && column <= firstColumn + GameCanvas.screenWidth / this.cell + 1; column++) {
                    // Masking with 0xFF turns tile bytes 128 to 255 into frames 128 to 255 instead
                    // of negative indices.
                    this.tiles.drawFrame(this.board[row * this.columns + column] & 0xFF, column * this.cell - this.offsetX, row * this.cell - this.offsetY, 0, 0, g);
                }
            }
            for (int i = 0; i < this.places.size(); i++) {
                ItemData place = (ItemData) this.places.elementAt(i);
                // Image 1 marks the selected place and image 0 the others; a missing image draws
                // nothing.
                Image marker = markerImages[i == selectedIndex ? 1 : 0];
                if (marker != null) {
                    // Anchor 3 (HCENTER | VCENTER) centres the marker in the place's cell.
                    g.drawImage(marker, place.kind * this.cell - this.offsetX + this.cell / 2, place.flags * this.cell - this.offsetY + this.cell / 2, 3);
                }
            }
            if (showHint && selectedIndex < this.places.size()) {
                String label = ((ItemData) this.places.elementAt(selectedIndex)).label;
                GameCanvas.boldFont.drawString(g, label, GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - View.boldFontHeight - 4, 2);
            }
        }
        if (this.hint != null) {
            GameCanvas.mediumFont.drawString(g, this.hint, GameCanvas.centerX, GameCanvas.messageOffset + 4, 2);
        }
        // The soft keys and the HUD are drawn last, over the board and the hints.
        super.paint(g);
    }
}
