package unnamed;

/**
 * A monster kind from the game data (GameData.findUnit): texts, prices, strength, the image of each tier
 * (imageIds) and the frame of each action and tick (grid, 3 actions by 12 ticks). frameCount is the number of
 * frames stacked in its image, kind 4 flies, duration is how long it stays in minutes.
 */
public final class UnitDef {
    public byte id;
    public String name, description;
    public int[] prices = new int[2];
    public short attack, defense, iconId, cooldown, range;
    public short[] imageIds = new short[3];
    public byte rarity, level;
    public byte[][] grid = new byte[3][12];
    public int frameCount = 1, kind, speed, duration;
}
