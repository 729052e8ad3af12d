// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** The attributes a living entity type starts with. */
public final class AttributeSupplier {
    private AttributeSupplier() {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        public AttributeSupplier build() { return new AttributeSupplier(); }
    }
}
