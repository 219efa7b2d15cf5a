package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A skill animation played in the middle of the screen for a number of seconds, in one of its variants.
 */
public final class TimedEffect extends GameObject {
    private final long end;
    private final short effectId;
    private int frame;
    public byte variant;

    public TimedEffect(int seconds, short effectId) {
        this.end = System.currentTimeMillis() + seconds * 1000L;
        this.effectId = effectId;
    }

    public final void paint(Graphics g) {
        SkillAnimation anim = GameDataStore.findSkill(effectId);
        if (anim != null && anim.groupIndices != null && anim.groupIndices.length > 0) {
            anim.drawGroup(g, GameCanvas.screenWidth / 2 / View.scale, GameCanvas.screenHeight / 2 / View.scale, (variant + frame) % anim.groupIndices.length);
        }
    }

    public final void update() {
        frame++;
        if (System.currentTimeMillis() > end) {
            GameCanvas.effects.removeElement(this);
        }
    }
}
