package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * The map: its tiles (tileData, columns by rows, drawn from the tile image), the players and objects on it
 * (objects; drawList is the same sorted for painting), the figures of the upgrade arena (entities), skill effects
 * (skillEffects), effects shown by the server (animations), routes (waypoints), portals and markers. One instance
 * (GameCanvas.world) updates, moves the player by keys and touch, and paints it all through the Camera.
 * mapId, currentMap, levelId and state all hold the id of the map shown.
 */
public final class GameWorld {
    public static int mapId = -1, currentMap = -1, levelId = -1, state = -1, zoneId = -1;
    public static int mode = -1, lastCommand, pendingId = -1;
    public static byte columns;
    public static short rows;
    public static short[] tileData = new short[0];
    public static Image tileImage, cachedMap;
    public static SpriteSheet tileSheet, icons;
    public static int tileSize = 24, backgroundColor, mapCols, mapRows;
    public static Vector objects = new Vector(), drawList = new Vector(), animations = new Vector(), entities = new Vector();
    public static Vector skillEffects, markers, waypoints, portals;
    public static ActorBase focus;
    public static int focusIndex = -1, selectedIndex = -1;
    public static Drawable selected, target;
    public static MenuItem targetMenu;
    public static int pendingX = -1, pendingY = -1, savedPosX = -1, savedPosY = -1;
    private static final Hashtable tableItems = new Hashtable();
    private int portalWait;

    /** Icons stay blank until the server sends them (loadData kind 1). */
    public GameWorld() {
        if (icons == null) {
            icons = new SpriteSheet(Image.createImage(16, 16), 16, 16);
        }
    }

    public static String replace(int a, int b, String s) { return s; }

    public static void setMode(byte m) {
        mode = m;
    }

    public static PlayerEntity findPlayer(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof PlayerEntity && ((PlayerEntity) o).id == id) {
                return (PlayerEntity) o;
            }
        }
        return null;
    }

    /** The object on the map that acts for the player id, if one does. */
    public static Task findTask(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Task && o instanceof ActorBase && ((ActorBase) o).id == id) {
                return (Task) o;
            }
        }
        return null;
    }

    public static void addPlayer(PlayerEntity p) {
        if (!objects.contains(p)) {
            objects.addElement(p);
        }
    }

    /** Puts the player at the start of the upgrade arena. */
    public static void placePlayer(PlayerEntity p) {
        p.setPosition(GameCanvas.screenWidth / 2 / View.scale, (rows - 2) * tileSize);
        if (!entities.contains(p)) {
            entities.addElement(p);
        }
    }

    public static void removeEntity(Drawable d) {
        entities.removeElement(d);
        if (Camera.getInstance().target == d) {
            Camera.getInstance().target = null;
        }
    }

    public static void clearEntities(Vector v) {
        v.removeAllElements();
        focus = null;
    }

    public static void select(Drawable d) {
        selected = d;
        selectedIndex = objects.indexOf(d);
    }

    /** Sorts the figures by layer, then from the top of the map down, so that nearer ones cover farther ones. */
    public static void sortObjects(Vector v) {
        for (int i = 1; i < v.size(); i++) {
            Drawable d = (Drawable) v.elementAt(i);
            int j = i;
            while (j > 0 && depth((Drawable) v.elementAt(j - 1)) > depth(d)) {
                v.setElementAt(v.elementAt(j - 1), j);
                j--;
            }
            v.setElementAt(d, j);
        }
    }

    private static int depth(Drawable d) {
        return (d instanceof ActorBase ? ((ActorBase) d).layer : 4) * 100000 + d.posX;
    }

    /** Turns the routes read with the map (groups of member offsets in tiles) into GameScreen.routeNodes. */
    public static void buildWaypoints() {
        GameScreen.routeNodes = new Vector();
        for (int i = 0; waypoints != null && i < waypoints.size(); i++) {
            MapGroup group = (MapGroup) waypoints.elementAt(i);
            for (int j = 0; j < group.members.size(); j++) {
                Point m = (Point) group.members.elementAt(j);
                Point p = new Point(group.posX + m.x * tileSize, group.posY + m.y * tileSize);
                p.index = (short) GameScreen.routeNodes.size();
                p.tag = group.groupId;
                GameScreen.routeNodes.addElement(p);
            }
        }
    }

    /** Objects of the map table are drawn by the image of their number. */
    public static ObjectDef getTableItem(short id) {
        ObjectDef def = (ObjectDef) tableItems.get("" + id);
        if (def == null) {
            def = new ObjectDef();
            def.graphicId = id;
            tableItems.put("" + id, def);
        }
        return def;
    }

    /** Index of the tile under the map point (x, y). */
    public static int tileIndex(int x, int y) {
        return columns == 0 ? 0 : (y / tileSize) * columns + x / tileSize;
    }

    /** Plays effect kind at the map point (x, y) for variant * 10 ticks. */
    public static void showEffect(byte kind, byte variant, short x, short y) {
        SkillEffect e = new SkillEffect();
        e.skillId = kind;
        e.remaining = e.duration = (byte) (variant * 10 + 10);
        e.targetX = x;
        e.targetY = y;
        animations.addElement(e);
    }

    /** The map shown by loadMap: it keeps the player and drops what the last map held. */
    public final void prepareMap(int scene) {
        mapId = currentMap = levelId = state = GameScreen.mapType;
        objects.removeAllElements();
        animations.removeAllElements();
        drawList.removeAllElements();
        addPlayer(GameMidlet.session);
        GameMidlet.session.sceneId = mapId;
        Camera.getInstance().setTarget(GameMidlet.session);
        portalWait = 50;
    }

    /** The tiles of a zone already known are in place: the map is ready to be shown. */
    public final void finishLoading() {
        mapCols = tileSize;
        mapRows = rows;
        cachedMap = null;
        Camera.getInstance().snap();
    }

    /** Loads a scene the server does not send: an empty ground of the screen's size, used by the upgrade arena. */
    public final void load(int map) {
        currentMap = state = levelId = map;
        makePlainGround(GameCanvas.screenWidth * 2 / (tileSize * View.scale) + 1);
        if (tileSheet == null) {
            int ts = tileSize * View.scale;
            tileSheet = new SpriteSheet(tileImage != null ? tileImage : Image.createImage(ts, ts * 4), ts, ts);
        }
    }

    /** A plain ground cols tiles wide and one screen high, for the scenes behind menus. */
    public final void makePlainGround(int cols) {
        columns = (byte) cols;
        rows = (short) (GameCanvas.screenHeight / (tileSize * View.scale) + 1);
        tileData = new short[columns * rows];
        for (int i = 0; i < tileData.length; i++) {
            tileData[i] = (short) (i / columns == rows - 1 ? 1 : 0);
        }
        Camera.getInstance().reset();
    }

    /** Images the server sends for the map: kind 0 is the tile sheet, 1 the icons. */
    public final void loadData(byte kind, byte[] data) {
        Image image = IoUtil.decodeImage(data);
        if (kind == 0) {
            tileImage = image;
            tileSheet = new SpriteSheet(image, tileSize * View.scale, tileSize * View.scale);
        } else {
            icons = new SpriteSheet(image, image.getWidth(), image.getWidth());
        }
    }

    public final void showText(int id) {
        WorldState.dialogId = id;
    }

    public final void update() {
        boolean onMap = GameCanvas.currentScreen == GameScreen.instance;
        for (int i = objects.size() - 1; i >= 0; i--) {
            Drawable d = (Drawable) objects.elementAt(i);
            if (d instanceof PlayerEntity && ((PlayerEntity) d).removed) {
                objects.removeElementAt(i);
            } else if (!onMap || d != GameMidlet.session) {
                d.update();
            }
        }
        drawList.removeAllElements();
        for (int i = 0; i < objects.size(); i++) {
            drawList.addElement(objects.elementAt(i));
        }
        sortObjects(drawList);
        for (int i = 0; i < entities.size(); i++) {
            ((Drawable) entities.elementAt(i)).update();
        }
        sortObjects(entities);
        updateEffects(skillEffects);
        updateEffects(animations);
        Camera.getInstance().update();
    }

    private static void updateEffects(Vector v) {
        for (int i = v == null ? -1 : v.size() - 1; i >= 0; i--) {
            SkillEffect e = (SkillEffect) v.elementAt(i);
            e.update();
            if (e.remaining <= 0) {
                v.removeElementAt(i);
            }
        }
    }

    /**
     * The player walks with the keys 2, 4, 6 and 8 (unless a menu, dialog or overlay takes them) or to the point
     * touched, sends where it goes, picks the nearest other player as target and enters a portal it stops on.
     */
    public final void updateInput() {
        PlayerEntity me = GameMidlet.session;
        if (me == null || me.frozen || me.actionState != 0) {
            return;
        }
        Camera c = Camera.getInstance();
        int step = tileSize / 2;
        int x = me.targetX, y = me.targetY;
        // the arrows walk only while no menu, dialog or overlay takes the keys
        boolean still = me.posY == x && me.posX == y && GameCanvas.overlay == null && GameCanvas.popupScreen == null
                && GameCanvas.dialogScreen == null;
        if (still && GameCanvas.keyHeldFlags[4]) {
            x -= step;
        } else if (still && GameCanvas.keyHeldFlags[6]) {
            x += step;
        } else if (still && GameCanvas.keyHeldFlags[2]) {
            y -= step;
        } else if (still && GameCanvas.keyHeldFlags[8]) {
            y += step;
        } else if (GameCanvas.pointerJustPressed) {
            GameCanvas.pointerJustPressed = false;
            x = (GameCanvas.pointerX + c.x) / View.scale;
            y = (GameCanvas.pointerY + c.y) / View.scale;
            // A tap beside one of the tiles 100, 16 and 13 chooses a spot of the key-sequence game.
            for (int t = tileIndex(x, y) - 1, k = t; k <= t + 2 && columns > 0; k += 2) {
                if (k >= 0 && k < tileData.length && (tileData[k] == 100 || tileData[k] == 16 || tileData[k] == 13)) {
                    SequenceInputScreen.getInstance().takeSpotAt(x, y);
                    return;
                }
            }
        }
        x = x < 0 ? 0 : (x >= columns * tileSize ? columns * tileSize - 1 : x);
        y = y < 0 ? 0 : (y >= rows * tileSize ? rows * tileSize - 1 : y);
        if (x != me.targetX || y != me.targetY) {
            GameScreen.sendPosition(x, y, x < me.posY ? 0 : ActorBase.defaultDirection, me.moveFlags);
            me.moveTo(x, y);
        }
        target = null;
        int best = tileSize * 2;
        for (int i = 0; i < objects.size(); i++) {
            Drawable d = (Drawable) objects.elementAt(i);
            int dist = MathUtil.distance(me.posY, me.posX, d.posY, d.posX);
            if (d != me && dist < best) {
                best = dist;
                target = d;
            }
        }
        GameScreen.selectedPlayer = target instanceof PlayerEntity ? (PlayerEntity) target : null;
        if (target != null && targetMenu == null) {
            targetMenu = new MenuItem(StringConstants.selectLabel, 4, GameScreen.getInstance());
        }
        if (portalWait > 0) {
            portalWait--;
        }
        for (int i = 0; portals != null && i < portals.size() && portalWait == 0 && me.posY == me.targetX && me.posX == me.targetY; i++) {
            Pickup p = (Pickup) portals.elementAt(i);
            if (p.posY == me.posY / tileSize && p.posX == me.posX / tileSize) {
                portalWait = 50;
                GameScreen.enterLevel(p.layer);
            }
        }
    }

    /** In the upgrade arena, keys 4 and 6 move the view to the previous or next figure. */
    public final void handleInput() {
        int n = entities.size();
        if (n == 0) {
            return;
        }
        if (GameCanvas.consumeKey(4)) {
            focusIndex = (focusIndex + n - 1) % n;
        } else if (GameCanvas.consumeKey(6)) {
            focusIndex = (focusIndex + 1) % n;
        } else {
            return;
        }
        focus = (ActorBase) entities.elementAt(focusIndex);
        Camera.getInstance().target = focus;
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        paintForeground(g);
    }

    /** The ground: background colour, then the visible tiles of the map and the portals. */
    public final void paintBackground(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Camera c = Camera.getInstance();
        int ts = tileSize * View.scale;
        g.translate(-c.x, -c.y);
        if (tileImage != null && columns > 0) {
            int perRow = tileImage.getWidth() / ts, count = perRow * (tileImage.getHeight() / ts);
            for (int r = c.y / ts; r <= (c.y + GameCanvas.screenHeight) / ts && r < rows; r++) {
                for (int col = c.x / ts; col <= (c.x + GameCanvas.screenWidth) / ts && col < columns; col++) {
                    int t = tileData[r * columns + col];
                    if (t < count) {
                        g.drawRegion(tileImage, t % perRow * ts, t / perRow * ts, ts, ts, 0, col * ts, r * ts, 0);
                    }
                }
            }
        }
        for (int i = 0; portals != null && i < portals.size(); i++) {
            Pickup p = (Pickup) portals.elementAt(i);
            CacheEntry entry = GameDataStore.getImageEntry(getTableItem(p.itemType).graphicId);
            if (entry.image != null) {
                g.drawImage(entry.image, p.posY * ts + ts / 2, p.posX * ts + ts, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        g.translate(c.x, c.y);
    }

    /** The players and objects from the top of the map down, then the effects over them. */
    public final void paintForeground(Graphics g) {
        paintAll(g, drawList);
    }

    /** The upgrade arena's ground. */
    public final void paintBack(Graphics g) {
        paintBackground(g);
    }

    /** The upgrade arena's figures. */
    public final void paintFront(Graphics g) {
        paintAll(g, entities);
    }

    /** The map markers over the scene. */
    public final void paintOverlay(Graphics g) {
        Camera c = Camera.getInstance();
        g.translate(-c.x, -c.y);
        g.setColor(0xffff00);
        for (int i = 0; markers != null && i < markers.size(); i++) {
            Point m = (Point) markers.elementAt(i);
            g.fillTriangle(m.x * View.scale, m.y * View.scale, m.x * View.scale - 4, m.y * View.scale - 8, m.x * View.scale + 4, m.y * View.scale - 8);
        }
        g.translate(c.x, c.y);
    }

    private static void paintAll(Graphics g, Vector v) {
        Camera c = Camera.getInstance();
        g.translate(-c.x, -c.y);
        for (int i = 0; i < v.size(); i++) {
            ((Drawable) v.elementAt(i)).render(g);
        }
        for (int i = 0; skillEffects != null && i < skillEffects.size(); i++) {
            ((SkillEffect) skillEffects.elementAt(i)).paint(g);
        }
        for (int i = 0; i < animations.size(); i++) {
            ((SkillEffect) animations.elementAt(i)).paint(g);
        }
        g.translate(c.x, c.y);
    }
}
