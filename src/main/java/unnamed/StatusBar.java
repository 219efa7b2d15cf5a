package unnamed;

/** The scrolling notice line at the top of the screen (GameCanvas.messages). */
public final class StatusBar {
    public static void clear() {
        GameCanvas.messages.removeAllElements();
        GameCanvas.messageScroll = 0;
    }
}
