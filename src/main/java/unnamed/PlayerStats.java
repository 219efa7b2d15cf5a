package unnamed;

/**
 * The player's stats and looks (GameMidlet.dataStore).
 */
public final class PlayerStats {
    public int attack, defense, health, mana, luck, speed;
    public short level;
    public byte hatStyle, headStyle, bodyStyle, legStyle, weaponStyle, accessoryStyle;
}
