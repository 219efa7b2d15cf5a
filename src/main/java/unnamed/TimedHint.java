/*
 * Menu item that, a set number of TabPanelScreen ticks after it was built, posts two hint messages
 * about an NpcInfo, and draws that NpcInfo's image centred in a panel cell. The constructor
 * records the creation tick, and tick must be called on every panel tick to catch the moment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimedHint extends MenuItem {
    private int delay;
    private NpcInfo hint;
    private int startTick;

    public TimedHint(GameScreen gameScreen, String title, HintAction action, int delay, NpcInfo hint, int currentTick) {
        super(title, action);
        this.delay = delay;
        this.hint = hint;
        this.startTick = currentTick;
    }

    @Override
    public final void tick() {
        // Fires only when exactly delay ticks have passed since startTick, so it shows once, and a
        // skipped tick or an inactive panel at that moment loses it; the second line reads enabled
        // when kind is 0, disabled otherwise.
        if (TabPanelScreen.active && TabPanelScreen.ticks - this.startTick == this.delay) {
            TabPanelScreen.clearMessages();
            TabPanelScreen.addMessage(new StringBuffer(String.valueOf(StringConstants.hintTitle)).append(this.hint.label).toString());
            TabPanelScreen.addMessage(new StringBuffer(String.valueOf(StringConstants.hintLabel)).append(this.hint.count).append(this.hint.kind == 0 ? StringConstants.enabledText : StringConstants.disabledText).toString());
        }
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        GameDataStore.drawImageIfVisible(g, this.hint.imageId, x + TabPanelScreen.cellSize / 2, y + TabPanelScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
