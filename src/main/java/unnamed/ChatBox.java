package unnamed;

/**
 * The chat pop-up (ChatScreen shown over another screen).
 */
public final class ChatBox {

    /**
     * Leaves the chat for the screen it was opened from, as its back command does.
     */
    public static void close() {
        if (ChatScreen.instance != null && GameCanvas.currentScreen == ChatScreen.instance) {
            ChatScreen.instance.onCommand(2, 0);
        }
    }
}
