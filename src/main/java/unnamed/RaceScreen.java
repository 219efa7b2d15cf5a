/*
 * Stages a race of six runner cards in the game world, lets the player stake in-game money on one
 * of them in manual betting, and animates spectators. open() picks the mode (autoPlay, manual
 * betting, or manual viewing), loads the art once, places the runners and sets the soft keys.
 * tick() runs per-second timers, counts finished runners and applies a pending result;
 * processInput() turns arrows and touches into slot and cost choices. Those choices are shared
 * through selectedSlot, popupSelection, pressedPortrait, closeBoxPress and pressActive, and
 * confirmSelection() and onCommand() turn them into network requests. paint() draws the world,
 * then either the betting panel with its cost popup or the auto-play intro, then the soft keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * Used as a singleton: getInstance() creates the instance, and relayout() and open() reach state
 * through it. onText() is the TextListener hook that turns typed text into a chat bubble and a
 * network message.
 */
public final class RaceScreen extends BaseScreen implements TextListener {

    /**
     * Each MenuItem carries the action code that onCommand dispatches on: next view 3, stake 1,
     * menu 7, confirm 6, back 8, exit 2.
     */
    private MenuItem nextRunnerCommand, menuCommand, stakeCommand, confirmCommand, backCommand;
    public MenuItem exitCommand;
    /**
     * Code that indexes runners always uses 0 to 5, so open() and tick() need at least six entries
     * whenever runners is not null.
     */
    public Card[] runners;
    public boolean autoPlay;
    public static RaceScreen instance;
    /**
     * Seconds left, lowered once per wall-clock second in tick() and clamped at 0. In manual
     * viewing, open() also uses it to fast-forward the runners.
     */
    private short countdown;
    private boolean betting;
    /**
     * Set once all six runners have run out of steps. It gates the result dialog and the display
     * of the next race's timer.
     */
    private boolean allFinished;
    private long lastSecondMillis;
    public static Image frameImage, backgroundImage;
    public static Image[] slotImages, cursorImages;
    private Bubble bubble;
    /**
     * Set to 48 on entering auto play and lowered once per tick. paint() picks the intro frame row
     * as 3 - introTicks / 12, so 47 to 36 gives row 0 and 11 to 1 gives row 3.
     */
    public byte introTicks = 0;
    public byte state = 1;
    /**
     * Index of the runner the camera moves to on the next "next view" command. It wraps to 0 after
     * 5.
     */
    public byte nextRunner;
    /**
     * Filled from outside this class. tick() consumes it only after allFinished is set.
     */
    public ResultPanel pendingResult;
    /**
     * Three 12-entry frame sequences. The static array is rebuilt by every constructor call.
     */
    public static byte[][] runFrames;
    /**
     * Layout in pixels, already multiplied by View.scale. The left and right column positions are
     * relative to the panel origin, because paint() translates to panelX, panelY before drawing
     * them.
     */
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
    private int popupX;
    private int popupY;
    private int popupWidth;
    private int popupHeight;
    /**
     * Sprite sheets for the column frame, the runner portraits, the tabs and cost cells, and the
     * info arrows. open() loads them only while the static frameImage is still null.
     */
    private SpriteSheet frameSprite;
    private SpriteSheet portraitSprite;
    private SpriteSheet arrowSprite;
    private SpriteSheet tabSprite;
    private boolean popupOpen = false;
    /**
     * 5 while a touch is held on the popup's close box. 0 when there is no such touch or the touch
     * slid off the box.
     */
    private byte closeBoxPress = 0;
    /**
     * Vertical spacing of the runner rows in paint(). It is 35 * scale, or a fixed 30 on screens
     * 240 pixels tall or less.
     */
    private byte rowSpacing;
    /**
     * Next race's timer in seconds, lowered in tick() outside manual betting and shown once all
     * runners have finished.
     */
    public short nextRaceSeconds = 0;
    public long lastTickMillis;
    public Vector spectators = new Vector();
    /**
     * entityId last passed to requestCardInfo. open() resets it to -1, so the first selected card
     * always triggers a request.
     */
    private int lastInfoId;
    private int idleTicks;
    /**
     * Portrait row held by the current touch, or -1 for none.
     */
    private int pressedPortrait = -1;
    /**
     * Runner row whose tab is selected, 0 to 5, or -1 for none. Arrow keys clamp it back into 0 to
     * 5.
     */
    private int selectedSlot = 0;
    /**
     * Index into stakeAmounts laid out as a 3 by 3 grid: row = index / 3, column = index % 3, so
     * index 5 is row 1, column 2. -1 means no cost is chosen.
     */
    private int popupSelection = 0;
    /**
     * Deferred-confirm counter. A short tap sets it to 5, and tick() calls confirmSelection() when
     * it reaches 0, then lets it fall to -1 and stop.
     */
    private byte delayTicks;
    private boolean pressActive = false;
    /**
     * Incremented once per processInput() call. The gap between pressFrame and the release frame
     * decides whether confirmSelection() runs at once or is deferred.
     */
    private long frameCount;
    private long pressFrame;
    /**
     * Nine stake values, one per popup cell, in reading order across the 3 by 3 grid.
     */
    private int[] stakeAmounts = new int[]{100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000};

    // 当前选中卡牌的信息显示
    private boolean infoShown = false;
    /**
     * Filled only by setInfo(). infoTypeIndex and infoRankIndex are used as indexes into
     * StringConstants.valueNames when painting.
     */
    private short infoImageId;
    private String infoTitle;
    private short infoPercent;
    private byte infoMultiplier;
    private byte infoTypeIndex;
    private byte infoRankIndex;

    /**
     * Creates the screen on the first call; every later call returns the same object.
     */
    public static RaceScreen getInstance() {
        if (instance == null) {
            instance = new RaceScreen();
            return instance;
        }
        return instance;
    }

    /** Centres the pop-up again after the screen size changed. */
    public static void relayout() {
        // Reuses the popup size fixed in the constructor. Only the position follows the new screen
        // size, and the instance must already exist.
        instance.popupX = (GameCanvas.screenWidth - instance.popupWidth) / 2;
        instance.popupY = (GameCanvas.screenHeight - instance.popupHeight) / 2;
    }

    /**
     * Builds the frame sequences, the soft-key commands and the scaled layout. panelX, panelY and
     * rowSpacing are set later, in open(), when the screen is first entered.
     */
    public RaceScreen() {
        // Sequences 0 and 1 alternate two frames in runs of three; sequence 2 holds a single
        // frame.
        runFrames = new byte[3][];
        runFrames[0] = new byte[]{0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1};
        runFrames[1] = new byte[]{2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3};
        runFrames[2] = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        this.nextRunnerCommand = new MenuItem(StringConstants.nextViewLabel, 3, this);
        this.stakeCommand = new MenuItem(StringConstants.upgradeText, 1, this);
        this.menuCommand = new MenuItem(StringConstants.menuLabel, 7, this);
        this.confirmCommand = new MenuItem(StringConstants.confirmLabel, 6, this);
        this.backCommand = new MenuItem(StringConstants.backLabel, 8, this);
        this.exitCommand = new MenuItem(StringConstants.exitLabel, 2, this);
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
        // At scale 1 the popup is 200 x 110. popupX and popupY centre it on the screen.
        this.popupWidth = 180 * View.scale + 10 * View.scale + 10 * View.scale;
        this.popupHeight = 110 * View.scale;
        this.popupX = (GameCanvas.screenWidth - this.popupWidth) / 2;
        this.popupY = (GameCanvas.screenHeight - this.popupHeight) / 2;
    }

    /**
     * Only delegates to BaseScreen.
     */
    public final void onShow() {
        super.onShow();
    }

    /**
     * Resets the per-visit state, loads the art on the first call, places the runners and picks soft
     * keys by mode. When autoPlay is false, runners must hold at least six non-null entries.
     */
    public final void open(final Card[] runners, final short countdown, final boolean autoPlay, final boolean betting) {
        // Per-visit state is reset before anything is drawn, so a finished race or a popup from
        // the previous visit does not carry over.
        this.allFinished = false;
        this.state = 1;
        this.lastInfoId = -1;
        GameCanvas.popupScreen = null;
        GameCanvas.dialogScreen = null;
        this.popupOpen = false;
        // Art loads once: frameImage is assigned only after the four sprite sheets succeed. If any
        // image fails, the exception is printed, the remaining images stay unloaded, and a later
        // open() tries again.
        if (frameImage == null) {
            try {
                // Each path is the shared prefix from StringConstants.lookupString() followed by a
                // name from a helper. The numbers give the cell size of each sheet: 20, 31, 60 by
                // 24 and 14 pixels, each times scale.
                this.frameSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(SoundPlayer.indexOf(3, "z\"*%$s'===31m}co4.kxv")).toString()), 20 * View.scale, 20 * View.scale);
                this.portraitSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(Assets.lastIndexOf("&p:7(i/7!?33wz6.i|l", 2)).toString()), 31 * View.scale, 31 * View.scale);
                this.tabSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(KeyPad.getChars("t$0/\"m-7#;9k}n%>{hf", 4)).toString()), 60 * View.scale, 24 * View.scale);
                this.arrowSprite = new SpriteSheet(Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(CacheEntry.endsWith(2, "!eajw44\"&*8~.jap0w~~")).toString()), 14 * View.scale, 14 * View.scale);
                RaceScreen.frameImage = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(CacheEntry.endsWith(3, " j`iv3wvy0'5")).toString());
                RaceScreen.backgroundImage = Image.createImage(new StringBuffer(String.valueOf(StringConstants.lookupString())).append(StorageScreen.concat(1, 93, ")1!~?x&(`;fb")).toString());
                // Five slot images and three cursor images are loaded, with the loop index placed
                // between two name parts.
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
        // Auto play skips all world setup and keeps whatever runners and world the screen already
        // has.
        if (!autoPlay) {
            if (betting) {
                // Before a new betting round, entities whose state is 10 are taken out of the
                // world.
                for (int i = 0; i < GameWorld.entities.size(); ++i) {
                    final Drawable sprite;
                    if ((sprite = (Drawable) GameWorld.entities.elementAt(i)).state == 10) {
                        GameWorld.removeEntity(sprite);
                    }
                }
            }
            // Runs only when arriving from another screen. It clears the world, adds 20 spectators
            // (10 for gender 1 and 10 for gender 2), loads map 108, places the player and centres
            // the panel.
            if (instance != GameCanvas.currentScreen) {
                GameWorld.clearEntities(GameWorld.entities);
                getInstance().onShow();
                GameWorld.focusIndex = -1;
                this.spawnSpectators(1);
                this.spawnSpectators(2);
                GameCanvas.world.load(108);
                GameWorld.placePlayer(GameMidlet.session);
                final RaceScreen screen = getInstance();
                Camera.getInstance().attach(GameWorld.currentMap);
                screen.panelX = (GameCanvas.screenWidth - screen.panelWidth) / 2;
                screen.panelY = (GameCanvas.screenHeight - screen.panelHeight) / 2;
                screen.rowSpacing = (byte) (35 * View.scale);
                // On screens 240 pixels tall or shorter, the row spacing and heights become fixed,
                // unscaled values so the six rows fit.
                if (GameCanvas.instance.getHeight() <= 240) {
                    screen.rowSpacing = 30;
                    screen.panelHeight = 215;
                    screen.rightHeight = 185;
                    screen.leftHeight = 185;
                }
                Camera.locked = false;
            }
            this.runners = null;
            this.runners = runners;
            if (this.runners != null) {
                // The six runners start at y 20 and x 80, 92, 104 and so on, 12 apart. The camera
                // follows runners[2], and nextRunner 3 makes the next "next view" action move to
                // runners[3].
                for (int j = 0; j < 6; ++j) {
                    this.runners[j].posY = 20;
                    this.runners[j].posX = 80 + j * 12;
                    GameWorld.entities.addElement(this.runners[j]);
                }
                Camera.getInstance().target = this.runners[2];
                this.nextRunner = 3;
            }
            // In manual modes the player is stopped and put at y 0. The x position below is set in
            // every mode.
            final PlayerEntity session = GameMidlet.session;
            session.velocity = 0;
            session.posY = 0;
        }
        final PlayerEntity session = GameMidlet.session;
        session.posX = session.targetX = 96 * View.scale;
        this.autoPlay = autoPlay;
        this.betting = betting;
        this.countdown = countdown;
        // Sets the baseline for tick(), so the first countdown decrement comes one second after
        // open().
        this.lastSecondMillis = System.currentTimeMillis();
        menus:
        {
            // Soft keys by mode. Auto play: left is next view, right is menu, and the intro runs.
            // Manual viewing: left is next view, right is menu. Manual betting: center is stake,
            // right is menu.
            if (autoPlay) {
                this.introTicks = 48;
                super.centerCommand = null;
                super.leftCommand = this.nextRunnerCommand;
                super.rightCommand = this.menuCommand;
            }
            else {
                super.rightCommand = this.menuCommand;
                super.leftCommand = null;
                super.centerCommand = null;
                if (!betting) {
                    super.leftCommand = this.nextRunnerCommand;
                    // Fast-forward: each runner replays whole steps until the summed durations
                    // reach (countdown - 4) * 20. With countdown 10 the limit is 120, so steps of
                    // 50, 50 and 50 all apply (totals 50, 100, 150), posY grows by distance *
                    // duration three times, and stepIndex rises by 3. When countdown is 4 or less,
                    // only the first step applies.
                    for (int k = 0; k < 6; ++k) {
                        int elapsed = 0;
                        for (int l = 0; l < this.runners[k].stepDurations.length; ++l) {
                            elapsed += this.runners[k].stepDurations[l];
                            this.runners[k].posY += this.runners[k].stepDistances[l] * this.runners[k].stepDurations[l];
                            this.runners[k].stepIndex++;
                            if (elapsed >= (countdown - 4) * 20) {
                                break;
                            }
                        }
                    }
                    // Leaves the block so the betting setup below is skipped; the bubble is still
                    // created.
                    break menus;
                }
                // Asks for runner 0's info. lastInfoId stays -1, so tick() still requests the
                // selected slot's info on its next once-a-second check.
                NetworkSender.getInstance().requestCardInfo(this.runners[0].entityId);
                super.centerCommand = this.stakeCommand;
            }
        }
        // A fresh Bubble replaces any bubble left from earlier. It has no lines until onText()
        // sets one.
        this.bubble = new Bubble();
    }

    /**
     * 生成10个指定性别的随机角色，每个部位随机一件物品.
     */
    private final void spawnSpectators(final int gender) {
        // One bucket per equipment type: 10, 20, 30, 40 and 50.
        final Vector slot10Items = new Vector();
        final Vector slot20Items = new Vector();
        final Vector slot30Items = new Vector();
        final Vector slot40Items = new Vector();
        final Vector slot50Items = new Vector();
        for (int i = 0; i < GameDataStore.itemTable.length; ++i) {
            ItemDef itemDef;
            ItemTemplate template;
            // An item qualifies when its entry is present, its baseIndex is -1, its id is below
            // 2000 and its quantity is positive. Its gender must match or be 0 (either).
            if ((itemDef = GameDataStore.itemTable[i]) != null && itemDef.baseIndex == -1 && itemDef.id < 2000 && itemDef.quantity > 0 && ((template = (ItemTemplate) itemDef).gender == gender || template.gender == 0)) {
                if (template.type == 10) {
                    slot10Items.addElement(template);
                }
                else if (itemDef.type == 20) {
                    slot20Items.addElement(template);
                }
                else if (itemDef.type == 30) {
                    slot30Items.addElement(template);
                }
                else if (itemDef.type == 40) {
                    slot40Items.addElement(template);
                }
                else if (itemDef.type == 50) {
                    slot50Items.addElement(template);
                }
            }
        }
        // Each of the ten figures gets one random item from every bucket. All five buckets need at
        // least one item, since elementAt on an empty Vector throws.
        for (int j = 0; j < 10; ++j) {
            final PlayerEntity spectator;
            (spectator = new PlayerEntity()).gender = (byte) gender;
            final ListEntry slot10Entry;
            (slot10Entry = new ListEntry()).code = ((ItemDef) slot10Items.elementAt(IoUtil.random(slot10Items.size()))).id;
            spectator.equip(slot10Entry);
            final ListEntry slot20Entry;
            (slot20Entry = new ListEntry()).code = ((ItemDef) slot20Items.elementAt(IoUtil.random(slot20Items.size()))).id;
            spectator.equip(slot20Entry);
            final ListEntry slot30Entry;
            (slot30Entry = new ListEntry()).code = ((ItemDef) slot30Items.elementAt(IoUtil.random(slot30Items.size()))).id;
            spectator.equip(slot30Entry);
            final ListEntry slot40Entry;
            (slot40Entry = new ListEntry()).code = ((ItemDef) slot40Items.elementAt(IoUtil.random(slot40Items.size()))).id;
            spectator.equip(slot40Entry);
            final ListEntry slot50Entry;
            (slot50Entry = new ListEntry()).code = ((ItemDef) slot50Items.elementAt(IoUtil.random(slot50Items.size()))).id;
            spectator.equip(slot50Entry);
            // Appearance is rebuilt once, after all five items are equipped.
            spectator.updateAppearance();
            // Figures are appended to spectators; nothing in this method clears the vector first.
            this.spectators.addElement(spectator);
        }
    }

    /**
     * Handles the soft-key and menu action codes listed at the MenuItem fields, plus action 5.
     */
    public final void onCommand(final int action) {
        switch (action) {
            // Refresh sends a type 8 packet with no body, then shows the default dialog.
            case 0: {
                final PacketWriter writer;
                (writer = NetworkSender.getInstance()).open((byte) 8);
                writer.flush();
                GameCanvas.showDefaultDialog();
                break;
            }
            // Opens the cost popup only while a slot is selected. Confirm and back replace the
            // soft keys, and the right key is cleared.
            case 1: {
                if (this.selectedSlot >= 0) {
                    this.popupOpen = true;
                    super.centerCommand = this.confirmCommand;
                    super.rightCommand = null;
                    super.leftCommand = this.backCommand;
                    break;
                }
                break;
            }
            // Both prompts lead to the same RaceExitAction; only the wording depends on autoPlay.
            case 2: {
                final RaceExitAction exitAction = new RaceExitAction(this);
                if (this.autoPlay) {
                    GameCanvas.showConfirmDialog(StringConstants.exitAutoPrompt, exitAction);
                    break;
                }
                GameCanvas.showConfirmDialog(StringConstants.exitBattlePrompt, exitAction);
                break;
            }
            case 3: {
                // Post-increment: the camera targets the current index, then the index moves on
                // and wraps after 5. Starting from 3, the targets are runners 3, 4, 5, 0, 1 and so
                // on.
                Camera.getInstance().target = this.runners[this.nextRunner++];
                if (this.nextRunner >= 6) {
                    this.nextRunner = 0;
                    break;
                }
                break;
            }
            // Outside manual betting, next view moves to the right key and the left key is
            // cleared.
            case 5: {
                if (this.autoPlay || !this.betting) {
                    super.rightCommand = this.nextRunnerCommand;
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
                // stakeAmounts[popupSelection] is the amount sent, so index 4 stakes 5000 on the
                // selected runner.
                NetworkSender.getInstance().sendRunnerStake(this.runners[this.selectedSlot].entityId, this.stakeAmounts[this.popupSelection]);
                this.onCommand(8);
                break;
            }
            // The pop-up menu offers refresh (action 0) and exit (action 2), opened at its first
            // item.
            case 7: {
                final Vector items = new Vector();
                items.addElement(new MenuItem(StringConstants.refreshLabel, 0, this));
                items.addElement(new MenuItem(StringConstants.exitLabel, 2, this));
                ActionMenuHost.getInstance().show(items, 0);
                break;
            }
            // Restores the betting soft keys and closes the popup. As the last case it needs no
            // break.
            case 8: {
                super.centerCommand = this.stakeCommand;
                super.rightCommand = this.menuCommand;
                super.leftCommand = null;
                this.popupOpen = false;
            }
        }
    }

    public final void tick() {
        // Deferred confirm: after a short tap sets 5, the values 4, 3, 2, 1, 0 pass,
        // confirmSelection() runs on the fifth tick, and the counter then drops to -1 and stops.
        if (this.delayTicks >= 0) {
            --this.delayTicks;
            if (this.delayTicks == 0) {
                this.confirmSelection();
            }
        }
        // The next race's timer counts down once per wall-clock second outside manual betting and stops
        // at 0.
        if (this.autoPlay || !this.betting) {
            if (System.currentTimeMillis() - this.lastTickMillis >= 1000L) {
                this.lastTickMillis = System.currentTimeMillis();
                --this.nextRaceSeconds;
                if (this.nextRaceSeconds < 0) {
                    this.nextRaceSeconds = 0;
                }
            }
        }
        // Keeps the player at the horizontal centre of the view, 40 * scale pixels above its
        // bottom edge, so it scrolls with the camera.
        GameMidlet.session.moveTo(Camera.getInstance().scrollX + GameCanvas.centerX, Camera.getInstance().scrollY + GameCanvas.screenHeight - 40 * View.scale);
        if (System.currentTimeMillis() - this.lastSecondMillis >= 1000L) {
            this.lastSecondMillis = System.currentTimeMillis();
            --this.countdown;
            // After clamping to 0 the else branch is skipped, so idleTicks and the info polling
            // stop once the countdown has run out.
            if (this.countdown < 0) {
                this.countdown = 0;
            }
            else {
                ++this.idleTicks;
                // idleTicks is always above 0 right after the increment, so during manual betting
                // this runs once a second.
                if (this.betting && !this.autoPlay && this.idleTicks > 0) {
                    this.idleTicks = 0;
                    // lastInfoId keeps the last requested entityId, so info is requested once
                    // per change of selected card, not every second.
                    if (this.selectedSlot >= 0 && this.runners != null && this.selectedSlot < 6 && this.runners[this.selectedSlot] != null && this.runners[this.selectedSlot].entityId != this.lastInfoId) {
                        NetworkSender.getInstance().requestCardInfo(this.lastInfoId = this.runners[this.selectedSlot].entityId);
                    }
                }
            }
        }
        if (this.runners != null) {
            int finished = 0;
            for (int i = 0; i < 6; ++i) {
                // Finished runners are counted only in auto play or outside betting; during manual
                // betting finished stays 0 and allFinished never becomes true here.
                if (this.autoPlay || !this.betting) {
                    if (this.runners[i].stepIndex >= this.runners[i].stepDistances.length) {
                        ++finished;
                    }
                }
            }
            // When all six runners have run out of steps, they are taken out of the world once.
            if (!this.allFinished && finished == 6) {
                this.allFinished = true;
                for (int j = 0; j < 6; ++j) {
                    GameWorld.removeEntity(this.runners[j]);
                }
            }
            // The drop is applied once: the flag and pendingResult are both cleared after the reward
            // is added to money[0] and shown.
            if (this.allFinished && this.pendingResult != null) {
                this.allFinished = false;
                // Shows the result as a dialog and adds the reward to money[0]. A floating number
                // at the bottom centre shows the amount.
                GameCanvas.dialogScreen = this.pendingResult;
                GameMidlet.session.money[0] += this.pendingResult.reward;
                GameCanvas.addSprite(this.pendingResult.reward, GameCanvas.centerX, GameCanvas.screenHeight - 30 * View.scale, -1, -1);
                this.pendingResult = null;
            }
        }
        // The world advances on every tick, in every mode.
        GameCanvas.world.update();
        if (this.autoPlay && this.introTicks > 0) {
            --this.introTicks;
        }
        // When the bubble's own timer reports done, its lines are dropped so paint() stops drawing
        // it.
        if (this.bubble != null && this.bubble.tick()) {
            this.bubble.lines = null;
        }
        // Idle animation outside manual betting. Every entity is cast to ActorBase, and those in
        // state 9 are treated as PlayerEntity spectators. Each spectator picks a new pose once its
        // actionInterval in seconds has passed.
        if (this.autoPlay || !this.betting) {
            for (int k = 0; k < GameWorld.entities.size(); ++k) {
                final ActorBase sprite;
                if ((sprite = (ActorBase) GameWorld.entities.elementAt(k)).state == 9) {
                    final PlayerEntity figure = (PlayerEntity)sprite;
                    if (System.currentTimeMillis() / 1000L - figure.lastActionTime > figure.actionInterval) {
                        figure.lastActionTime = (int)(System.currentTimeMillis() / 1000L);
                        // The next wait is IoUtil.random(10) + 6 seconds.
                        figure.actionInterval = (short)(IoUtil.random(10) + 6);
                        // Roll 1 gives pose 0, roll 3 gives pose 0 and a turn, roll 2 gives pose
                        // 7, and any other roll gives pose 2.
                        final int roll = IoUtil.random(6);
                        if (roll == 1) {
                            figure.setPose((byte)0);
                        }
                        else if (roll == 3) {
                            figure.setPose((byte)0);
                            figure.turn();
                        }
                        else if (roll == 2) {
                            figure.setPose((byte)7);
                        }
                        else {
                            figure.setPose((byte)2);
                        }
                    }
                }
            }
        }
    }

    public final void onKeyPressed(final int keyCode) {
        // The tutorial sees each key before the base screen handles it.
        Tutorial.getInstance().onKey(keyCode, this);
        super.onKeyPressed(keyCode);
    }

    public final void processInput() {
        ++this.frameCount;
        // Base input, including soft keys, is skipped only while a modal screen is showing and
        // Ads.blocking is set.
        if (GameCanvas.modalScreen == null || !Ads.blocking) {
            super.processInput();
        }
        // In the popup, codes 2 and 8 move one grid row and codes 4 and 6 one column, without
        // leaving the grid. From 4, they give 1, 7, 3 and 5. From -1, code 8 gives 2 and code 6
        // gives 0, since -1 / 3 is 0 and -1 % 3 is -1. Outside the popup, codes 2 and 8 step
        // selectedSlot, clamped to 0 to 5, so -1 becomes 0.
        if (GameCanvas.consumeKey(2)) {
            if (this.popupOpen) {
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
            if (this.popupOpen) {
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
            if (this.popupOpen) {
                if (this.popupSelection % 3 > 0) {
                    --this.popupSelection;
                }
            }
        }
        else if (GameCanvas.consumeKey(6)) {
            if (this.popupOpen) {
                if (this.popupSelection % 3 < 2) {
                    ++this.popupSelection;
                }
            }
        }
        // Pointer hits are tested only in manual betting. The first hit found claims the press
        // and clears pointerJustPressed.
        if (GameCanvas.pointerJustPressed && this.runners != null) {
            if (!this.autoPlay && this.betting) {
                if (!this.popupOpen) {
                    for (int i = 0; i < 6; ++i) {
                        // Portrait box: 31 by 31 pixels around the portrait centre. At scale 1 its
                        // left edge is panelX + rightX + 1, and row 2's top is panelY + 23 + 3 +
                        // 70 = panelY + 96.
                        if (GameCanvas.isPointInside(this.panelX + this.rightX + 32 * View.scale / 2 - 15 * View.scale, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * i + 31 * View.scale / 2 - 15 * View.scale, 31 * View.scale, 31 * View.scale)) {
                            this.pressedPortrait = i;
                            this.pressActive = true;
                            GameCanvas.pointerJustPressed = false;
                            this.pressFrame = this.frameCount;
                            break;
                        }
                        // Tab box: 60 by 31 pixels, starting at the tab's left edge in the same
                        // row.
                        if (GameCanvas.isPointInside(this.panelX + this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * i + 31 * View.scale / 2 - 15 * View.scale, 60 * View.scale, 31 * View.scale)) {
                            this.selectedSlot = i;
                            this.pressActive = true;
                            GameCanvas.pointerJustPressed = false;
                            this.pressFrame = this.frameCount;
                            break;
                        }
                    }
                }
                else if (GameCanvas.isPointInside(this.popupX + this.popupWidth - 30 * View.scale, this.popupY, 30 * View.scale, 30 * View.scale)) {
                    GameCanvas.pointerJustPressed = false;
                    this.closeBoxPress = 5;
                    this.pressActive = true;
                    this.pressFrame = this.frameCount;
                }
                else {
                    for (int j = 0; j < 9; ++j) {
                        // Cells match drawPopup() but start 1 * scale higher and are 26 * scale
                        // tall. At scale 1, cell 5 spans x popupX + 135 and y popupY + 51.
                        if (GameCanvas.isPointInside(this.popupX + 5 * View.scale + j % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.popupY + (this.popupHeight - 29 * View.scale * 3) + j / 3 * 29 * View.scale - 1 * View.scale, 60 * View.scale, 26 * View.scale)) {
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
        // While the pointer is held, sliding off the pressed target clears it, which cancels the
        // action on release. The checks run in a fixed order: cost cell, close box, portrait, then
        // tab.
        if (this.pressActive) {
            if (GameCanvas.pointerDown) {
                if (this.popupSelection != -1) {
                    if (!GameCanvas.isPointInside(this.popupX + 5 * View.scale + this.popupSelection % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.popupY + (this.popupHeight - 29 * View.scale * 3) + this.popupSelection / 3 * 29 * View.scale - 1 * View.scale, 60 * View.scale, 26 * View.scale)) {
                        this.popupSelection = -1;
                    }
                }
                else if (this.closeBoxPress != 0) {
                    if (!GameCanvas.isPointInside(this.popupX + this.popupWidth - 30 * View.scale, this.popupY, 30 * View.scale, 30 * View.scale)) {
                        this.closeBoxPress = 0;
                    }
                }
                else if (this.pressedPortrait != -1) {
                    if (!GameCanvas.isPointInside(this.panelX + this.rightX + 32 * View.scale / 2 - 15 * View.scale, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * this.pressedPortrait + 31 * View.scale / 2 - 15 * View.scale, 31 * View.scale, 31 * View.scale)) {
                        this.pressedPortrait = -1;
                    }
                }
                else if (this.selectedSlot != -1) {
                    if (!this.popupOpen && !GameCanvas.isPointInside(this.panelX + this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.panelY + this.rightY + 3 * View.scale + 35 * View.scale * this.selectedSlot + 31 * View.scale / 2 - 15 * View.scale, 60 * View.scale, 31 * View.scale)) {
                        this.selectedSlot = -1;
                    }
                }
            }
            if (GameCanvas.released) {
                // A release within 4 frames of the press defers the confirm by 5 ticks through
                // delayTicks. A press at frame 100 released at 103 is deferred; a release at 105
                // confirms at once.
                if (this.frameCount - this.pressFrame <= 4L) {
                    this.delayTicks = 5;
                }
                else {
                    this.confirmSelection();
                }
                this.pressActive = false;
                // The release is consumed here, so no other handler sees it.
                GameCanvas.released = false;
            }
        }
        // World input, such as scrolling, is passed on only outside manual betting.
        if (this.autoPlay || !this.betting) {
            GameCanvas.world.handleInput();
        }
    }

    /**
     * Acts on the first armed target in this order: a cost cell stakes and closes the popup, the
     * close box closes it, a portrait asks for that runner's info, and a tab opens the popup.
     */
    private final void confirmSelection() {
        if (this.popupSelection != -1) {
            // Requires selectedSlot in 0 to 5, because it indexes runners.
            NetworkSender.getInstance().sendRunnerStake(this.runners[this.selectedSlot].entityId, this.stakeAmounts[this.popupSelection]);
            this.popupSelection = -1;
            // Clearing selectedSlot also stops the once-a-second info request in tick(), which
            // needs a slot of 0 or more.
            this.selectedSlot = -1;
            this.popupOpen = false;
            this.onCommand(8);
        }
        else if (this.closeBoxPress > 0) {
            this.closeBoxPress = 0;
            this.selectedSlot = -1;
            this.onCommand(8);
        }
        else if (this.pressedPortrait != -1) {
            NetworkSender.getInstance().requestCardInfo(this.runners[this.pressedPortrait].entityId);
            this.pressedPortrait = -1;
        }
        else if (this.selectedSlot != -1) {
            this.popupOpen = true;
            super.centerCommand = this.confirmCommand;
            super.rightCommand = null;
            super.leftCommand = this.backCommand;
        }
    }

    /**
     * Nine-slice frame from one sheet: cells 0, 2, 5 and 7 are the corners, 1 and 6 the top and
     * bottom edges, and 3 and 4 the sides. A color of -1 leaves the inside unfilled.
     */
    private static void drawFrame(final Graphics g, final int x, final int y, final int width, final int height, final SpriteSheet spriteSheet, final int color) {
        spriteSheet.drawFrameRow(0, x, y, 0, g);
        spriteSheet.drawFrameRow(2, x + width - spriteSheet.frameWidth, y, 0, g);
        spriteSheet.drawFrameRow(5, x, y + height - spriteSheet.frameHeight, 0, g);
        spriteSheet.drawFrameRow(7, x + width - spriteSheet.frameWidth, y + height - spriteSheet.frameHeight, 0, g);
        // Whole edge tiles fill the span between the corners, and one more tile placed against the
        // far corner covers any remainder. With width 105 and 20-pixel cells, (105 - 40) / 20 = 3
        // tiles sit at x + 20, 40 and 60, and the extra one at x + 65.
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

    /**
     * Draws in layers: the world, then the betting panel or the intro, the speech bubble, the soft
     * keys, the next race's timer and finally GameCanvas.drawBackground().
     */
    public final void paint(final Graphics g) {
        this.drawBackground(g);
        GameCanvas.resetClip(g);
        if (this.betting) {
            GameCanvas.painter.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, Theme.palette[2], Theme.palette[3], 1);
            // From here on, the left and right column coordinates are relative to the panel's
            // top-left corner.
            g.translate(this.panelX, this.panelY);
            GameCanvas.smallFont.drawString(g, StringConstants.upgradeText, this.panelWidth / 2, 6 * View.scale, 2);
            drawFrame(g, this.leftX, this.leftY, this.leftWidth, this.leftHeight, this.frameSprite, -1);
            drawFrame(g, this.rightX, this.rightY, this.rightWidth, this.rightHeight, UiSprites.panelFrame, -12335933);
            for (int i = 0; i < 6; ++i) {
                // The portrait frame switches to cell 1 while that row's portrait is pressed.
                this.portraitSprite.drawFrame(this.pressedPortrait == i ? 1 : 0, this.rightX + 32 * View.scale / 2, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2, 0, 3, g);
                GameDataStore.drawImageIfVisible(g, this.runners[i].iconId, this.rightX + 32 * View.scale / 2, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2, 3);
                GameCanvas.largeFont.drawString(g, new StringBuffer("x").append(this.runners[i].count).toString(), this.rightX + 32 * View.scale / 2 + this.portraitSprite.frameWidth / 2 - 5 * View.scale, this.rightY + 3 * View.scale + this.rowSpacing * i + 31 * View.scale / 2 + this.portraitSprite.frameHeight / 2 - View.digitHeight, 2);
                // The tab shows cell 1 for the selected row. It shows the runner's staked amount
                // when positive, otherwise the stake label.
                this.tabSprite.drawFrameRow(this.selectedSlot == i ? 1 : 0, this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth, this.rightY + 7 * View.scale + this.rowSpacing * i, 0, g);
                if (this.runners[i].amount > 0) {
                    GameCanvas.smallFont.drawString(g, new StringBuffer().append(this.runners[i].amount).toString(), this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth / 2, this.rightY + 7 * View.scale + this.rowSpacing * i + this.tabSprite.frameHeight / 2 - View.lineHeight / 2 - View.scale - 1, 2);
                }
                else {
                    GameCanvas.smallFont.drawString(g, StringConstants.upgradeText, this.rightX + this.rightWidth - 1 * View.scale - this.tabSprite.frameWidth / 2, this.rightY + 7 * View.scale + this.rowSpacing * i + this.tabSprite.frameHeight / 2 - View.lineHeight / 2 - View.scale - 1, 2);
                }
            }
            // 绘制卡牌信息
            if (this.infoShown && this.runners != null) {
                GameCanvas.smallFont.drawString(g, this.infoTitle, this.leftX + this.leftWidth / 2, this.leftY + 6 * View.scale, 2);
                GameDataStore.drawImageIfVisible(g, this.infoImageId, this.leftX + this.leftWidth / 2, this.leftY + 40 * View.scale, 3);
                // Each label and value pair sits one lineHeight below the previous, starting 70 *
                // scale below the column top. Labels are left-aligned and values right-aligned.
                int y = this.leftY + 70 * View.scale;
                GameCanvas.smallFont.drawString(g, StringConstants.bonusLabel, this.leftX + 5 * View.scale, y, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(this.infoPercent).append("%").toString(), this.leftX + this.leftWidth - 8 * View.scale, y + View.lineHeight / 2 - View.digitHeight / 2, 1);
                y += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.multiplierLabel, this.leftX + 5 * View.scale, y, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer("X").append(this.infoMultiplier).toString(), this.leftX + this.leftWidth - 8 * View.scale, y + View.lineHeight / 2 - View.digitHeight / 2, 1);
                y += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.typeLabel, this.leftX + 5 * View.scale, y, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(StringConstants.valueNames[this.infoTypeIndex]).toString(), this.leftX + this.leftWidth - 8 * View.scale, y + View.lineHeight / 2 - View.digitHeight / 2, 1);
                y += View.lineHeight;
                GameCanvas.smallFont.drawString(g, StringConstants.rankLabel, this.leftX + 5 * View.scale, y, 0);
                GameCanvas.boldFont.drawString(g, new StringBuffer().append(StringConstants.valueNames[this.infoRankIndex]).toString(), this.leftX + this.leftWidth - 8 * View.scale, y + View.lineHeight / 2 - View.digitHeight / 2, 1);

                // Two arrow rows at the column's foot: cell 0 with the countdown and cell 1 with
                // the player's money[0].
                this.arrowSprite.drawFrame(0, this.leftX + this.arrowSprite.frameWidth / 2 + 8 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - this.arrowSprite.frameHeight - 8 * View.scale, 0, 3, g);
                GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(this.countdown)).toString(), 
                    this.leftX + 8 * View.scale + this.arrowSprite.frameWidth + 2 * View.scale, 
                    this.leftY + this.leftHeight - View.bottomMargin - this.arrowSprite.frameHeight - 8 * View.scale - GameCanvas.smallFont.getHeight() / 2, 0);

                this.arrowSprite.drawFrame(1, this.leftX + this.arrowSprite.frameWidth / 2 + 8 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - View.scale, 0, 3, g);
                GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(GameMidlet.session.money[0])).toString(), this.leftX + 8 * View.scale + this.arrowSprite.frameWidth + 2 * View.scale, this.leftY + this.leftHeight - View.bottomMargin - View.scale - View.lineHeight / 2, 0);
            }
            if (this.popupOpen) {
                this.drawPopup(g);
            }
        }
        else if (this.autoPlay && this.introTicks > 0) {
            final CacheEntry entry;
            // Image 1065 holds four frames stacked vertically and is drawn only once its cache
            // entry is loaded. With introTicks 30, 30 / 12 = 2 gives row 1, so the source y is one
            // frameHeight.
            if ((entry = GameDataStore.getImageEntry((short)1065)).lastUsed != -1) {
                final int frameHeight = entry.height / 4;
                g.drawRegion(entry.image, 0, (3 - this.introTicks / 12) * frameHeight, entry.width, frameHeight, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
            }
        }
        GameCanvas.resetClip(g);
        if (this.bubble != null && this.bubble.lines != null) {
            this.bubble.paint(g);
        }
        // Soft keys are hidden under the same condition that skips base input in processInput().
        if (GameCanvas.modalScreen == null || !Ads.blocking) {
            super.paint(g);
        }
        if (this.autoPlay || !this.betting) {
            // The next race's timer is shown only after all runners have finished and while no popup is
            // open.
            if (GameCanvas.popupScreen == null && this.allFinished) {
                GameCanvas.hintFont.drawString(g, new StringBuffer(String.valueOf(this.nextRaceSeconds)).toString(), GameCanvas.centerX, 5, 2);
            }
        }
        GameCanvas.drawBackground(g);
    }

    private final void drawPopup(final Graphics g) {
        GameCanvas.resetClip(g);
        // Popup coordinates below are relative to its top-left corner after the translate.
        GameCanvas.painter.drawFrame(g, this.popupX, this.popupY, this.popupWidth, this.popupHeight, Theme.palette[2], Theme.palette[3], 1);
        g.translate(this.popupX, this.popupY);
        GameCanvas.smallFont.drawString(g, StringConstants.costTitle, this.popupWidth / 2, 10 * View.scale, 2);
        for (int i = 0; i < 9; ++i) {
            // Cell x = 5 * scale + column * (5 * scale + tab width), and y = popupHeight - 87 * scale +
            // row * 29 * scale. At scale 1 with 60-pixel tabs, x is 5, 70 or 135 and y is 23, 52
            // or 81.
            this.tabSprite.drawFrameRow(this.popupSelection == i ? 1 : 0, 5 * View.scale + i % 3 * (5 * View.scale + this.tabSprite.frameWidth), this.popupHeight - 29 * View.scale * 3 + i / 3 * 29 * View.scale, 0, g);
            // Each amount is centred in its cell, with hintFontHeight used to centre it
            // vertically.
            GameCanvas.hintFont.drawString(g, new StringBuffer(String.valueOf(this.stakeAmounts[i])).toString(), 5 * View.scale + i % 3 * (5 * View.scale + this.tabSprite.frameWidth) + this.tabSprite.frameWidth / 2, this.popupHeight - 29 * View.scale * 3 + i / 3 * 29 * View.scale + this.tabSprite.frameHeight / 2 - View.hintFontHeight / 2, 2);
        }
    }

    /**
     * Between the world's back and front layers, six alternating tiles (cells 2 and 3) are drawn
     * in rows 6 to 11 at column 3 and at column columns - 3. Each column is drawn only when the
     * view is near it.
     */
    public final void drawBackground(final Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.world.paintBack(g);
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

    public final void onText(final String text) {
        // Empty text is ignored: no bubble and no packet.
        if (text.equals("")) {
            return;
        }
        (this.bubble = new Bubble(50, text, (byte)0)).x = GameCanvas.centerX;
        // The bubble sits above the soft-key bar and the tutorial panel. The text is then sent as
        // a type 9 packet.
        this.bubble.y = GameCanvas.screenHeight - this.bubble.height - BaseScreen.softKeyBarHeight - Tutorial.getInstance().panel.height;
        PacketWriter writer = NetworkSender.getInstance();
        writer.open((byte)9);
        writer.writeUtf(text);
        writer.flush();
    }

    // 设置要显示的卡牌信息
    public final void setInfo(short imageId, String title, short percent, byte multiplier, byte typeIndex, byte rankIndex) {
        this.infoShown = true;
        this.infoImageId = imageId;
        this.infoTitle = title;
        this.infoPercent = percent;
        this.infoMultiplier = multiplier;
        this.infoTypeIndex = typeIndex;
        this.infoRankIndex = rankIndex;
    }
  
    public final void showBubble(final String text) {
        final Vector candidates = new Vector();
        int left = Camera.getInstance().viewLeft;
        // Outside manual betting, the window starts a third of a screen further right.
        if (this.autoPlay || !this.betting) {
            left += GameCanvas.screenWidth / 3;
        }
        for (int i = 0; i < GameWorld.entities.size(); ++i) {
            final Drawable sprite;
            if ((sprite = (ActorBase) GameWorld.entities.elementAt(i)).state == 9 && sprite.posY * View.scale > left && sprite.posY * View.scale < left + GameCanvas.screenWidth) {
                candidates.addElement(sprite);
            }
        }
        // When no figure is in the window, the text is dropped without a bubble.
        if (candidates.size() > 0) {
            ((PlayerEntity) candidates.elementAt(IoUtil.random(candidates.size()))).speech = new Bubble(50, text, (byte)0);
        }
    }
}
