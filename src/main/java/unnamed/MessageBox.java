/*
 * Shared popup that lists text lines in a panel below a title header. show installs it as
 * GameCanvas.popupScreen only when items holds at least one line. The close command 0 closes the
 * popup and drops the shared instance, so the next getInstance builds a new box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends Widget {
	private static MessageBox instance;
    public Vector items;
    public int width;
    public int height;
    public int left;
    public int type;
    public int scrollY = 0;
    private boolean dirty = false;
    public String title = "";
    public final void onCommand(int cmd) {
        switch(cmd) {
            case 0:
                GameCanvas.closePopup();
                instance = null;
                break;
        }
    }

    public MessageBox() {
    	this.centerCommand = new MenuItem(StringConstants.labelClose, 0);
    }

    public final void show() {
        if(items != null && items.size() > 0) {
            GameCanvas.popupScreen = this;
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.painter.drawPanel(g, this.left, this.scrollY, this.width, this.height, 0);
        // Lines start just under the header, at scrollY plus Theme.headerHeight, and each later
        // line sits View.lineHeight lower.
        int top = this.scrollY + Theme.headerHeight;
        int center = top + (5 + View.padding - View.lineHeight / 2);
        int index = 0;
        while (true) {
            if (index >= items.size()) {
                break;
            }
            // Every line needs at least one character, because its first character is taken next
            // to test for the marker.
            String line = (String) items.elementAt(index);
            // a leading "0" marks a centred line
            if(line.substring(0, 1).equals("0")) {
                // Centred lines drop the marker and are drawn with hintFont at the panel's middle
                // using alignment 2. Other lines use smallFont, left-aligned 15 px inside the
                // panel.
                GameCanvas.hintFont.drawString(g, line.substring(1), left + width / 2, center + 3 + View.lineHeight / 2 - View.fontHeight / 2, 2);
            } else {
                GameCanvas.smallFont.drawString(g, line, left + 15, center + 3, 0);
            }
            center += View.lineHeight;
            index++;
        }
        super.paint(g);
    }
	public static MessageBox getInstance() {
		if (instance == null) {
			instance = new MessageBox();
		}
		return instance;
	}
	
	

}
