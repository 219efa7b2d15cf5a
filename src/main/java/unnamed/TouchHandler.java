package unnamed;

/**
 * Taps on the map screen's heads-up display: the unread-message badge in the top right corner
 * opens the chat. Other taps are left for the map (walking, GameWorld.updateInput).
 */
public final class TouchHandler {
    private static TouchHandler instance;

    public static TouchHandler getInstance() {
        if (instance == null) {
            instance = new TouchHandler();
        }
        return instance;
    }

    public final void handlePointer(int slot, GameScreen screen) {
        int size = 16 * View.scale + 8;
        if (slot < 0 && BaseScreen.unreadCount > 0 && GameCanvas.isPointInside(GameCanvas.screenWidth - 2 * size, 0, 2 * size, size)) {
            GameCanvas.pointerJustPressed = false;
            BaseScreen.unreadCount = 0;
            GameScreen.openHub();
        }
    }
}
