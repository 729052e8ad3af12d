/*
 * Registers four NPC entity types. All of them build the same LiminalNpc class and differ only in
 * the NpcKind handed to its constructor and in their hitbox size.
 */
package com.zalvalor.registry;

import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.entity.NpcKind;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom NPC entity types. */
public final class ModEntities {

    /**
     * This is declared before the holders because npc() registers into it while the static fields
     * below are initialised.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "zalvalor");

    private ModEntities() {}

    /**
     * kind.id serves as both the registry name and the build id. The factory lambda captures kind,
     * so every entity created from a type carries that type's kind. The tracking range of 10 is
     * counted in chunks.
     */
    private static DeferredHolder<EntityType<?>, EntityType<LiminalNpc>> npc(
            final NpcKind kind, final float w, final float h) {
        return ENTITIES.register(kind.id, () -> EntityType.Builder
                .<LiminalNpc>of((type, level) -> new LiminalNpc(type, level, kind), MobCategory.MISC)
                .sized(w, h)
                .clientTrackingRange(10)
                .build(kind.id));
    }

    public static final DeferredHolder<EntityType<?>, EntityType<LiminalNpc>> CARETAKER =
            npc(NpcKind.CARETAKER, 0.6f, 1.95f);
    public static final DeferredHolder<EntityType<?>, EntityType<LiminalNpc>> CHILD =
            npc(NpcKind.CHILD, 0.4f, 1.2f);
    public static final DeferredHolder<EntityType<?>, EntityType<LiminalNpc>> WANDERER =
            npc(NpcKind.WANDERER, 0.6f, 1.8f);
    public static final DeferredHolder<EntityType<?>, EntityType<LiminalNpc>> SLEEPER =
            npc(NpcKind.SLEEPER, 0.6f, 1.8f);
}
