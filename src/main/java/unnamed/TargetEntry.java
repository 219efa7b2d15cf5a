package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Entry of the battle action menu for one target: running it sends the action (ability, slot, the
 * target, slot count) through PendingCall. Shows the target's avatar and name.
 */
public final class TargetEntry extends MenuItem {
    public final PlayerEntity target;

    public TargetEntry(SequenceInputScreen owner, String label, int commandId, PlayerEntity target, byte slot, byte totalSlots, int abilityId, short itemId) {
        super(label != null ? label : target.name, commandId);
        this.target = target;
        this.task = new PendingCall(this, abilityId, slot, new byte[] {totalSlots}, 0);
    }

    public final void paint(Graphics g, int x, int y) {
        this.target.draw(g, x + TabPanelScreen.iconSize / 2, y + TabPanelScreen.iconSize, true);
    }
}
