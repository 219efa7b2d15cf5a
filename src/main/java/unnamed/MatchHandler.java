package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import main.GameMidlet;

/**
 * Fallback handler while the player is on the maps (installed at login): the other players who come, move,
 * act and leave, and what they do with the player.
 */
public final class MatchHandler implements PacketListener {
    public static MatchHandler instance;

    public final void handlePacket(ByteBuffer packet) {
        try {
            switch (packet.kind) {
                case 52: { // players who came onto the map
                    Vector entities = PacketHandler.readEntities(packet);
                    for (int i = 0; i < entities.size(); i++) {
                        if (entities.elementAt(i) instanceof PlayerEntity) {
                            GameScreen.getInstance().addPlayer((PlayerEntity) entities.elementAt(i));
                        }
                    }
                    break;
                }
                case 53: GameScreen.removePlayer(packet.getInput().readInt()); break;
                case 54: PacketHandler.readPosition(packet); break;
                case 55: GameScreen.setPlayerState(packet.getInput().readInt(), packet.getInput().readByte()); break;
                case 56: PacketHandler.readNameUpdate(packet); break; // what a player on the map says
                case 57: GameScreen.getInstance().onTradeRequest(packet.getInput().readByte(), packet.getInput().readInt()); break;
                case 58:
                    GameScreen.getInstance().onPlayerInteraction(packet.getInput().readInt(), packet.getInput().readInt(), packet.getInput().readInt(),
                            packet.getInput().readUTF(), packet.getInput().readInt());
                    break;
                case 59:
                    GameScreen.getInstance().onGift(packet.getInput().readInt(), packet.getInput().readInt(), packet.getInput().readInt(),
                            packet.getInput().readUTF(), packet.getInput().readInt(), packet.getInput().readInt(), packet.getInput().readInt(),
                            packet.getInput().readInt());
                    break;
                case 60: GameScreen.getInstance().setupBattlefield(packet.getInput().readInt(), packet.getInput().readInt()); break;
                case 61: GameScreen.showLeaveMessage(GameWorld.findPlayer(packet.getInput().readInt())); break;
                // The race with stakes (RaceScreen, map 108).
                case 8: { // short countdown, bool autoPlay, bool betting, six runners with the steps they run
                    DataInputStream in = packet.getInput();
                    short countdown = in.readShort();
                    boolean autoPlay = in.readBoolean(), betting = in.readBoolean();
                    Card[] runners = new Card[6];
                    for (int i = 0; i < 6; i++) {
                        Card runner = runners[i] = new Card();
                        runner.entityId = in.readInt();
                        runner.iconId = in.readShort();
                        runner.imageId = in.readShort();
                        runner.team = in.readByte();
                        runner.count = in.readInt();
                        runner.amount = in.readInt();
                        runner.stepDistances = new int[in.readByte()];
                        runner.stepDurations = new int[runner.stepDistances.length];
                        for (int j = 0; j < runner.stepDistances.length; j++) {
                            runner.stepDistances[j] = in.readByte();
                            runner.stepDurations[j] = in.readByte();
                        }
                    }
                    for (int i = 0; RaceScreen.getInstance().runners != null && i < 6; i++) { // the last message's runners leave
                        GameWorld.removeEntity(RaceScreen.getInstance().runners[i]);
                    }
                    RaceScreen.getInstance().open(runners, countdown, autoPlay, betting);
                    break;
                }
                case 9: RaceScreen.getInstance().showBubble(packet.getInput().readUTF()); break; // another watcher's words
                case 10: { // a runner's info (the answer to requestCardInfo)
                    DataInputStream in = packet.getInput();
                    RaceScreen.getInstance().setInfo(in.readShort(), in.readUTF(), in.readShort(), in.readByte(), in.readByte(), in.readByte());
                    break;
                }
                case 12: { // the result, shown once the runners are in: seconds to the next race, text, winner, winnings, four sums
                    DataInputStream in = packet.getInput();
                    ResultPanel result = new ResultPanel();
                    RaceScreen.getInstance().nextRaceSeconds = in.readShort();
                    result.message = in.readUTF();
                    result.winnerTeam = in.readByte();
                    result.reward = in.readInt();
                    result.valueA = in.readInt();
                    result.valueB = in.readInt();
                    result.valueC = in.readInt();
                    result.valueD = in.readInt();
                    RaceScreen.getInstance().pendingResult = result;
                    break;
                }
                // The key-sequence game at a spot on the map (SequenceInputScreen).
                case 86: { // the spot: taken (the player waits there, state 13), or refused with a text
                    boolean ok = packet.getInput().readBoolean();
                    if (ok) {
                        GameMidlet.session.setState(13);
                    }
                    SequenceInputScreen.getInstance().onResult(ok, packet.getInput().readUTF());
                    break;
                }
                case 82: { // a player at a spot casts (state 2)
                    int id = packet.getInput().readInt();
                    if (GameWorld.findPlayer(id) != null) {
                        GameWorld.findPlayer(id).setState(2);
                        SequenceInputScreen.getInstance().addOpponent(id);
                    }
                    break;
                }
                case 83: { // int player, int round, short time for each arrow (ms), the arrows as images
                    DataInputStream in = packet.getInput();
                    int id = in.readInt(), turn = in.readInt();
                    short timeout = in.readShort();
                    byte[][] frames = new byte[in.readByte()][];
                    for (int i = 0; i < frames.length; i++) {
                        in.readFully(frames[i] = new byte[in.readShort()]);
                    }
                    SequenceInputScreen.getInstance().startSequence(id, turn, timeout, frames);
                    break;
                }
                case 85: SequenceInputScreen.getInstance().finishOpponent(packet.getInput().readInt(), packet.getInput().readInt()); break; // judged: the item won, or < 0
                case 84: { // the round is over (state 13: still at the spot), or the player left the spot (0)
                    int id = packet.getInput().readInt();
                    SequenceInputScreen.getInstance().removePlayer(id);
                    if (GameWorld.findPlayer(id) != null) {
                        GameWorld.findPlayer(id).setState(packet.getInput().readByte());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
