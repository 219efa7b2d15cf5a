/*
 * Part of the stand-in for the game's server (see GameServer): the race of six runners with stakes on map 108.
 * While anyone watches it runs rounds: stakes are taken for BET seconds (a stake costs its money at once), then
 * the runners run steps drawn at random (distance a tick, ticks), the first one in wins and each stake on it pays
 * its odds; the next round follows NEXT seconds after the last runner is in. It answers a runner's info, a
 * refresh, the watchers' words (passed on to the others) and the request to leave for the maps.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

final class Race {
    static final int MAP = 108, RUNNERS = 6, TRACK = 60, BET = 20, NEXT = 10, TICKS = 20;
    static final int[] COSTS = {100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000};

    private final GameServer server;
    private final Random random = new Random();
    private final Timer timer = new Timer(true);
    final Vector<GameServer.Session> watchers = new Vector<GameServer.Session>();
    /** account id -> its stake on each runner in this round */
    final Hashtable<Integer, int[]> stakes = new Hashtable<Integer, int[]>();
    int[] odds = new int[RUNNERS];
    /** per runner: distance, ticks, distance, ticks, ... (empty while stakes are taken) */
    byte[][] steps = new byte[RUNNERS][0];
    int winner = -1, round;
    boolean betting;
    private long phaseStart;
    private int raceSeconds;

    Race(GameServer server) {
        this.server = server;
    }

    /** The player comes to the race: it starts one if none runs. */
    synchronized void enter(GameServer.Session s) throws IOException {
        if (!watchers.contains(s)) {
            watchers.addElement(s);
        }
        if (round == 0) {
            newRound();
        } else {
            s.send(8, state(s));
        }
    }

    void handle(GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        if (kind == -66 && in.readInt() == 9 && watchers.removeElement(s)) { // a request: 9 leaves the race for the maps
            server.world.player(s).mode = 9;
            s.send(-30, new Msg().i8(9));
        } else if (kind != -66) {
            answer(s, kind, in);
        }
    }

    private synchronized void answer(GameServer.Session s, byte kind, DataInputStream in) throws IOException {
        if (!watchers.contains(s)) {
            return;
        }
        switch (kind) {
            case 8: // refresh
                s.send(8, state(s));
                break;
            case 9: { // words for the others
                String text = in.readUTF();
                for (int i = 0; i < watchers.size(); i++) {
                    if (watchers.elementAt(i) != s) {
                        watchers.elementAt(i).send(9, new Msg().utf(text));
                    }
                }
                break;
            }
            case 10: { // a runner's info: image, name, chance of winning (%), odds, kind, place by odds
                int r = runner(in.readInt());
                if (r >= 0) {
                    int place = 0;
                    for (int i = 0; i < RUNNERS; i++) {
                        place += odds[i] < odds[r] ? 1 : 0;
                    }
                    s.send(10, new Msg().i16(0).utf("Runner " + (r + 1)).i16(100 / odds[r]).i8(odds[r]).i8(r).i8(place));
                }
                break;
            }
            case 11: { // a stake on a runner
                int r = runner(in.readInt()), cost = in.readInt();
                GameServer.Account a = s.account;
                if (!betting || r < 0 || !contains(COSTS, cost) || cost > a.money) {
                    s.send(-9, new Msg().utf(betting ? "The stake is not possible." : "The race has started."));
                    break;
                }
                a.money -= cost;
                stakes(a)[r] += cost;
                s.send(-33, new Msg().i32(-cost).i8(0).i32(a.money).i32(a.gold).i32(0));
                s.send(8, state(s));
                break;
            }
        }
    }

    private int runner(int entityId) {
        return entityId >= 1 && entityId <= RUNNERS ? entityId - 1 : -1;
    }

    private static boolean contains(int[] values, int v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) {
                return true;
            }
        }
        return false;
    }

    private int[] stakes(GameServer.Account a) {
        int[] v = stakes.get(a.id);
        if (v == null) {
            stakes.put(a.id, v = new int[RUNNERS]);
        }
        return v;
    }

    /** The round as the watcher sees it: countdown (seconds left to stake, or seconds run + 4), phase, runners. */
    private Msg state(GameServer.Session s) {
        int seconds = (int) ((System.currentTimeMillis() - phaseStart) / 1000);
        Msg m = new Msg().i16(betting ? Math.max(BET - seconds, 0) : seconds + 4).bool(false).bool(betting);
        int[] mine = stakes(s.account);
        for (int i = 0; i < RUNNERS; i++) {
            m.i32(i + 1).i16(0).i16(0).i8(i).i32(odds[i]).i32(mine[i]).i8(steps[i].length / 2).bytes(steps[i]);
        }
        return m;
    }

    private void newRound() {
        round++;
        betting = true;
        winner = -1;
        stakes.clear();
        for (int i = 0; i < RUNNERS; i++) {
            odds[i] = 2 + random.nextInt(5);
            steps[i] = new byte[0];
        }
        phaseStart = System.currentTimeMillis();
        broadcast();
        final int thisRound = round;
        timer.schedule(new TimerTask() {
            public void run() {
                start(thisRound);
            }
        }, BET * 1000L);
    }

    /** The runners run: a first pause of a second, then steps until the track is run; the fewest ticks win. */
    private synchronized void start(int forRound) {
        if (forRound != round) {
            return;
        }
        betting = false;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < RUNNERS; i++) {
            Msg runnerSteps = new Msg().i8(0).i8(TICKS);
            int left = TRACK, ticks = 0;
            while (left > 0) {
                int d = 1 + random.nextInt(3), t = Math.min(10 + random.nextInt(20), (left + d - 1) / d);
                runnerSteps.i8(d).i8(t);
                left -= d * t;
                ticks += t;
            }
            steps[i] = runnerSteps.toByteArray();
            if (ticks < best) {
                best = ticks;
                winner = i;
            }
        }
        raceSeconds = 1 + (best + TICKS - 1) / TICKS;
        phaseStart = System.currentTimeMillis();
        broadcast();
        for (int i = 0; i < watchers.size(); i++) {
            GameServer.Session s = watchers.elementAt(i);
            GameServer.Account a = s.account;
            int[] mine = stakes(a);
            int staked = 0;
            for (int k = 0; k < RUNNERS; k++) {
                staked += mine[k];
            }
            int reward = mine[winner] * odds[winner];
            a.money += reward;
            send(s, 12, new Msg().i16(raceSeconds + NEXT).utf("Runner " + (winner + 1) + " wins.").i8(winner)
                    .i32(reward).i32(staked).i32(odds[winner]).i32(reward).i32(a.money));
        }
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (Race.this) {
                    if (!watchers.isEmpty()) {
                        newRound();
                    } else {
                        round = 0;
                    }
                }
            }
        }, (raceSeconds + NEXT) * 1000L);
    }

    private void broadcast() {
        for (int i = watchers.size() - 1; i >= 0; i--) {
            send(watchers.elementAt(i), 8, state(watchers.elementAt(i)));
        }
    }

    /** Sends to a watcher; one that went away watches no more. */
    private void send(GameServer.Session s, int kind, Msg m) {
        try {
            s.send(kind, m);
        } catch (IOException e) {
            watchers.removeElement(s);
        }
    }
}
