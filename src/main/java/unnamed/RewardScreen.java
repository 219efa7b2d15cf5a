/*
 * Shows a reward summary over the screen it interrupts. show resolves the owner's display name,
 * can put an item bonus first, remembers the screen to return to and sets up an OK command. OK,
 * fire and onCommand all return through previous.onShow. paint redraws that screen's background,
 * then a centred panel whose height grows with the number of bonuses. show must run before paint,
 * because paint reads the bonuses and ownerName that show sets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Reward panel (-64): for whom, then one line per bonus (an item with its term, money,
 * experience, points). OK returns to the screen it was opened from.
 */
public final class RewardScreen extends BaseScreen {
    /**
     * Created on first use. show can be called again on the same instance while it is open.
     */
    private static RewardScreen instance;
    private String ownerName;
    private Vector bonuses;
    /**
     * Screen to return to. It is kept from the first show call, so a second reward that arrives
     * while this panel is open still returns past it, not to itself.
     */
    private BaseScreen previous;

    public static RewardScreen getInstance() {
        if (instance == null) {
            instance = new RewardScreen();
        }
        return instance;
    }

    public final void show(int ownerId, short itemCode, Vector bonuses) {
        // The local player's own id uses the session entity directly; any other id is looked up in
        // the world. An unknown id falls back to the number as text.
        PlayerEntity player = ownerId == GameMidlet.session.id ? GameMidlet.session : GameWorld.findPlayer(ownerId);
        this.ownerName = player != null ? player.name : String.valueOf(ownerId);
        this.bonuses = bonuses;
        // An item code above zero becomes a kind-1 bonus inserted at index 0, so it is painted on
        // the first row under the name. The caller's vector is changed in place.
        if (itemCode > 0) {
            BonusInfo bonus = new BonusInfo();
            bonus.kind = 1;
            bonus.itemCode = itemCode;
            bonus.label = "";
            bonuses.insertElementAt(bonus, 0);
        }
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        this.centerCommand = new MenuItem(StringConstants.okLabel, 0);
        GameCanvas.closePopup();
        super.onShow();
    }

    public final void onCommand(int id, int arg) {
        this.previous.onShow();
    }

    public final void update() {
        super.update();
        if (GameCanvas.consumeKey(5)) {
            onCommand(0, 0);
        }
    }

    public final void paint(Graphics g) {
        if (this.previous != null) {
            this.previous.paintBackground(g);
        }
        GameCanvas.resetClip(g);
        // A row is the medium font's height but at least 24 pixels, which leaves room for an item
        // icon, plus 4. For example, a 16-pixel font gives 28.
        int rowHeight = Math.max(GameCanvas.mediumFont.getHeight(), 24) + 4;
        int width = GameCanvas.screenWidth - 2 * View.margin;
        // There is one row for the name, one per bonus and 12 pixels of padding. With 3 bonuses
        // and 28-pixel rows the panel is 124 high, centred on centerY.
        int height = (this.bonuses.size() + 1) * rowHeight + 12;
        int y = GameCanvas.centerY - height / 2;
        GameCanvas.painter.drawPanel(g, View.margin, y, width, height);
        GameCanvas.boldFont.drawString(g, this.ownerName, GameCanvas.centerX, y + 6, 2);
        for (int i = 0; i < this.bonuses.size(); i++) {
            BonusInfo bonus = (BonusInfo) this.bonuses.elementAt(i);
            // The index is shifted by one because the first row holds the owner's name.
            int rowY = y + 6 + (i + 1) * rowHeight;
            String text;
            switch (bonus.kind) {
                case 1: {
                    ItemDef item = GameDataStore.getItem(bonus.itemCode);
                    // An item that is not in the store shows only the bonus label, with no icon.
                    if (item == null) {
                        text = bonus.label;
                        break;
                    }
                    item.drawIcon(g, View.margin + 16, rowY + rowHeight / 2, 3);
                    text = item.name + " " + bonus.label;
                    break;
                }
                case 2:
                    text = GameCanvas.formatNumber(bonus.money) + StringConstants.primaryUnit;
                    break;
                case 3:
                    text = StringConstants.expText + GameCanvas.formatNumber(bonus.experience) + StringConstants.expSuffix;
                    break;
                case 4:
                    text = GameCanvas.formatNumber(bonus.points) + StringConstants.tertiaryUnit;
                    break;
                default:
                    text = "";
            }
            GameCanvas.mediumFont.drawString(g, text, View.margin + 34, rowY + rowHeight / 2 - View.mediumFontHeight / 2, 0);
        }
        super.paint(g);
    }
}
