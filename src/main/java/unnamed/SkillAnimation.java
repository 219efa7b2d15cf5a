/*
 * Draws one frame of a skill animation from a single atlas image. The frame index goes through
 * groupIndices into groups. Each part of that SpriteData names a region by id, which is found by a
 * linear search of regions. The part is drawn at the given point plus its offset, with source and
 * destination coordinates multiplied by View.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkillAnimation {
    public byte[] groupIndices;
    public SpriteFrame[] regions;
    public Image atlas;
    public SpriteData[] groups;
    public short skillId;

    public final void drawGroup(Graphics graphics, int x, int y, int groupIndex) {
        SpriteData spriteData = groups[groupIndices[groupIndex]];
        for (int index = 0; index < spriteData.xOffsets.length; index++) {
            byte regionId = spriteData.regionIds[index];
            int regionIndex = 0;
            SpriteFrame frame;
            while (true) {
                if (regionIndex >= regions.length) {
                    frame = null;
                    break;
                }
                if (regions[regionIndex].id == regionId) {
                    frame = regions[regionIndex];
                    break;
                }
                regionIndex++;
            }
            graphics.drawRegion(atlas, frame.srcX * View.scale, frame.srcY * View.scale, frame.width * View.scale, frame.height * View.scale, 0, x * View.scale + spriteData.xOffsets[index] * View.scale, y * View.scale + spriteData.yOffsets[index] * View.scale, 0);
        }
    }
}
