package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A card. Dealt at a table it is a playing card drawn by UiPainter: value -1 is face down, otherwise rank
 * (faces) and suit (variant) at x, y. In the upgrade race it is a figure (an ActorBase) that runs its steps:
 * stepDistances[i] pixels a tick for stepDurations[i] ticks, shown by the image imageId.
 */
public final class Card extends ActorBase {
    public int value = -1, variant, spriteIndex, faceIndex, x, y;
    public int[] faces = {0};
    public short iconId, imageId;
    public int amount, count;
    public int[] stepDistances = new int[0], stepDurations = new int[0];
    public int stepIndex;

    public Card() {
    }

    public Card(byte value) {
        this.value = value;
        if (value >= 0) {
            faces[0] = value % 13;
            variant = value / 13;
            spriteIndex = variant / 2;
        }
    }

    public final void update() {
        super.update();
        if (stepIndex < stepDistances.length) {
            posY += stepDistances[stepIndex];
            if (++timer >= stepDurations[stepIndex]) {
                timer = 0;
                stepIndex++;
            }
        }
    }

    public final void paint(Graphics g) {
        CacheEntry entry = GameDataStore.getImageEntry(imageId);
        if (entry.image != null) {
            g.drawImage(entry.image, posY * unitSize, posX * unitSize, Graphics.BOTTOM | Graphics.HCENTER);
        }
        super.paint(g);
    }
}
