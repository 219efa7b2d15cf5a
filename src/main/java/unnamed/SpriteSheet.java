package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite sheet cut into equally sized frames; frames are stacked in rows and cells in columns.
 */
public final class SpriteSheet {
    public Image sheet;
    public int frameWidth, frameHeight, frameCount;//dimensions for each poses' Rectangle inside
    public int columns;

    public SpriteSheet(Image sheet, int frameWidth, int frameHeight) {
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = sheet.getHeight() / frameHeight;
        columns = sheet.getWidth() / frameWidth;
    }

    public static SpriteSheet load(String path, int frameWidth, int frameHeight) {
        return new SpriteSheet(Assets.loadImage(path), frameWidth, frameHeight);
    }

    public final void drawFrame(int frameIndex, int x, int y, int flip, int anchor, Graphics g) {
        if (frameIndex < 0 || frameIndex >= frameCount) {
            return;
        }
        int sx = 0;
        int sy = frameIndex * frameHeight;
        g.drawRegion(sheet, sx, sy, frameWidth, frameHeight, flip, x, y, anchor);
    }

    public final void drawFrameRow(int frameIndex, int x, int y, int flip, Graphics g) {
        g.drawRegion(sheet, 0, frameIndex * frameHeight, frameWidth, frameHeight, flip, x, y, 0);
    }

    /**
     * Draw one cell of the sheet.
     *
     * @param poseId column of the cell
     * @param animFrameId row of the cell
     * @param x
     * @param y
     * @param g
     */
    public final void drawCell(int poseId, int animFrameId, int x, int y, Graphics g) {
        if (poseId < 0 || poseId >= frameCount) {
            return;
        }
        int sx = poseId * frameWidth;
        int sy = animFrameId * frameHeight;
        g.drawRegion(sheet, sx, sy, frameWidth, frameHeight, 0, x, y, 0);
    }

    public final void drawCellOffset(int poseId, int animFrameId, int x, int y, int anchor, Graphics g) {
        if (poseId < 0 || poseId >= frameCount) {
            return;
        }
        int sx = poseId * frameWidth;
        int sy = animFrameId * frameHeight;
        g.drawRegion(sheet, sx, sy, frameWidth, frameHeight, 0, x, y, anchor);
    }
}
