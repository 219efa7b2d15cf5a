package unnamed;

/**
 * State of the room panel (Labels) that is dropped before the player goes back to the main map.
 */
public final class Hub {

    public static void reset() {
        Labels.dragging = false;
        Labels.dropping = false;
        Labels.menuOpen = false;
        Labels.inputOpen = false;
        Labels.current = null;
        GameCanvas.overlay = null;
        GameCanvas.closePopup();
    }
}
