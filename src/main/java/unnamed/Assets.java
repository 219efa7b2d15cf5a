package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the resource packs of the JAR. A pack is the set of resources whose path
 * starts with the resource prefix and the pack's name; an entry is a PNG under that path plus
 * its own name.
 */
public final class Assets {
    private static String pack;

    /** Stand-in for a hidden-text decoder: returns the text as it is. */
    public static String lastIndexOf(String s, int a) {
        return s;
    }

    public static void openPack(String name) {
        pack = StringConstants.lookupString() + name;
    }

    public static void closePack() {
        pack = null;
    }

    /**
     * The entry of the open pack (of no pack when none is open). Where the JAR has no such entry
     * (its name is hidden), a blank placeholder stands in for the art, large enough for the frames
     * that its users cut from it.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage((pack != null ? pack : StringConstants.lookupString()) + name);
        }
        catch (Exception e) {
            return Image.createRGBImage(new int[64 * 128], 64, 128, true);
        }
    }

    /** Shows a waiting message while something loads. */
    public static void showLoading(String text) {
        GameCanvas.showModalDialog(text);
        GameCanvas.instance.repaint();
        GameCanvas.instance.serviceRepaints();
    }

    public static void hideLoading() {
        GameCanvas.closePopup();
    }
}
