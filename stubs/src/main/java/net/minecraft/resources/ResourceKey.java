// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;

/** A typed key into a registry. Interned: one instance per registry and location. */
public final class ResourceKey<T> {
    /**
     * Keys are cached in one static map, so the same registry and location always give the same
     * instance; unlike the game, whose cache holds its keys weakly, this stub keeps every entry
     * for the life of the program.
     */
    private static final Map<List<ResourceLocation>, ResourceKey<?>> VALUES = new HashMap<>();
    private static final ResourceLocation ROOT = ResourceLocation.fromNamespaceAndPath("minecraft", "root");

    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry,
                                                         ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(List.of(registry.location, location),
                k -> new ResourceKey<>(registry.location, location));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) VALUES.computeIfAbsent(List.of(ROOT, location),
                k -> new ResourceKey<>(ROOT, location));
    }

    public ResourceLocation location() { return location; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
