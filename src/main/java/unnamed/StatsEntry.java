/*
 * Draws the stats block. The level is drawn in bold on the first line, then three lines of value
 * pairs follow, the left value at x + 4 and the right one at half the panel width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Row showing a player's stats (PlayerStats): level, then attack/defense, health/mana, luck/speed. */
public final class StatsEntry extends MenuItem {
    private final PlayerStats stats;

    public StatsEntry(GameScreen owner, String label, Task task, PlayerStats stats) {
        super(label != null ? label : "", task);
        this.stats = stats;
    }

    public final void paint(Graphics g, int x, int y) {
        PlayerStats s = this.stats;
        int[] values = {s.level, s.level, s.attack, s.defense, s.health, s.mana, s.luck, s.speed};
        int step = View.smallFontHeight + View.lineSpacing;
        for (int i = 2; i < values.length; i += 2) {
            GameCanvas.smallFont.drawString(g, String.valueOf(values[i]), x + 4, y + i / 2 * step, 0);
            GameCanvas.smallFont.drawString(g, String.valueOf(values[i + 1]), x + TabPanelScreen.viewWidth / 2, y + i / 2 * step, 0);
        }
        GameCanvas.boldFont.drawString(g, String.valueOf(s.level), x + 4, y, 0);
    }
}
