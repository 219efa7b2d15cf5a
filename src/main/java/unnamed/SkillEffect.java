/*
 * Counts remaining down by one per update and paints the frame matching the ticks passed so far,
 * cycling through the animation's groups. targetMode 1 uses target and damage, and mode 2 uses
 * targetIds with the matching targetValues. Any other mode draws at targetX/targetY with no hit
 * numbers. The numbers appear once, on the tick where remaining reaches duration / 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A skill used on the map: its animation plays for duration ticks on its target (a player, several players or
 * the point targetX/targetY); half way through, the damage or values show over the players hit.
 */
public final class SkillEffect implements MapEffect {
    public byte skillId, duration, remaining;
    public int type, targetMode, damage;
    public short source, target, targetX, targetY;
    public short[] targetIds, targetValues;

    public final void update() {
        // For example, with duration 10 and remaining 10, the hit fires on the fifth update, when
        // remaining drops to 5. Once remaining is 0, updates do nothing.
        if (remaining > 0 && --remaining == duration / 2) {
            if (targetMode == 1) {
                hit(target, damage);
            } else if (targetMode == 2) {
                for (int i = 0; i < targetIds.length; i++) {
                    hit(targetIds[i], targetValues[i]);
                }
            }
        }
    }

    private static void hit(int id, int amount) {
        PlayerEntity p = GameWorld.findPlayer(id);
        if (p != null && amount != 0) {
            // Shows the amount negated, raised by the player's height. A zero amount or an unknown
            // player shows nothing.
            GameCanvas.addTextSprite("" + -amount, p.posY, p.posX - p.height, -1, 0, -1);
        }
    }

    public final void paint(Graphics g) {
        SkillAnimation anim = GameDataStore.findSkill(skillId);
        if (anim == null || anim.groupIndices == null || anim.groupIndices.length == 0) {
            return;
        }
        // For example, duration 10, remaining 6 and 3 groups: 4 ticks have passed, so frame 1 is
        // drawn.
        int frame = (duration - remaining) % anim.groupIndices.length;
        if (targetMode == 2) {
            for (int i = 0; i < targetIds.length; i++) {
                draw(g, anim, frame, GameWorld.findPlayer(targetIds[i]));
            }
        } else if (targetMode == 1) {
            draw(g, anim, frame, GameWorld.findPlayer(target));
        } else {
            anim.drawGroup(g, targetX, targetY, frame);
        }
    }

    private static void draw(Graphics g, SkillAnimation anim, int frame, PlayerEntity p) {
        if (p != null) {
            anim.drawGroup(g, p.posY, p.posX - p.height / 2, frame);
        }
    }
}
