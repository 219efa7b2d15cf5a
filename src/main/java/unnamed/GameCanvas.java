/*
 * Runs the whole client as one full-screen MIDP canvas. The constructor measures the screen,
 * builds the fonts and shared managers, and picks one of several key-decoding schemes from a
 * system property. startGameLoop runs run on its own thread: each frame advances the transition
 * curtains, the current screen, overlays, scroll physics and sprites, then repaints. The
 * platform's key and pointer callbacks write into static flag arrays and pointer fields, which
 * screens read and clear during the loop through consumeKey and the clear methods. When
 * usesWaitSync is set, run waits on waitLock until paint notifies it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import main.GameMidlet;

public final class GameCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Assigned in the constructor before the getGameAction calls made through it, so those calls
     * already reach this canvas.
     */
    public static GameCanvas instance;
    /**
     * run keeps looping while this is true; run itself sets it on entry.
     */
    private static boolean running;
    /**
     * Pressed, released and held states share one 14-slot index scheme laid out like the numeric
     * keypad: 2 up, 4 left, 6 right, 8 down, 5 fire, 10 the '*' key, 11 the '#' key, 12 and 13 the
     * two soft keys. A pressed slot stays true until consumeKey or clearPressedKeys resets it.
     */
    public static boolean[] keyPressedFlags;
    /**
     * Set when a key goes up and left set until clearReleasedKeys runs.
     */
    public static boolean[] keyReleasedFlags;
    /**
     * True while a key is down; on timed-release devices, run clears the direction slots after
     * keyRepeatDelay.
     */
    public static boolean[] keyHeldFlags;
    /**
     * True between pointerPressed and pointerReleased; clearHeldKeys and clearReleasedKeys also
     * drop it.
     */
    public static boolean pointerDown;
    /**
     * Set by pointerReleased and cleared at the end of each updated frame, so a release is visible
     * for exactly one frame.
     */
    public static boolean released;
    /**
     * Like released, this is cleared after each updated frame, so screens see a new touch for one
     * frame only.
     */
    public static boolean pointerJustPressed;
    /**
     * Latest pointer position from any press, drag or release, read by isPointInside.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Position where the current touch began, kept for the drag deltas.
     */
    public static int pressX;
    public static int pressY;
    /**
     * Frame count that wraps to 0 after passing 10000; it also schedules cache pruning on frames
     * where it is 10 modulo 20.
     */
    public static int frameCounter;
    public static int screenWidth = 0;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Height used by resetClip, set to the full screen height in the constructor and in
     * updateLayout.
     */
    public static int clipHeight;
    /**
     * Set when the platform maps game action 8 to key code -20; keys are then decoded through
     * getGameAction instead of raw codes.
     */
    private static boolean useGameActions;
    public static BaseScreen currentScreen;
    public static DialogManager dialogManager;
    public static Overlay overlay;
    public static InputPrompt inputPrompt;
    /**
     * Top of the input priority chain: while set, it alone gets update and key calls, ahead of
     * dialogScreen, overlay and the current screen.
     */
    public static Widget popupScreen;
    // Time (in tenths of a second) after which a held direction key is released automatically
    private static int keyRepeatDelay;
    public static GameDataStore dataStore;
    public static GameWorld world;
    public static Scroller scroller;
    public static KeyPad touchOverlay;
    public static DialogScreen dialogScreen;
    /**
     * GameObject list updated every frame and painted over the current screen, except on the card
     * table and grid list screens.
     */
    public static Vector effects;
    /**
     * Last press time, in tenths of a second, for up, left, right and down in slots 0 to 3; slot k
     * belongs to key flag (k<<1)+2. Allocated only on wait-sync or key-timing devices.
     */
    private static long[] keyTimes;
    /**
     * Queue of ticker TextEntry items; only the head element scrolls and is drawn, and it is
     * removed once it has passed its end position.
     */
    public static Vector messages;
    public static Ads modalScreen;
    /**
     * Chosen from a system-property prefix; it adds Command-based soft keys, timed release of
     * direction keys, and wait/notify frame pacing between run and paint.
     */
    public static boolean usesWaitSync;
    private static boolean usesKeyTiming;
    public static boolean isSpecialDevice;
    public static boolean touchEnabled;
    public static boolean hasPointerEvents;
    public static boolean newPlayer;
    /**
     * -1 means no transition and full input; 1 opens the curtains 15 pixels per frame; any other
     * value shows the spinning loading sprite. Value 0 also suspends all updates and game-layer
     * painting. Keys are ignored unless the value is -1.
     */
    public static int screenState;
    private static Command screenCommand;
    private static Command backCommand;
    /**
     * Monitor that run waits on and paint notifies, used only when usesWaitSync is set.
     */
    private static Object waitLock;
    public static BitmapFont smallFont;
    public static BitmapFont mediumFont;
    public static BitmapFont largeFont;
    public static BitmapFont boldFont;
    public static BitmapFont titleFont;
    public static BitmapFont labelFont;
    public static BitmapFont hintFont;
    public static BitmapFont captionFont;
    public static Painter painter;
    /**
     * Extra height added to the lower transition curtain.
     */
    public static int bottomBarOffset;
    public static int messageScroll;
    private static int memoryKb;
    /**
     * Total heap in KB divided by 17, never below 60. For example, 2048 KB gives 120, and 512 KB
     * gives 30, which is raised to 60.
     */
    public static int cacheLifetime;
    public static int titleVariant;
    public static StringConstants strings;
    public static Image backgroundImage;
    /**
     * Starts at 1 in the static initializer and is set to 0 by the constructor.
     */
    public static int initState;
    /**
     * Frames left before run stops the vibration by calling vibrate(0); zero means no countdown.
     */
    private int vibrateTicks;
    private static boolean threadStarted;
    public static Image tileImage;
    public static Image iconImage;
    /**
     * Current height in pixels of the ticker bar. It grows by one per frame up to the medium font
     * height while messages wait, then shrinks back to 0.
     */
    public static byte messageOffset;
    /**
     * Time of the last key press; run uses it to exit after 20 idle seconds on the login screen.
     */
    private long lastInputTime;
    public static Vector entities;
    /**
     * Half-height of the gap between the two transition curtains; reset to 0 once it reaches
     * centerY.
     */
    private int transitionOffset;
    /**
     * Loading-animation frame, cycling 0 to 7 while a non-opening transition is shown.
     */
    private int transitionFrame;
    /**
     * Points recorded during the current drag, emptied on each new press; created only when the
     * device reports pointer events.
     */
    private static Vector dragPoints;
    /**
     * Shared cancel entry added to confirm and purchase dialogs; initScreens recreates it.
     */
    public static MenuItem cancelItem;
    public static Point[] touchAreas;
    public static Point touchPoint;
    
    /**
     * Order matters: fonts and the painter must exist before updateLayout and the cached font
     * heights, and instance must be set before the key probing below.
     */
    public GameCanvas() {
        this.lastInputTime = 0L;
        // Full-screen mode is switched on first so getWidth and getHeight report the whole
        // display.
        this.setFullScreenMode(true);
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.clipHeight = GameCanvas.screenHeight = this.getHeight();
        GameCanvas.strings = new StringConstants();
        View.startMode = 1;
        if (IoUtil.lookup(GameMidlet.statusMessage) == null) {
            GameData.initEnvironment();
        }
        GameCanvas.initState = 0;
        // Eight bitmap fonts, variants 0 to 7; the font heights cached below are copied from them.
        GameCanvas.smallFont = new BitmapFont(0);
        GameCanvas.mediumFont = new BitmapFont(1);
        GameCanvas.largeFont = new BitmapFont(2);
        GameCanvas.boldFont = new BitmapFont(3);
        GameCanvas.titleFont = new BitmapFont(4);
        GameCanvas.labelFont = new BitmapFont(5);
        GameCanvas.hintFont = new BitmapFont(6);
        GameCanvas.captionFont = new BitmapFont(7);
        GameCanvas.painter = new UiPainter();
        // Row height for list screens is the small font height plus 6; a 12-pixel font gives 18.
        BaseScreen.lineHeight = GameCanvas.smallFont.getHeight() + 6;
        View.boldFontHeight = (byte)GameCanvas.boldFont.getHeight();
        View.mediumFontHeight = (byte)GameCanvas.mediumFont.getHeight();
        View.smallFontHeight = (byte)GameCanvas.smallFont.getHeight();
        View.labelFontHeight = (byte)GameCanvas.labelFont.getHeight();
        GameCanvas.hasPointerEvents = this.hasPointerEvents();
        // Runs while overlay, dialogManager and inputPrompt are still null, so its null-guarded
        // relayout steps are skipped here.
        this.updateLayout();
        GameCanvas.centerX = GameCanvas.screenWidth / 2;
        GameCanvas.centerY = GameCanvas.screenHeight / 2;
        GameCanvas.instance = this;
        System.gc();
        // Character table 0 is the default; devices that map game action 8 to key code -20 switch
        // to table 1 and to game-action key decoding.
        TextInputField.setCharTable(0);
        if (GameCanvas.useGameActions = (this.getKeyCode(8) == -20)) {
            TextInputField.setCharTable(1);
        }
        final String property;
        // One system property decides the device family. indexOf(...) == 0 is a prefix test, so
        // each flag is true only when the property begins with that prefix.
        GameCanvas.usesWaitSync = (property = System.getProperty(Assets.lastIndexOf("", (11 + (11 + 11) + (2 + 2)) / (11 + 11)))).indexOf(GameScreen.startsWith((14 * 10 + (4 + (4 + 4))) / (14 + (14 + 14)), 14, "")) == 0 || property.indexOf(GameScreen.startsWith((22 * 17 + (4 + (4 + 4))) / (22 + (22 + 22)), 117, "")) == 0;
        GameCanvas.usesKeyTiming = property.indexOf(GameScreen.startsWith((21 * 11 + (4 << 2)) / (21 << 2), 61, "")) == 0;
        GameCanvas.isSpecialDevice = property.indexOf(KeyPad.getChars("", (11 * 10 + (3 + 3)) / (11 + 11))) == 0;
        // Wait-sync devices release direction keys after 5 tenths of a second (1 for one further
        // prefix), use character table 3, and get SCREEN and BACK commands in place of raw
        // soft-key codes.
        if (GameCanvas.usesWaitSync) {
            GameCanvas.keyRepeatDelay = 5;
            if (property.indexOf(CacheEntry.endsWith(((9 << 3) + (3 + 3)) / (8 + (8 + 8)), "")) == 0) {
                GameCanvas.keyRepeatDelay = 1;
            }
            TextInputField.setCharTable(3);
            this.setCommandListener(this);
            // Command type 2 is BACK and type 1 is SCREEN; commandAction turns them into soft-key
            // slots 13 and 12.
            GameCanvas.backCommand = new Command(StringConstants.backCommandLabel, 2, 1);
            GameCanvas.screenCommand = new Command(StringConstants.screenCommandLabel, 1, 1);
            this.addCommand(GameCanvas.screenCommand);
            this.addCommand(GameCanvas.backCommand);
        }
        // Placed after the wait-sync block, so a device matching both prefixes ends up with a
        // delay of 2.
        if (GameCanvas.usesKeyTiming) {
            GameCanvas.keyRepeatDelay = 2;
        }
        if (GameCanvas.usesWaitSync || GameCanvas.usesKeyTiming) {
            // Only these two modes read or write keyTimes, so other devices leave it null.
            GameCanvas.keyTimes = new long[4];
        }
        // A full keyboard is assumed when none of the digit key codes 48 to 57 maps to a game
        // action.
        TextInputField.setFullKeyboard(GameCanvas.instance.getGameAction(48) == 0 && GameCanvas.instance.getGameAction(49) == 0 && GameCanvas.instance.getGameAction(50) == 0 && GameCanvas.instance.getGameAction(51) == 0 && GameCanvas.instance.getGameAction(52) == 0 && GameCanvas.instance.getGameAction(53) == 0 && GameCanvas.instance.getGameAction(54) == 0 && GameCanvas.instance.getGameAction(55) == 0 && GameCanvas.instance.getGameAction(56) == 0 && GameCanvas.instance.getGameAction(57) == 0);
        // The shared managers are created after the fonts and layout because their constructors
        // run on a measured screen.
        IoUtil.initialize();
        GameCanvas.overlay = new ActionMenuHost();
        GameCanvas.dialogManager = new DialogManager();
        GameCanvas.dataStore = new GameDataStore();
        GameCanvas.inputPrompt = new InputPrompt();
        GameCanvas.world = new GameWorld();
        GameCanvas.scroller = new Scroller();
        SettingsScreen.getInstance().rebuild();
        GameCanvas.painter.layoutScreen();
        if (this.hasPointerEvents()) {
            GameCanvas.dragPoints = new Vector();
        }
        initScreens();
        // Heap size is read once here: memoryKb keeps it in KB, and cacheLifetime is derived from
        // it with a floor of 60.
        if ((GameCanvas.cacheLifetime = (GameCanvas.memoryKb = (int)(Runtime.getRuntime().totalMemory() / 1024L)) / 17) < 60) {
            GameCanvas.cacheLifetime = 60;
        }
    }
    
    /**
     * Recreates the shared cancel item and resets the action menu. It then asks the current
     * screen, if one exists, to refresh, so open UI picks up new state.
     */
    public static void initScreens() {
        GameCanvas.cancelItem = new MenuItem(StringConstants.cancelLabel, -1);
        ActionMenuHost.getInstance().reset();
        if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.refresh();
        }
    }
    
    /**
     * Called by the platform when the display size changes, for example on rotation; full-screen
     * mode is reapplied before measuring again.
     */
    @Override
    public final void sizeChanged(final int width, final int height) {
        this.setFullScreenMode(true);
        this.updateLayout();
    }
    
    /**
     * Recomputes screen metrics, then asks each existing screen singleton to lay itself out again.
     * The layout becomes wide when width exceeds height. Margins are 20 pixels, or 4 below 176
     * pixels of width. An open overlay is dropped, and so is dialogScreen when a current screen
     * exists.
     */
    public final void updateLayout() {
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        LayoutMode.wide = GameCanvas.screenWidth > GameCanvas.screenHeight;
        View.margin = 20;
        if (GameCanvas.screenWidth < 176) {
            View.margin = 4;
        }
        // A new touch keypad is built on every layout pass when the setting is on and the device
        // has pointer events; otherwise touch input is switched off and the keypad is removed.
        if (SettingsScreen.showKeyPad && GameCanvas.hasPointerEvents) {
            GameCanvas.touchOverlay = new KeyPad();
        }
        else {
            GameCanvas.touchEnabled = false;
            GameCanvas.touchOverlay = null;
        }
        GameCanvas.clipHeight = GameCanvas.screenHeight;
        GameCanvas.centerX = GameCanvas.screenWidth / 2;
        // The painter lays out after centerX is updated but before centerY is updated.
        GameCanvas.painter.layoutScreen();
        GameCanvas.centerY = GameCanvas.screenHeight / 2;
        GameCanvas.painter.resetIconGap();
        if (GameCanvas.overlay != null) {
            GameCanvas.overlay = null;
        }
        if (LoginScreen.instance != null) {
            LoginScreen.getInstance().layout();
        }
        Camera.getInstance().setTarget(GameWorld.focus);
        if (PanelScreen.instance != null) {
            PanelScreen.relayout();
        }
        if (Theme.instance != null) {
            Theme.getInstance().relayout();
        }
        if (GameCanvas.dialogManager != null) {
            GameCanvas.dialogManager.relayout();
            // Calling setModal again with the manager's own modal flag reapplies that state after
            // the relayout.
            GameCanvas.dialogManager.setModal(GameCanvas.dialogManager.modal);
        }
        if (GameCanvas.currentScreen != null) {
            if (GameCanvas.currentScreen == RaceScreen.instance) {
                RaceScreen.relayout();
            }
            if (LayoutState.instance == GameCanvas.currentScreen) {
                LayoutState.instance.refreshLayout();
            }
            if (ChatScreen.instance != null) {
                ChatScreen.instance.positionInput();
            }
            if (BoardScreen.instance != null) {
                BoardScreen.getInstance().computeBounds();
            }
            if (CardTableScreen.instance == GameCanvas.currentScreen) {
                CardTableScreen.instance.resize();
            }
            if (GridListScreen.instance == GameCanvas.currentScreen) {
                GridListScreen.instance.updateLayout();
            }
        }
        if (GameCanvas.inputPrompt != null) {
            GameCanvas.inputPrompt.relayout();
        }
        if (Tutorial.instance != null) {
            Tutorial.getInstance().relayout();
        }
        if (ImageChooserScreen.instance != null) {
            ImageChooserScreen.getInstance().relayout();
        }
        // Touch icons load only once, the first time a pointer device lays out; the pack is opened
        // around the two loads and closed right after.
        if (GameCanvas.hasPointerEvents && BaseScreen.touchIcon == null) {
            Assets.openPack(StringConstants.touchAssetsName);
            BaseScreen.touchIcon = Assets.loadImage(GameScreen.startsWith(((7 << 2) + (2 + 2)) / (7 + 7), 124, ""));
            BaseScreen.touchIconAlt = Assets.loadImage(KeyPad.getChars("", ((14 << 3) + (4 + 4)) / (14 + 14)));
            Assets.closePack();
        }
        if (GameCanvas.currentScreen != null) {
            if (GameCanvas.currentScreen == ServerListScreen.instance) {
                ServerListScreen.getInstance().reposition();
            }
            if (GameCanvas.currentScreen == SettingsScreen.instance) {
                SettingsScreen.getInstance().rebuild();
            }
            if (GameCanvas.currentScreen == ContactsScreen.getInstance()) {
                ContactsScreen.getInstance().arrange();
            }
            if (GameCanvas.currentScreen == ItemListScreen.getInstance()) {
                ItemListScreen.getInstance().refreshLayout();
            }
            if (GameCanvas.dialogScreen != null) {
                GameCanvas.dialogScreen = null;
            }
        }
    }
    
    /**
     * Queues a ticker message, ignoring empty text and doing nothing while the card area is
     * visible. The entry's posY serves as its x coordinate: it starts 10 pixels past the right
     * edge, and run moves it left 2 pixels per frame. Setting messageOffset to 1 starts the bar
     * growing, and the scroll counter is reset.
     */
    public static void addMessage(final String text) {
        if (CardAreaScreen.visible || text.equals("")) {
            return;
        }
        final TextEntry entry;
        (entry = new TextEntry(text, -GameCanvas.smallFont.measure(text))).posY = GameCanvas.screenWidth + 10;
        GameCanvas.messages.addElement(entry);
        if (GameCanvas.messageOffset == 0) {
            GameCanvas.messageOffset = 1;
        }
        GameCanvas.messageScroll = 0;
    }
    
    /**
     * Starts the loop thread at most once per process; the connection's start is still called on
     * every invocation.
     */
    public final void startGameLoop() {
        if (!GameCanvas.threadStarted) {
            new Thread(this).start();
        }
        GameCanvas.threadStarted = true;
        Connection.getInstance().start();
    }
    
    public static void showDefaultDialog() {
        showModalDialog(StringConstants.waitMessage);
    }
    
    /**
     * Shows a message with no buttons and marks the dialog modal; closePopup clears that modal
     * flag.
     */
    public static void showModalDialog(final String message) {
        GameCanvas.dialogManager.show(message, null, null);
        GameCanvas.dialogManager.setModal(true);
    }
    
    /**
     * Does nothing while a connection is active. The server index is the list selection minus one,
     * clamped at 0: selection 0 and selection 1 both give server 0, and selection 3 gives server
     * 2. Host and port come from tables indexed by settings value 4, the server list category and
     * that server. Wait-sync devices get one of two suffixes depending on
     * SettingsScreen.alternate, then client info is sent.
     */
    public static void connectToServer() {
        if (!Connection.getInstance().isActive()) {
            int server;
            if ((server = ServerListScreen.getInstance().selectedIndex - 1) < 0) {
                server = 0;
            }
            String address = Assets.lastIndexOf("", ((9 << 2) + (3 + (3 + 3))) / (4 + (4 + 4))) + GameMidlet.serverHosts[SettingsScreen.getInstance().values[4]][ServerListScreen.getInstance().category][server] + "" + GameMidlet.serverPorts[SettingsScreen.getInstance().values[4]][ServerListScreen.getInstance().category][server];
            if (GameCanvas.usesWaitSync) {
                if (SettingsScreen.alternate) {
                    address = address + KeyPad.getChars("", (8 + (8 + 8) + (2 + 2)) / (8 + 8));
                }
                else {
                    address = address + GameScreen.startsWith((12 + 12 + (12 << 2) + (4 + (4 + 4))) / (12 << 2), 14, "");
                }
            }
            Connection.getInstance().submit(address);
            NetworkSender.getInstance().sendClientInfo();
        }
    }
    
    @Override
    public final void run() {
        // Each iteration sits inside a try, so an exception in one frame is printed and the loop
        // goes on with the next frame.
        GameCanvas.running = true;
        while (GameCanvas.running) {
            try {
                // Pre-decrement means the vibration is stopped on the frame where the countdown
                // reaches zero.
                if (this.vibrateTicks > 0 && --this.vibrateTicks == 0) {
                    Display.getDisplay(GameMidlet.instance).vibrate(0);
                }
                final long frameStart = System.currentTimeMillis();
                // About every 10001 frames, the app exits if it is on the login screen and no key
                // has been pressed for over 20 seconds.
                if (++GameCanvas.frameCounter > 10000) {
                    if (System.currentTimeMillis() - this.lastInputTime > 20000L && GameCanvas.currentScreen == LoginScreen.instance) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    GameCanvas.frameCounter = 0;
                }
                // Opening transition: with centerY 160 the offset goes 15, 30, up to 165, so on
                // the 11th frame it passes centerY and the state returns to -1. Other states only
                // cycle the loading frame and never end here.
                if (GameCanvas.screenState != -1) {
                    if (GameCanvas.screenState == 1) {
                        this.transitionOffset += 15;
                    }
                    else {
                        ++this.transitionFrame;
                        if (this.transitionFrame >= 8) {
                            this.transitionFrame = 0;
                        }
                    }
                    if (this.transitionOffset >= GameCanvas.centerY) {
                        this.transitionOffset = 0;
                        GameCanvas.screenState = -1;
                    }
                }
                // While screenState is 0 nothing below runs; transitions in state 1 still update
                // the game underneath the curtains.
                if (GameCanvas.screenState != 0) {
                    if (GameCanvas.touchOverlay != null) {
                        GameCanvas.touchOverlay.handleInput();
                    }
                    // The modal screen pauses whenever a popup is shown.
                    if (GameCanvas.modalScreen != null && GameCanvas.popupScreen == null) {
                        GameCanvas.modalScreen.update();
                    }
                    if (GameCanvas.effects.size() > 0) {
                        for (int i = 0; i < GameCanvas.effects.size(); ++i) {
                            ((GameObject)GameCanvas.effects.elementAt(i)).update();
                        }
                    }
                    if (GameCanvas.currentScreen != null) {
                        if (Tutorial.active) {
                            Tutorial.getInstance().update();
                        }
                        // The bar must grow to full height before the text needs space, so the
                        // offset is raised first and the head entry then moves left 2 pixels.
                        if (GameCanvas.messages.size() > 0) {
                            if (GameCanvas.messageOffset < View.mediumFontHeight) {
                                ++GameCanvas.messageOffset;
                            }
                            final TextEntry entry = (TextEntry)GameCanvas.messages.elementAt(0);
                            entry.posY -= 2;
                            if (entry.posY < entry.endPos) {
                                GameCanvas.messages.removeElementAt(0);
                            }
                        }
                        else if (GameCanvas.messageOffset > 0) {
                            --GameCanvas.messageOffset;
                        }
                        // The current screen updates every frame, even while a popup, dialog or
                        // overlay holds input; only its updateInput call is gated below.
                        GameCanvas.currentScreen.update();
                        // Momentum scrolling runs only when no overlay or popup is open. Beyond
                        // the limits, speed is clamped to ±500, cut by a fifth, and zeroed once
                        // |v/10| ≤ 10, which is below 110. Each frame then moves by v/15 and loses
                        // v/20. For example, v = 300 inside the range moves 20 pixels and leaves
                        // 285. Out of range, 300 becomes 240, moves 16 and leaves 228.
                        if (GameCanvas.scroller.enabled) {
                            final Scroller scroller = GameCanvas.scroller;
                            if (GameCanvas.overlay == null && GameCanvas.popupScreen == null) {
                                if (scroller.velocityY != 0) {
                                    if (Scroller.scrollY < 0 || Scroller.scrollY > scroller.maxY) {
                                        if (scroller.velocityY > 500) {
                                            scroller.velocityY = 500;
                                        }
                                        else if (scroller.velocityY < -500) {
                                            scroller.velocityY = -500;
                                        }
                                        scroller.velocityY -= scroller.velocityY / 5;
                                        if (IoUtil.abs(scroller.velocityY / 10) <= 10) {
                                            scroller.velocityY = 0;
                                        }
                                    }
                                    Scroller.scrollY += scroller.velocityY / 15;
                                    Scroller.targetY = Scroller.scrollY;
                                    scroller.velocityY -= scroller.velocityY / 20;
                                }
                                else if (Scroller.scrollY < 0) {
                                    Scroller.targetY = 0;
                                }
                                else if (Scroller.scrollY > scroller.maxY) {
                                    Scroller.targetY = scroller.maxY;
                                }
                                if (scroller.velocityX != 0) {
                                    if (Scroller.scrollX < 0 || Scroller.scrollX > scroller.maxX) {
                                        if (scroller.velocityX > 500) {
                                            scroller.velocityX = 500;
                                        }
                                        else if (scroller.velocityX < -500) {
                                            scroller.velocityX = -500;
                                        }
                                        scroller.velocityX -= scroller.velocityX / 5;
                                        if (IoUtil.abs(scroller.velocityX / 10) <= 10) {
                                            scroller.velocityX = 0;
                                        }
                                    }
                                    Scroller.scrollX += scroller.velocityX / 15;
                                    Scroller.targetX = Scroller.scrollX;
                                    scroller.velocityX -= scroller.velocityX / 20;
                                }
                                else if (Scroller.scrollX < 0) {
                                    Scroller.targetX = 0;
                                }
                                else if (Scroller.scrollX > scroller.maxX) {
                                    Scroller.targetX = scroller.maxX;
                                }
                                // Easing in 1/16-pixel fixed point: four times the remaining
                                // distance is added to a remainder, the whole pixels move, and the
                                // low 4 bits carry over. From 0 toward 100 the steps are 25, then
                                // 18 with 12 carried. Arithmetic shift and masking also floor
                                // correctly for negative distances: -40 moves -3 and keeps 8.
                                if (Scroller.scrollY != Scroller.targetY) {
                                    scroller.deltaY = Scroller.targetY - Scroller.scrollY << 2;
                                    scroller.remainderY += scroller.deltaY;
                                    Scroller.scrollY += scroller.remainderY >> 4;
                                    scroller.remainderY &= 0xF;
                                }
                                if (Scroller.scrollX != Scroller.targetX) {
                                    scroller.deltaX = Scroller.targetX - Scroller.scrollX << 2;
                                    scroller.remainderX += scroller.deltaX;
                                    Scroller.scrollX += scroller.remainderX >> 4;
                                    scroller.remainderX &= 0xF;
                                }
                            }
                        }
                        // Only one layer takes input per frame, in the order popup, dialog screen,
                        // overlay, current screen. The dialog screen also stays frozen while a
                        // modal screen is shown.
                        if (GameCanvas.popupScreen != null) {
                            GameCanvas.popupScreen.update();
                        }
                        else if (GameCanvas.dialogScreen != null) {
                            if (GameCanvas.modalScreen == null) {
                                GameCanvas.dialogScreen.update();
                            }
                        }
                        else if (GameCanvas.overlay != null) {
                            GameCanvas.overlay.update();
                            // Checked again because the overlay's update can leave the field null.
                            if (GameCanvas.overlay != null) {
                                GameCanvas.overlay.afterUpdate();
                            }
                        }
                        else {
                            // The current screen gets input and drag scrolling only when no
                            // tutorial is running.
                            if (GameCanvas.dialogScreen == null && !Tutorial.active) {
                                GameCanvas.currentScreen.updateInput();
                            }
                            if (GameCanvas.scroller.enabled && GameCanvas.dialogScreen == null) {
                                GameCanvas.scroller.update();
                            }
                        }
                        // Every 20 frames, on remainder 10, the data caches are pruned and a
                        // garbage collection may be requested depending on free memory.
                        if (GameCanvas.frameCounter % 20 == 10) {
                            GameDataStore.pruneCaches();
                            GameData.trimCache();
                            if ((byte)(Runtime.getRuntime().freeMemory() / 1024L) < 100) {
                                System.gc();
                            }
                        }
                    }
                    // Post-update runs whenever updates are not suspended, even with no current
                    // screen.
                    if (GameCanvas.modalScreen != null) {
                        GameCanvas.modalScreen.postUpdate();
                    }
                    // Cleared only after every layer has updated, so each one sees a press or
                    // release exactly once.
                    GameCanvas.pointerJustPressed = false;
                    GameCanvas.released = false;
                    for (int j = 0; j < GameCanvas.entities.size(); ++j) {
                        ((Sprite)GameCanvas.entities.elementAt(j)).update();
                    }
                    // Devices without reliable key release events: drop held direction keys after a timeout
                    if (GameCanvas.usesWaitSync || GameCanvas.usesKeyTiming) {
                        // Times are compared in tenths of a second. With a delay of 5, a direction
                        // last stamped at 100 drops its held flag once the clock reads 106.
                        for (int k = 0; k < 4; ++k) {
                            if (GameCanvas.keyHeldFlags[(k << 1) + 2] && System.currentTimeMillis() / 100L - GameCanvas.keyTimes[k] > GameCanvas.keyRepeatDelay) {
                                GameCanvas.keyHeldFlags[(k << 1) + 2] = false;
                            }
                        }
                    }
                }
                // On wait-sync devices the thread blocks up to a second until paint notifies the
                // lock; elsewhere serviceRepaints makes the paint finish before timing is
                // measured.
                this.repaint();
                if (GameCanvas.usesWaitSync) {
                    synchronized (GameCanvas.waitLock) {
                        try {
                            GameCanvas.waitLock.wait(1000L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    this.serviceRepaints();
                }
                // Pads each frame to NetworkSender.minFramePeriod; for example, a 50 ms period
                // with 20 ms of work sleeps 30 ms. Longer frames still sleep 1 ms so other threads
                // can run.
                final long elapsed = System.currentTimeMillis() - frameStart;
                try {
                    if (elapsed < NetworkSender.minFramePeriod) {
                        Thread.sleep(NetworkSender.minFramePeriod - elapsed);
                        continue;
                    }
                    Thread.sleep(1L);
                }
                catch (InterruptedException e) {
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Key presses are ignored during transitions. Direction and fire keys found by the game-action
     * or wait-sync decoders set flags and return early, so screens never see those codes. Every
     * other key goes to the top input layer, or to none while an overlay is open, and is then
     * mapped to its flag slot.
     */
    @Override
    public final void keyPressed(int keyCode) {
        if (GameCanvas.screenState != -1) {
            return;
        }
        this.lastInputTime = System.currentTimeMillis();
        if (GameCanvas.useGameActions) {
            // Game-action numbers: 1 up, 2 left, 5 right, 6 down, 8 fire. For other keys, codes
            // -21 and -22 are turned into -6 and -7 before dispatch.
            switch (this.getGameAction(keyCode)) {
                case 6: {
                    GameCanvas.keyHeldFlags[8] = true;
                    GameCanvas.keyPressedFlags[8] = true;
                    return;
                }
                case 5: {
                    GameCanvas.keyHeldFlags[6] = true;
                    GameCanvas.keyPressedFlags[6] = true;
                    return;
                }
                case 1: {
                    GameCanvas.keyHeldFlags[2] = true;
                    GameCanvas.keyPressedFlags[2] = true;
                    return;
                }
                case 8: {
                    GameCanvas.keyHeldFlags[5] = true;
                    GameCanvas.keyPressedFlags[5] = true;
                    return;
                }
                case 2: {
                    GameCanvas.keyHeldFlags[4] = true;
                    GameCanvas.keyPressedFlags[4] = true;
                    return;
                }
                default: {
                    if (keyCode == -21) {
                        keyCode = -6;
                        break;
                    }
                    if (keyCode == -22) {
                        keyCode = -7;
                        break;
                    }
                    break;
                }
            }
        }
        else if (GameCanvas.usesWaitSync) {
            // On wait-sync devices the raw codes 1, 2, 5 and 6 are stamped with the time, in
            // tenths of a second, that the release timeout in run compares against.
            final long now = System.currentTimeMillis() / 100L;
            switch (keyCode) {
                case -8: {
                    GameCanvas.keyHeldFlags[5] = true;
                    GameCanvas.keyPressedFlags[5] = true;
                    return;
                }
                case 1: {
                    GameCanvas.keyTimes[0] = now;
                    GameCanvas.keyHeldFlags[2] = true;
                    GameCanvas.keyPressedFlags[2] = true;
                    return;
                }
                case 2: {
                    GameCanvas.keyTimes[1] = now;
                    GameCanvas.keyHeldFlags[4] = true;
                    GameCanvas.keyPressedFlags[4] = true;
                    return;
                }
                case 5: {
                    GameCanvas.keyTimes[2] = now;
                    GameCanvas.keyHeldFlags[6] = true;
                    GameCanvas.keyPressedFlags[6] = true;
                    return;
                }
                case 6: {
                    GameCanvas.keyTimes[3] = now;
                    GameCanvas.keyHeldFlags[8] = true;
                    GameCanvas.keyPressedFlags[8] = true;
                    return;
                }
                default: {}
            }
        }
        final int key = keyCode;
        // The soft-key and '*'/'#' codes reach the screens before their own flags are set below.
        if (GameCanvas.popupScreen != null) {
            GameCanvas.popupScreen.keyPressed(key);
        }
        else if (GameCanvas.dialogScreen != null) {
            GameCanvas.dialogScreen.keyPressed(key);
        }
        else if (GameCanvas.overlay == null) {
            if (Tutorial.active) {
                Tutorial.getInstance().keyPressed(key);
            }
            else {
                GameCanvas.currentScreen.keyPressed(key);
            }
        }
        // The direction press time is recorded for the timeout in run, using the same slot order
        // as keyTimes.
        if (GameCanvas.usesKeyTiming) {
            final long now = System.currentTimeMillis() / 100L;
            switch (key) {
                case -1:
                case -38: {
                    GameCanvas.keyTimes[0] = now;
                    break;
                }
                case -3: {
                    GameCanvas.keyTimes[1] = now;
                    break;
                }
                case -2:
                case -39: {
                    GameCanvas.keyTimes[3] = now;
                    break;
                }
                case -4: {
                    GameCanvas.keyTimes[2] = now;
                    break;
                }
            }
        }
        // Raw key codes: -1/-38 up, -2/-39 down, -3 left, -4 right, -5/10 fire, -6/-21 and -7/-22
        // the soft keys, 35 '#', 42 '*'. The held and pressed flags are set together.
        switch (key) {
            case -2:
            case -39: {
                GameCanvas.keyHeldFlags[8] = true;
                GameCanvas.keyPressedFlags[8] = true;
                return;
            }
            case -1:
            case -38: {
                GameCanvas.keyHeldFlags[2] = true;
                GameCanvas.keyPressedFlags[2] = true;
                return;
            }
            case -3: {
                GameCanvas.keyHeldFlags[4] = true;
                GameCanvas.keyPressedFlags[4] = true;
                return;
            }
            case -4: {
                GameCanvas.keyHeldFlags[6] = true;
                GameCanvas.keyPressedFlags[6] = true;
                return;
            }
            case -5:
            case 10: {
                GameCanvas.keyHeldFlags[5] = true;
                GameCanvas.keyPressedFlags[5] = true;
                return;
            }
            case -6:
            case -21: {
                GameCanvas.keyHeldFlags[12] = true;
                GameCanvas.keyPressedFlags[12] = true;
                return;
            }
            case -7:
            case -22: {
                GameCanvas.keyHeldFlags[13] = true;
                GameCanvas.keyPressedFlags[13] = true;
                return;
            }
            case 35: {
                GameCanvas.keyHeldFlags[11] = true;
                GameCanvas.keyPressedFlags[11] = true;
                return;
            }
            case 42: {
                GameCanvas.keyHeldFlags[10] = true;
                GameCanvas.keyPressedFlags[10] = true;
            }
            default:
        }
    }
    
    /**
     * Reads a pressed flag and clears it, so one press triggers one action even if several screens
     * ask.
     */
    public static boolean consumeKey(final int key) {
        if (GameCanvas.keyPressedFlags[key]) {
            GameCanvas.keyPressedFlags[key] = false;
            return true;
        }
        return false;
    }
    
    @Override
    public final void keyReleased(int keyCode) {
        if (GameCanvas.useGameActions) {
            switch (this.getGameAction(keyCode)) {
                case 6: {
                    GameCanvas.keyHeldFlags[8] = false;
                    return;
                }
                case 5: {
                    GameCanvas.keyHeldFlags[6] = false;
                    return;
                }
                case 1: {
                    GameCanvas.keyHeldFlags[2] = false;
                    return;
                }
                case 8: {
                    GameCanvas.keyHeldFlags[5] = false;
                    return;
                }
                case 2: {
                    GameCanvas.keyHeldFlags[4] = false;
                    return;
                }
                default: {
                    if (keyCode == -21) {
                        keyCode = -6;
                        break;
                    }
                    if (keyCode == -22) {
                        keyCode = -7;
                        break;
                    }
                    break;
                }
            }
        }
        else if (GameCanvas.usesWaitSync && keyCode == 27) {
            keyCode = -7;
        }
        switch (keyCode) {
            case -39: {
                // On timed-release devices, direction held flags are left for run's timeout to
                // clear; only the released flag is set here.
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[8] = false;
                }
                GameCanvas.keyReleasedFlags[8] = true;
                return;
            }
            case -38: {
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[2] = false;
                }
                GameCanvas.keyReleasedFlags[2] = true;
                return;
            }
            case -3: {
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[4] = false;
                }
                GameCanvas.keyReleasedFlags[4] = true;
                return;
            }
            case -2: {
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[8] = false;
                }
                GameCanvas.keyReleasedFlags[8] = true;
                return;
            }
            case -1: {
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[2] = false;
                }
                GameCanvas.keyReleasedFlags[2] = true;
                return;
            }
            case -4: {
                if (!GameCanvas.usesKeyTiming && !GameCanvas.usesWaitSync) {
                    GameCanvas.keyHeldFlags[6] = false;
                }
                GameCanvas.keyReleasedFlags[6] = true;
                return;
            }
            case -5:
            case 10: {
                GameCanvas.keyHeldFlags[5] = false;
                GameCanvas.keyReleasedFlags[5] = true;
                return;
            }
            case -6:
            case -21: {
                GameCanvas.keyHeldFlags[12] = false;
                GameCanvas.keyReleasedFlags[12] = true;
                return;
            }
            case -7:
            case -22: {
                GameCanvas.keyHeldFlags[13] = false;
                GameCanvas.keyReleasedFlags[13] = true;
                return;
            }
            case 35: {
                GameCanvas.keyHeldFlags[11] = false;
                GameCanvas.keyReleasedFlags[11] = true;
                return;
            }
            case 42: {
                GameCanvas.keyHeldFlags[10] = false;
                GameCanvas.keyReleasedFlags[10] = true;
            }
            default:
        }
    }
    
    @Override
    public final void pointerDragged(final int x, final int y) {
        // Keeps every drag sample for screens to inspect; pointerX and pointerY follow the finger.
        GameCanvas.dragPoints.addElement(new Point(x, y));
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }
    
    @Override
    public final void pointerPressed(final int x, final int y) {
        GameCanvas.dragPoints.removeAllElements(); // a new touch: the points of the last drag go
        GameCanvas.pointerJustPressed = true;
        GameCanvas.pointerDown = true;
        GameCanvas.pressX = x;
        GameCanvas.pressY = y;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }
    
    @Override
    public final void pointerReleased(final int x, final int y) {
        GameCanvas.pointerDown = false;
        GameCanvas.released = true;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }
    
    /**
     * Clears all 14 pressed flags plus the one-frame release flag, for example when a screen
     * changes and stale presses must not carry over.
     */
    public static void clearPressedKeys() {
        GameCanvas.released = false;
        for (int i = 0; i < 14; ++i) {
            GameCanvas.keyPressedFlags[i] = false;
        }
    }
    
    /**
     * Drops every held key and the pointer's down state, which stops continuous movement from a
     * key still physically down.
     */
    public static void clearHeldKeys() {
        GameCanvas.released = false;
        GameCanvas.pointerDown = false;
        for (int i = 0; i < 14; ++i) {
            GameCanvas.keyHeldFlags[i] = false;
        }
    }
    
    public static void clearReleasedKeys() {
        GameCanvas.pointerDown = false;
        for (int i = 0; i < 14; ++i) {
            GameCanvas.keyReleasedFlags[i] = false;
        }
    }
    
    /**
     * Shifts every character by n code units, so "ab" with n = 1 gives "bc".
     */
    public static String offsetString(final String s, final int n) {
        String valueOf = "";
        for (int n2 = 0; n2 < s.length(); ++n2) {
            valueOf = String.valueOf(valueOf) + (char)(s.charAt(n2) + n);
        }
        return valueOf;
    }
    
    /**
     * Sprites are appended to the shared list, updated once per frame by run and drawn in camera
     * space by paint.
     */
    public static void addSprite(final int value, final int x, final int y, final int rise, final int style) {
        GameCanvas.entities.addElement(new Sprite(x, y, value, -1, null, style, -1, -1));
    }
    
    public static void addSpriteWithFrames(final int value, final int x, final int y, final int rise, final int style, final int frames, final int life) {
        GameCanvas.entities.addElement(new Sprite(x, y, value, -1, null, 0, frames, -1));
    }
    
    public static void addImageSprite(final int value, final int x, final int y, final int rise, final Image image, final int style) {
        GameCanvas.entities.addElement(new Sprite(x, y, value, -1, image, style, -1, -1));
    }
    
    public static void addTextSprite(final String text, final int x, final int y, final int rise, final int style, final int life) {
        GameCanvas.entities.addElement(new Sprite(x, y, text, -1, style, life));
    }
    
    /**
     * Anchor 0 means top-left in MIDP, so the image's corner sits at (0, 1).
     */
    public static void drawBackground(final Graphics graphics) {
        graphics.drawImage(GameCanvas.backgroundImage, 0, 1, 0);
    }
    
    public static void drawBackdrop(final Graphics graphics) {
        graphics.drawImage(GameCanvas.backgroundImage, 0, 1, 0);
    }
    
    /**
     * Layers are drawn bottom to top: screen, effects, tutorial, dialog screen, popup or overlay,
     * modal screen, sprites, ticker, curtains and touch keypad. Game layers are skipped while
     * screenState is 0.
     */
    @Override
    public final void paint(final Graphics graphics) {
        graphics.translate(0, 0);
        if (GameCanvas.screenState != 0) {
            if (GameCanvas.currentScreen != null) {
                GameCanvas.currentScreen.paint(graphics);
            }
            if (GameCanvas.effects.size() > 0 && GameCanvas.currentScreen != CardTableScreen.instance && GameCanvas.currentScreen != GridListScreen.instance) {
                for (int i = 0; i < GameCanvas.effects.size(); ++i) {
                    ((GameObject)GameCanvas.effects.elementAt(i)).paint(graphics);
                }
            }
            if (Tutorial.active) {
                Tutorial.getInstance().paint(graphics);
            }
            if (GameCanvas.dialogScreen != null) {
                GameCanvas.dialogScreen.paint(graphics);
            }
            if (GameCanvas.popupScreen != null) {
                GameCanvas.popupScreen.paint(graphics);
            }
            else if (GameCanvas.overlay != null) {
                GameCanvas.overlay.paint(graphics);
            }
            if (GameCanvas.modalScreen != null) {
                GameCanvas.modalScreen.paint(graphics);
            }
            // Sprites use world coordinates, so the clip is reset and the camera offset is
            // subtracted before they are drawn.
            resetClip(graphics);
            graphics.translate(-Camera.getInstance().offsetX, -Camera.getInstance().offsetY);
            for (int j = 0; j < GameCanvas.entities.size(); ++j) {
                ((Sprite)GameCanvas.entities.elementAt(j)).paint(graphics);
            }
            if (GameCanvas.messageOffset > 0) {
                // The ticker is drawn in screen space: one 30-pixel tile per column across the
                // width plus one extra, placed at messageOffset - 30 so the tile's bottom meets a
                // one-pixel line.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.setColor(0);
                for (int k = 0; k < GameCanvas.screenWidth / 30 + 1; ++k) {
                    graphics.drawImage(GameCanvas.tileImage, k * 30, GameCanvas.messageOffset - 30, 0);
                }
                graphics.fillRect(0, GameCanvas.messageOffset, GameCanvas.screenWidth, 1);
                if (GameCanvas.messages.size() > 0) {
                    resetClip(graphics);
                    // Text is centred in the bar; a 14-pixel bar with a 14-pixel font gives textY
                    // 0. The clip keeps the moving text inside its strip.
                    final int textY = GameCanvas.messageOffset / 2 - View.mediumFontHeight / 2;
                    graphics.setClip(0, textY, GameCanvas.screenWidth, View.mediumFontHeight + 2);
                    final TextEntry entry = (TextEntry)GameCanvas.messages.elementAt(0);
                    GameCanvas.mediumFont.drawString(graphics, entry.text, entry.posY, textY, 0);
                    resetClip(graphics);
                }
            }
        }
        // The curtains use colour 1. With centerY 160 and offset 60, the top band covers rows 0 to
        // 99 and the bottom band starts at 220. The loading sprite is shown unless the curtains
        // are opening.
        if (GameCanvas.screenState != -1) {
            resetClip(graphics);
            graphics.setColor(1);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.centerY - this.transitionOffset);
            graphics.fillRect(0, GameCanvas.centerY + this.transitionOffset, GameCanvas.screenWidth, GameCanvas.centerY - this.transitionOffset + 2 + GameCanvas.bottomBarOffset);
            if (GameCanvas.screenState != 1) {
                DialogManager.loadingSprite.drawFrame(this.transitionFrame, GameCanvas.centerX, GameCanvas.centerY, 0, 3, graphics);
            }
        }
        if (GameCanvas.touchOverlay != null) {
            GameCanvas.touchOverlay.paint(graphics);
        }
        resetClip(graphics);
        // Wakes the loop thread waiting in run once the frame is fully drawn.
        if (GameCanvas.usesWaitSync) {
            synchronized (GameCanvas.waitLock) {
                GameCanvas.waitLock.notify();
            }
        }
    }
    
    /**
     * Undoes any accumulated translation and clips to the full width and clipHeight, giving later
     * drawing a clean origin.
     */
    public static void resetClip(final Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(0, 0);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.clipHeight);
    }
    
    /**
     * Drops the popup and the dialog manager's modal flag, restoring normal input priority.
     */
    public static void closePopup() {
        GameCanvas.dialogManager.setModal(false);
        GameCanvas.popupScreen = null;
    }
    
    public static void showAlert(final String message) {
        GameCanvas.dialogManager.show(message, new MenuItem(StringConstants.okLabel, -1), null);
    }
    
    /**
     * Outside the card area, the dialog gets an empty-labelled default item with id -1; inside it,
     * no default item is passed.
     */
    public static void showDialogItems(final String message, final Vector items) {
        if (CardAreaScreen.visible) {
            GameCanvas.dialogManager.show(message, null, items);
        }
        else {
            GameCanvas.dialogManager.show(message, new MenuItem("", -1), items);
        }
    }
    
    /**
     * Confirm runs the task; the shared cancelItem closes the dialog.
     */
    public static void showConfirmDialog(final String message, final Task task) {
        final Vector items;
        (items = new Vector()).addElement(new MenuItem(StringConstants.confirmLabel, task));
        items.addElement(GameCanvas.cancelItem);
        showDialogItems(message, items);
    }
    
    public static void showOptionDialog(final String message, final int commandId, final View handler) {
        final Vector items;
        (items = new Vector()).addElement(new MenuItem(StringConstants.confirmLabel, commandId, handler));
        items.addElement(GameCanvas.cancelItem);
        showDialogItems(message, items);
    }
    
    public static void showMessageDialog(final String message, final Task task) {
        final Vector items;
        (items = new Vector()).addElement(new MenuItem(StringConstants.okLabel, task));
        showDialogItems(message, items);
    }
    
    public static void showConfirmDialog(final String message, final int commandId) {
        final Vector items;
        (items = new Vector()).addElement(new MenuItem(StringConstants.confirmLabel, commandId));
        items.addElement(GameCanvas.cancelItem);
        showDialogItems(message, items);
    }
    
    public static void showMessageDialog(final String message, final int commandId, final View handler) {
        final Vector items;
        (items = new Vector()).addElement(new MenuItem(StringConstants.okLabel, commandId, handler));
        showDialogItems(message, items);
    }
    
    public static void showWarning(final String message) {
        GameCanvas.dialogManager.show(message, new MenuItem(StringConstants.closeLabel, -1), null);
    }
    
    /**
     * A null command or the list's select command comes from a List screen: any choice other than
     * the first shows the card area. The canvas is then made current again in full-screen mode.
     * The SCREEN and BACK commands press soft-key slots 12 and 13, as the real soft keys would.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == null || command == List.SELECT_COMMAND) {
            if (((List)displayable).getSelectedIndex() != 0) {
                CardAreaScreen.visible = true;
                CardAreaScreen.getInstance().onEnter();
            }
            InputState.active = false;
            Display.getDisplay(GameMidlet.instance).setCurrent(this);
            this.setFullScreenMode(true);
        }
        else if (command == null) {
            if (GameCanvas.currentScreen == SplashScreen.instance) {
                CardAreaScreen.getInstance().onEnter();
            }
            else {
                GameScreen.getInstance().onShow();
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(this);
            this.setFullScreenMode(true);
            InputState.active = false;
        }
        if (command == GameCanvas.screenCommand) {
            GameCanvas.keyPressedFlags[12] = true;
        }
        else if (command == GameCanvas.backCommand) {
            GameCanvas.keyPressedFlags[13] = true;
        }
    }
    
    /**
     * Hit test for buttons: true only while the pointer is down or on its release frame. Edges are
     * inclusive, so x 10 with width 20 accepts 10 to 30.
     */
    public static boolean isTouchedIn(final int x, final int y, final int width, final int height) {
        if (!GameCanvas.pointerDown && !GameCanvas.released) {
            return false;
        }
        return isPointInside(x, y, width, height);
    }
    
    public static boolean isPointInside(final int x, final int y, final int width, final int height) {
        if (GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + width && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + height) {
            return true;
        }
        return false;
    }
    
    /**
     * Builds a purchase dialog. If only one price is positive, its button uses the confirm label;
     * if both are, the buttons carry the unit names. With a single button, the message names that
     * price and the cancel label. Otherwise it lists both prices. Cancel is the shared item unless
     * a cancel task is given.
     */
    public static void showPurchaseDialog(final int price, final int altPrice, final Task buyTask, final Task altBuyTask, final Task cancelTask) {
        String priceText = "";
        final Vector items = new Vector();
        if (price > 0) {
            items.addElement(new MenuItem((altPrice <= 0) ? StringConstants.confirmLabel : StringConstants.primaryUnit, buyTask));
            priceText = " " + price + StringConstants.primaryUnit;
        }
        if (altPrice > 0) {
            items.addElement(new MenuItem((price <= 0) ? StringConstants.confirmLabel : StringConstants.secondaryUnit, altBuyTask));
            priceText = " " + altPrice + StringConstants.secondaryUnit;
        }
        final String message;
        if (items.size() == 1) {
            final StringBuffer buffer = new StringBuffer(String.valueOf(StringConstants.singleOfferPrompt)).append(priceText).append(" ").append(StringConstants.cancelLabel);
            final int n3 = 17 + 17;
            message = buffer.append(Assets.lastIndexOf("", (17 + (n3 + (n3 + n3)) + (3 + (3 + 3))) / (7 + (7 + 7)))).toString();
        }
        else {
            message = String.valueOf(StringConstants.dualOfferPrompt) + KeyPad.getChars("", (13 * 10 + (4 + (4 + 4))) / (10 + (10 + 10))) + price + StringConstants.primaryUnit + StorageScreen.concat((20 * 10 + (4 + 4)) / (10 << 2), 63, "") + altPrice + " " + StringConstants.secondaryUnit;
        }
        if (cancelTask == null) {
            items.addElement(GameCanvas.cancelItem);
        }
        else {
            items.addElement(new MenuItem(StringConstants.cancelLabel, cancelTask));
        }
        showDialogItems(message, items);
    }
    
    /**
     * Wall-clock seconds since the epoch, truncated to int.
     */
    public static int currentSeconds() {
        return (int)(System.currentTimeMillis() / 1000L);
    }
    
    /**
     * Positive when the pointer has moved left of where it was pressed; a press at 100 now at 70
     * gives 30.
     */
    public static int getDragDeltaX() {
        return GameCanvas.pressX - GameCanvas.pointerX;
    }
    
    public static int getDragDeltaY() {
        return GameCanvas.pressY - GameCanvas.pointerY;
    }
    
    /**
     * A menu may open only with no popup or overlay, none of the listed screens current, and the
     * storage menu and input closed. On the lock gate it is also blocked while the layout state is
     * active.
     */
    public static boolean canOpenMenu() {
        return GameCanvas.popupScreen == null && GameCanvas.overlay == null && GameCanvas.currentScreen != ChatScreen.instance && GameCanvas.currentScreen != PanelScreen.getInstance() && GameCanvas.currentScreen != ContactsScreen.instance && GameCanvas.currentScreen != CardTableScreen.instance && GameCanvas.currentScreen != GridListScreen.instance && GameCanvas.currentScreen != GameMenuScreen.instance && GameCanvas.currentScreen != CardAreaScreen.instance && GameCanvas.currentScreen != BoardScreen.instance && GameCanvas.currentScreen != ItemListScreen.instance && !StorageScreen.menuOpen && !StorageScreen.inputOpen && GameCanvas.currentScreen != GuideScreen.instance && (GameCanvas.currentScreen != LockGate.instance || !LayoutState.active);
    }
    
    /**
     * Joins positive amounts with their unit labels and a separator between them; usePrimaryUnit
     * picks which primary label is used.
     */
    public static String formatCompact(final int price, final int altPrice, final boolean usePrimaryUnit) {
        String text = "";
        if (price > 0) {
            text = String.valueOf(text) + formatNumber(price) + (usePrimaryUnit ? StringConstants.primaryUnit : StringConstants.primaryUnitAlt);
        }
        if (altPrice > 0) {
            if (price > 0) {
                text = String.valueOf(text) + StorageScreen.concat(((11 << 3) + (2 + 2)) / (11 + 11), 33, "");
            }
            text = String.valueOf(text) + formatNumber(altPrice) + StringConstants.secondaryUnit;
        }
        return text;
    }
    
    /**
     * The tertiary amount is included even when it is 0, unlike the others, which appear only when
     * positive.
     */
    public static String formatBalance(final int primary, final int secondary, final int tertiary, final boolean usePrimaryUnit) {
        String text = "";
        if (primary > 0) {
            text = String.valueOf(text) + formatNumber(primary) + StringConstants.primaryUnit;
        }
        if (secondary > 0) {
            if (primary > 0) {
                text = String.valueOf(text) + PersonalArea.insert("", (13 * 11 + (3 + 3)) / (11 + (11 + 11)), 40);
            }
            text = String.valueOf(text) + formatNumber(secondary) + StringConstants.secondaryUnit;
        }
        if (tertiary >= 0) {
            if (!text.equals("")) {
                text = String.valueOf(text) + StringCodec.regionMatches("", (5 + (5 + 5) + (2 + 2)) / (3 + 3), 59);
            }
            text = String.valueOf(text) + formatNumber(tertiary) + StringConstants.tertiaryUnit;
        }
        return text;
    }
    
    /**
     * Builds the text from the lowest three-digit group up and returns as soon as the remaining
     * value is below 1000. Groups of 100 or more are prepended directly, so 1234567 gives "567",
     * then "234567", then "1234567". Smaller groups get a leading string first. Values below 1000,
     * including 0, come back as plain digits.
     */
    public static String formatNumber(int value) {
        String text = "";
        final int groups = value / 1000 + 1;
        for (int j = 0; j < groups; ++j) {
            if (value < 1000) {
                text = value + text;
                return text;
            }
            int group;
            if ((group = value % 1000) == 0) {
                text = CacheEntry.endsWith((12 + (12 << 2) + (3 + 3)) / (12 + 12), "") + text;
            }
            else if (group < 10) {
                final int n2 = 10 + 10;
                text = StringCodec.regionMatches("", (10 + (n2 + (n2 + n2)) + (3 + (3 + 3))) / (7 + (7 + 7)), 89) + group + text;
            }
            else if (group < 100) {
                text = CacheEntry.endsWith(((19 << 3) + (4 << 2)) / (19 << 2), "") + group + text;
            }
            else {
                text = "" + group + text;
            }
            value /= 1000;
        }
        return text;
    }
    
    static {
        // All three key arrays have the 14 slots used throughout; screenState starts at -1, so no
        // transition runs until one is requested.
        GameCanvas.keyPressedFlags = new boolean[14];
        GameCanvas.keyReleasedFlags = new boolean[14];
        GameCanvas.keyHeldFlags = new boolean[14];
        GameCanvas.hasPointerEvents = false;
        GameCanvas.newPlayer = false;
        GameCanvas.screenState = -1;
        GameCanvas.effects = new Vector();
        GameCanvas.messages = new Vector();
        GameCanvas.waitLock = new Object();
        GameCanvas.bottomBarOffset = 0;
        GameCanvas.messageScroll = 0;
        GameCanvas.initState = 1;
        GameCanvas.threadStarted = false;
        GameCanvas.messageOffset = 0;
        GameCanvas.entities = new Vector();
        GameCanvas.touchAreas = new Point[3];
    }
}
