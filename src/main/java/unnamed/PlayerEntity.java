package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player: the local player (GameMidlet.session) or another one on the map. It holds the items it wears, its
 * money and stats, and walks along the moves the server reports (path) or a route.
 */
public final class PlayerEntity extends ActorBase {
    public static SpriteSheet avatarSprite, levelSprite, statusSprite;
    public String playerName = "";
    public String title = "";
    public String[] titles = new String[0];
    public Vector items = new Vector();
    public Vector entries = new Vector();
    public Vector path = new Vector();
    public Vector route;
    public short[] appearance = new short[0];
    public int[] stats = new int[4];
    public int[] money = new int[2];
    public int routeIndex, targetIndex = -1, points, credits, baseY, spriteHeight = 48;
    public int actionState, characterClass, motion, currentMotion, motionTick, focusId = -1, opponentId = -1;
    public int mountId = -1, lastActionTime, levelProgress, groupId = -1, lastDirection, giftItem = -1;
    public short level = 1, rank, duelValue, actionInterval;
    public byte gender = 1, healthPercent = 100, mountWear, status, pose, fade;
    public boolean removed;
    public PlayerEntity partner;

    public PlayerEntity() {
        state = 0;
        direction = defaultDirection;
    }

    public final void setName(String name) {
        this.name = playerName = name;
    }

    public final void addItem(ListEntry entry) {
        items.addElement(entry);
    }

    /** Wears the item in place of the one worn in the same slot. */
    public final void insertItem(ListEntry entry) {
        ListEntry old = GameDataStore.findEntryByType(GameDataStore.getItem(entry.code).type, items);
        if (old != null) {
            items.removeElement(old);
        }
        items.addElement(entry);
    }

    public final void equip(ListEntry entry) {
        insertItem(entry);
    }

    /** Wears an item for the given number of seconds (kept in the entry's count). */
    public final void wearItem(int itemId, int seconds) {
        ListEntry entry = new ListEntry((short) itemId);
        entry.count = (byte) seconds;
        insertItem(entry);
    }

    public final void addEntry(ListEntry entry) {
        entries.addElement(entry);
    }

    /** The look is the list of the codes of the items worn. */
    public final void refreshLook() {
        appearance = codesOf(items);
    }

    public final void updateAppearance() {
        refreshLook();
    }

    public final void refreshEntries() {
        appearance = codesOf(entries);
    }

    public final void refreshItems() {
        refreshLook();
        refreshMount();
    }

    private static short[] codesOf(Vector v) {
        short[] codes = new short[v.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((ListEntry) v.elementAt(i)).code;
        }
        return codes;
    }

    /** Rides the first mount (item type -1) among the items, if any. */
    public final void refreshMount() {
        mountId = -1;
        for (int i = 0; i < items.size(); i++) {
            short code = ((ListEntry) items.elementAt(i)).code;
            if (GameDataStore.getItem(code).type == -1) {
                mountId = code;
                return;
            }
        }
    }

    public final void setMount(short id) {
        mountId = id;
    }

    public final void onResourcesLoaded() {
        refreshItems();
    }

    public final int getMoney() {
        return money[0];
    }

    public final void setMoney(int amount) {
        money[0] = amount;
    }

    public final void setGold(int amount) {
        money[1] = amount;
    }

    public final void setCoins(int amount) {
        stats[3] = amount;
    }

    public final void setPoints(int amount) {
        points = amount;
    }

    public final void setResources(int moneyAmount, int goldAmount, int coinAmount) {
        setMoney(moneyAmount);
        setGold(goldAmount);
        setCoins(coinAmount);
    }

    public final void addRewards(int moneyAmount, int goldAmount, int coinAmount) {
        setResources(money[0] + moneyAmount, money[1] + goldAmount, stats[3] + coinAmount);
    }

    /** Level from experience: level n needs n * 100 more; levelProgress is the percent of the next level. */
    public final void setExperience(int exp) {
        stats[0] = exp;
        level = 1;
        while (exp >= level * 100) {
            exp -= level * 100;
            level++;
        }
        levelProgress = exp * 100 / (level * 100);
    }

    public final void setPose(byte pose) {
        this.pose = pose;
    }

    public final void setMotion(int motion) {
        this.motion = motion;
    }

    public final void setState(int state) {
        this.state = (byte) state;
    }

    public final void setFadeState(byte fade) {
        this.fade = fade;
    }

    public final void turn() {
        direction = direction == 0 ? defaultDirection : 0;
    }

    /** Stops where it stands. */
    public final void stop() {
        path.removeAllElements();
        route = null;
        moveTo(posY, posX);
    }

    public final void leave() {
        stop();
        speech = null;
        speechQueue.removeAllElements();
    }

    public final void tick() {
        motionTick++;
    }

    public final void update() {
        super.update();
        tick();
        if (frozen) {
            return;
        }
        if (posY == targetX && posX == targetY) {
            if (route != null && routeIndex < route.size()) {
                ShortCoords coords = (ShortCoords) route.elementAt(routeIndex++);
                moveTo(coords.originX, coords.originY);
            } else if (path.size() > 0) {
                Point p = (Point) path.elementAt(0);
                path.removeElementAt(0);
                moveTo(p.x, p.y);
                lastDirection = p.weight;
                moveFlags = p.tag;
            } else {
                if (actionState == -5) {
                    actionState = 0;
                } else if (actionState != 0 && motionTick > 40) {
                    // an interaction (greeting, approach, challenge, fight, gift) ends where it was played out
                    if (actionState == 8) {
                        GameScreen.updateItemOwnership(this);
                    }
                    actionState = 0;
                }
                return;
            }
        }
        int dx = targetX - posY, dy = targetY - posX;
        if (dx != 0) {
            direction = dx < 0 ? 0 : defaultDirection;
        }
        posY += dx > speed ? speed : (dx < -speed ? -speed : dx);
        posX += dy > speed ? speed : (dy < -speed ? -speed : dy);
    }

    /** Paints the player on the map: figure, name, level and status, then its speech. */
    public final void paint(Graphics g) {
        if (hidden || removed) {
            return;
        }
        int x = posY * unitSize, y = posX * unitSize;
        draw(g, x, y, false);
        if (levelSprite != null) {
            levelSprite.drawFrame(level % (levelSprite.frameCount > 0 ? levelSprite.frameCount : 1), x, y - height * unitSize, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        }
        if (statusSprite != null && status > 0) {
            statusSprite.drawFrame(status - 1, x + 12 * unitSize, y - height * unitSize, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        }
        GameCanvas.smallFont.drawString(g, name, x, y + 2, 2);
        super.paint(g);
    }

    /** Draws the figure standing at (x, y): a walking frame while it moves, the pose frame otherwise. */
    public final void draw(Graphics g, int x, int y, boolean portrait) {
        if (avatarSprite == null || avatarSprite.frameCount == 0) {
            return;
        }
        int frame = posY != targetX || posX != targetY ? 1 + (motionTick >> 2) % 2 : 0;
        if (portrait) {
            frame = pose;
        }
        avatarSprite.drawFrame(((gender == 2 ? 3 : 0) + frame % 3) % avatarSprite.frameCount, x, y, portrait ? 0 : direction, Graphics.BOTTOM | Graphics.HCENTER, g);
    }
}
