package unnamed;

/**
 * State of the storage screen (StorageScreen) that is dropped before the player goes back to the main map.
 */
public final class StorageState {

    public static void reset() {
        StorageScreen.dragging = false;
        StorageScreen.dropping = false;
        StorageScreen.menuOpen = false;
        StorageScreen.inputOpen = false;
        StorageScreen.current = null;
        GameCanvas.overlay = null;
        GameCanvas.closePopup();
    }
}
