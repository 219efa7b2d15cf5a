package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the advertising service: it serves no ad. Each request answers "no ad" at once,
 * so the screen that asked for one goes on as if the ad had been closed.
 */
public final class Ads {
    public static boolean blocking;
    public static int shown;
    public static int pendingCount;
    public static int remaining;

    private void noAd() {
        if (GameCanvas.modalScreen == this) {
            GameCanvas.modalScreen = null;
        }
    }

    public final void start() {
        noAd();
    }

    public final void startAlternate() {
        noAd();
    }

    public final void startWith(GameScreen screen) {
        noAd();
    }

    public final void startAt(Object screen) {
        noAd();
    }

    public final void startAfterBattle() {
        noAd();
    }

    public final void show() {
        noAd();
    }

    public final void showFor(GameScreen screen) {
        noAd();
    }

    public final void showInterstitial() {
        noAd();
    }

    public final void showBanner() {
        noAd();
    }

    public final void attach(GameScreen screen) {
        noAd();
    }

    public final void update() {
        noAd();
    }

    public final void postUpdate() {
    }

    public final void paint(Graphics g) {
    }
}
