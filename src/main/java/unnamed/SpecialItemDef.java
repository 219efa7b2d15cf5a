package unnamed;

/**
 * Item of type -2, not worn.
 */
public final class SpecialItemDef extends ItemDef {
}
