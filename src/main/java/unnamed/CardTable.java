/*
 * Keeps one shared table state, which the packet handler fills through the show, update and close
 * methods and the screen drives through update, paint, onCommand and updateCommands. Seats are
 * rotated by place so that the player's own seat always lands at position 2, and the hand is
 * fanned from cardPositions[2]. Every incoming show call replaces whole pieces of state (hand,
 * rows, turn, scores) instead of merging them. Short texts set by show fade after 60 ticks of
 * update. The three static position tables must be filled before showRound and paint use them, and
 * paint builds its background image only once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * The card table, shown by CardTableScreen and fed by CardTableHandler: four seats (the player's own at
 * the bottom), the hand, the cards played in the round, bets, turn, scores and results. Left/right
 * pick a card of the hand, fire marks it (or names it when a choice is asked), the left key plays
 * the marked cards on the player's turn, the right key opens the table menu (chat, leave).
 * Requests go out as PacketWriter messages that start, like the table's own messages, with the
 * layout and table bytes: 62 play {n, n x card}, 64 bet {1 accept / 0 pass}, 67 choice {card},
 * 70 leave.
 * Also holds the hidden-string decoder valueOf (a stand-in that returns its text).
 */
public final class CardTable {
    private static CardTable instance;
    public static Image cache;
    /**
     * Indexed by the rotated position from place, not by seat number; null until filled from
     * outside.
     */
    public static Point[] seatPositions;
    public static Point[] cardPositions;
    public static Point[] labelPositions;
    /**
     * Set by showDeal; place and the own-turn checks both compare against it.
     */
    private byte mySeat;
    private Vector hand = new Vector();
    /**
     * Parallel to hand and rebuilt with the same length whenever hand is replaced.
     */
    private boolean[] marked = new boolean[0];
    private int cursor;
    /**
     * One row per seat number, rebuilt by showRound and emptied by showState(0).
     */
    private Card[][] table = new Card[4][0];
    /**
     * -1 when nobody is to play; the play command is offered only while it equals mySeat.
     */
    private int turn = -1;
    private int betAmount;
    private int pot;
    private int scoreA;
    private int scoreB;
    private int balance;
    private boolean choosing;
    private Card chosen;
    private String message;
    private int messageTicks;
    /**
     * Advances once per update and drives the dealer animation at one sprite frame every eight
     * ticks.
     */
    private int frame;

    public static CardTable getInstance() {
        if (instance == null) {
            instance = new CardTable();
        }
        return instance;
    }

    public static String valueOf(String s, int a, int b) {
        return s;
    }

    /** Clears the table for a new sitting. */
    public final void reset() {
        this.hand = new Vector();
        this.marked = new boolean[0];
        this.table = new Card[4][0];
        this.turn = -1;
        this.chosen = null;
        this.choosing = false;
        this.message = null;
    }

    /**
     * The & 3 wraps negative differences into 0..3. With mySeat 1, seat 1 gives 2, seat 3 gives
     * (4) & 3 = 0, and seat 0 gives 1; with mySeat 3, seat 0 gives (-1) & 3 = 3.
     */
    private int place(int seat) {
        return (seat - this.mySeat + 2) & 3;
    }

    /**
     * The ids 62, 5 and 0 are the cases handled by onCommand below; the play command disappears as
     * soon as turn leaves the player's seat.
     */
    public final void updateCommands(CardTableScreen screen) {
        screen.leftCommand = this.turn == this.mySeat ? new MenuItem(StringConstants.confirmLabel, 62, screen) : null;
        screen.centerCommand = new MenuItem(StringConstants.selectLabel, 5, screen);
        screen.rightCommand = new MenuItem(StringConstants.menuLabel, 0, screen);
    }

    /**
     * Each value is written as one byte, so card values and counts must fit in a byte.
     */
    private static void send(int kind, int[] values) {
        PacketWriter writer = NetworkSender.getInstance();
        writer.open((byte) kind);
        writer.writeByte(LayoutState.layout);
        writer.writeByte(LayoutState.table);
        for (int i = 0; i < values.length; i++) {
            writer.writeByte(values[i]);
        }
        writer.flush();
    }

    private void show(String text) {
        this.message = text;
        this.messageTicks = 60;
    }

    public final void onCommand(int id) {
        switch (id) {
            case 0: {
                Vector items = new Vector();
                items.addElement(new MenuItem(ChatTexts.labelReply, 9, CardTableScreen.instance));
                items.addElement(new MenuItem(StringConstants.exitLabel, 70, CardTableScreen.instance));
                ActionMenuHost.getInstance().show(items, 0);
                break;
            }
            // While a choice is asked, fire sends the card under the cursor and ends the choice;
            // otherwise it toggles the mark. The size checks make fire do nothing on an empty
            // hand.
            case 5:
                if (this.choosing && this.cursor < this.hand.size()) {
                    this.choosing = false;
                    send(67, new int[] {((Card) this.hand.elementAt(this.cursor)).value});
                } else if (this.cursor < this.marked.length) {
                    this.marked[this.cursor] = !this.marked[this.cursor];
                }
                break;
            case 9:
                ChatScreen.getInstance().show(CardTableScreen.instance);
                break;
            // Collects the marked cards in hand order. Nothing is sent when none or more than
            // three are marked. Marks at positions 1 and 4 send {2, card1, card4}.
            case 62: {
                Vector cards = new Vector();
                for (int i = 0; i < this.marked.length; i++) {
                    if (this.marked[i]) {
                        cards.addElement(this.hand.elementAt(i));
                    }
                }
                if (cards.size() == 0 || cards.size() > 3) {
                    break;
                }
                int[] values = new int[cards.size() + 1];
                values[0] = cards.size();
                for (int i = 0; i < cards.size(); i++) {
                    values[i + 1] = ((Card) cards.elementAt(i)).value;
                    // Removing from hand is harmless here because the loop walks the separate
                    // cards vector, not hand.
                    this.hand.removeElement(cards.elementAt(i));
                }
                send(62, values);
                this.marked = new boolean[this.hand.size()];
                this.cursor = 0;
                // Clearing turn hides the play command until the next turn packet arrives.
                this.turn = -1;
                layoutHand();
                updateCommands(CardTableScreen.instance);
                break;
            }
            // Accept (64) sends 1 and pass (65) sends 0, both as message kind 64.
            case 64:
            case 65:
                send(64, new int[] {id == 64 ? 1 : 0});
                break;
            // Leaving needs confirmation, which comes back as id 71. The table itself is closed
            // only when the server's leave message reaches close.
            case 70:
                GameCanvas.showOptionDialog(StringConstants.leaveConfirmText, 71, CardTableScreen.instance);
                break;
            case 71:
                GameCanvas.showDefaultDialog();
                send(70, new int[0]);
                break;
        }
    }

    /** Fans the hand along the bottom of the table. */
    public final void layoutHand() {
        if (cardPositions == null) {
            return;
        }
        int count = this.hand.size();
        // Spacing is at most 30 pixels and shrinks so the fan spans no more than the screen width
        // minus 60. With a width of 240 and nine cards, 180 / 8 gives 22, so the first card starts
        // 88 pixels left of centre. A single card gets step 0 and sits at the centre.
        int step = count > 1 ? Math.min(30, (GameCanvas.screenWidth - 60) / (count - 1)) : 0;
        int x = GameCanvas.centerX - step * (count - 1) / 2;
        for (int i = 0; i < count; i++) {
            Card card = (Card) this.hand.elementAt(i);
            card.x = x + i * step;
            card.y = cardPositions[2].y - 20;
        }
    }

    public final void showDeal(byte seat, Vector cards, int scoreA, int scoreB) {
        // reset runs first so that the new seat, hand and scores are not wiped.
        reset();
        this.mySeat = seat;
        this.hand = cards;
        this.marked = new boolean[cards.size()];
        this.cursor = 0;
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        layoutHand();
        if (GameCanvas.currentScreen != CardTableScreen.instance) {
            CardTableScreen.instance.onShow();
        }
    }

    public final void showTurn(byte turn) {
        this.turn = turn;
        updateCommands(CardTableScreen.instance);
        if (turn == this.mySeat) {
            // Vibrates for 200 ms to signal that it is the player's turn.
            Display.getDisplay(GameMidlet.instance).vibrate(200);
        }
    }

    public final void showState(byte state) {
        // Only state 0 has an effect: it empties every seat's row; other states are ignored.
        if (state == 0) {
            this.table = new Card[4][0];
        }
    }

    public final void showBet(boolean hasValue, byte value, int amount, byte state) {
        this.betAmount = amount;
        if (hasValue) {
            show(StringConstants.seatLabel + (value + 1) + " " + amount + StringConstants.primaryUnit);
        }
        // State 1 asks the player to accept or pass the bet, and the answers return as ids 64 and
        // 65.
        if (state == 1) {
            Vector items = new Vector();
            items.addElement(new MenuItem(StringConstants.confirmLabel, 64, CardTableScreen.instance));
            items.addElement(new MenuItem(StringConstants.cancelLabel, 65, CardTableScreen.instance));
            GameCanvas.showDialogItems(amount + StringConstants.primaryUnit, items);
        }
    }

    public final void showChoice(boolean hasValue, byte value) {
        // With no value the player must pick a card (choosing); with a value that card is shown at
        // the centre of the screen.
        this.choosing = !hasValue;
        this.chosen = hasValue ? new Card(value) : null;
        if (this.chosen != null && cardPositions != null) {
            this.chosen.x = GameCanvas.centerX;
            this.chosen.y = GameCanvas.centerY;
        }
    }

    public final void showRound(byte round, int scoreA, int scoreB, int[][] grid, int[][] picks, int pot) {
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        this.pot = pot;
        // Each row is built from the grid cards followed by the picks, with -1 slots skipped.
        // cardPositions is read without a null check, so it must be set before any round arrives.
        for (int seat = 0; seat < 4; seat++) {
            Vector cards = new Vector();
            for (int j = 0; j < grid[seat].length; j++) {
                if (grid[seat][j] != -1) {
                    cards.addElement(new Card((byte) grid[seat][j]));
                }
            }
            for (int j = 0; j < picks[seat].length; j++) {
                if (picks[seat][j] != -1) {
                    cards.addElement(new Card((byte) picks[seat][j]));
                }
            }
            Card[] row = new Card[cards.size()];
            cards.copyInto(row);
            Point origin = cardPositions[place(seat)];
            for (int j = 0; j < row.length; j++) {
                // Even positions spread cards horizontally 28 pixels apart around the origin,
                // while odd positions stack them vertically 20 apart and shift them 20 pixels
                // right (1) or left (3). Three cards at position 0 land at -28, 0 and +28 pixels,
                // 24 pixels below the origin; position 2 sits 100 pixels above its origin.
                row[j].x = origin.x + (place(seat) % 2 == 0 ? (j - row.length / 2) * 28 : 0) + (place(seat) == 1 ? 20 : place(seat) == 3 ? -20 : 0);
                row[j].y = origin.y + (place(seat) % 2 == 0 ? (place(seat) == 0 ? 24 : -100) : (j - row.length / 2) * 20);
            }
            this.table[seat] = row;
        }
    }

    public final void showResult(int scoreA, int scoreB, byte result, byte extra) {
        this.scoreA = scoreA;
        this.scoreB = scoreB;
        this.turn = -1;
        updateCommands(CardTableScreen.instance);
        // A result of -1 shows both scores; otherwise the seat number is shown with scoreA and the
        // extra byte.
        show(result == -1 ? scoreA + " " + scoreB : StringConstants.seatLabel + (result + 1) + " " + StringConstants.scoreLabel + scoreA + " " + extra);
    }

    public final void updateScores(int scoreA, int scoreB) {
        this.scoreA = scoreA;
        this.scoreB = scoreB;
    }

    public final void showSummary(boolean hasData, int[] cards, boolean flag, int amount) {
        if (hasData) {
            Vector row = new Vector();
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != -1) {
                    row.addElement(new Card((byte) cards[i]));
                }
            }
            // Replaces the hand with the non-empty card slots and clears all marks.
            this.hand = row;
            this.marked = new boolean[row.size()];
            layoutHand();
        }
        show((flag ? "+" : "-") + amount + StringConstants.primaryUnit);
    }

    public final void showRanking(int[] totals, int[][] hands) {
        LayoutState.getInstance().show(totals, hands, this.mySeat);
    }

    public final void updateBalance(int amount) {
        this.balance = amount;
        // Also updates the session's money.
        GameMidlet.session.setMoney(amount);
    }

    /** The table was closed: back to the room list of the lobby. */
    public final void close() {
        LayoutState.active = false;
        reset();
        GameCanvas.showDefaultDialog();
        // Shows the waiting dialog and asks the lobby for the rooms of the world currently chosen
        // in the grid list.
        LobbyClient.getInstance().requestRooms(GridListScreen.getInstance().worldId);
    }

    public final void update() {
        this.frame++;
        // The message countdown keeps running even while a popup blocks the keys.
        if (this.messageTicks > 0 && --this.messageTicks == 0) {
            this.message = null;
        }
        // a dialog or the table menu on top takes the keys
        if (GameCanvas.popupScreen != null || GameCanvas.overlay != null) {
            return;
        }
        // The else-if chain handles at most one key or tap per tick.
        if (GameCanvas.consumeKey(4) && this.cursor > 0) {
            this.cursor--;
        } else if (GameCanvas.consumeKey(6) && this.cursor < this.hand.size() - 1) {
            this.cursor++;
        } else if (GameCanvas.consumeKey(5)) {
            onCommand(5);
        } else if (GameCanvas.pointerJustPressed) {
            // Scans from the last card back because later cards are drawn on top. The hit box is
            // 54 by 72 pixels, centred on the card position.
            for (int i = this.hand.size() - 1; i >= 0; i--) {
                Card card = (Card) this.hand.elementAt(i);
                if (GameCanvas.isPointInside(card.x - 27, card.y - 36, 54, 72)) {
                    GameCanvas.pointerJustPressed = false;
                    this.cursor = i;
                    onCommand(5);
                    break;
                }
            }
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        // The background is drawn only once; it is redrawn only after cache is set back to null.
        if (cache == null) {
            cache = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
            Graphics cacheGraphics = cache.getGraphics();
            cacheGraphics.setColor(21080);
            cacheGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (TableView.overlayImage != null) {
                cacheGraphics.drawImage(TableView.overlayImage, GameCanvas.centerX, GameCanvas.centerY, 3);
            }
        }
        g.drawImage(cache, 0, 0, 0);
        if (TableView.dealerSprite != null) {
            // Math.max keeps the modulo from dividing by zero when the sprite has no frames.
            TableView.dealerSprite.drawFrame(this.frame / 8 % Math.max(1, TableView.dealerSprite.frameCount), GameCanvas.centerX, GameCanvas.centerY - 40, 0, 3, g);
        }
        Painter scene = GameCanvas.painter;
        for (int seat = 0; seat < 4 && seatPositions != null; seat++) {
            int position = place(seat);
            scene.drawSeat(g, seatPositions[position].x - SeatPanel.width / 2, seatPositions[position].y - SeatPanel.height / 2, seat == this.turn ? 2 : 0, false);
            Point label = labelPositions[position];
            GameCanvas.smallFont.drawString(g, StringConstants.seatLabel + (seat + 1), label.x, label.y, label.weight);
            if (seat == this.turn) {
                scene.drawMarker(g, seatPositions[position].x, seatPositions[position].y - SeatPanel.height / 2 - 6);
            }
            for (int j = 0; j < this.table[seat].length; j++) {
                scene.drawCardSmall(g, this.table[seat][j], false);
            }
        }
        if (this.chosen != null) {
            GameCanvas.painter.drawCard(g, this.chosen);
        }
        for (int i = 0; i < this.hand.size(); i++) {
            Card card = (Card) this.hand.elementAt(i);
            // A marked card rises 14 pixels and the card under the cursor rises 4, so a marked
            // card under the cursor rises 18. The lift is undone right after drawing, so the
            // layout positions stay intact.
            int lift = (i < this.marked.length && this.marked[i] ? 14 : 0) + (i == this.cursor ? 4 : 0);
            card.y -= lift;
            GameCanvas.painter.drawCard(g, card);
            card.y += lift;
        }
        int y = GameCanvas.messageOffset + 2;
        GameCanvas.smallFont.drawString(g, StringConstants.scoreLabel + this.scoreA + " " + this.scoreB, 4, y, 0);
        GameCanvas.smallFont.drawString(g, this.pot + StringConstants.primaryUnit + " " + this.betAmount, GameCanvas.screenWidth - 4, y, 1);
        GameCanvas.smallFont.drawString(g, this.balance + StringConstants.primaryUnit, GameCanvas.screenWidth - 4, y + View.smallFontHeight, 1);
        if (this.message != null) {
            int width = GameCanvas.boldFont.measure(this.message) + 16;
            GameCanvas.painter.drawPanel(g, GameCanvas.centerX - width / 2, GameCanvas.centerY - 14, width, 28);
            GameCanvas.boldFont.drawString(g, this.message, GameCanvas.centerX, GameCanvas.centerY - View.boldFontHeight / 2, 2);
        }
    }
}
