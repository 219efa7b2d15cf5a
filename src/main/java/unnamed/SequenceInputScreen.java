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
    private MenuItem helpTab;
    private Combatant turn = new Combatant();

    private int spriteX;
    private int spriteY;

    private int timeoutMs;
    private Image[] frames;
    private int frameIndex = 0;
    private byte[] inputSeq;
    private long lastInputTime;
    private short inputTimeout;
    private int inputCountdown;
    private int spotX;
    private int spotY;

    public static SequenceInputScreen getInstance() {
        if (instance == null) {
            return instance = new SequenceInputScreen();
        }
        return instance;
    }

    public final void onCommand(int id, int cmd) {
        switch (id) {
            case 0:
                if (((ActorBase) GameMidlet.session).state != 2 && ((ActorBase) GameMidlet.session).state != 13) {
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

            case 2:
                exitBattle();
                NetworkClient.getWriter().sendLeaveSpot();
                break;
        }
    }

    public SequenceInputScreen() {
        this.startCommand = new MenuItem(StringConstants.startLabel, 0);
        this.helpTab = new MenuItem(StringConstants.helpLabel, 1);
        this.exitCommand = new MenuItem(StringConstants.exitLabel, 2);
        leftCommand = this.startCommand;
        Assets.openPack(StringConstants.battlePackName);
        icon = Assets.loadImage(GameWorld.replace(2, 106, ""));
        spriteSheet = SpriteSheet.load(GameWorld.replace(1, 96, ""), 14 * View.scale, 14 * View.scale);
        Assets.closePack();
        this.timeoutMs = 530;
    }

    private void exitBattle() {
        GameMidlet.session.stop();
        if (((ActorBase) GameMidlet.session).direction == 0) {
            ((Drawable) GameMidlet.session).posY -= 18;
        } else {
            ((Drawable) GameMidlet.session).posY += 18;
        }
        ((Drawable) GameMidlet.session).posX -= 10;
        Camera.shift(GameCanvas.screenWidth / 10);
        GameScreen.activeEffects.removeElement(this.turn);
        GameScreen.getInstance().loadAndShow();
    }

    public Image icon;

    public final boolean startBattleAt(int x, int y) {
        int screenHeight = GameCanvas.screenHeight;
        this.spotY = screenHeight - screenHeight / 4;
        if (this.spotY > GameCanvas.screenHeight - 70 * View.scale) {
            this.spotY = GameCanvas.screenHeight - 70 * View.scale;
        }

        boolean newByte = false;
        this.spotX = 60;
        if (this.spotX < (GameCanvas.screenWidth - 24 * GameWorld.columns) / 2 + 50 * View.scale) {
            this.spotX = (GameCanvas.screenWidth - 24 * GameWorld.columns) / 2 + 50 * View.scale;
        }

        this.frameIndex = 0;
        int off = GameWorld.tileIndex(x, y);
        if (GameWorld.tileData[off + 1] == 100 || GameWorld.tileData[off + 1] == 16) {
            newByte = true;
        }
        if (GameWorld.tileData[off + 1] == 13) {
            newByte = true;
        }
        // The tile next to the spot decides which side the player stands on
        if (newByte) {
            ((ActorBase) GameMidlet.session).direction = 0;
            this.spotX = GameCanvas.screenWidth - this.spotX;
        } else {
            ((ActorBase) GameMidlet.session).direction = ActorBase.defaultDirection;
        }
        GameMidlet.session.moveTo(x, y);

        PacketWriter writer;
        (writer = NetworkClient.getWriter()).open((byte) 86);
        writer.flush();
        GameCanvas.showDefaultDialog();

        rightCommand = this.exitCommand;
        GameCanvas.clearHeldKeys();
        return true;
    }

    public final void update() {
        GameScreen.getInstance().updateGame();

        if (this.turn.started && !this.turn.finished) {
            if (this.frameIndex < this.inputSeq.length && System.currentTimeMillis() - this.lastInputTime > this.inputTimeout) {
                this.recordInput(0);
            }

            if (((ActorBase) GameMidlet.session).state == 2
                    && --this.inputCountdown < 0) {
                this.inputCountdown = 0;
                this.turn.setAnimation(1);
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (this.turn.started && !this.turn.finished) {
            switch (keyCode) {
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
        this.lastInputTime = System.currentTimeMillis();
        if (this.frameIndex < this.inputSeq.length) {
            this.inputSeq[this.frameIndex] = (byte) input;
        }
        this.frameIndex++;
        if (((ActorBase) GameMidlet.session).state == 2) {
            this.turn.setAnimation(0);
            this.inputCountdown = 2;
        }

        if (this.frameIndex >= this.inputSeq.length) {
            this.turn.setAnimation(0);
            this.turn.finished = true;
            NetworkClient.getWriter().sendSequence(true, this.inputSeq);
            GameCanvas.showDefaultDialog();
        }
    }

    public final void paint(Graphics graphics) {
        GameScreen.getInstance().paintContent(graphics);
        if (this.turn.started && !this.turn.finished && this.inputTimeout != -1) {
            GameCanvas.resetClip(graphics);
            graphics.translate(-Camera.getInstance().x, -Camera.getInstance().y);
            graphics.setColor(8575990);
            if (this.frames != null && this.frameIndex < this.frames.length) {
                if (System.currentTimeMillis() - this.lastInputTime > 50L) {
                    graphics.setColor(1423411);
                } else {
                    graphics.setColor(15612731);
                }

                graphics.fillRoundRect(this.spriteX - 1, this.spriteY * View.scale - 1, this.frames[this.frameIndex].getWidth() + 2, this.frames[this.frameIndex].getHeight() + 2, 5, 5);
                graphics.drawImage(this.frames[this.frameIndex], this.spriteX, this.spriteY * View.scale, 0);
            }
        }
        super.paint(graphics);
    }

    public final void addOpponent(int playerId) {
        PlayerEntity player;
        if ((player = GameWorld.findPlayer(playerId)) != null) {
            Combatant existing;
            if ((existing = findByPlayerId(((ActorBase) player).id)) != null) {
                GameScreen.activeEffects.removeElement(existing);
            }

            Combatant combatant = new Combatant();
            if (((ActorBase) player).id == ((ActorBase) GameMidlet.session).id) {
                GameCanvas.closePopup();
                this.turn = combatant;
            } else {
                combatant = new Combatant();
            }

            GameScreen.activeEffects.addElement(combatant);
            if (((ActorBase) player).state != 2) {
                if (((ActorBase) player).id != ((ActorBase) GameMidlet.session).id) {
                    combatant.player = player;
                    combatant.pending = true;
                }
                return;
            }
            combatant.attach(player);
        }
    }

    public final void startSequence(int id, int turn, short seqTimeout, byte[][] sequences) {
        Combatant combatant;
        if ((combatant = findByPlayerId(id)) != null && combatant.readyState != 0) {
            if (((ActorBase) combatant.player).state != 13 && ((ActorBase) combatant.player).state != 2 || combatant.started) {
                return;
            }

            combatant.started = true;
            combatant.setAnimation(0);
            ((ActorBase) combatant.player).state = 2;
            combatant.result = turn;
            if (seqTimeout != -1) {
                GameCanvas.addTextSprite(StringConstants.sequenceStartText, ((Drawable) combatant.player).posY, ((Drawable) combatant.player).posX - 60, -1, 1, -1);
            }

            if (id == ((ActorBase) GameMidlet.session).id) {
                this.lastInputTime = System.currentTimeMillis();
                this.inputTimeout = seqTimeout;
                this.frameIndex = 0;
                this.inputCountdown = 2;
                this.frames = new Image[sequences.length];
                this.inputSeq = new byte[sequences.length];
                for (int k = 0; k < this.frames.length; ++k) {
                    this.frames[k] = IoUtil.decodeImage(sequences[k]);
                }

                this.spriteX = this.turn.points[this.turn.pointCount - 2].x;
                this.spriteY = this.turn.points[this.turn.pointCount - 2].y - 30;
                if (seqTimeout == -1) {
                    this.recordInput(0);
                }
            }
        }
    }

    public final void finishOpponent(int id, int winTurn) {
        Combatant combatant;
        if ((combatant = findByPlayerId(id)) != null) {
            if (((ActorBase) combatant.player).state != 2 && ((ActorBase) combatant.player).state != 13) {
                GameScreen.activeEffects.removeElement(combatant);
                return;
            }

            if (winTurn < 0) {
                GameCanvas.addTextSprite(StringConstants.sequenceFailText, ((Drawable) combatant.player).posY, ((Drawable) combatant.player).posX - 60, -1, 1, -1);
            }

            combatant.result = winTurn;
            combatant.finished = true;
            combatant.setAnimation(0);
            if (((ActorBase) combatant.player).id == ((ActorBase) GameMidlet.session).id) {
                rightCommand = this.helpTab;
                GameCanvas.closePopup();
            }
        }
    }

    public static Combatant findByPlayerId(int id) {
        for (int i = 0; i < GameScreen.activeEffects.size(); i++) {
            Combatant combatant;
            if (((ActorBase) (combatant = (Combatant) GameScreen.activeEffects.elementAt(i)).player).id == id) {
                return combatant;
            }
        }
        return null;
    }

    public final void removePlayer(int playerId) {
        Combatant combatant = findByPlayerId(playerId);
        if (playerId == ((ActorBase) GameMidlet.session).id) {
            this.leftCommand = this.startCommand;
            this.rightCommand = this.exitCommand;
            GameCanvas.closePopup();
        }

        if (combatant != null) {
            if (combatant.result > 0) {
                ItemDef item = (EquipItem) GameDataStore.getItem((short) combatant.result);
                if (item != null) {
                    SpriteFrame frame = GameDataStore.tileRules[item.frameId];
                    GameCanvas.addImageSprite(1,
                            ((Drawable) combatant.player).posY, ((Drawable) combatant.player).posX + combatant.player.spriteHeight - 50, -1,
                            Image.createImage(GameDataStore.getSprite(frame.region).image, frame.srcX * View.scale,
                                    frame.srcY * View.scale, frame.width * View.scale,
                                    frame.height * View.scale, 0),
                            -1);
                }
            }
            GameScreen.activeEffects.removeElement(combatant);
        }
    }

    public final void onResult(boolean accepted, String id) {
        if (accepted) {
            this.turn.reset();
            this.leftCommand = this.startCommand;
            this.loadAndShow();
            Camera.shift(GameCanvas.screenWidth / 3);
            GameCanvas.closePopup();
        } else {
            GameCanvas.showMessageDialog(id, 0, this);
        }
    }

    public final void onSimpleCommand(int id) {
        switch (id) {
            case 0:
                exitBattle();
                break;
        }
    }

    public static void addSpectator(int playerId, int type) {
        PlayerEntity player;
        if ((player = GameWorld.findPlayer(playerId)) != null && (((ActorBase) player).state == 2 || ((ActorBase) player).state == 13)) {
            Combatant combatant = new Combatant();
            GameScreen.activeEffects.addElement(combatant);
            combatant.attach(player);
            combatant.initPoints();
            combatant.targets[combatant.pointCount - 1].x = (((Drawable) player).posY + 70 + (View.scale - 1) * 35 + IoUtil.random(25));
            combatant.targets[combatant.pointCount - 1].y = (((Drawable) player).posX);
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

    public final void onSubCommand(int arg0, int arg1) {
    }

    public final void showActionMenu(int playerId, byte slot, byte totalSlots, int abilityId, short itemId) {
        PlayerEntity player;
        if ((player = GameWorld.findPlayer(playerId)) == null
                && ContactsScreen.members != null) {
            for (int i = 0; i < ContactsScreen.members.size(); ++i) {
                PlayerEntity candidate;
                if (((ActorBase) (candidate = (PlayerEntity) ContactsScreen.members.elementAt(i))).id == playerId) {
                    player = candidate;
                }
            }
        }

        PlayerEntity target = player;
        if (player != null) {
            Vector ve = new Vector();
            ve.addElement(new TargetEntry(this, null, 0, target, slot, totalSlots, abilityId, itemId));
            TabPanelScreen.getInstance().setMenu(new String[]{StringConstants.actionMenuTitle}, new Vector[1], ve);
            TabPanelScreen.getInstance().open();
        }

        GameCanvas.closePopup();
    }
}
