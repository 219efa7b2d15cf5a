package unnamed;

import javax.microedition.lcdui.Graphics;

/** Row showing a player: the avatar and the name line; running it runs the player's task. */
public final class PlayerInfoEntry extends MenuItem {
    private final PlayerEntity player;
    private final TextEntry line;

    public PlayerInfoEntry(GameScreen owner, String label, PlayerEntity player, Task task, TextEntry line) {
        super(label != null ? label : line.text, task);
        this.player = player;
        this.line = line;
    }

    public final void paint(Graphics g, int x, int y) {
        this.player.draw(g, TabPanelScreen.viewWidth / 2, y + this.player.height, true);
        GameCanvas.boldFont.drawString(g, this.line.text, TabPanelScreen.viewWidth / 2 - this.line.limit / 2, y + this.player.height + 4, 0);
    }
}
