/*
 * Shows a server-sent set of images as a grid under a title and wrapped text, and sends back the
 * id of the one the user picks. setData stores the Hashtable, copies its keys into imageIds (the
 * grid order) and calls relayout. relayout derives the square cell size and the column count.
 * update moves the static selectedIndex through that grid. paint and onCommand index imageIds with
 * it, so setData has to run before the screen is opened.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image chooser sent by the server (-58): a title, a text and a grid of images keyed by id. The
 * arrows move, fire sends the chosen id back as -58 {short id}; back closes without a choice.
 */
public final class ImageChooserScreen extends BaseScreen {
    public static ImageChooserScreen instance;
    // ids of the images in grid order, rebuilt after new data
    public static String[] imageIds;
    private Hashtable images;
    private String title;
    private String[] lines;
    private String text;
    private BaseScreen previous;
    private int cell;
    private int columns;

    public static ImageChooserScreen getInstance() {
        if (instance == null) {
            instance = new ImageChooserScreen();
        }
        return instance;
    }

    public final void setData(Hashtable images, String title, String text, byte selected) {
        this.images = images;
        this.title = title;
        this.text = text;
        // Grid order is whatever order Hashtable.keys() yields, which is not sorted.
        imageIds = new String[images.size()];
        int i = 0;
        for (Enumeration e = images.keys(); e.hasMoreElements(); ) {
            imageIds[i++] = (String) e.nextElement();
        }
        // An out-of-range selection falls back to the first image: with 3 images, -1 or 5 both
        // give 0, and with no images any value gives 0.
        selectedIndex = selected < 0 || selected >= imageIds.length ? 0 : selected;
        relayout();
    }

    public final void open() {
        // previous is kept only when coming from another screen, so reopening the chooser over
        // itself doesn't make it its own back target.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        BaseScreen.prepareShow();
        this.centerCommand = new MenuItem(StringConstants.selectLabel, 1);
        this.rightCommand = new MenuItem(StringConstants.backLabel, 0);
        GameCanvas.closePopup();
        super.onShow();
    }

    public final void relayout() {
        this.cell = 0;
        if (this.images != null) {
            for (Enumeration e = this.images.elements(); e.hasMoreElements(); ) {
                Image image = (Image) e.nextElement();
                // The cell is the largest side of any image plus 6 pixels: a 32x24 image gives 38.
                this.cell = Math.max(this.cell, Math.max(image.getWidth(), image.getHeight()) + 6);
            }
            this.lines = GameCanvas.smallFont.wrap(this.text, GameCanvas.screenWidth - 2 * View.margin);
        }
        // A cell is never smaller than 20 pixels.
        this.cell = Math.max(this.cell, 20);
        // Columns fill the width inside both margins, with at least one: a width of 176 and margin
        // 8 leave 160, and 160 / 38 gives 4 columns.
        this.columns = Math.max(1, (GameCanvas.screenWidth - 2 * View.margin) / this.cell);
    }

    /**
     * Id 1 comes from the centre command or fire, and id 0 from back. Both return to the saved
     * previous screen, but only id 1 with a non-empty grid sends a reply. The key is parsed as a
     * decimal number.
     */
    public final void onCommand(int id, int arg) {
        if (id == 1 && imageIds.length > 0) {
            PacketWriter writer = NetworkSender.getInstance();
            writer.open((byte) -58);
            writer.writeShort(Integer.parseInt(imageIds[selectedIndex]));
            writer.flush();
            GameCanvas.showDefaultDialog();
        }
        this.previous.onShow();
    }

    public final void update() {
        super.update();
        int count = imageIds.length;
        // The else-if chain handles one key per update. Left and right step by index, so going
        // right from the end of a row lands on the start of the next. Up and down step by a whole
        // row.
        if (GameCanvas.consumeKey(4) && selectedIndex > 0) {
            selectedIndex--;
        } else if (GameCanvas.consumeKey(6) && selectedIndex < count - 1) {
            selectedIndex++;
        } else if (GameCanvas.consumeKey(2) && selectedIndex >= this.columns) {
            selectedIndex -= this.columns;
        } else if (GameCanvas.consumeKey(8) && selectedIndex + this.columns < count) {
            selectedIndex += this.columns;
        } else if (GameCanvas.consumeKey(5)) {
            onCommand(1, 0);
        }
    }

    public final void paint(Graphics g) {
        int y = ListScreen.paintTitle(g, this.title, null);
        for (int i = 0; i < this.lines.length; i++) {
            GameCanvas.smallFont.drawString(g, this.lines[i], GameCanvas.centerX, y, 2);
            y += GameCanvas.smallFont.getHeight();
        }
        // The grid is centred horizontally by splitting the width it leaves over between both
        // sides.
        int left = (GameCanvas.screenWidth - this.columns * this.cell) / 2;
        for (int i = 0; i < imageIds.length; i++) {
            // Image 5 with 4 columns and cell 38 sits in column 1, row 1: x = left + 38, top = y +
            // 4 + 38.
            int x = left + i % this.columns * this.cell;
            int top = y + 4 + i / this.columns * this.cell;
            if (i == selectedIndex) {
                GameCanvas.painter.drawHighlight(g, x, top, this.cell, this.cell);
            }
            // Anchor 3 is HCENTER | VCENTER, so each image is centred in its cell.
            g.drawImage((Image) this.images.get(imageIds[i]), x + this.cell / 2, top + this.cell / 2, 3);
        }
        super.paint(g);
    }
}
