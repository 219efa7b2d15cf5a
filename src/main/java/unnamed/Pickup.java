/*
 * Draws a static scene item described by an ObjectDef, taken from one of two sources. Items
 * flagged fromTable, and any item on levels 68, 69, 70 and 110, draw a whole cached image found by
 * the definition's graphicId. Other items draw one sprite-atlas frame described by
 * GameDataStore.tileRules. Both paths skip drawing when the item lies outside the camera view, and
 * update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pickup extends SceneObject {
    public short width;
    public short itemType;
    /**
     * Picks the definition source: GameWorld.getTableItem when true, GameDataStore.getMonster
     * otherwise; both constructors start it false.
     */
    public boolean fromTable;
    /**
     * Transform code handed to drawRegion in both drawing paths.
     */
    public byte transform;

    public Pickup(){fromTable = false;}

    public Pickup(final int frameId, final int posX, final int posY, final int width, final short itemType) {
        fromTable = false;
        // frameId is kept in the inherited postfix byte, so values outside the byte range wrap.
        postfix = (byte) frameId;
        this.posX = posX;
        this.posY = posY;
        this.width = (short) width;
        this.itemType = itemType;
    }

    public final void paint(final Graphics g) {
        final ObjectDef def = fromTable ? GameWorld.getTableItem(itemType) : GameDataStore.getMonster((itemType));
        if (fromTable || GameWorld.levelId == 68 || GameWorld.levelId == 69 || GameWorld.levelId == 70 || GameWorld.levelId == 110) {
            short id = def.graphicId;

            CacheEntry entry = GameDataStore.getImageEntry(id);
            // Culling counts the image size only on the right and bottom sides, because anchor 0
            // puts the image's top-left corner at the item position.
            if ((posX + def.offsetX) * unitSize + entry.width < Camera.getInstance().left
                    || (posX + def.offsetX) * unitSize > Camera.getInstance().left
                    + GameCanvas.screenWidth
                    || (posY + def.offsetY) * unitSize + entry.height < Camera
                    .getInstance().top
                    || (posY + def.offsetY)
                    * unitSize > Camera.getInstance().top + GameCanvas.screenHeight) {
                return;
            } else if (entry.lastUsed == -1)
                return;
            else
                g.drawRegion(entry.image, 0, 0, entry.width, entry.height, transform,
                        (posX + def.offsetX) * unitSize, (posY + def.offsetY) * unitSize, 0);
        } else {
            // Culling here pads both sides by the frame size; the source rectangle is the rule's
            // rectangle scaled by View.scale.
            SpriteFrame frame = GameDataStore.tileRules[def.graphicId];
            if ((posX + def.offsetX + frame.width) * unitSize < Camera.getInstance().left
                    || (posX + def.offsetX - frame.width) * unitSize > Camera
                    .getInstance().left + GameCanvas.screenWidth
                    || (posY + def.offsetY + frame.height) * unitSize < Camera
                    .getInstance().top
                    || (posY + def.offsetY - frame.height) * unitSize > Camera
                    .getInstance().top + GameCanvas.screenHeight)
                return;
            g.drawRegion(GameDataStore.getSprite((frame.region)).image, frame.srcX
                            * View.scale, frame.srcY * View.scale,
                    frame.width
                            * View.scale, frame.height * View.scale, transform, (posX + def.offsetX)
                            * unitSize, (posY + def.offsetY) * unitSize, 0);
        }
    }

    /**
     * Nothing changes per tick.
     */
    @Override
    public final void update() {}
}
