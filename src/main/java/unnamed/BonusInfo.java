package unnamed;

/**
 * One bonus of a reward message.
 */
public final class BonusInfo {
    public int kind;
    public short itemCode;
    public String label;
    public int money;
    public int experience;
    public int points;
}
