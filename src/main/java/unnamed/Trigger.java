package unnamed;

/**
 * A condition read with the game data: on object targetId, of a type and mode, true between minValue and
 * maxValue; value is what it holds now.
 */
public final class Trigger {
    public short id;
    public short targetId;
    public byte type;
    public byte mode;
    public String text;
    public int minValue;
    public int maxValue;
    public int value;
    public boolean active;
}
