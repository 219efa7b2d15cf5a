/*
 * Plain data record of a monster's fields, added to the object graphic and its offset; it has no
 * behavior.
 */
package unnamed;

import java.util.Vector;

/**
 * Monster definition read by GameDataStore.parseMonsters.
 */
public final class MonsterDef extends ObjectDef {
    public short id;
    public String name;
    public short attack;
    public short defense;
    public byte speed;
    public byte kind;
    public int delayMs;
    public short range;
    public byte level;
    public Vector points;
}
