package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class RaceScreen extends BaseScreen implements TextListener {

    private MenuItem mainMenu, dialogMenu, rootMenu, itemMenu, actionMenu;
    public MenuItem closeMenu;
    public Card[] cards;
    public boolean autoPlay;
    public static RaceScreen instance;
    private short countdown;
    private boolean inBattle;
    private boolean rewardsReady;
    private long lastSecondMillis;
    public static Image frameImage, backgroundImage;
    public static Image[] slotImages, cursorImages;
    private Bubble bubble;
    public byte stepCounter = 0;
    public byte state = 1;
    public byte cardIndex;
    public ResultPanel pendingDrop;
    public static byte[][] weights;
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int leftX;
    private int leftY;
    private int leftWidth;
    private int leftHeight;
    private int rightX;
    private int rightY;
    private int rightWidth;
    private int rightHeight;
    private int menuX;
    private int menuY;
    private int menuW;
    private int menuH;
    private SpriteSheet frameSprite;
    private SpriteSheet portraitSprite;
    private SpriteSheet arrowSprite;
    private SpriteSheet tabSprite;
    private boolean menuOpen = false;
    private byte pendingPress = 0;
    private byte rowSpacing;
    public short bonusTimer = 0;
    public long lastTickMillis;
    public Vector entries = new Vector();
    private int lastPlayedIndex;
    private int idleTicks;
    private int hoverIndex = -1;
    private int selectedSlot = 0;
    private int popupSelection = 0;
    private byte delayTicks;
    private boolean pressActive = false;
    private long frameCount;
    private long pressFrame;
    /**
     * Nine costs for the 3x3 popup grid, indexed by popupSelection: row = index / 3, column =
     * index % 3. For example, index 4 is row 1, column 1, which costs 2000.
     */
    private int[] upgradeCosts = new int[]{100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000};

    // 当前选中卡牌的信息显示
    private boolean infoShown = false;
    private short infoLevel;
    private String infoTitle;
    private short infoPercent;
    private byte infoMultiplier;
    private byte infoTypeIndex;
    private byte infoRankIndex;

    public static RaceScreen getInstance() {
        if (instance == null) {
            instance = new RaceScreen();
            return instance;
        }
        return instance;
    }

    /** Centres the pop-up again after the screen size changed. */
    public static void relayout() {
        instance.menuX = (GameCanvas.screenWidth - instance.menuW) / 2;
        instance.menuY = (GameCanvas.screenHeight - instance.menuH) / 2;
    }

    public RaceScreen() {
        // Three rows of twelve entries each, with values 0 to 4.
        weights = new byte[3][];
        weights[0] = new byte[]{0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1};
        weights[1] = new byte[]{2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3};
        weights[2] = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        this.mainMenu = new MenuItem(StringConstants.nextViewLabel, 3, this);
        this.rootMenu = new MenuItem(StringConstants.upgradeText, 1, this);
        this.dialogMenu = new MenuItem(StringConstants.menuLabel, 7, this);
        this.itemMenu = new MenuItem(StringConstants.confirmLabel, 6, this);
        this.actionMenu = new MenuItem(StringConstants.backLabel, 8, this);
        this.closeMenu = new MenuItem(StringConstants.exitLabel, 2, this);
        // Every layout size is scaled by View.scale. At scale 1, rightX = 220 - 95 - 8 = 117, so
        // the right column ends 8 pixels inside the panel.
        this.panelWidth = 220 * View.scale;
        this.panelHeight = 240 * View.scale;
        this.leftX = 8 * View.scale;
        this.leftY = this.rightY = 23 * View.scale;
        this.leftWidth = 105 * View.scale;
        this.leftHeight = this.rightHeight = 211 * View.scale;
        this.rightWidth = 95 * View.scale;
        this.rightX = this.panelWidth - this.rightWidth - 8 * View.scale;
        // At scale 1 the popup is 200 x 110. menuX and menuY centre it on the screen.
        this.menuW = 180 * View.scale + 10 * View.scale + 10 * View.scale;
        this.menuH = 110 * View.scale;
        this.menuX = (GameCanvas.screenWidth - this.menuW) / 2;
        this.menuY = (GameCanvas.screenHeight - this.menuH) / 2;
    }

    public final void onShow() {
        super.onShow();
    }

    /**
     * Resets the per-visit state, loads the art on the first call, places the cards and picks soft
     * keys by mode. When autoPlay is false, cards must hold at least six non-null entries.
     */
    public final void open(final Card[] cards, final short countdown, final boolean autoPlay, final boolean inBattle) {
        this.rewardsReady = false;
        this.state = 1;
        this.lastPlayedIndex = -1;
        GameCanvas.popupScreen = null;
        GameCanvas.dialogScreen = null;
        this.menuOpen = false;
        // The sprites and the static images load together in this one guarded block. If a load
        // throws before frameImage is assigned, the next open tries again. The exception is only
        // printed, so drawing may later meet null sprites.
        if (frameImage == null) {
            try {
                this.frameSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(SoundPlayer.indexOf(3, "z\"*%$s'===31m}co4.kxv")).toString()), 20 * View.scale, 20 * View.scale);
                this.portraitSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(Assets.lastIndexOf("&p:7(i/7!?33wz6.i|l", 2)).toString()), 31 * View.scale, 31 * View.scale);
                this.tabSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("t$0/\"m-7#;9k}n%>{hf", 4)).toString()), 60 * View.scale, 24 * View.scale);
                this.arrowSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(CacheEntry.endsWith(2, "!eajw44\"&*8~.jap0w~~")).toString()), 14 * View.scale, 14 * View.scale);
                RaceScreen.frameImage = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(CacheEntry.endsWith(3, " j`iv3wvy0'5")).toString());
                RaceScreen.backgroundImage = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(StorageScreen.concat(1, 93, ")1!~?x&(`;fb")).toString());
                RaceScreen.slotImages = new Image[5];
                for (int i = 0; i < 5; ++i) {
                    RaceScreen.slotImages[i] = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("u'1(#n>\";b,s", 3)).append(i).append(KeyPad.getChars("u&?+", 4)).toString());
                }
                RaceScreen.cursorImages = new Image[3];
                for (int i = 0; i < 3; ++i) {
                    RaceScreen.cursorImages[i] = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(GameScreen.startsWith(4, 1, "r,>cd-aql)p")).append(i).append(PersonalArea.insert("sh=i", 2, 59)).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!autoPlay) {
            if (inBattle) {
                for (int i = 0; i < GameWorld.entities.size(); ++i) {
                    final Drawable sprite;
                    if ((sprite = (Drawable) GameWorld.entities.elementAt(i)).state == 10) {
                        GameWorld.removeEntity(sprite);
                    }
                }
            }
            // The world is rebuilt only when this screen is not already current, so reopening from
            // within it keeps the existing figures and layout.
            if (instance != GameCanvas.currentScreen) {
                GameWorld.clearEntities(GameWorld.entities);
                getInstance().onShow();
                GameWorld.focusIndex = -1;
                // Spawns ten figures of gender 1 and ten of gender 2.
                this.spawnFigures(1);
                this.spawnFigures(2);
                GameCanvas.world.load(108);
                GameWorld.placePlayer(GameMidlet.session);
                final RaceScreen getInstance = getInstance();
                Camera.getInstance().attach(GameWorld.currentMap);
                getInstance.panelX = (GameCanvas.screenWidth - getInstance.panelWidth) / 2;
                getInstance.panelY = (GameCanvas.screenHeight - getInstance.panelHeight) / 2;
                getInstance.rowSpacing = (byte) (35 * View.scale);
                // Screens 240 pixels tall or less use fixed, unscaled row and panel heights so all
                // six rows still fit.
                if (((Displayable) GameCanvas.instance).getHeight() <= 240) {
                    getInstance.rowSpacing = 30;
                    getInstance.panelHeight = 215;
                    getInstance.rightHeight = 185;
                    getInstance.leftHeight = 185;
                }
                Camera.locked = false;
            }
            this.cards = null;
            this.cards = cards;
            if (this.cards != null) {
                // The six cards start at y 20 and x 80, 92, 104 and so on, 12 apart. The camera
                // follows cards[2], and cardIndex 3 makes the next "next view" action move to
                // cards[3].
                for (int j = 0; j < 6; ++j) {
                    ((Drawable) this.cards[j]).posY = 20;
                    ((Drawable) this.cards[j]).posX = 80 + j * 12;
                    GameWorld.entities.addElement(this.cards[j]);
                }
                Camera.getInstance().target = this.cards[2];
                this.cardIndex = 3;
            }
            final PlayerEntity session = GameMidlet.session;
            ((ActorBase) session).velocity = 0;
            ((Drawable) session).posY = 0;
        }
        final PlayerEntity session2 = GameMidlet.session;
        ((Drawable) session2).posX = ((ActorBase) session2).targetX = 96 * View.scale;
        this.autoPlay = autoPlay;
        this.inBattle = inBattle;
        this.countdown = countdown;
        this.lastSecondMillis = System.currentTimeMillis();
        menus:
        {
            if (autoPlay) {
                // Runs the four-frame intro strip for 48 ticks; paint uses this counter to choose
                // the frame.
                this.stepCounter = 48;
                super.centerCommand = null;
                super.leftCommand = this.mainMenu;
                super.rightCommand = this.dialogMenu;
            }
            else {
                super.rightCommand = this.dialogMenu;
                super.leftCommand = null;
                super.centerCommand = null;
                if (!inBattle) {
                    super.leftCommand = this.mainMenu;
                    // Fast-forwards each card through its steps until the summed durations reach
                    // (countdown - 4) * 20. For example, countdown 10 gives 120. Each step moves
                    // posY by distance * duration and advances stepIndex.
                    for (int k = 0; k < 6; ++k) {
                        int n = 0;
                        for (int l = 0; l < this.cards[k].stepDurations.length; ++l) {
                            n += this.cards[k].stepDurations[l];
                            ((Drawable) this.cards[k]).posY += this.cards[k].stepDistances[l] * this.cards[k].stepDurations[l];
                            this.cards[k].stepIndex++;
                            if (n >= (countdown - 4) * 20) {
                                break;
                            }
                        }
                    }
                    break menus;
                }
                NetworkSender networkSender;
                (networkSender = NetworkSender.getInstance()).requestCardInfo(((ActorBase) this.cards[0]).entityId);
                super.centerCommand = this.rootMenu;
            }
        }
        this.bubble = new Bubble();
    }

    /**
     * 生成10个指定性别的随机角色，每个部位随机一件物品.
     */
    private final void spawnFigures(final int gender) {
        final Vector vector = new Vector();
        final Vector vector2 = new Vector();
        final Vector vector3 = new Vector();
        final Vector vector4 = new Vector();
        final Vector vector5 = new Vector();
        for (int i = 0; i < GameDataStore.itemTable.length; ++i) {
            ItemDef itemDef;
            ItemTemplate itemConfig;
            if ((itemDef = GameDataStore.itemTable[i]) != null && itemDef.baseIndex == -1 && itemDef.id < 2000 && itemDef.quantity > 0 && ((itemConfig = (ItemTemplate) itemDef).gender == gender || itemConfig.gender == 0)) {
                if (((ItemDef) itemConfig).type == 10) {
                    vector.addElement(itemConfig);
                }
                else if (itemDef.type == 20) {
                    vector2.addElement(itemConfig);
                }
                else if (itemDef.type == 30) {
                    vector3.addElement(itemConfig);
                }
                else if (itemDef.type == 40) {
                    vector4.addElement(itemConfig);
                }
                else if (itemDef.type == 50) {
                    vector5.addElement(itemConfig);
                }
            }
        }
        for (int j = 0; j < 10; ++j) {
            final PlayerEntity session;
            (session = new PlayerEntity()).gender = (byte) gender;
            final ListEntry listEntry;
            (listEntry = new ListEntry()).code = ((ItemDef) vector.elementAt(IoUtil.random(vector.size()))).id;
            session.equip(listEntry);
            final ListEntry listEntry2;
            (listEntry2 = new ListEntry()).code = ((ItemDef) vector2.elementAt(IoUtil.random(vector2.size()))).id;
            session.equip(listEntry2);
            final ListEntry listEntry3;
            (listEntry3 = new ListEntry()).code = ((ItemDef) vector3.elementAt(IoUtil.random(vector3.size()))).id;
            session.equip(listEntry3);
            final ListEntry listEntry4;
            (listEntry4 = new ListEntry()).code = ((ItemDef) vector4.elementAt(IoUtil.random(vector4.size()))).id;
            session.equip(listEntry4);
            final ListEntry listEntry5;
            (listEntry5 = new ListEntry()).code = ((ItemDef) vector5.elementAt(IoUtil.random(vector5.size()))).id;
            session.equip(listEntry5);
            session.updateAppearance();
            // Figures are appended to entries; nothing in this method clears the vector first.
            this.entries.addElement(session);
        }
    }

    /**
     * The action codes match the ids given to the MenuItems in the constructor and in case 7.
     */
    public final void onCommand(final int action) {
        switch (action) {
            case 0: {
                final PacketWriter getInstance;
                (getInstance = NetworkSender.getInstance()).open((byte) 8);
                getInstance.flush();
                GameCanvas.showDefaultDialog();
                break;
            }
            case 1: {
                // The cost popup opens only while a slot is selected; selectedSlot becomes -1
                // after a pointer drag leaves the tab.
                if (this.selectedSlot >= 0) {
                    this.menuOpen = true;
                    super.centerCommand = this.itemMenu;
                    super.rightCommand = null;
                    super.leftCommand = this.actionMenu;
                    break;
                }
                break;
            }
            case 2: {
                final RaceExitAction handler = new RaceExitAction(this);
                if (this.autoPlay) {
                    GameCanvas.showConfirmDialog(StringConstants.exitAutoPrompt, handler);
                    break;
                }
                GameCanvas.showConfirmDialog(StringConstants.exitBattlePrompt, handler);
                break;
            }
            case 3: {
                // Post-increment: the camera targets the current index, then the index moves on
                // and wraps after 5. Starting from 3, the targets are cards 3, 4, 5, 0, 1 and so
                // on.
                Camera.getInstance().target = this.cards[this.cardIndex++];
                if (this.cardIndex >= 6) {
                    this.cardIndex = 0;
                    break;
                }
                break;
            }
            case 5: {
                if (this.autoPlay || !this.inBattle) {
                    super.rightCommand = this.mainMenu;
                }
                super.leftCommand = null;
                break;
            }
            case 6: {
                // Requires selectedSlot in 0..5; with no cost chosen (a touch that left its cell or
                // took the close box leaves popupSelection at -1) it waits for an arrow. Afterwards
                // action 8 closes the popup and restores the soft keys.
                if (this.popupSelection == -1) {
                    break;
                }
                NetworkSender.getInstance().sendUpgrade(((ActorBase) this.cards[this.selectedSlot]).entityId, this.upgradeCosts[this.popupSelection]);
                this.onCommand(8);
                break;
            }
            case 7: {
                final Vector v = new Vector();
                v.addElement(new MenuItem(StringConstants.refreshLabel, 0, this));
                v.addElement(new MenuItem(StringConstants.exitLabel, 2, this));
                ActionMenuHost.getInstance().show(v, 0);
                break;
            }
            case 8: {
                super.centerCommand = this.rootMenu;
                super.rightCommand = this.dialogMenu;
                super.leftCommand = null;
                this.menuOpen = false;
            }
        }
    }

    public final void tick() {
        // A value set above 0 fires confirmSelection exactly when it reaches 0. From 0 it drops to
        // -1 without firing and then stays below zero.
        if (this.delayTicks >= 0) {
            --this.delayTicks;
            if (this.delayTicks == 0) {
                this.confirmSelection();
            }
        }
        // The bonus timer counts down once per wall-clock second outside a manual battle and stops
        // at 0.
        if (this.autoPlay || !this.inBattle) {
            if (System.currentTimeMillis() - this.lastTickMillis >= 1000L) {
                this.lastTickMillis = System.currentTimeMillis();
                --this.bonusTimer;
                if (this.bonusTimer < 0) {
                    this.bonusTimer = 0;
                }
            }
        }
        // Pins the player to the horizontal centre of the view, 40 * scale above the bottom edge.
        GameMidlet.session.moveTo(Camera.getInstance().scrollX + GameCanvas.centerX, Camera.getInstance().scrollY + GameCanvas.screenHeight - 40 * View.scale);
        if (System.currentTimeMillis() - this.lastSecondMillis >= 1000L) {
            this.lastSecondMillis = System.currentTimeMillis();
            // The countdown stops at 0. The idle check runs only on seconds where the countdown
            // was still positive.
            --this.countdown;
            if (this.countdown < 0) {
                this.countdown = 0;
            }
            else {
                ++this.idleTicks;
                // idleTicks is always above 0 right after the increment, so during a manual battle
                // this runs once a second.
                if (this.inBattle && !this.autoPlay && this.idleTicks > 0) {
                    this.idleTicks = 0;
                    // lastPlayedIndex keeps the last requested entityId, so info is requested once
                    // per change of selected card, not every second.
                    if (this.selectedSlot >= 0 && this.cards != null && this.selectedSlot < 6 && this.cards[this.selectedSlot] != null && ((ActorBase) this.cards[this.selectedSlot]).entityId != this.lastPlayedIndex) {
                        NetworkSender.getInstance().requestCardInfo(this.lastPlayedIndex = ((ActorBase) this.cards[this.selectedSlot]).entityId);
                    }
                }
            }
        }
        if (this.cards != null) {
            int n = 0;
            for (int i = 0; i < 6; ++i) {
                // Finished cards are counted only in auto play or outside battle; during a manual
                // battle n stays 0 and rewards never become ready here.
                if (this.autoPlay || !this.inBattle) {
                    if (this.cards[i].stepIndex >= this.cards[i].stepDistances.length) {
                        ++n;
                    }
                }
            }
            // When all six cards have run out of steps, they are taken out of the world once.
            if (!this.rewardsReady && n == 6) {
                this.rewardsReady = true;
                for (int j = 0; j < 6; ++j) {
                    GameWorld.removeEntity(this.cards[j]);
                }
            }
            // The drop is applied once: the flag and pendingDrop are both cleared after the reward
            // is added to money[0] and shown.
            if (this.rewardsReady && this.pendingDrop != null) {
                this.rewardsReady = false;
                GameCanvas.dialogScreen = this.pendingDrop;
                GameMidlet.session.money[0] += this.pendingDrop.reward;
                GameCanvas.addSprite(this.pendingDrop.reward, GameCanvas.centerX, GameCanvas.screenHeight - 30 * View.scale, -1, -1);
                this.pendingDrop = null;
            }
        }
        GameCanvas.world.update();
        if (this.autoPlay && this.stepCounter > 0) {
            --this.stepCounter;
        }
        if (this.bubble != null && this.bubble.tick()) {
            this.bubble.lines = null;
        }
        if (this.autoPlay || !this.inBattle) {
            for (int k = 0; k < GameWorld.entities.size(); ++k) {
                final ActorBase sprite;
                if (((Drawable)(sprite = (ActorBase) GameWorld.entities.elementAt(k))).state == 9) {
                    final PlayerEntity set = (PlayerEntity)sprite;
                    // Each idle figure in state 9 acts again after a random 6 to 15 seconds. Roll
                    // 1 gives action 0, roll 3 gives action 0 and a turn, roll 2 gives action 7,
                    // and rolls 0, 4 and 5 give action 2.
                    if (System.currentTimeMillis() / 1000L - set.lastActionTime > set.actionInterval) {
                        set.lastActionTime = (int)(System.currentTimeMillis() / 1000L);
                        set.actionInterval = (short)(IoUtil.random(10) + 6);
                        final int t = IoUtil.random(6);
                        if (t == 1) {
                            set.setPose((byte)0);
                        }
                        else if (t == 3) {
                            set.setPose((byte)0);
                            set.turn();
                        }
                        else if (t == 2) {
                            set.setPose((byte)7);
                        }
                        else {
                            set.setPose((byte)2);
                        }
                    }
                }
            }
        }
    }

    public final void onKeyPressed(final int n) {
        Tutorial.getInstance().onKey(n, this);
        super.onKeyPressed(n);
    }

    public final void processInput() {
        ++this.frameCount;
        if (GameCanvas.modalScreen == null || !Ads.blocking) {
            super.processInput();
        }
        // Up and down move one grid row (plus or minus 3) inside the popup, limited to rows 0..2.
        // Outside the popup they move selectedSlot, clamped to 0..5.
        if (GameCanvas.consumeKey(2)) {
            if (this.menuOpen) {
                if (this.popupSelection / 3 > 0) {
                    this.popupSelection -= 3;
                }
            }
            else {
                --this.selectedSlot;
                if (this.selectedSlot < 0) {
                    this.selectedSlot = 0;
                }
            }
        }
        else if (GameCanvas.consumeKey(8)) {
            if (this.menuOpen) {
                if (this.popupSelection / 3 < 2) {
                    this.popupSelection += 3;
                }
            }
            else {
                ++this.selectedSlot;
                if (this.selectedSlot > 5) {
                    this.selectedSlot = 5;
                }
            }
        }
        else if (GameCanvas.consumeKey(4)) {
            if (this.menuOpen) {
                if (this.popupSelection % 3 > 0) {
                    --this.popupSelection;
                }
            }
        }
        else if (GameCanvas.consumeKey(6)) {
            if (this.menuOpen) {
                if (this.popupSelection % 3 < 2) {
                    ++this.popupSelection;
                }
            }
        }
        // Pointer hits are tested only in a manual battle. The first hit found claims the press
        // and clears pointerJustPressed.
        if (GameCanvas.pointerJustPressed && this.cards != null) {
            if (!this.autoPlay && this.inBattle) {
                if (!this.menuOpen) {
                    for (int i = 0; i < 6; ++i) {
                        // The portrait hit box is 31 * scale square, centred on the portrait.
                        if (GameCanvas.isPointInside(this.panelX + this.rightX + 32 * View.scale / 2 - 15 * View.scale, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * i + 31 * View.scale / 2 - 15 * View.scale, 31 * View.scale, 31 * View.scale)) {
                            this.hoverIndex = i;
                            this.pressActive = true;
                            GameCanvas.pointerJustPressed = false;
                            this.pressFrame = this.frameCount;
                            break;
                        }
                        // The tab hit box is 60 * scale wide and starts where the slot tab is
                        // drawn.
                        if (GameCanvas.isPointInside(this.panelX + this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * i + 31 * View.scale / 2 - 15 * View.scale, 60 * View.scale, 31 * View.scale)) {
                            this.selectedSlot = i;
                            this.pressActive = true;
                            GameCanvas.pointerJustPressed = false;
                            this.pressFrame = this.frameCount;
                            break;
                        }
                    }
                }
                else if (GameCanvas.isPointInside(this.menuX + this.menuW - 30 * View.scale, this.menuY, 30 * View.scale, 30 * View.scale)) {
                    GameCanvas.pointerJustPressed = false;
                    this.pendingPress = 5;
                    this.pressActive = true;
                    this.pressFrame = this.frameCount;
                }
                else {
                    for (int j = 0; j < 9; ++j) {
                        // Popup cells use the same grid as drawPopup, shifted up by 1 * scale, at
                        // 60 x 26 * scale.
                        if (GameCanvas.isPointInside(this.menuX + 5 * View.scale + j % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.menuY + (this.menuH - 29 * View.scale * 3) + j / 3 * 29 * View.scale - 1 * View.scale, 60 * View.scale, 26 * View.scale)) {
                            this.popupSelection = j;
                            GameCanvas.pointerJustPressed = false;
                            this.pressActive = true;
                            this.pressFrame = this.frameCount;
                            break;
                        }
                    }
                }
            }
        }
        // While held, dragging off the pressed target resets that target to -1, which cancels it
        // on release. The checks go in the same order as in confirmSelection.
        if (this.pressActive) {
            if (GameCanvas.pointerDown) {
                if (this.popupSelection != -1) {
                    if (!GameCanvas.isPointInside(this.menuX + 5 * View.scale + this.popupSelection % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.menuY + (this.menuH - 29 * View.scale * 3) + this.popupSelection / 3 * 29 * View.scale - 1 * View.scale, 60 * View.scale, 26 * View.scale)) {
                        this.popupSelection = -1;
                    }
                }
                else if (this.pendingPress != 0) {
                    if (!GameCanvas.isPointInside(this.menuX + this.menuW - 30 * View.scale, this.menuY, 30 * View.scale, 30 * View.scale)) {
                        this.pendingPress = 0;
                    }
                }
                else if (this.hoverIndex != -1) {
                    if (!GameCanvas.isPointInside(this.panelX + this.rightX + 32 * View.scale / 2 - 15 * View.scale, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * this.hoverIndex + 31 * View.scale / 2 - 15 * View.scale, 31 * View.scale, 31 * View.scale)) {
                        this.hoverIndex = -1;
                    }
                }
                else if (this.selectedSlot != -1) {
                    if (!this.menuOpen && !GameCanvas.isPointInside(this.panelX + this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * this.selectedSlot + 31 * View.scale / 2 - 15 * View.scale, 60 * View.scale, 31 * View.scale)) {
                        this.selectedSlot = -1;
                    }
                }
            }
            if (GameCanvas.released) {
                final long n;
                // A tap of 4 frames or fewer waits 5 ticks, through delayTicks, before confirming;
                // a longer hold confirms at once on release.
                if ((n = this.frameCount - this.pressFrame) <= 4L) {
                    this.delayTicks = 5;
                }
                else {
                    this.confirmSelection();
                }
                this.pressActive = false;
                GameCanvas.released = false;
            }
        }
        if (this.autoPlay || !this.inBattle) {
            GameCanvas.world.handleInput();
        }
    }

    /**
     * Only the first pending target acts, in this order: cost cell, close box, portrait, slot tab.
     */
    private final void confirmSelection() {
        if (this.popupSelection != -1) {
            // Sends the upgrade with the chosen cost and clears every selection, so the next press
            // starts fresh.
            NetworkSender.getInstance().sendUpgrade(((ActorBase) this.cards[this.selectedSlot]).entityId, this.upgradeCosts[this.popupSelection]);
            this.popupSelection = -1;
            this.selectedSlot = -1;
            this.menuOpen = false;
            this.onCommand(8);
        }
        else if (this.pendingPress > 0) {
            this.pendingPress = 0;
            this.selectedSlot = -1;
            this.onCommand(8);
        }
        else if (this.hoverIndex != -1) {
            NetworkSender.getInstance().requestCardInfo(((ActorBase) this.cards[this.hoverIndex]).entityId);
            this.hoverIndex = -1;
        }
        else if (this.selectedSlot != -1) {
            this.menuOpen = true;
            super.centerCommand = this.itemMenu;
            super.rightCommand = null;
            super.leftCommand = this.actionMenu;
        }
    }

    /**
     * Nine-slice border. Frames 0, 2, 5 and 7 are the corners, 1 and 6 are the top and bottom
     * edges, and 3 and 4 are the left and right edges. A color of -1 means no fill.
     */
    private static void drawFrame(final Graphics g, final int x, final int y, final int width, final int height, final SpriteSheet spriteSheet, final int color) {
        spriteSheet.drawFrameRow(0, x, y, 0, g);
        spriteSheet.drawFrameRow(2, x + width - spriteSheet.frameWidth, y, 0, g);
        spriteSheet.drawFrameRow(5, x, y + height - spriteSheet.frameHeight, 0, g);
        spriteSheet.drawFrameRow(7, x + width - spriteSheet.frameWidth, y + height - spriteSheet.frameHeight, 0, g);
        // Whole edge tiles are drawn first, then one more tile flush against the far corner covers
        // any remainder. For width 105 and frame 20, tiles go at 20, 40 and 60, plus one at 65
        // that ends at the corner at 85.
        for (int i = 0; i < (width - (spriteSheet.frameWidth << 1)) / spriteSheet.frameWidth; ++i) {
            spriteSheet.drawFrameRow(1, x + (i + 1) * spriteSheet.frameWidth, y, 0, g);
            spriteSheet.drawFrameRow(6, x + (i + 1) * spriteSheet.frameWidth, y + height - spriteSheet.frameHeight, 0, g);
        }
        spriteSheet.drawFrameRow(1, x + width - (spriteSheet.frameWidth << 1), y, 0, g);
        spriteSheet.drawFrameRow(6, x + width - (spriteSheet.frameWidth << 1), y + height - spriteSheet.frameHeight, 0, g);
        for (int j = 0; j < (height - (spriteSheet.frameHeight << 1)) / spriteSheet.frameHeight; ++j) {
            spriteSheet.drawFrameRow(3, x, y + (j + 1) * spriteSheet.frameHeight, 0, g);
            spriteSheet.drawFrameRow(4, x + width - spriteSheet.frameWidth, y + (j + 1) * spriteSheet.frameHeight, 0, g);
        }
        spriteSheet.drawFrameRow(3, x, y + height - (spriteSheet.frameHeight << 1), 0, g);
        spriteSheet.drawFrameRow(4, x + width - spriteSheet.frameWidth, y + height - (spriteSheet.frameHeight << 1), 0, g);
        if (color != -1) {
            g.setColor(color);
            g.fillRect(x + spriteSheet.frameWidth, y + spriteSheet.frameHeight, width - (spriteSheet.frameWidth << 1), height - (spriteSheet.frameHeight << 1));
        }
    }

    public final void paint(final Graphics g) {
        this.drawBackground(g);
        GameCanvas.resetClip(g);
        if (this.inBattle) {
            GameCanvas.gameScene.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, Theme.palette[2], Theme.palette[3], 1);
            // Everything after this is drawn relative to the panel's top-left corner.
            g.translate(this.panelX, this.panelY);
            GameCanvas.smallFont.drawString(g, StringConstants.upgradeText, this.panelWidth / 2, 6 * View.scale, 2);
            drawFrame(g, this.leftX, this.leftY, this.leftWidth, this.leftHeight, this.frameSprite, -1);
            drawFrame(g, this.rightX, this.rightY, this.rightWidth, this.rightHeight, UiSprites.panelFrame, -12335933);
            for (int i = 0; i < 6; ++i) {
                // Rows step by rowSpacing here, which is 35 * scale, or 30 on short screens.
                this.portraitSprite.drawFrame(this.hoverIndex == i ? 1 : 0, this.rightX + 32 * View.scale / 2, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2, 0, 3, g);
                GameDataStore.drawImageIfVisible(g, this.cards[i].iconId, this.rightX + 32 * View.scale / 2, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2, 3);
                GameCanvas.largeFont.drawString(g, new StringBuffer("x").append(this.cards[i].count).toString(), this.rightX + 32 * View.scale / 2 + this.portraitSprite.frameWidth / 2 - 5 * View.scale, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2 + this.portraitSprite.frameHeight / 2 - View.digitHeight, 2);
                this.tabSprite.drawFrameRow(this.selectedSlot == i ? 1 : 0, this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.rightY + 7 * View.scale + this.rowSpacing * i, 0, g);
                // A positive amount shows its number; otherwise the tab shows the upgrade label.
                if (this.cards[i].amount > 0) {
                    GameCanvas.smallFont.drawString(g, new StringBuffer().append(this.cards[i].amount).toString(), this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth / 2, this.rightY + 7 * View.scale + this.rowSpacing * i + this.tabSprite.frameHeight / 2 - View.lineHeight / 2 - View.scale - 1, 2);
                }
                else {
                    GameCanvas.smallFont.drawString(g, StringConstants.upgradeText, this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth / 2, this.rightY + 7 * View.scale + this.rowSpacing * i + this.tabSprite.frameHeight / 2 - View.lineHeight / 2 - View.scale - 1, 2);
                }
            }
            // 绘制卡牌信息
            if (this.infoShown && this.cards != null) {
                GameCanvas.smallFont.drawString(g, this.infoTitle, this.leftX + this.leftWidth / 2, this.leftY + 6 * View.scale, 2);
                GameDataStore.drawImageIfVisible(g, this.infoLevel, this.leftX + this.leftWidth / 2, this.leftY + 40 * View.scale, 3);
                int yy = this.leftY + 70 * View.scale;
                GameCanvas.smallFont.drawString(g, StringConstants.bonusLabel, this.leftX + 5 * View.scale, yy, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(this.infoPercent).append("%").toString(), this.leftX + this.leftWidth - 8 * View.scale, yy + View.lineHeight / 2 - View.digitHeight / 2, 1);
                yy += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.multiplierLabel, this.leftX + 5 * View.scale, yy, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer("X").append(this.infoMultiplier).toString(), this.leftX + this.leftWidth - 8 * View.scale, yy + View.lineHeight / 2 - View.digitHeight / 2, 1);
                yy += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.typeLabel, this.leftX + 5 * View.scale, yy, 0);
                // infoTypeIndex and infoRankIndex must be valid indexes into valueNames.
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(StringConstants.valueNames[this.infoTypeIndex]).toString(), this.leftX + this.leftWidth - 8 * View.scale, yy + View.lineHeight / 2 - View.digitHeight / 2, 1);
                yy += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.rankLabel, this.leftX + 5 * View.scale, yy, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(StringConstants.valueNames[this.infoRankIndex]).toString(), this.leftX + this.leftWidth - 8 * View.scale, yy + View.lineHeight / 2 - View.digitHeight / 2, 1);

                this.arrowSprite.drawFrame(0, this.leftX + this.arrowSprite.frameWidth / 2 + 8 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - this.arrowSprite.frameHeight - 8 * View.scale, 0, 3, g);
                // The countdown and the player's money[0] sit at the bottom of the left panel,
                // each beside its own arrow frame.
                GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(this.countdown)).toString(), 
                    this.leftX + 8 * View.scale + this.arrowSprite.frameWidth + 2 * View.scale, 
                    this.leftY + this.leftHeight - View.bottomMargin - this.arrowSprite.frameHeight - 8 * View.scale - GameCanvas.smallFont.getHeight() / 2, 0);

                this.arrowSprite.drawFrame(1, this.leftX + this.arrowSprite.frameWidth / 2 + 8 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - View.scale, 0, 3, g);
                GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(GameMidlet.session.money[0])).toString(), this.leftX + 8 * View.scale + this.arrowSprite.frameWidth + 2 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - View.scale - View.lineHeight / 2, 0);
            }
            if (this.menuOpen) {
                this.drawPopup(g);
            }
        }
        else if (this.autoPlay && this.stepCounter > 0) {
            final CacheEntry yi;
            if ((yi = GameDataStore.getImageEntry((short)1065)).lastUsed != -1) {
                final int i = yi.height / 4;
                g.drawRegion(yi.image, 0, (3 - this.stepCounter / 12) * i, yi.width, i, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
            }
        }
        GameCanvas.resetClip(g);
        if (this.bubble != null && this.bubble.lines != null) {
            this.bubble.paint(g);
        }
        if (GameCanvas.modalScreen == null || !Ads.blocking) {
            super.paint(g);
        }
        if (this.autoPlay || !this.inBattle) {
            // The bonus timer is shown only after all cards have finished and while no popup is
            // open.
            if (GameCanvas.popupScreen == null && this.rewardsReady) {
                GameCanvas.hintFont.drawString(g, new StringBuffer(String.valueOf(this.bonusTimer)).toString(), GameCanvas.centerX, 5, 2);
            }
        }
        GameCanvas.drawBackground(g);
    }

    private final void drawPopup(final Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.gameScene.drawFrame(g, this.menuX, this.menuY, this.menuW, this.menuH, Theme.palette[2], Theme.palette[3], 1);
        g.translate(this.menuX, this.menuY);
        GameCanvas.smallFont.drawString(g, StringConstants.costTitle, this.menuW / 2, 10 * View.scale, 2);
        for (int i = 0; i < 9; ++i) {
            // Cell x = 5 * scale + column * (5 * scale + tab width), and y = menuH - 87 * scale +
            // row * 29 * scale. At scale 1 with 60-pixel tabs, x is 5, 70 or 135 and y is 23, 52
            // or 81.
            this.tabSprite.drawFrameRow(this.popupSelection == i ? 1 : 0, 5 * View.scale + i % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.menuH - 29 * View.scale * 3 + i / 3 * 29 * View.scale, 0, g);
            GameCanvas.hintFont.drawString(g, new StringBuffer(String.valueOf(this.upgradeCosts[i])).toString(), 5 * View.scale + i % 3 * (5 * View.scale + this.tabSprite.frameWidth) + this.tabSprite.frameWidth / 2, this.menuH - 29 * View.scale * 3 + i / 3 * 29 * View.scale + this.tabSprite.frameHeight / 2 - View.hintFontHeight / 2, 2);
        }
    }

    public final void drawBackground(final Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.world.paintBack(g);
        // Fills rows 6 to 11 at tile column 3 and at columns - 3, alternating tiles 2 and 3, but
        // only when the camera is near that map edge.
        for (int i = 0; i < 6; ++i) {
            if (Camera.getInstance().scrollX <= 4 * (GameWorld.tileSize * View.scale)) {
                GameWorld.tileSheet.drawCellOffset(0, i % 2 == 0 ? 2 : 3, 3 * (GameWorld.tileSize * View.scale), (i + 6) * GameWorld.tileSize * View.scale, 0, g);
            }
            if (Camera.getInstance().scrollX + GameCanvas.screenWidth >= (GameWorld.columns - 3) * (GameWorld.tileSize * View.scale)) {
                GameWorld.tileSheet.drawCellOffset(0, i % 2 == 0 ? 2 : 3, (GameWorld.columns - 3) * (GameWorld.tileSize * View.scale), (i + 6) * GameWorld.tileSize * View.scale, 0, g);
            }
        }
        GameCanvas.world.paintFront(g);
        GameCanvas.resetClip(g);
    }

    /**
     * Empty text is ignored. Any other text is shown in a bubble and sent in packet 9.
     */
    public final void onText(final String s) {
        if (s.equals("")) {
            return;
        }
        (this.bubble = new Bubble(50, s, (byte)0)).x = GameCanvas.centerX;
        // The bubble sits above the soft key bar and the tutorial panel.
        this.bubble.y = GameCanvas.screenHeight - this.bubble.height - BaseScreen.softKeyBarHeight - Tutorial.getInstance().panel.height;
        PacketWriter networkSender = NetworkSender.getInstance();
        networkSender.open((byte)9);
        networkSender.writeUtf(s);
        networkSender.flush();
    }

    // 设置要显示的卡牌信息
    public final void setInfo(short level, String title, short percent, byte mult, byte style, byte drop) {
        this.infoShown = true;
        this.infoLevel = level;
        this.infoTitle = title;
        this.infoPercent = percent;
        this.infoMultiplier = mult;
        this.infoTypeIndex = style;
        this.infoRankIndex = drop;
    }
  
    public final void showBubble(final String s) {
        final Vector vector = new Vector();
        int l = Camera.getInstance().viewLeft;
        // Outside a manual battle, the window starts a third of a screen further right.
        if (this.autoPlay || !this.inBattle) {
            l += GameCanvas.screenWidth / 3;
        }
        for (int n = 0; n < GameWorld.entities.size(); ++n) {
            final Drawable sprite;
            if ((sprite = (ActorBase) GameWorld.entities.elementAt(n)).state == 9 && sprite.posY * View.scale > l && sprite.posY * View.scale < l + GameCanvas.screenWidth) {
                vector.addElement(sprite);
            }
        }
        // When no figure qualifies, no bubble is set; otherwise one figure picked at random gets
        // it.
        if (vector.size() > 0) {
            ((ActorBase) (PlayerEntity) vector.elementAt(IoUtil.random(vector.size()))).speech = new Bubble(50, s, (byte)0);
        }
    }
}
