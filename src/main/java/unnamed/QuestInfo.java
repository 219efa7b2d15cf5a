package unnamed;

import java.util.Vector;

/**
 * A quest as the server lists it: texts, status and its steps (Points: kind in weight, place in x and y).
 */
public final class QuestInfo {
    public String title, subtitle, description, reward, note;
    public byte status;
    public Vector steps;

    public QuestInfo(PacketHandler owner) {
    }
}
