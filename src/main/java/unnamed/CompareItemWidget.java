/*
 * Paints a side-by-side comparison: a title, two players at the quarter and three-quarter points
 * of the view, an image between them with optional bonus text, and a footer. paint ignores its y
 * argument and lays the rows out from a fixed top of 15 scaled pixels, advancing y after each row.
 * Highlighting only ticks the right-hand player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CompareItemWidget extends MenuItem {

    private final String title;
    private final PlayerEntity leftPlayer;
    private final PlayerEntity rightPlayer;
    private final short imageId;
    private final byte bonusValue;
    private final byte bonusPercent;
    private final String footer;

    public CompareItemWidget(GameScreen owner, String label, Task action, String title, PlayerEntity leftPlayer, PlayerEntity rightPlayer, short imageId, byte bonusValue, byte bonusPercent, String footer) {
        super(label, action);
        this.title = title;
        this.leftPlayer = leftPlayer;
        this.rightPlayer = rightPlayer;
        this.imageId = imageId;
        this.bonusValue = bonusValue;
        this.bonusPercent = bonusPercent;
        this.footer = footer;
    }

    public final void paint(Graphics g, int x, int y) {
        y = 15 * View.scale;
        GameCanvas.mediumFont.drawString(g, this.title, TabPanelScreen.viewWidth / 2 - 7, y, 2);
        y += (this.leftPlayer.height + GameCanvas.mediumFont.getHeight() + 15 * View.scale);
        this.leftPlayer.draw(g, TabPanelScreen.viewWidth / 4 - 7, y, true);
        this.rightPlayer.draw(g, TabPanelScreen.viewWidth / 4 * 3 - 7, y, true);
        CacheEntry entry = GameDataStore.getImageEntry(this.imageId);
        // An entry not loaded yet leaves the centre empty. The bonus appears only when bonusValue is
        // positive.
        if (entry.lastUsed != -1) {
            g.drawImage(entry.image, TabPanelScreen.viewWidth / 2 - 7, y - this.leftPlayer.height / 2, 3);
            if (this.bonusValue > 0) {
                // The label is followed by the value, a plus sign and the percent, so value 3 and
                // percent 10 give the label then 3+10%. The bonus graphic goes one bold line lower
                // because y is advanced inside the call.
                GameCanvas.boldFont.drawString(g, new StringBuffer(StringCodec.regionMatches("h&", (15 * 12 + (4 + (4 + 4))) / (15 << 2), 76)).append(this.bonusValue).append("+").append(this.bonusPercent).append("%").toString(), TabPanelScreen.viewWidth / 2 - 7, y, 2);
                GameScreen.drawBonus(g, "", TabPanelScreen.viewWidth / 2 - 8, y += GameCanvas.boldFont.getHeight(), this.bonusPercent);
            }
        }
        // The footer sits two bold lines below the players' row, or below the bonus row when one
        // was drawn.
        y += (GameCanvas.boldFont.getHeight() << 1);
        GameCanvas.mediumFont.drawString(g, this.footer, TabPanelScreen.viewWidth / 2 - 7, y - 5, 2);
    }

    public final void onHighlight() {
        this.rightPlayer.tick();
    }
}
