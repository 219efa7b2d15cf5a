package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pickup extends SceneObject {
    public short width;
    public short itemType;
    public boolean fromTable;
    public byte palette;

    public Pickup(){fromTable = false;}

    public Pickup(final int frameId, final int topY, final int leftX, final int itemHeight, final short itemWidth) {
        fromTable = false;
        postfix = (byte) frameId;
        this.posX = topY;
        posY = leftX;
        this.width = (short) itemHeight;
        this.itemType = itemWidth;
    }

    public final void paint(final Graphics g) {
        final ObjectDef def = fromTable ? GameWorld.getTableItem(itemType) : GameDataStore.getMonster((itemType));
        if (fromTable || GameWorld.levelId == 68 || GameWorld.levelId == 69 || GameWorld.levelId == 70 || GameWorld.levelId == 110) {
            short id = def.graphicId;

            CacheEntry fx = GameDataStore.getImageEntry(id);
            if ((posX + def.offsetX) * unitSize + fx.width < Camera.getInstance().left
                    || (posX + def.offsetX) * unitSize > Camera.getInstance().left
                    + GameCanvas.screenWidth
                    || (posY + def.offsetY) * unitSize + fx.height < Camera
                    .getInstance().top
                    || (posY + def.offsetY)
                    * unitSize > Camera.getInstance().top + GameCanvas.screenHeight) {
                return;
            } else if (fx.lastUsed == -1)
                return;
            else
                g.drawRegion(fx.image, 0, 0, fx.width, fx.height, palette,
                        (posX + def.offsetX) * unitSize, (posY + def.offsetY) * unitSize, 0);
        } else {
            SpriteFrame ti = GameDataStore.tileRules[def.graphicId];
            if ((posX + def.offsetX + ti.width) * unitSize < Camera.getInstance().left
                    || (posX + def.offsetX - ti.width) * unitSize > Camera
                    .getInstance().left + GameCanvas.screenWidth
                    || (posY + def.offsetY + ti.height) * unitSize < Camera
                    .getInstance().top
                    || (posY + def.offsetY - ti.height) * unitSize > Camera
                    .getInstance().top + GameCanvas.screenHeight)
                return;
            g.drawRegion(GameDataStore.getSprite((ti.region)).image, ti.srcX
                            * View.scale, ti.srcY * View.scale,
                    ti.width
                            * View.scale, ti.height * View.scale, palette, (posX + def.offsetX)
                            * unitSize, (posY + def.offsetY) * unitSize, 0);
        }
    }

    @Override
    public final void update() {}
}
