package com.zalvalor.world;

import com.zalvalor.Reverie;
import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.story.StoryData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Spawns each area's NPCs once. Each carries a stable key so it is never duplicated on re-entry. */
public final class NpcSpawner {
    private NpcSpawner() {}

    /**
     * Safe to call on every visit. Placements skipped for a condition or an unloaded chunk are
     * tried again on a later call.
     */
    public static void ensure(MinecraftServer server, AreaDef def) {
        ServerLevel level = Reverie.level(server);
        if (level == null || def.npcs.isEmpty()) return;
        StoryData d = StoryData.get(server);
        for (NpcPlacement p : def.npcs) {
            String key = def.id + ":" + p.name();
            // Once a key is recorded, this method never spawns that NPC again.
            if (d.npcs.containsKey(key)) continue;                 // already spawned once
            if (!p.cond().test(d)) continue;                      // not yet (gated cast)
            BlockPos at = def.pos((int) Math.floor(p.x()), (int) Math.floor(p.y()), (int) Math.floor(p.z()));
            if (!level.hasChunkAt(at)) continue;                  // defer until the chunk is loaded
            LiminalNpc npc = p.kind().type().create(level);
            if (npc == null) continue;
            // Uses the exact doubles, not the floored block, with x shifted by ox and y by 64.
            npc.moveTo(def.ox + p.x(), def.oy + p.y(), def.oz + p.z(), p.yaw(), 0f);
            npc.setPlacement(key, d.epoch);
            d.npcs.put(key, npc.getUUID());
            level.addFreshEntity(npc);
            if (p.sleeping()) npc.startSleeping(at);
            // Marks the data dirty after each spawn so the recorded key is saved.
            d.setDirty();
        }
    }
}
