/*
 * Part of the stand-in for the game's server (see GameServer): the card area. The lobby (requests 1
 * and 2: the room list, kind 2; 3: join a room; -37: the stake; 4 and 5: leave, answered with mode 9)
 * holds six rooms of one table each. A player joins a room, picks a stake and takes the first free
 * seat; the server deals and plays the seats that no player holds. Every table message, both ways,
 * starts with the layout byte (4) and the table number.
 * Rules, the plainest that the table's messages carry: a shuffled deck of 52 cards (card = suit * 13 +
 * rank, rank 0 lowest), nine cards to each of the four seats. The seat after the dealer leads; in turn
 * each seat plays one to three cards of its hand (the server's seats play their lowest card). The
 * seat whose play holds the highest card (by rank, then suit) takes the trick and leads the next one;
 * its team (seats 0 and 2, or 1 and 3) scores a point for each card of the trick. The hand ends when
 * a seat has played its last card: the team with more points in the hand wins it, each player of
 * that team gains the stake and each player of the other loses it. Then each player is asked to
 * play on (64); the next hand is dealt when every player has said yes.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Random;

public final class CardTable {
    static final int LAYOUT = 4, WORLD = 1, DELAY = 300;
    public static final CardTable[] rooms = new CardTable[6];
    static final Hashtable<GameServer.Session, CardTable> joining = new Hashtable<GameServer.Session, CardTable>();
    static final Hashtable<GameServer.Session, CardTable> sitting = new Hashtable<GameServer.Session, CardTable>();

    static {
        for (int i = 0; i < rooms.length; i++) {
            rooms[i] = new CardTable(i + 1);
        }
    }

    final int number;
    final GameServer.Session[] seats = new GameServer.Session[4];
    final boolean[] ready = new boolean[4];
    final int[] stakes = new int[4];
    final ArrayList<ArrayList<Integer>> hands = new ArrayList<ArrayList<Integer>>();
    int[][] trick = new int[4][];
    /** Points of each seat in this sitting and in the current hand. */
    public final int[] points = new int[4], handPoints = new int[4];
    public int handsPlayed;
    int turn = -1, leader, round;
    public final ArrayList<String> plays = new ArrayList<String>();
    private final Random random = new Random();

    CardTable(int number) {
        this.number = number;
    }

    /** Four hands of nine cards, sorted, from a shuffled deck. */
    public static int[][] deal(Random random) {
        ArrayList<Integer> deck = new ArrayList<Integer>();
        for (int c = 0; c < 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, random);
        int[][] hands = new int[4][9];
        for (int seat = 0; seat < 4; seat++) {
            for (int i = 0; i < 9; i++) {
                hands[seat][i] = deck.get(seat * 9 + i);
            }
            sort(hands[seat]);
        }
        return hands;
    }

    /** Orders the cards by rank, then suit. */
    static void sort(int[] cards) {
        for (int i = 1; i < cards.length; i++) {
            for (int j = i; j > 0 && strength(cards[j]) < strength(cards[j - 1]); j--) {
                int c = cards[j];
                cards[j] = cards[j - 1];
                cards[j - 1] = c;
            }
        }
    }

    public static int strength(int card) {
        return card % 13 * 4 + card / 13;
    }

    /** The seat whose play holds the highest card; seats that have not played are null. */
    public static int winner(int[][] trick) {
        int best = -1, seat = -1;
        for (int s = 0; s < 4; s++) {
            for (int j = 0; trick[s] != null && j < trick[s].length; j++) {
                if (strength(trick[s][j]) > best) {
                    best = strength(trick[s][j]);
                    seat = s;
                }
            }
        }
        return seat;
    }

    /** The play of a seat that the server holds: its lowest card. */
    public static int[] serverPlay(int[] hand) {
        int low = hand[0];
        for (int i = 1; i < hand.length; i++) {
            if (strength(hand[i]) < strength(low)) {
                low = hand[i];
            }
        }
        return new int[] {low};
    }

    static void handle(GameServer.Session s, int kind, DataInputStream in) throws IOException {
        switch (kind) {
            case 1:
            case 2:
                s.send(2, roomList());
                break;
            case 3: {
                in.readByte();
                int number = in.readInt();
                CardTable t = number >= 1 && number <= rooms.length ? rooms[number - 1] : null;
                if (t == null || t.freeSeat() < 0) {
                    s.send(-9, new Msg().utf("This table is full."));
                } else {
                    joining.put(s, t);
                    s.send(3, new Msg().i8(0));
                }
                break;
            }
            case -37: {
                int stake = in.readInt();
                CardTable t = joining.get(s);
                if (t == null || s.account == null) {
                    break;
                }
                if (stake <= 0 || stake > s.account.money) {
                    s.send(-9, new Msg().utf("Your money does not cover a stake of " + stake + "."));
                    break;
                }
                joining.remove(s);
                synchronized (t) {
                    t.sit(s, stake);
                }
                break;
            }
            case 4:
            case 5:
                joining.remove(s);
                s.send(-30, new Msg().i8(9));
                break;
            default: {
                CardTable t = sitting.get(s);
                if (t != null && in.readByte() == LAYOUT && in.readByte() == t.number) {
                    synchronized (t) {
                        t.request(s, kind, in);
                    }
                }
            }
        }
    }

    static Msg roomList() {
        Msg m = new Msg().i8(WORLD).i8(rooms.length);
        for (int i = 0; i < rooms.length; i++) {
            int players = 4 - rooms[i].emptySeats();
            m.i32(rooms[i].number).utf("").i8(0).i8(players).bool(players == 4).bool(false);
        }
        return m;
    }

    public int emptySeats() {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n += seats[i] == null ? 1 : 0;
        }
        return n;
    }

    int freeSeat() {
        for (int i = 0; i < 4; i++) {
            if (seats[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** A player who said yes to the hand plays his seat; the server plays the others. */
    boolean heldByPlayer(int seat) {
        return seats[seat] != null && ready[seat];
    }

    void sit(GameServer.Session s, int stake) throws IOException {
        int seat = freeSeat();
        if (seat < 0) {
            s.send(-9, new Msg().utf("This table is full."));
            return;
        }
        seats[seat] = s;
        stakes[seat] = stake;
        ready[seat] = turn == -1;
        sitting.put(s, this);
        s.send(3, new Msg().i8(1));
        if (turn == -1) {
            startIfReady();
        }
    }

    void request(GameServer.Session s, int kind, DataInputStream in) throws IOException {
        int seat = indexOf(s);
        if (kind == 62 && seat == turn && heldByPlayer(seat)) {
            int n = in.readByte();
            int[] cards = new int[n >= 1 && n <= 3 ? n : 0];
            ArrayList<Integer> left = new ArrayList<Integer>(hands.get(seat));
            for (int i = 0; i < cards.length; i++) {
                cards[i] = in.readByte();
                if (!left.remove(Integer.valueOf(cards[i]))) {
                    n = 0;
                }
            }
            if (n == cards.length && n > 0) {
                play(seat, cards);
                serverTurns();
            }
        } else if (kind == 64 && seat >= 0 && turn == -1) {
            if (in.readByte() == 0) {
                leave(seat);
            } else if (s.account.money < stakes[seat]) {
                s.send(-9, new Msg().utf("Your money does not cover the stake."));
                leave(seat);
            } else {
                ready[seat] = true;
                startIfReady();
            }
        } else if (kind == 70 && seat >= 0) {
            leave(seat);
        }
    }

    int indexOf(GameServer.Session s) {
        for (int i = 0; i < 4; i++) {
            if (seats[i] == s) {
                return i;
            }
        }
        return -1;
    }

    void leave(int seat) throws IOException {
        GameServer.Session s = seats[seat];
        seats[seat] = null;
        ready[seat] = false;
        sitting.remove(s);
        s.send(70, head().i32(s.account.money));
        if (emptySeats() == 4) {
            turn = -1;
            handsPlayed = 0;
            for (int i = 0; i < 4; i++) {
                points[i] = 0;
            }
        } else if (turn == -1) {
            startIfReady();
        } else {
            serverTurns();
        }
    }

    void startIfReady() throws IOException {
        for (int i = 0; i < 4; i++) {
            if (seats[i] != null && !ready[i]) {
                return;
            }
        }
        startHand();
    }

    Msg head() {
        return new Msg().i8(LAYOUT).i8(number);
    }

    void broadcast(int kind, Msg m) {
        for (int i = 0; i < 4; i++) {
            try {
                if (seats[i] != null) {
                    seats[i].send(kind, m);
                }
            } catch (IOException e) {
                // that player went away
            }
        }
    }

    int teamPoints(int team) {
        return points[team] + points[team + 2];
    }

    void startHand() throws IOException {
        int[][] dealt = deal(random);
        hands.clear();
        for (int seat = 0; seat < 4; seat++) {
            ArrayList<Integer> hand = new ArrayList<Integer>();
            for (int c : dealt[seat]) {
                hand.add(c);
            }
            hands.add(hand);
            handPoints[seat] = 0;
            if (seats[seat] != null) {
                Msg m = head().i8(seat);
                for (int c : dealt[seat]) {
                    m.i8(c);
                }
                seats[seat].send(20, m.i32(teamPoints(0)).i32(teamPoints(1)));
            }
        }
        leader = turn = (handsPlayed + 1) % 4;
        round = 1;
        trick = new int[4][];
        broadcast(68, head().i8(turn));
        serverTurns();
    }

    /** Plays the seats that the server holds until a player's turn comes or the hand ends. */
    void serverTurns() throws IOException {
        while (turn != -1 && !heldByPlayer(turn) && emptySeats() < 4) {
            try {
                Thread.sleep(DELAY);
            } catch (InterruptedException e) {
                return;
            }
            play(turn, serverPlay(cards(turn)));
        }
    }

    int[] cards(int seat) {
        int[] cards = new int[hands.get(seat).size()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = hands.get(seat).get(i);
        }
        return cards;
    }

    void play(int seat, int[] cards) throws IOException {
        for (int c : cards) {
            hands.get(seat).remove(Integer.valueOf(c));
        }
        trick[seat] = cards;
        plays.add(seat + ":" + java.util.Arrays.toString(cards));
        for (int i = 0; i < 4; i++) {
            if (seats[i] != null) {
                Msg m = head().i8(round).i32(teamPoints(0)).i32(teamPoints(1)).i32(stakes[i]);
                for (int s = 0; s < 4; s++) {
                    int n = trick[s] == null ? 0 : trick[s].length;
                    for (int j = 0; j < n; j++) {
                        m.i8(trick[s][j]);
                    }
                    if (n < 3) {
                        m.i8(-1);
                    }
                }
                seats[i].send(62, m);
            }
        }
        turn = (seat + 1) % 4;
        if (turn == leader) {
            finishTrick();
        } else {
            broadcast(68, head().i8(turn));
        }
    }

    void finishTrick() throws IOException {
        int winner = winner(trick), n = 0, best = -1;
        for (int s = 0; s < 4; s++) {
            n += trick[s].length;
            for (int c : trick[s]) {
                best = s == winner && (best < 0 || strength(c) > strength(best)) ? c : best;
            }
        }
        points[winner] += n;
        handPoints[winner] += n;
        broadcast(21, head().i32(teamPoints(0)).i32(teamPoints(1)).i8(winner).i8(best));
        for (int s = 0; s < 4; s++) {
            if (hands.get(s).isEmpty()) {
                endHand();
                return;
            }
        }
        leader = turn = winner;
        round++;
        trick = new int[4][];
        broadcast(68, head().i8(turn));
    }

    void endHand() throws IOException {
        turn = -1;
        handsPlayed++;
        int firstTeam = handPoints[0] + handPoints[2], secondTeam = handPoints[1] + handPoints[3];
        int won = firstTeam > secondTeam ? 0 : secondTeam > firstTeam ? 1 : -1;
        broadcast(21, head().i32(firstTeam).i32(secondTeam).i8(-1));
        int[] change = new int[4];
        for (int i = 0; i < 4; i++) {
            change[i] = seats[i] == null || won == -1 ? 0 : i % 2 == won ? stakes[i] : -stakes[i];
        }
        Msg ranking = head();
        for (int i = 0; i < 4; i++) {
            ranking.i32(handPoints[i]);
        }
        for (int i = 0; i < 4; i++) {
            ranking.i32(points[i]);
        }
        for (int i = 0; i < 4; i++) {
            for (int c : hands.get(i)) {
                ranking.i8(c);
            }
            ranking.i8(-1);
        }
        for (int i = 0; i < 4; i++) {
            GameServer.Session s = seats[i];
            if (s == null) {
                continue;
            }
            s.account.money += change[i];
            ready[i] = false;
            s.send(65, head().i32(Math.abs(change[i])).bool(false).bool(change[i] > 0));
            Msg balance = head().i32(s.account.money);
            for (int j = 0; j < 4; j++) {
                balance.i32(change[j]);
            }
            s.send(69, balance);
            s.send(49, head().i32(teamPoints(0)).i32(teamPoints(1)));
            s.send(51, ranking);
            s.send(64, head().i32(stakes[i]).bool(false).i8(1));
        }
    }
}
