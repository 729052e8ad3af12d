/*
 * Lists the four NPC kinds, each with a string id and a lines count. Each kind also maps to its
 * own registered entity type from ModEntities.
 */
package com.zalvalor.entity;

import com.zalvalor.registry.ModEntities;

import net.minecraft.world.entity.EntityType;

public enum NpcKind {
    CARETAKER("caretaker", 6),
    CHILD("child", 6),
    WANDERER("wanderer", 7),
    SLEEPER("sleeper", 4);

    public final String id;
    public final int lines;

    NpcKind(String id, int lines) {
        this.id = id;
        this.lines = lines;
    }

    /** The exhaustive switch forces any new constant to get its own case. */
    public EntityType<LiminalNpc> type() {
        return switch (this) {
            case CARETAKER -> ModEntities.CARETAKER.get();
            case CHILD -> ModEntities.CHILD.get();
            case WANDERER -> ModEntities.WANDERER.get();
            case SLEEPER -> ModEntities.SLEEPER.get();
        };
    }

    /**
     * Searches the constants linearly by id. It returns null for an unknown id, and also for null,
     * because equals(null) is false, so callers must check the result.
     */
    public static NpcKind byId(String id) {
        for (NpcKind k : values()) if (k.id.equals(id)) return k;
        return null;
    }
}
