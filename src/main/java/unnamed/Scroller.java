/*
 * Turns pointer drags and taps over a list view into scroll positions and item selections. The
 * scroll position and its target are static, so every screen shares them. A reconfigure keeps
 * them, only clamping them to the new maximum. configure must run before update so that the cell
 * sizes and columns are set. update runs once per frame: a press inside the view starts a gesture
 * and releasing the pointer ends it.
 */
package unnamed;

/**
 * Drag and fling scrolling of the current screen's list (GameCanvas.scroller). configure() gives
 * the view and its cells; GameCanvas.run moves scrollX/scrollY towards targetX/targetY and applies
 * the fling velocity; update() follows the pointer and turns a tap into selectItem(cell, true).
 */
public final class Scroller {
    /**
     * Current scroll position in pixels, shared across screens.
     */
    public static int scrollX;
    public static int scrollY;
    /**
     * Position that scrollX/scrollY move towards; a drag sets it together with the position.
     */
    public static int targetX;
    public static int targetY;
    public boolean enabled;
    /** Configured since the last screen was shown: the new screen keeps it. */
    public boolean fresh;
    public boolean active;
    /**
     * Set when a drag ends and cleared when a new press starts.
     */
    public int velocityX;
    public int velocityY;
    public int deltaX;
    public int deltaY;
    public int remainderX;
    public int remainderY;
    /**
     * Largest scroll offsets; they are zero when the content fits the view.
     */
    public int maxX;
    public int maxY;
    /** Top of the view, where list painters translate to. */
    public int offset;
    public int left;
    public int width;
    public int height;
    public int cellWidth;
    public int cellHeight;
    public int columns = 1;
    public int count;
    /**
     * Scroll position when the press began; a drag moves relative to it.
     */
    private int startX;
    private int startY;
    /**
     * Movement in the latest frame of a drag, which the fling velocity is taken from.
     */
    private int moveX;
    private int moveY;
    /**
     * Becomes true once the pointer moves more than 8 pixels on either axis; until then a release
     * counts as a tap.
     */
    private boolean dragged;

    public final void configure(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int count) {
        this.left = x;
        this.offset = y;
        // Cell sizes are forced to at least 1, so the divisions in show and update never divide by
        // zero.
        this.cellWidth = cellWidth > 0 ? cellWidth : 1;
        this.cellHeight = cellHeight > 0 ? cellHeight : 1;
        // Columns are the whole cells that fit across the content. For example, content 200 wide
        // with 64-pixel cells gives 3; content narrower than one cell gives 1.
        this.columns = contentWidth / this.cellWidth > 0 ? contentWidth / this.cellWidth : 1;
        this.width = viewWidth;
        this.height = viewHeight;
        // For example, content 500 high in a 300-pixel view can scroll up to 200.
        this.maxX = contentWidth > viewWidth ? contentWidth - viewWidth : 0;
        this.maxY = contentHeight > viewHeight ? contentHeight - viewHeight : 0;
        this.count = count;
        this.enabled = true;
        this.fresh = true;
        this.active = false;
        // Only the upper bound is clamped, so a target kept from a longer list cannot point past
        // the end of this one.
        if (targetY > this.maxY) {
            targetY = this.maxY;
        }
        if (targetX > this.maxX) {
            targetX = this.maxX;
        }
    }

    /** Scrolls so that the cell index is inside the view. */
    public final void show(int index) {
        // Top edge of the cell's row. For example, index 7 with 3 columns and 40-pixel cells is
        // row 2, so the top is 80.
        int top = index / this.columns * this.cellHeight;
        // A row that starts above the view scrolls it up. A row whose bottom is below the view
        // scrolls it down just enough. A row already visible leaves the target unchanged.
        if (top < targetY) {
            targetY = top;
        } else if (top + this.cellHeight > targetY + this.height) {
            targetY = top + this.cellHeight - this.height;
        }
        targetY = targetY < 0 ? 0 : targetY > this.maxY ? this.maxY : targetY;
    }

    public final void update() {
        // A press inside the view starts a new gesture and resets the movement and velocity.
        if (GameCanvas.pointerJustPressed && GameCanvas.isPointInside(this.left, this.offset, this.width, this.height)) {
            this.active = true;
            this.dragged = false;
            this.startX = scrollX;
            this.startY = scrollY;
            this.velocityX = this.velocityY = this.moveX = this.moveY = 0;
        }
        if (!this.active) {
            return;
        }
        int dx = GameCanvas.getDragDeltaX();
        int dy = GameCanvas.getDragDeltaY();
        if (IoUtil.abs(dx) > 8 || IoUtil.abs(dy) > 8) {
            this.dragged = true;
        }
        if (this.dragged) {
            int y = this.startY + dy;
            // Horizontal scrolling happens only when the content is wider than the view.
            int x = this.maxX > 0 ? this.startX + dx : 0;
            this.moveX = x - scrollX;
            this.moveY = y - scrollY;
            scrollX = targetX = x;
            scrollY = targetY = y;
        }
        if (!GameCanvas.pointerDown) {
            this.active = false;
            if (this.dragged) {
                // On release after a drag, the last frame's movement times 15 becomes the fling
                // velocity.
                this.velocityX = this.moveX * 15;
                this.velocityY = this.moveY * 15;
            } else {
                // A release without a drag is a tap: the pointer position plus the scroll offset
                // gives a column and a row. For example, a pointer 50 pixels below the view top
                // with scrollY 100 and 40-pixel cells lands on row 3.
                int col = (GameCanvas.pointerX - this.left + scrollX) / this.cellWidth;
                int index = (GameCanvas.pointerY - this.offset + scrollY) / this.cellHeight * this.columns + col;
                // col < columns rejects taps to the right of the last column, and indexes outside
                // 0 to count - 1 are ignored.
                if (col < this.columns && index >= 0 && index < this.count && GameCanvas.currentScreen != null) {
                    GameCanvas.currentScreen.selectItem(index, true);
                }
            }
        }
    }
}
