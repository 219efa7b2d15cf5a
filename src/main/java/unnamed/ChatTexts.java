package unnamed;

/**
 * Labels of the chat screen and the asset pack of its bubbles. The texts are hidden, so they
 * stand blank.
 */
public final class ChatTexts {
    public static String labelBack = "";
    public static String labelClose = "";
    public static String labelMenu = "";
    public static String labelReply = "";
    public static String titlePrefix = "";
    public static String titleSystem = "";
    public static String assetList = "";
}
