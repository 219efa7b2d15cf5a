package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Guide overlay over the current screen: while active, keys go to it (GameCanvas) and its panel
 * (a bubble at the bottom) is painted over the screen. Its one item (selectedItem, also fired by
 * the touch pad) or a key closes the step and the overlay. Its sound goes through the sound
 * player (View.panel), which is stopped when the connection is lost.
 */
public final class Tutorial extends View {
    public static Tutorial instance;
    public static boolean active;
    public Bubble panel = new Bubble();

    public static Tutorial getInstance() {
        if (instance == null) {
            instance = new Tutorial();
            instance.selectedItem = new MenuItem(StringConstants.okLabel, 0, instance);
        }
        return instance;
    }

    public static View getCurrent() {
        return getInstance();
    }

    public static View getScene() {
        return getInstance();
    }

    public final void onCommand(int id) {
        active = false;
        this.panel = new Bubble();
        GameCanvas.clearPressedKeys();
    }

    public final void keyPressed(int key) {
        onCommand(0);
    }

    public final void onKey(int key, RaceScreen screen) {
        if (active) {
            onCommand(0);
        }
    }

    public final void update() {
        if (this.panel.lines != null && this.panel.tick()) {
            onCommand(0);
        }
    }

    public final void relayout() {
        this.panel.setPosition(GameCanvas.centerX, GameCanvas.screenHeight - BaseScreen.softKeyBarHeight - this.panel.height);
    }

    public final void paint(Graphics g) {
        if (this.panel.lines != null) {
            GameCanvas.resetClip(g);
            this.panel.paint(g);
        }
    }
}
