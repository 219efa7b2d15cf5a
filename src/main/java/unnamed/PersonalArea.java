package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * The personal area (screen 25): the player's items there (entries), the area's creatures that
 * chase a chosen bait and are caught, a timed trigger, and the options panel (items to use as
 * bait, triggers to set, the server's options of -105). The panel is shown in the tabbed panel;
 * its entries run the area's actions, and the commands of its timer row come back here.
 * Also holds the hidden-string decoder insert (a stand-in that returns its text).
 */
public final class PersonalArea extends View {
    private static PersonalArea instance;
    public static Vector places;
    public static Vector entries = new Vector();
    public static Point origin = new Point();
    public static int columns;
    public static int activeId = -1;
    public static int areaId = -1;
    public static short currentEntry = -1;
    public static int timeLeft;
    public static boolean guestMode;
    public static SpriteSheet statusIcons;
    public static String value = "";
    public static String versionTag = "";
    private static Vector options = new Vector();
    private byte state;

    static {
        // two status marks of a walker (bait set, creature caught), one frame each
        Image image = Image.createImage(8, 16);
        Graphics g = image.getGraphics();
        g.setColor(16701696);
        g.fillRect(0, 0, 8, 8);
        g.setColor(65280);
        g.fillRect(0, 8, 8, 8);
        statusIcons = new SpriteSheet(image, 8, 8);
    }
    private int stateValue;
    private int lastSecond;

    public static String insert(String s, int a, int b) {
        return s;
    }

    public static PersonalArea getInstance() {
        if (instance == null) {
            instance = new PersonalArea();
        }
        return instance;
    }

    /** Opens the area of a user: its ground (map 25) with the player on it; its panel comes with the options. */
    public final void load(int userId, boolean visiting) {
        guestMode = visiting || userId != ((ActorBase) GameMidlet.session).userId;
        GameCanvas.world.load(25);
        GameWorld.mapId = 25;
        GameWorld.objects.removeAllElements();
        GameWorld.addPlayer(GameMidlet.session);
        GameWorld.placePlayer(GameMidlet.session);
        GameScreen.getInstance().onShow();
    }

    /** Places the area's creatures on the area map, up to maxSpawn. */
    private static void spawn() {
        columns = GameWorld.columns;
        origin = new Point(0, 0);
        ChaseSprite.targetPos = new Point(((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX);
        for (int i = 0; ChaseSprite.spawnCount < ChaseSprite.maxSpawn && i < GameData.units.size(); i++) {
            ChaseSprite creature = new ChaseSprite(0, ((UnitDef) GameData.units.elementAt(i)).id);
            creature.objectId = i;
            creature.visible = true;
            // a walker's x is posX (a player's is posY, which setPosition fills)
            creature.posX = creature.startX = origin.x + 12 + (MathUtil.random(Math.max(1, columns) * 6) << 2);
            creature.posY = creature.startY = origin.y + 12 + (MathUtil.random(18) << 2);
            creature.initTarget();
            creature.resetMove();
            GameWorld.objects.addElement(creature);
        }
    }

    public static void reset() {
        entries = new Vector();
        options = new Vector();
        activeId = -1;
        currentEntry = -1;
        timeLeft = 0;
        ChaseSprite.lastTarget = -1;
        for (int i = GameWorld.objects.size() - 1; i >= 0; i--) {
            if (GameWorld.objects.elementAt(i) instanceof ChaseSprite) {
                GameWorld.objects.removeElementAt(i);
            }
        }
        ChaseSprite.spawnCount = 0;
    }

    public static void clear() {
        options = new Vector();
        GameCanvas.overlay = null;
    }

    public static void showOptions(Vector list) {
        options = list;
        getInstance().showPanel();
    }

    /** Items (used as bait), triggers, options and the timer of the running trigger. */
    private void showPanel() {
        if (ChaseSprite.spawnCount == 0) {
            spawn();
        }
        Vector items = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            ItemRecord entry = (ItemRecord) entries.elementAt(i);
            items.addElement(new MenuItem(entry.label, new AreaItemAction(this, entry.kind, entry)));
        }
        items.addElement(new MenuItem(StringConstants.useLabel, new OpenFirstMatchAction(this, null)));
        Vector triggers = new Vector();
        for (int i = 0; i < GameData.triggers.size(); i++) {
            Trigger trigger = (Trigger) GameData.triggers.elementAt(i);
            if (trigger.active) {
                triggers.addElement(new MenuItem(trigger.text, new StateAction(this, trigger, 1)));
            }
        }
        if (currentEntry != -1) {
            triggers.addElement(new PlayTimeWidget(this, StringConstants.okLabel, TabPanelScreen.viewWidth, this));
        }
        TabPanelScreen.getInstance().closeOnBack = true;
        TabPanelScreen.getInstance().onShow();
        TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.itemsTab, StringConstants.infoTab, StringConstants.optionsLabel}, new Vector[] {items, triggers, options}, null);
    }

    public static Trigger getTrigger(short id) {
        for (int i = 0; i < GameData.triggers.size(); i++) {
            Trigger trigger = (Trigger) GameData.triggers.elementAt(i);
            if (trigger.id == id || trigger.targetId == id) {
                return trigger;
            }
        }
        return null;
    }

    /** The definition of index as a sprite entry (its icon). */
    public static ItemEntry getEntry(int index) {
        ItemEntry entry = new ItemEntry();
        if (GameData.definitions != null && index >= 0 && index < GameData.definitions.length) {
            entry.spriteId = GameData.definitions[index].iconId;
            entry.label = GameData.definitions[index].name;
        }
        return entry;
    }

    /** Starts a trigger with an item: its timer runs and the creatures go for the bait. */
    public static void activate(PersonalArea area, Trigger trigger, short itemId, Walker walker) {
        if (trigger == null) {
            GameCanvas.showAlert(StringConstants.missingItemText);
            return;
        }
        activeId = trigger.id;
        currentEntry = trigger.targetId;
        timeLeft = trigger.maxValue;
        area.lastSecond = GameCanvas.currentSeconds();
        ChaseSprite.lastTarget = itemId;
        ChaseSprite.targetPos = new Point(((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX);
        if (walker != null) {
            walker.sideIcons[0] = true;
        }
        setState(area, (byte) 1, itemId);
        PersonalAreaClient.getInstance().post(activeId, 0, itemId);
        area.showPanel();
    }

    public static void setState(PersonalArea area, byte state, int value) {
        area.state = state;
        area.stateValue = value;
        GameCanvas.closePopup();
    }

    public static void confirm(PersonalArea area, AreaChoice choice) {
        setState(area, (byte) 2, area.stateValue);
        PersonalAreaClient.getInstance().post(areaId, (byte) 1);
        GameCanvas.showDefaultDialog();
    }

    /** A creature reached the bait: the catch is reported to the server. */
    public static void collect(short bait, int creatureId) {
        PersonalAreaClient.getInstance().post(creatureId, 2, bait);
    }

    public static void onCatch() {
        ChaseSprite.spawnCount--;
        GameCanvas.addMessage(StringConstants.okText);
    }

    /** 2: the timer row (end the trigger once its time is up); 8: stop the chase. */
    public final void onCommand(int id) {
        if (id == 2 && timeLeft == 0 && activeId != -1) {
            GameCanvas.showConfirmDialog(StringConstants.confirmText, new AreaConfirmAction(this, new AreaChoice()));
        } else if (id == 8) {
            ChaseSprite.lastTarget = -1;
            activeId = -1;
        }
    }

    /** The area's running trigger as the server holds it (-1: none) and the seconds it has left. */
    public static void setTimer(short id, int seconds) {
        Trigger trigger = id == -1 ? null : getTrigger(id);
        activeId = trigger == null ? -1 : trigger.id;
        currentEntry = trigger == null ? -1 : trigger.targetId;
        timeLeft = seconds;
        getInstance().lastSecond = GameCanvas.currentSeconds();
    }

    /** Counts the running trigger down, once a second. */
    public static void tick() {
        PersonalArea area = getInstance();
        int now = GameCanvas.currentSeconds();
        if (timeLeft > 0 && now != area.lastSecond) {
            timeLeft = Math.max(0, timeLeft - (now - area.lastSecond));
        }
        area.lastSecond = now;
    }
}
