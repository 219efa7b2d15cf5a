/*
 * Runs a one-shot scene transition in which an image from the transition pack travels left across
 * the map while the camera is locked and the session fade is set. start arms it only when no
 * transition is running and a scene is loaded. update must then run each frame until the static
 * running flag drops, and paint draws the image at its current tile position. The step shrinks to
 * zero, and at that midpoint the session is moved to the image's x and the hero's y and the camera
 * is unlocked. For new players with a ready connection, an ad screen may open, depending on the
 * map. The step then grows again until the image leaves the camera's view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class SceneTransition {
    private int posX;
    private int posY;
    private int step;
    private int delay;
    private int counter;
    private static byte direction;
    private static byte kind;
    /**
     * Must be set before start and update, which read its tile position.
     */
    public static Point hero;
    public static boolean running = false;
    private static boolean finished = false;
    private Image image;

    public final void start(byte type) {
        if (!running && GameMidlet.session.sceneId != -1) {
            Assets.openPack(StringConstants.transitionPack);
            this.image = Assets.loadImage(KeyPad.getChars("", (9 + (9 << 2) + (4 + (4 + 4))) / (5 + (5 + 5))));
            Assets.closePack();
            kind = type;
            // For kind 1 the camera is centred on the hero and then shifted 300 pixels left, while
            // posX starts 300 tile units right of the hero.
            if (type == 1) {
                Camera.get().x = hero.x * View.tileSize - GameCanvas.centerX - 300;
                Camera.get().y = hero.y * View.tileSize - GameCanvas.centerY;
            }
            this.posY = GameWorld.mapCols * GameWorld.mapRows + (GameCanvas.initState != 0 ? GameCanvas.bottomBarOffset : 0) / View.tileSize + 20 * View.tileSize;
            this.posX = hero.x + 300;
            // step starts at 15 and loses one each time counter reaches 20, so the midpoint in
            // update comes after 15 decrements.
            this.delay = 15;
            this.step = 15;
            this.counter = 0;
            direction = 1;
            running = true;
            GameMidlet.session.setFadeState((byte) -1);
            Camera.locked = true;
            finished = false;
            if (kind == 1) {
                GameMidlet.session.hidden = true;
            }
        }
    }

    public final void update() {
        // This reduces to kind == -1, direction == -1 and not finished, so for kind -1 the mode
        // request and hiding happen once, after the step has turned round.
        if ((direction == 1 && kind == 1 || direction == -1 && kind == -1) && (kind == -1 && !finished)) {
            NetworkSender.getInstance().requestMode(8);
            GameMidlet.session.hidden = true;
            finished = true;
        }
        this.posX -= this.step;
        this.counter += IoUtil.sign(this.delay - this.step / 2);
        if (this.counter >= 20) {
            this.counter = 0;
            // After the midpoint direction is -1, so this adds one and the image speeds up again.
            this.step -= direction;
            if (this.step == 0) {
                direction = -1;
                this.delay = 8;
                GameMidlet.session.setPosition(this.posX, hero.y);
                GameMidlet.session.setFadeState((byte) 0);
                Camera.locked = false;
                GameMidlet.session.hidden = false;
                if (GameCanvas.newPlayer && Connection.getCurrent().isReady()) {
                    if (GameWorld.currentMap == 9) {
                        (GameCanvas.modalScreen = new Ads()).show();
                    } else if (kind == 1 && GameWorld.currentMap == 25) {
                        (GameCanvas.modalScreen = new Ads()).showFor(GameScreen.instance);
                    } else if (GameWorld.currentMap == 13 && Ads.shown < 8) {
                        (GameCanvas.modalScreen = new Ads()).showInterstitial();
                    } else if (kind == 1 && GameWorld.currentMap == 23) {
                        (GameCanvas.modalScreen = new Ads()).showBanner();
                    }
                }
            }
        }
        // The transition ends once the image's x plus 58, in pixels, is left of the camera; only
        // kind -1 then opens the default dialog.
        if ((this.posX + 58) * View.tileSize < Camera.get().x) {
            running = false;
            if (kind == -1) {
                GameCanvas.showDefaultDialog();
            }
        }
    }

    public final void paint(Graphics g) {
        int dy = 0;
        // While the image moves more than one unit a frame it bobs down one unit for 3 of every 6
        // frames; anchor 17 is TOP|HCENTER, and subtracting the height puts the image's bottom
        // edge on posY.
        if (this.step > 1) {
            dy = GameCanvas.frameCounter % 6 < 3 ? 1 : 0;
        }
        g.drawImage(this.image, this.posX * View.tileSize, ((this.posY + dy) * View.tileSize) - this.image.getHeight(), 17);
    }
}
