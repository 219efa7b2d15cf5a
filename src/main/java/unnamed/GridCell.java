/*
 * Menu item drawn as one cell of ActionMenuHost.actionSprite: the index divided by the column
 * count and its remainder pick the cell, so 4 columns and index 9 give 2 and 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GridCell extends MenuItem {
    private final int cellIndex;

    public GridCell(GameMenuScreen owner, String label, int id, int cellIndex) {
        super(label, id);
        this.cellIndex = cellIndex;
    }

    public final void paint(Graphics graphics, int x, int y) {
        ActionMenuHost.actionSprite.drawCellOffset(cellIndex / ActionMenuHost.actionSprite.columns, cellIndex % ActionMenuHost.actionSprite.columns, x, y, 3, graphics);
    }
}
