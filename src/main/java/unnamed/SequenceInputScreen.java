/*
 * Runs a timed round in which the local player keys in a sequence of directions at a spot on the
 * map. takeSpotAt places the player beside a tile and sends packet 86. The server's startSequence
 * call then supplies one arrow image per expected input along with a per-input timeout. Keypad
 * 2/4/6/8 become codes 2, 1, 3 and 4, update records 0 whenever the timeout lapses, and
 * recordInput sends the full sequence once every slot is filled. Each participant has a Combatant
 * in GameScreen.activeEffects, looked up by player id, and turn holds the local one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class SequenceInputScreen extends BaseScreen {
    private static SequenceInputScreen instance;
    public SpriteSheet spriteSheet;

    private MenuItem startCommand;
    private MenuItem exitCommand;
    private MenuItem endRoundCommand;
    /**
     * The local player's combatant: replaced in addOpponent when the local player joins, removed
     * in leaveSpot, and reset after an accepted onResult.
     */
    private Combatant turn = new Combatant();

    /**
     * arrowY is multiplied by View.scale when painted, but arrowX is not.
     */
    private int arrowX;
    private int arrowY;

    private int timeoutMs;
    /**
     * Holds one decoded image per expected input, sized together with enteredArrows in
     * startSequence; arrowIndex selects the one that is shown.
     */
    private Image[] arrowImages;
    private int arrowIndex = 0;
    private byte[] enteredArrows;
    /**
     * Time of the last input, or of the round start. update measures the timeout from it, and
     * paint uses it for the 50 ms flash.
     */
    private long lastInputTime;
    /**
     * Milliseconds allowed per input. A value of -1 means the arrow is never painted and a 0 input
     * is recorded as soon as the round starts.
     */
    private short inputTimeout;
    /**
     * Counts update calls after an input, while in state 2, until animation 1 is set again.
     */
    private int inputCountdown;
    private int spotX;
    private int spotY;

    public static SequenceInputScreen getInstance() {
        if (instance == null) {
            return instance = new SequenceInputScreen();
        }
        return instance;
    }

    public final void onCommand(int id, int arg) {
        switch (id) {
            // Start: packet 82 is sent with no payload, and the start command is removed so it
            // cannot be pressed again while waiting.
            case 0:
                if (GameMidlet.session.state != 2 && GameMidlet.session.state != 13) {
                    GameScreen.getInstance().loadAndShow();
                }
                PacketWriter writer;
                (writer = NetworkClient.getWriter())
                        .open((byte) 82);
                writer.flush();
                GameCanvas.showDefaultDialog();
                leftCommand = null;
                break;

            case 1:
                NetworkClient.getWriter().sendLeaveSpot();
                GameCanvas.showDefaultDialog();
                break;

            // Exit leaves the spot locally before telling the server.
            case 2:
                leaveSpot();
                NetworkClient.getWriter().sendLeaveSpot();
                break;
        }
    }

    public SequenceInputScreen() {
        this.startCommand = new MenuItem(StringConstants.startLabel, 0);
        this.endRoundCommand = new MenuItem(StringConstants.helpLabel, 1);
        this.exitCommand = new MenuItem(StringConstants.exitLabel, 2);
        leftCommand = this.startCommand;
        // Both loads read from the battle pack, so they must run between openPack and closePack.
        Assets.openPack(StringConstants.battlePackName);
        icon = Assets.loadImage(GameWorld.replace(2, 106, ""));
        spriteSheet = SpriteSheet.load(GameWorld.replace(1, 96, ""), 14 * View.scale, 14 * View.scale);
        Assets.closePack();
        this.timeoutMs = 530;
    }

    /**
     * Steps the player 18 px away from the spot on the side given by direction and 10 px along the
     * other axis, scrolls the camera by a tenth of the width, and drops the local combatant.
     */
    private void leaveSpot() {
        GameMidlet.session.stop();
        if (GameMidlet.session.direction == 0) {
            GameMidlet.session.posY -= 18;
        } else {
            GameMidlet.session.posY += 18;
        }
        GameMidlet.session.posX -= 10;
        Camera.shift(GameCanvas.screenWidth / 10);
        GameScreen.activeEffects.removeElement(this.turn);
        GameScreen.getInstance().loadAndShow();
    }

    public Image icon;

    public final boolean takeSpotAt(int x, int y) {
        int screenHeight = GameCanvas.screenHeight;
        // The spot sits three quarters of the way down the screen, but no lower than 70*scale
        // above the bottom. Example: height 200 at scale 1 gives 150, clamped to 130.
        this.spotY = screenHeight - screenHeight / 4;
        if (this.spotY > GameCanvas.screenHeight - 70 * View.scale) {
            this.spotY = GameCanvas.screenHeight - 70 * View.scale;
        }

        boolean spotOnRight = false;
        // spotX is at least 60, or 50*scale inside the world's left edge. Example: width 240 with
        // 6 columns gives (240-144)/2+50 = 98, mirrored to 240-98 = 142 when the spot is on the
        // right.
        this.spotX = 60;
        if (this.spotX < (GameCanvas.screenWidth - 24 * GameWorld.columns) / 2 + 50 * View.scale) {
            this.spotX = (GameCanvas.screenWidth - 24 * GameWorld.columns) / 2 + 50 * View.scale;
        }

        this.arrowIndex = 0;
        int tile = GameWorld.tileIndex(x, y);
        if (GameWorld.tileData[tile + 1] == 100 || GameWorld.tileData[tile + 1] == 16) {
            spotOnRight = true;
        }
        if (GameWorld.tileData[tile + 1] == 13) {
            spotOnRight = true;
        }
        // The tile next to the spot decides which side the player stands on
        if (spotOnRight) {
            GameMidlet.session.direction = 0;
            this.spotX = GameCanvas.screenWidth - this.spotX;
        } else {
            GameMidlet.session.direction = ActorBase.defaultDirection;
        }
        GameMidlet.session.moveTo(x, y);

        // Packet 86 carries no payload. The default dialog is shown while waiting for the reply,
        // and the right command becomes exit.
        PacketWriter writer;
        (writer = NetworkClient.getWriter()).open((byte) 86);
        writer.flush();
        GameCanvas.showDefaultDialog();

        rightCommand = this.exitCommand;
        // Held keys are cleared so that presses made before taking the spot are not read by this
        // screen; the method always returns true.
        GameCanvas.clearHeldKeys();
        return true;
    }

    public final void update() {
        // The world keeps updating underneath the round.
        GameScreen.getInstance().updateGame();

        if (this.turn.started && !this.turn.finished) {
            // A lapsed timeout records code 0 and restarts the timer. Example: with inputTimeout
            // 1500, 1.5 s without a key fills the current slot with 0 and moves on.
            if (this.arrowIndex < this.enteredArrows.length && System.currentTimeMillis() - this.lastInputTime > this.inputTimeout) {
                this.recordInput(0);
            }

            // After an input sets the countdown to 2, it falls to 1, 0 and then -1, so animation 1
            // returns on the third update. From then on it is set again every frame in state 2
            // until the next input.
            if (GameMidlet.session.state == 2
                    && --this.inputCountdown < 0) {
                this.inputCountdown = 0;
                this.turn.setAnimation(1);
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (this.turn.started && !this.turn.finished) {
            switch (keyCode) {
                // Key codes are the ASCII digits '4', '6', '8' and '2', so keyCode-48 indexes the
                // flag of that digit. Other keys are swallowed during an active round.
                case 52:
                case 54:
                case 56:
                case 50:
                    GameCanvas.keyPressedFlags[keyCode
                            - 48] = true;
                    return;
            }
        } else {
            GameScreen.getInstance().onKeyPressed(keyCode);
        }
    }

    public final void handleInput() {
        if (this.turn.started && !this.turn.finished) {
            // The else-if chain records at most one direction per call, checking 2, 4, 6 and 8 in
            // that order.
            if (GameCanvas.consumeKey(2)) {
                recordInput(2);
            } else if (GameCanvas.consumeKey(4)) {
                recordInput(1);
            } else if (GameCanvas.consumeKey(6)) {
                recordInput(3);
            } else if (GameCanvas.consumeKey(8)) {
                recordInput(4);
            }
        }

        super.handleInput();
    }

    // Stores one direction of the sequence and sends the whole sequence once it is complete
    private void recordInput(int input) {
        // Resetting the time restarts both the per-input timeout and paint's 50 ms flash.
        this.lastInputTime = System.currentTimeMillis();
        // An input past the end is not stored, but arrowIndex still advances.
        if (this.arrowIndex < this.enteredArrows.length) {
            this.enteredArrows[this.arrowIndex] = (byte) input;
        }
        this.arrowIndex++;
        if (GameMidlet.session.state == 2) {
            this.turn.setAnimation(0);
            this.inputCountdown = 2;
        }

        // Example with 4 slots: the fourth input brings arrowIndex to 4, so the round is marked
        // finished and the sequence is sent. The finished flag stops update and handleInput from
        // recording more.
        if (this.arrowIndex >= this.enteredArrows.length) {
            this.turn.setAnimation(0);
            this.turn.finished = true;
            NetworkClient.getWriter().sendSequence(true, this.enteredArrows);
            GameCanvas.showDefaultDialog();
        }
    }

    public final void paint(Graphics graphics) {
        GameScreen.getInstance().paintContent(graphics);
        if (this.turn.started && !this.turn.finished && this.inputTimeout != -1) {
            GameCanvas.resetClip(graphics);
            graphics.translate(-Camera.getInstance().x, -Camera.getInstance().y);
            graphics.setColor(8575990);
            // The current arrow is drawn in world coordinates, inside a rounded box 1 px larger on
            // each side. The box uses a different fill colour for the first 50 ms after each
            // input.
            if (this.arrowImages != null && this.arrowIndex < this.arrowImages.length) {
                if (System.currentTimeMillis() - this.lastInputTime > 50L) {
                    graphics.setColor(1423411);
                } else {
                    graphics.setColor(15612731);
                }

                graphics.fillRoundRect(this.arrowX - 1, this.arrowY * View.scale - 1, this.arrowImages[this.arrowIndex].getWidth() + 2, this.arrowImages[this.arrowIndex].getHeight() + 2, 5, 5);
                graphics.drawImage(this.arrowImages[this.arrowIndex], this.arrowX, this.arrowY * View.scale, 0);
            }
        }
        super.paint(graphics);
    }

    public final void addOpponent(int playerId) {
        PlayerEntity player;
        if ((player = GameWorld.findPlayer(playerId)) != null) {
            Combatant existing;
            // Any earlier combatant for this player is removed first, so the same player is not
            // added twice by this call.
            if ((existing = findByPlayerId(player.id)) != null) {
                GameScreen.activeEffects.removeElement(existing);
            }

            Combatant combatant = new Combatant();
            if (player.id == GameMidlet.session.id) {
                GameCanvas.closePopup();
                this.turn = combatant;
            } else {
                combatant = new Combatant();
            }

            GameScreen.activeEffects.addElement(combatant);
            // A player who is not yet in state 2 is not attached. Another player's combatant keeps
            // the player and is flagged pending.
            if (player.state != 2) {
                if (player.id != GameMidlet.session.id) {
                    combatant.player = player;
                    combatant.pending = true;
                }
                return;
            }
            combatant.attach(player);
        }
    }

    public final void startSequence(int id, int round, short seqTimeout, byte[][] arrowData) {
        Combatant combatant;
        // A start is ignored unless the combatant exists, has a nonzero readyState, its player is
        // in state 2 or 13, and it has not already started.
        if ((combatant = findByPlayerId(id)) != null && combatant.readyState != 0) {
            if (combatant.player.state != 13 && combatant.player.state != 2 || combatant.started) {
                return;
            }

            combatant.started = true;
            combatant.setAnimation(0);
            combatant.player.state = 2;
            combatant.result = round;
            if (seqTimeout != -1) {
                GameCanvas.addTextSprite(StringConstants.sequenceStartText, combatant.player.posY, combatant.player.posX - 60, -1, 1, -1);
            }

            // Only the local player's start sets up input state. The arrow appears 30 px above the
            // second-to-last point of turn's path.
            if (id == GameMidlet.session.id) {
                this.lastInputTime = System.currentTimeMillis();
                this.inputTimeout = seqTimeout;
                this.arrowIndex = 0;
                this.inputCountdown = 2;
                this.arrowImages = new Image[arrowData.length];
                this.enteredArrows = new byte[arrowData.length];
                for (int k = 0; k < this.arrowImages.length; ++k) {
                    this.arrowImages[k] = IoUtil.decodeImage(arrowData[k]);
                }

                this.arrowX = this.turn.points[this.turn.pointCount - 2].x;
                this.arrowY = this.turn.points[this.turn.pointCount - 2].y - 30;
                // Untimed rounds record a 0 at once. With a single arrow, that completes and sends
                // the sequence immediately.
                if (seqTimeout == -1) {
                    this.recordInput(0);
                }
            }
        }
    }

    public final void finishOpponent(int id, int wonItem) {
        Combatant combatant;
        if ((combatant = findByPlayerId(id)) != null) {
            // A combatant whose player already left states 2 and 13 is dropped without showing a
            // result.
            if (combatant.player.state != 2 && combatant.player.state != 13) {
                GameScreen.activeEffects.removeElement(combatant);
                return;
            }

            // A negative wonItem marks a failure. The value is stored in result, where
            // removePlayer treats positive values as an item id.
            if (wonItem < 0) {
                GameCanvas.addTextSprite(StringConstants.sequenceFailText, combatant.player.posY, combatant.player.posX - 60, -1, 1, -1);
            }

            combatant.result = wonItem;
            combatant.finished = true;
            combatant.setAnimation(0);
            if (combatant.player.id == GameMidlet.session.id) {
                rightCommand = this.endRoundCommand;
                GameCanvas.closePopup();
            }
        }
    }

    /**
     * Linear search of activeEffects that casts every element to Combatant and returns the first
     * match for the player id, or null.
     */
    public static Combatant findByPlayerId(int id) {
        for (int i = 0; i < GameScreen.activeEffects.size(); i++) {
            Combatant combatant;
            if ((combatant = (Combatant) GameScreen.activeEffects.elementAt(i)).player.id == id) {
                return combatant;
            }
        }
        return null;
    }

    public final void removePlayer(int playerId) {
        Combatant combatant = findByPlayerId(playerId);
        if (playerId == GameMidlet.session.id) {
            this.leftCommand = this.startCommand;
            this.rightCommand = this.exitCommand;
            GameCanvas.closePopup();
        }

        if (combatant != null) {
            // A positive result is looked up as an item id. Its sprite frame is cut from the sheet
            // region at View.scale and shown above the player before the combatant is removed.
            if (combatant.result > 0) {
                ItemDef item = (EquipItem) GameDataStore.getItem((short) combatant.result);
                if (item != null) {
                    SpriteFrame frame = GameDataStore.tileRules[item.frameId];
                    GameCanvas.addImageSprite(1,
                            combatant.player.posY, combatant.player.posX + combatant.player.spriteHeight - 50, -1,
                            Image.createImage(GameDataStore.getSprite(frame.region).image, frame.srcX * View.scale,
                                    frame.srcY * View.scale, frame.width * View.scale,
                                    frame.height * View.scale, 0),
                            -1);
                }
            }
            GameScreen.activeEffects.removeElement(combatant);
        }
    }

    /**
     * When accepted, the local combatant is cleared and this screen is shown again with the start
     * command. Otherwise the message dialog is shown with this screen as its listener.
     */
    public final void onResult(boolean accepted, String message) {
        if (accepted) {
            this.turn.reset();
            this.leftCommand = this.startCommand;
            this.loadAndShow();
            Camera.shift(GameCanvas.screenWidth / 3);
            GameCanvas.closePopup();
        } else {
            GameCanvas.showMessageDialog(message, 0, this);
        }
    }

    public final void onSimpleCommand(int id) {
        switch (id) {
            // Id 0 leaves the spot.
            case 0:
                leaveSpot();
                break;
        }
    }

    /**
     * Only players in state 2 or 13 get a spectator combatant. Type 2 starts as started, type 3 as
     * started, finished with outcome 2, and any other type as neither.
     */
    public static void addSpectator(int playerId, int type) {
        PlayerEntity player;
        if ((player = GameWorld.findPlayer(playerId)) != null && (player.state == 2 || player.state == 13)) {
            Combatant combatant = new Combatant();
            GameScreen.activeEffects.addElement(combatant);
            combatant.attach(player);
            combatant.initPoints();
            // Example at scale 1 with posY 100: the final target x is 170 plus IoUtil.random(25).
            combatant.targets[combatant.pointCount - 1].x = (player.posY + 70 + (View.scale - 1) * 35 + IoUtil.random(25));
            combatant.targets[combatant.pointCount - 1].y = (player.posX);
            combatant.readyState = 1;
            combatant.linkedIndex = -1;
            combatant.setAnimation(1);
            if (type == 2) {
                combatant.started = true;
                return;
            }
            if (type == 3) {
                combatant.started = true;
                combatant.finished = true;
                combatant.outcome = 2;
            }
        }
    }

    public final void onSubCommand(int id, int arg) {
    }

    public final void showActionMenu(int playerId, byte slot, byte totalSlots, int abilityId, short itemId) {
        PlayerEntity player;
        // Players not found in the world are searched for in ContactsScreen.members. The loop does
        // not stop early, so the last match wins.
        if ((player = GameWorld.findPlayer(playerId)) == null
                && ContactsScreen.members != null) {
            for (int i = 0; i < ContactsScreen.members.size(); ++i) {
                PlayerEntity candidate;
                if ((candidate = (PlayerEntity) ContactsScreen.members.elementAt(i)).id == playerId) {
                    player = candidate;
                }
            }
        }

        if (player != null) {
            Vector items = new Vector();
            items.addElement(new TargetEntry(this, null, 0, player, slot, totalSlots, abilityId, itemId));
            // Opens a one-tab panel whose only entry targets the player with the given slot,
            // ability and item. The popup is closed whether or not a player was found.
            TabPanelScreen.getInstance().setMenu(new String[]{StringConstants.actionMenuTitle}, new Vector[1], items);
            TabPanelScreen.getInstance().open();
        }

        GameCanvas.closePopup();
    }
}
