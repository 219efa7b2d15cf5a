/*
 * Draws the current personal-area entry's sprite, its name and a countdown of
 * PersonalArea.timeLeft, all centred on the scroller width. The constructor keeps only the label,
 * command 2 and the handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayTimeWidget extends MenuItem {

    public PlayTimeWidget(PersonalArea owner, String label, int width, View handler) {
        super(label, 2, handler);
    }

    public final void paint(Graphics g, int x, int y) {
        Animation anim = GameData.findAnimation(PersonalArea.currentEntry);
        ItemEntry entry = PersonalArea.getEntry(anim.animId);
        GameData.drawCached(g, entry.spriteId, GameCanvas.scroller.width / 2, TabPanelScreen.viewHeight / 2 - 30, 3);
        // The countdown is drawn at half the sprite height plus 5 below the sprite's centre line,
        // and the name a further lineSpacing + 2 lower.
        GameCanvas.boldFont.drawString(g, anim.name, GameCanvas.scroller.width / 2, TabPanelScreen.viewHeight / 2 - 30 + 5 + GameData.getCached(entry.spriteId).height / 2 + View.lineSpacing + 2, 2);
        String text = "";
        // Leading zero fields are dropped and no field is padded: 3725 gives 1:2:5, 65 gives 1:5,
        // 9 gives 9, and exactly 0 shows the time-up text in bold.
        int hours = PersonalArea.timeLeft / 3600;
        FontSet font = GameCanvas.largeFont;
        if (hours > 0) {
            text = new StringBuffer(String.valueOf(hours)).append(":").toString();
        }
        int minutes = (PersonalArea.timeLeft - hours * 3600) / 60;
        if (minutes > 0 || hours > 0) {
            text = new StringBuffer(String.valueOf(text)).append(minutes).append(":").toString();
        }
        int seconds = PersonalArea.timeLeft - hours * 3600 - minutes * 60;
        text = new StringBuffer(String.valueOf(text)).append(seconds).toString();
        if (PersonalArea.timeLeft == 0) {
            text = StringConstants.timeUpText;
            font = GameCanvas.boldFont;
        }
        font.drawString(g, text, GameCanvas.scroller.width / 2, TabPanelScreen.viewHeight / 2 - 30 + 5 + GameData.getCached(entry.spriteId).height / 2, 2);
    }
}
