package unnamed;

/**
 * An item that can be worn.
 */
public class EquipItem extends ItemDef {
}
