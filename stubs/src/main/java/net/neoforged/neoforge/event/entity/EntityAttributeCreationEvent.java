// Stand-in of the game's API, written from this mod's calls.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;

/**
 * Collects attribute suppliers by entity type in insertion order; a second put for a type replaces
 * the first, where NeoForge throws for a type that already has vanilla default attributes.
 */
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) { map.put(type, attributes); }

    public Map<EntityType<?>, AttributeSupplier> getAttributes() { return map; }
}
