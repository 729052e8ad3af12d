/*
 * Routes the mod's game-bus events. Every tick advances Scheduler, BuildManager and the haunt
 * cleanup, and every twentieth tick also runs ReverieTicker for each player. Logins record players
 * in StoryData and send latecomers after those already inside. A death inside The Reverie sets a
 * flag that the next respawn uses up to return the player to the lobby. Right-clicks fire triggers
 * or portal blocks, break and place events are cancelled for protection, and joining NPCs are
 * checked against their seat.
 */
package com.zalvalor.server;

import com.zalvalor.Reverie;
import com.zalvalor.command.ReverieCommands;
import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.story.Endings;
import com.zalvalor.story.Scheduler;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;
import com.zalvalor.world.Areas;
import com.zalvalor.world.BuildManager;
import com.zalvalor.world.OverworldHaunt;
import com.zalvalor.world.Transit;
import com.zalvalor.world.Triggers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** All game-bus hooks of the mod: ticking, players, interactions and protection. */
@EventBusSubscriber(modid = "zalvalor", bus = EventBusSubscriber.Bus.GAME)
public final class ServerEvents {

    private ServerEvents() {}

    /** Post-tick: scheduler, builder, haunt, ambience ticker (1 Hz). */
    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post e) {
        final MinecraftServer server = e.getServer();
        // These three run on every tick, ahead of the once-per-second gate below.
        Scheduler.tick();
        BuildManager.tick(server);
        OverworldHaunt.cleanupTick(server);
        // At 20 ticks a second this passes one tick in twenty. For example, tick 40 goes on and
        // tick 41 returns here.
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ReverieTicker.second(p);
        }
        OverworldHaunt.second(server);
    }

    /**
     * Returns true if any online player other than except is in a level where Reverie.in holds.
     * With no one else online, it returns false.
     */
    private static boolean anyoneInReverie(final MinecraftServer server, final UUID except) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!p.getUUID().equals(except) && Reverie.in(p.level())) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.server;
        StoryData d = StoryData.get(server);
        UUID id = sp.getUUID();
        d.knownPlayers.add(id);
        // A player who logs in while already inside counts as entered, which keeps them out of the
        // latecomer pull below.
        if (Reverie.in(sp.level())) {
            d.enteredPlayers.add(id);
        }
        // add returns true only the first time this UUID goes into welcomed, so the welcome is
        // sent once per player rather than on every login.
        if (d.welcomed.add(id)) {
            sp.sendSystemMessage(Component.translatable("lr.msg.welcome")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        d.setDirty();
        // Latecomers directly follow anyone who went in first.
        if (!d.enteredPlayers.contains(id) && anyoneInReverie(server, id)) {
            // After the delay, the player is looked up again by UUID because they may have logged
            // out or gone in meanwhile. They are sent only if still outside.
            Scheduler.later(60, () -> {
                ServerPlayer p2 = server.getPlayerList().getPlayer(id);
                if (p2 != null && !Reverie.in(p2.level())) {
                    Transit.enter(p2, Areas.byId("lobby"));
                }
            });
        }
        StoryManager.sendJournal(sp, false);
    }

    // -------------------------------------------------------------------- Death
    private static final Set<UUID> DIED_IN_REVERIE = new HashSet<>();

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp && Reverie.in(sp.level())) {
            // This only records the death; the move to the lobby happens at respawn. The set lives
            // in memory and is emptied when the server stops.
            DIED_IN_REVERIE.add(sp.getUUID());
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        UUID id = sp.getUUID();
        // remove both tests the flag and uses it up, so only the first respawn after a death
        // inside goes further.
        if (!DIED_IN_REVERIE.remove(id)) {
            return;
        }
        MinecraftServer server = sp.server;
        // The flag has already been used up here, so after an ending the player simply respawns
        // and nothing is queued.
        if (!StoryData.get(server).endings.isEmpty()) {
            return; // an ending has already been reached
        }
        // Died inside The Reverie → back to the lobby.
        Scheduler.later(20, () -> {
            ServerPlayer p2 = server.getPlayerList().getPlayer(id);
            if (p2 != null) {
                Transit.force(p2, Areas.byId("lobby"));
            }
        });
    }

    // -------------------------------------------------------------- Interactions
    @SubscribeEvent
    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock e) {
        // The event fires once for each hand, so handling only the main hand keeps a trigger from
        // running twice per click.
        if (e.getLevel().isClientSide() || e.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(e.getEntity() instanceof ServerPlayer sp) || !(e.getLevel() instanceof ServerLevel sl)) {
            return;
        }
        BlockPos pos = e.getPos();
        if (Reverie.in(sl)) {
            // If there is no trigger at pos, the event is left alone and the vanilla interaction
            // goes ahead.
            Triggers.T t = Triggers.get(pos);
            if (t != null) {
                t.use(sp, sl, pos);
                cancel(e);
            }
        } else if (sl.dimension() == Level.OVERWORLD) {
            StoryData d = StoryData.get(sp.server);
            // portalBlocks holds positions packed with BlockPos.asLong, so every lookup must use
            // the same packing.
            if (d.portalBlocks.contains(pos.asLong())) {
                Transit.enter(sp, Areas.byId("lobby"));
                cancel(e);
            }
        }
    }

    private static void cancel(final PlayerInteractEvent.RightClickBlock e) {
        e.setCanceled(true);
        // Reports SUCCESS for the cancelled click, so it counts as handled.
        e.setCancellationResult(InteractionResult.SUCCESS);
    }

    // ----------------------------------------------------- World protection
    @SubscribeEvent
    public static void onBreak(final BlockEvent.BreakEvent e) {
        Player p = e.getPlayer();
        // Creative players skip all the protection below.
        if (p.isCreative() || !(e.getLevel() instanceof Level lvl)) {
            return;
        }
        if (Reverie.in(lvl)) {
            e.setCanceled(true);
        } else if (lvl instanceof ServerLevel sl && lvl.dimension() == Level.OVERWORLD
                && StoryData.get(sl.getServer()).portalBlocks.contains(e.getPos().asLong())) {
            e.setCanceled(true); // portal blocks are indestructible
        }
    }

    @SubscribeEvent
    public static void onPlace(final BlockEvent.EntityPlaceEvent e) {
        if (e.getEntity() instanceof Player p && !p.isCreative()
                && e.getLevel() instanceof Level lvl && Reverie.in(lvl)) {
            e.setCanceled(true);
        }
    }

    // --------------------------------------------- Entity integrity / cleanup
    /** Culls saved NPCs that are not the registered one for their seat. */
    @SubscribeEvent
    public static void onEntityJoin(final EntityJoinLevelEvent e) {
        if (e.getLevel().isClientSide() || !(e.getEntity() instanceof LiminalNpc npc)
                || !(e.getLevel() instanceof ServerLevel sl)) {
            return;
        }
        String key = npc.placementKey();
        if (key.isEmpty()) {
            return; // unsaved figures are allowed
        }
        // Saved NPCs: only the registered one per seat, of the current epoch,
        // is allowed — anything else is culled.
        StoryData d = StoryData.get(sl.getServer());
        UUID registered = d.npcs.get(key);
        // The join is cancelled if the epoch differs from d.epoch, if the seat has no registered
        // UUID, or if its registered UUID is a different one. For example, if the seat maps to
        // UUID A, a saved copy with UUID B never enters the level.
        if (npc.epoch() != d.epoch || registered == null || !registered.equals(npc.getUUID())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onStopping(final ServerStoppingEvent e) {
        // These static collections outlive the server, so they are cleared here to keep their
        // state out of the next world started in the same process.
        BuildManager.abortAll(e.getServer());
        Scheduler.clear();
        ReverieTicker.clear();
        Endings.clear();
        DIED_IN_REVERIE.clear();
    }

    @SubscribeEvent
    public static void onCommands(final RegisterCommandsEvent e) {
        ReverieCommands.register(e.getDispatcher());
    }
}
