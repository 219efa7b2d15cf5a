package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full screen shown as GameCanvas.currentScreen. Each frame GameCanvas calls update() (tick and
 * scrolling), then updateInput() when no pop-up, dialog or overlay is on top, then paint().
 * The base handles the soft keys (keys 12/13, fire, taps on the soft-key bar) and moves the
 * selection of a list laid out through GameCanvas.scroller.
 */
public abstract class BaseScreen extends View {
    public static int headerHeight = 20;
    public static int softKeyHeight = 18;
    public static int softKeyWidth = 60;
    public static int softKeyBarHeight = 20;
    public static int titleBarHeight = 20;
    public static int tabBarHeight = 20;
    public static int itemHeight = 24;
    public static int unreadCount;
    public static Image badgeImage;
    public static Image creditsIcon;
    public static Image secondIcon;
    public static Image touchIcon;
    public static Image touchIconAlt;

    public int selectedIndex;
    public int transitionTick;
    public int buttonHeight = 20;
    public byte savedOption;
    public Image logoImage;

    /** Clears the list scrolling before a screen lays out its list. */
    public static void prepareShow() {
        GameCanvas.scroller.enabled = false;
        GameCanvas.scroller.active = false;
        Scroller.scrollX = Scroller.scrollY = Scroller.targetX = Scroller.targetY = 0;
        GameCanvas.scroller.velocityX = GameCanvas.scroller.velocityY = 0;
    }

    /** Makes this the current screen; the one it replaces is paused, and its list is dropped
     * unless this screen has just laid out its own. */
    public void onShow() {
        if (GameCanvas.currentScreen != null && GameCanvas.currentScreen != this) {
            GameCanvas.currentScreen.onPause();
        }
        GameCanvas.scroller.enabled &= GameCanvas.scroller.fresh;
        GameCanvas.scroller.fresh = false;
        GameCanvas.currentScreen = this;
        this.transitionTick = 0;
        GameCanvas.clearPressedKeys();
    }

    public void onPause() {
    }

    public void activate() {
        onShow();
    }

    public void enter() {
        onShow();
    }

    public void exit() {
        onPause();
    }

    public void loadAndShow() {
        onShow();
    }

    /** Called when the screens are rebuilt (GameCanvas.initScreens): labels are read again. */
    public void refresh() {
        this.transitionTick = 0;
    }

    public void update() {
        tick();
        updateScroll();
    }

    /** Per-frame step; a new press goes to onPointerPress first, with its soft-key slot or -1. */
    public void tick() {
        ++this.transitionTick;
        for (int i = 0; i < 3; ++i) {
            if (softKey(i) != null) {
                softKey(i).tick();
            }
        }
        if (GameCanvas.pointerJustPressed) {
            onPointerPress(GameCanvas.painter.findSlotAt());
        }
    }

    public void updateScroll() {
    }

    public void updateInput() {
        processInput();
    }

    public void processInput() {
        handleInput();
    }

    /** Soft keys first; otherwise the arrows move the selection of the scroller's list and fire
     * acts as a tap on the selected entry. */
    public void handleInput() {
        if (handleSoftKeys()) {
            return;
        }
        Scroller s = GameCanvas.scroller;
        if (!s.enabled || s.count <= 0) {
            return;
        }
        int step = GameCanvas.consumeKey(2) ? -s.columns : GameCanvas.consumeKey(8) ? s.columns : GameCanvas.consumeKey(4) ? -1 : GameCanvas.consumeKey(6) ? 1 : 0;
        int index = this.selectedIndex + step;
        if (step != 0 && index >= 0 && index < s.count) {
            selectItem(index, false);
            s.show(index);
        } else if (GameCanvas.consumeKey(5) && this.selectedIndex < s.count) {
            selectItem(this.selectedIndex, true);
        }
    }

    /** A press on soft-key slot 0..2 (fired on release), or elsewhere (-1). */
    public void onPointerPress(int slot) {
        if (slot >= 0 && softKey(slot) != null) {
            GameCanvas.pointerJustPressed = false;
        }
    }

    public void selectItem(int index, boolean tapped) {
        onSelectionChanged(index, tapped);
    }

    public void onSelectionChanged(int index, boolean tapped) {
        this.selectedIndex = index;
        this.selectedItem = null;
    }

    public void keyPressed(int keyCode) {
        onKeyPressed(keyCode);
    }

    public void onKeyPressed(int keyCode) {
    }

    public void paint(Graphics g) {
        paintScreen(g);
    }

    /** Draws the soft-key bar and the badges over the screen. */
    public void paintScreen(Graphics g) {
        GameCanvas.resetClip(g);
        if (this.leftCommand != null || this.centerCommand != null || this.rightCommand != null) {
            GameCanvas.painter.drawDivider(g);
            if (GameCanvas.hasPointerEvents) {
                GameCanvas.painter.drawBottomLabels(g, this.leftCommand, this.centerCommand, this.rightCommand);
            } else {
                GameCanvas.painter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
            }
        }
        GameCanvas.painter.drawHud(g);
    }

    /** Paints this screen as the background of the screen or pop-up shown over it. */
    public void paintBackground(Graphics g) {
        paint(g);
        GameCanvas.resetClip(g);
    }

    public void drawUnderlay(Graphics g) {
        paintBackground(g);
    }
}
