/*
 * Decodes card-table packets and hands their values to the CardTable singleton. init sets the
 * layout and grid mode, opens the table screen, then makes the one instance the connection's
 * receiver so later packets reach handlePacket. Each packet starts with two bytes that
 * LayoutState.accepts must approve; packet.kind then picks a case that reads its fields in a fixed
 * order, usually closes any pop-up, and calls one CardTable method. An exception while reading is
 * printed and the rest of that packet is skipped.
 */
package unnamed;

import java.util.Vector;

/**
 * Decodes incoming game packets and passes the values to CardTable. One instance is created when
 * the class loads.
 */
public final class CardTableHandler extends PacketWriter implements PacketListener {
    /**
     * Built in the static block, so init only has to install it as the receiver and never creates
     * a second instance.
     */
    private static CardTableHandler instance;
    
    static {
        CardTableHandler.instance = new CardTableHandler();
    }

    public static void init() {
        LayoutState.layout = 4;
        GridListScreen.mode = GridListScreen.modeSingle;
        // The table screen is opened before the receiver is switched on the next line, so packets
        // decoded from then on find the table already open.
        CardTableScreen.open(1, CardTable.getInstance());
        Connection.getInstance().receiver = CardTableHandler.instance;
    }

    public final void handlePacket(ByteBuffer packet) {
        try {
            // Both bytes are consumed before the kind is looked at, even when the packet is
            // rejected; a rejected packet returns without touching CardTable.
            if(!LayoutState.accepts(packet.getInput().readByte(), packet.getInput().readByte())) {
                return;
            }

            switch(packet.kind) {
                case 20: {
                    // Deal: a seat byte, exactly nine card bytes, then two scores. Each Card
                    // splits its byte into rank value%13 and suit value/13, so 27 gives rank 1 and
                    // suit 2, while -1 stays face down.
                    byte seat = packet.getInput().readByte();
                    Vector cards = new Vector();
                    for (int i = 0; i < 9; i++) {
                        byte card = packet.getInput().readByte();
                        cards.addElement(new Card(card));
                    }

                    int scoreA = packet.getInput().readInt();
                    int scoreB = packet.getInput().readInt();
                    GameCanvas.closePopup();
                    LayoutState.reset();
                    CardTable.getInstance().showDeal(seat, cards, scoreA, scoreB);
                    return;
                }
                case 21: {
                    int scoreA = packet.getInput().readInt();
                    int scoreB = packet.getInput().readInt();
                    byte result = packet.getInput().readByte();
                    byte extra = 0;
                    // A result of -1 means no extra byte follows; any other result is followed by
                    // one byte, which is otherwise passed on as 0.
                    if (result != -1) {
                        extra = packet.getInput().readByte();
                    }
                    GameCanvas.closePopup();
                    CardTable.getInstance().showResult(scoreA, scoreB, result, extra);
                    return;
                }
                case 49: {
                    int scoreA = packet.getInput().readInt();
                    int scoreB = packet.getInput().readInt();
                    CardTable.getInstance().updateScores(scoreA, scoreB);
                    return;
                }
                case 51: {
                    int[] values = new int[4];
                    for (int i = 0; i < 4; i++) {
                        values[i] = packet.getInput().readInt();
                    }
                    int[] totals = new int[4];
                    for (int i = 0; i < 4; i++) {
                        totals[i] = packet.getInput().readInt();
                    }
                    // Every slot starts at -1, so a player with fewer than eleven cards has -1 in
                    // the unused slots.
                    int[][] hands = new int[4][11];
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 11; j++) {
                            hands[i][j] = -1;
                        }
                    }
                    // -1 separates the players' lists
                    int row = 0;
                    int column = 0;
                    // The remaining bytes fill the rows, -1 moving to the next row. For example,
                    // 5, 7, -1, 3 gives row 0 = {5, 7, -1…} and row 1 = {3, -1…}. The row stops at
                    // 3, and a further -1 restarts row 3 at column 0. The column stops at 10, so
                    // extra bytes overwrite slot 10 instead of running past the array.
                    while (packet.getInput().available() > 0) {
                        byte value = packet.getInput().readByte();
                        if (value == -1) {
                            if (row < 3) {
                                row++;
                            }
                            column = 0;
                            continue;
                        }
                        hands[row][column] = value;
                        if (column < 10) {
                            column++;
                        }
                    }
                    GameCanvas.closePopup();
                    CardTable.getInstance().showRanking(totals, hands);
                    return;
                }
                case 62: {
                    byte round = packet.getInput().readByte();
                    int scoreA = packet.getInput().readInt();
                    int scoreB = packet.getInput().readInt();
                    int pot = packet.getInput().readInt();
                    int[][] grid = new int[4][4];
                    int[][] picks = new int[4][3];
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 4; j++) {
                            grid[i][j] = -1;
                            if (j < 3) {
                                picks[i][j] = -1;
                            }
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        byte value;
                        // Up to three picks per player. A -2 or -1 ends that player's list early
                        // and is consumed. Once j reaches 3, the condition fails before another
                        // byte is read, so after three picks no terminator is taken. For example,
                        // 4, -1, 1, 2, 3 gives player 0 {4} and player 1 {1, 2, 3}.
                        for (int j = 0; j < 3 && (value = packet.getInput().readByte()) != -2 && value != -1; j++) {
                            picks[i][j] = value;
                        }
                    }
                    int row = 0;
                    int column = 0;
                    while (packet.getInput().available() > 0) {
                        byte value = packet.getInput().readByte();
                        // A -1 starts the next grid row only while row is below 3; on row 3 it is
                        // stored as a value. The column stops at 3, so extra bytes overwrite
                        // grid[row][3].
                        if (row < 3 && value == -1) {
                            row++;
                            column = 0;
                            continue;
                        }
                        grid[row][column] = value;
                        if (column < 3) {
                            column++;
                        }
                    }
                    // Unlike most cases, this one leaves any open pop-up in place, as case 49
                    // does.
                    CardTable.getInstance().showRound(round, scoreA, scoreB, grid, picks, pot);
                    return;
                }
                case 63: {
                    byte state = packet.getInput().readByte();
                    GameCanvas.closePopup();
                    CardTable.getInstance().showState(state);
                    return;
                }
                case 64: {
                    int amount = packet.getInput().readInt();
                    boolean hasValue = packet.getInput().readBoolean();
                    byte value = 0;
                    if (hasValue) {
                        value = packet.getInput().readByte();
                    }
                    byte state = packet.getInput().readByte();
                    GameCanvas.closePopup();
                    CardTable.getInstance().showBet(hasValue, value, amount, state);
                    return;
                }
                case 65: {
                    int amount = packet.getInput().readInt();
                    boolean hasData = packet.getInput().readBoolean();
                    boolean flag = packet.getInput().readBoolean();
                    int[] values = new int[4];
                    int[] cards = new int[12];
                    if (hasData) {
                        for (int i = 0; i < 4; i++) {
                            values[i] = packet.getInput().readInt();
                        }
                        for (int i = 0; i < 12; i++) {
                            cards[i] = -1;
                        }
                        // All bytes left in the packet are stored in order from index 0, over the
                        // -1 fill.
                        int i = 0;
                        while (packet.getInput().available() > 0) {
                            cards[i] = packet.getInput().readByte();
                            i++;
                        }
                    }
                    GameCanvas.closePopup();
                    // Without data, cards keeps Java's default zeros rather than the -1 fill.
                    CardTable.getInstance().showSummary(hasData, cards, flag, amount);
                    return;
                }
                case 67: {
                    boolean hasValue = packet.getInput().readBoolean();
                    // -1 stands for "no value" when hasValue is false and no byte follows.
                    byte value = -1;
                    if (hasValue) {
                        value = packet.getInput().readByte();
                    }
                    GameCanvas.closePopup();
                    CardTable.getInstance().showChoice(hasValue, value);
                    return;
                }
                case 68: {
                    byte turn = packet.getInput().readByte();
                    GameCanvas.closePopup();
                    CardTable.getInstance().showTurn(turn);
                    return;
                }
                case 69: {
                    int amount = packet.getInput().readInt();
                    int[] values = new int[4];
                    for (int i = 0; i < 4; i++) {
                        values[i] = packet.getInput().readInt();
                    }
                    CardTable.getInstance().updateBalance(amount);
                    return;
                }
                case 70: {
                    packet.getInput().readInt();
                    CardTable.getInstance().close();
                    break;
                }
                default:
                    break;
            }
        }
        catch(Exception e) {
        	// This covers reads past the end of the packet as well as errors raised inside
        	// CardTable; nothing is sent back and the receiver stays installed.
        	e.printStackTrace();
        }
    }
}
