// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players online, and the saved state of those who were. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Saved player tags by UUID, as read from the world folder. */
    public final Map<UUID, CompoundTag> saved = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** Logs a player in where they left, or at the world spawn. */
    public void placeNewPlayer(ServerPlayer p) {
        CompoundTag tag = saved.get(p.getUUID());
        ServerLevel level = server.overworld();
        if (tag != null) {
            level = server.levelById(tag.getString("Dimension"));
            server.loadPlayer(p, tag);
        } else {
            BlockPos s = level.getSharedSpawnPos();
            p.moveTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5, 0, 0);
        }
        players.add(p);
        level.addFreshEntity(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** Brings a dead player back at the world spawn. */
    public void respawn(ServerPlayer p) {
        ServerLevel ow = server.overworld();
        BlockPos s = ow.getSharedSpawnPos();
        p.removeAllEffects();
        p.fallDistance = 0;
        p.teleportTo(ow, s.getX() + 0.5, s.getY(), s.getZ() + 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
    }
}
