package unnamed;

/**
 * Variant of a base item (baseIndex) drawn from another image.
 */
public final class ItemVariant extends ItemDef {
    public short imageId;
}
