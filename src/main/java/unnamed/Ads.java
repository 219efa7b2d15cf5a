package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The guided overlay for new players (GameCanvas.modalScreen, made while GameCanvas.newPlayer holds): a short
 * sequence of steps over the screen, each a framed hint box with a pointer at what it is about. Fire or a touch
 * goes to the next step, the right soft key asks whether to skip it all (AdsAction). While a step is shown the
 * screen below gets no input and no soft keys; after the last step they are handed back and the overlay leaves.
 * The map lessons keep their place: pendingCount (map 9) and remaining (map 25) count the steps not yet seen,
 * shown the steps seen on map 13.
 */
public final class Ads {
    public static boolean blocking;
    public static int shown;
    public static int pendingCount = 3;
    public static int remaining = 3;

    private BaseScreen screen;
    private MenuItem savedLeft;
    private MenuItem savedRight;
    private int lesson;
    private int step;
    private int steps;
    private int frame;

    private void begin(BaseScreen on, int kind, int count) {
        this.screen = on != null ? on : GameCanvas.currentScreen;
        this.lesson = kind;
        this.steps = count;
        this.step = 0;
        if (count <= 0 || this.screen == null) {
            finish();
            return;
        }
        this.savedLeft = this.screen.leftCommand;
        this.savedRight = this.screen.rightCommand;
        this.screen.leftCommand = null;
        this.screen.rightCommand = null;
        blocking = true;
        GameCanvas.clearPressedKeys();
    }

    public final void start() {
        begin(GameScreen.instance, 1, pendingCount);
    }

    public final void show() {
        begin(GameScreen.instance, 1, pendingCount);
    }

    public final void startWith(GameScreen screen) {
        begin(screen, 2, remaining);
    }

    public final void showFor(GameScreen screen) {
        begin(screen, 2, remaining);
    }

    public final void showInterstitial() {
        begin(GameScreen.instance, 3, 8 - shown);
    }

    public final void startAlternate() {
        begin(GameScreen.instance, 0, 2);
    }

    public final void showBanner() {
        begin(GameScreen.instance, 0, 2);
    }

    public final void startAt(BaseScreen screen) {
        begin(screen, 0, 2);
    }

    public final void startAfterBattle() {
        begin(GameScreen.instance, 0, 1);
    }

    public final void attach(GameScreen screen) {
        begin(screen, 0, 1);
    }

    private void next() {
        GameCanvas.clearPressedKeys();
        if (this.lesson == 1) {
            --pendingCount;
        } else if (this.lesson == 2) {
            --remaining;
        } else if (this.lesson == 3) {
            ++shown;
        }
        this.frame = 0;
        if (++this.step >= this.steps) {
            finish();
        }
    }

    /** The last step, or the skip confirmed: the soft keys go back to the screen and the overlay leaves. */
    public final void finish() {
        blocking = false;
        if (GameCanvas.modalScreen == this) {
            GameCanvas.modalScreen = null;
        }
        if (this.screen == null) {
            return;
        }
        if (this.screen == GameScreen.instance) {
            GameScreen.instance.initMenus();
        } else {
            this.screen.leftCommand = this.savedLeft;
            this.screen.rightCommand = this.savedRight;
        }
    }

    public final void update() {
        ++this.frame;
        if (GameCanvas.consumeKey(5) || GameCanvas.pointerJustPressed) {
            GameCanvas.pointerJustPressed = false;
            next();
        } else if (GameCanvas.consumeKey(13)) {
            new AdsAction(this).execute();
        }
    }

    public final void postUpdate() {
        if (blocking && this.screen != null) {
            this.screen.leftCommand = null;
            this.screen.rightCommand = null;
        }
    }

    public final void paint(Graphics g) {
        if (this.steps <= 0) {
            return;
        }
        GameCanvas.resetClip(g);
        final int w = GameCanvas.screenWidth - 20;
        final int h = View.mediumFontHeight * 2 + 24;
        final int x = 10;
        final int y = GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - h - 4;
        // the pointer: at the player (the camera keeps him in the middle), on the last step at the soft keys
        final boolean last = this.step == this.steps - 1;
        final int tx = last ? 12 : GameCanvas.centerX;
        final int ty = last ? GameCanvas.screenHeight - BaseScreen.softKeyBarHeight / 2 : GameCanvas.centerY;
        final int bob = (this.frame >> 2) % 4;
        g.setColor(0xffff00);
        g.drawRect(tx - 14 - bob, ty - 14 - bob, 28 + 2 * bob, 28 + 2 * bob);
        GameCanvas.painter.drawPanel(g, x, y, w, h, 0);
        final int px = last ? tx + 8 : tx;
        final int py = last ? ty - 16 - bob : y - 2 - bob;
        g.setColor(0xffffff);
        g.fillTriangle(px, last ? py + 10 : py, px - 6, last ? py : py - 10, px + 6, last ? py : py - 10);
        GameCanvas.painter.drawText(g, StringConstants.okLabel, GameCanvas.centerX, y + h - 12, 17);
        // which step of how many
        for (int i = 0; i < this.steps; i++) {
            g.setColor(i == this.step ? 0xffffff : 0x606060);
            g.fillRect(GameCanvas.centerX - this.steps * 5 + i * 10, y + 10, 6, 6);
        }
    }
}
