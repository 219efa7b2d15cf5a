/*
 * Holds one animation parsed by GameData: identifiers, timing, and parallel frame id and delay
 * arrays.
 */
package unnamed;

public final class Animation {
    public short animId;
    public short frameCount;
    public short duration;
    public String name;
    public short[] frameIds;
    public short[] frameDelays;
}
