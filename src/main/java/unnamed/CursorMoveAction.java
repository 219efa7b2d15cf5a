/*
 * Per-frame task that takes at most one direction key and moves BoardScreen's selected cell along
 * a fixed neighbour map over cells 0 to 7. Keys are checked with consumeKey in the order down, up,
 * right, left. Any consumed direction sets moved, even when the cell has no neighbour that way and
 * keeps its index. The selection is written back only when moved is true.
 */
package unnamed;

/**
 * Moves the board cursor to the neighbouring cell indicated by the
 * pressed directional key (4 = left, 2 = up, 6 = right, 8 = down).
 */
public final class CursorMoveAction implements Task {

    public CursorMoveAction(GameScreen owner) {}

    public final void execute() {
        int cellIndex = BoardScreen.getInstance().selectedIndex;

        if (GameCanvas.consumeKey(8)) {                      // DOWN
            // From cell 0, down goes to 5 and right goes to 3. Cells with no entry for a
            // direction, such as 5, 6 and 7 going down, keep their index.
            if      (cellIndex == 0) cellIndex = 5;
            else if (cellIndex == 1) cellIndex = 4;
            else if (cellIndex == 3) cellIndex = 6;
            else if (cellIndex == 2) cellIndex = 7;
            else if (cellIndex == 4) cellIndex = 7;
            BoardScreen.getInstance().moved = true;

        } else if (GameCanvas.consumeKey(2)) {               // UP
            if      (cellIndex == 4) cellIndex = 1;
            else if (cellIndex == 5) cellIndex = 0;
            else if (cellIndex == 6) cellIndex = 3;
            else if (cellIndex == 7) cellIndex = 4;
            else if (cellIndex == 3) cellIndex = 0;
            BoardScreen.getInstance().moved = true;

        } else if (GameCanvas.consumeKey(6)) {               // RIGHT
            if      (cellIndex == 0) cellIndex = 3;
            else if (cellIndex == 1) cellIndex = 2;
            else if (cellIndex == 3) cellIndex = 4;
            else if (cellIndex == 4) cellIndex = 2;
            else if (cellIndex == 6) cellIndex = 7;
            else if (cellIndex == 5) cellIndex = 3;
            BoardScreen.getInstance().moved = true;

        } else if (GameCanvas.consumeKey(4)) {               // LEFT
            if      (cellIndex == 1) cellIndex = 3;
            else if (cellIndex == 2) cellIndex = 1;
            else if (cellIndex == 3) cellIndex = 0;
            else if (cellIndex == 6) cellIndex = 5;
            else if (cellIndex == 7) cellIndex = 6;
            else if (cellIndex == 4) cellIndex = 3;
            BoardScreen.getInstance().moved = true;
        }

        if (BoardScreen.getInstance().moved) {
            BoardScreen.getInstance().selectedIndex = cellIndex;
        }
    }
}
