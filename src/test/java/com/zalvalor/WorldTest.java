/*
 * Checks what happens around the dream at the world level: the login welcome and latecomers
 * following into the lobby, death and respawn, the overworld haunt with its placed blocks and
 * portal, block protection in the dream, and what survives a server restart. Restart tests make
 * one Play, stop it, and open a second on the same folder. The haunt is driven by setting
 * overworldSeconds on the story data and ticking through haunt until a condition holds.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.client.ClientState;
import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.registry.ModBlocks;
import com.zalvalor.world.Areas;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Logins, deaths, the overworld haunt, protection and persistence. */
class WorldTest {
    private static final String WELCOME = "You feel sleepy. Somewhere, a door is waiting for you.";

    /**
     * Counts lines containing the text, so extra wording around it still matches.
     */
    private static long count(List<String> lines, String text) {
        return lines.stream().filter(l -> l.contains(text)).count();
    }

    private static List<LiminalNpc> npcs(Play play) {
        return Reverie.level(play.host.server).entityList().stream()
                .filter(e -> e instanceof LiminalNpc).map(e -> (LiminalNpc) e).toList();
    }

    private static boolean inLobby(ServerPlayer p) {
        return Reverie.in(p.level()) && Areas.at(p.blockPosition()) == Areas.byId("lobby");
    }

    /** Ticks the overworld haunt until the test holds, at most a few game minutes. */
    private static void haunt(Play play, java.util.function.BooleanSupplier until) {
        // At most 6000 ticks, five minutes at 20 ticks per second; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 6000 && !until.getAsBoolean(); i++) play.host.tick(1);
        assertTrue(until.getAsBoolean());
    }

    @Test
    void loginWelcomesAndLatecomersFollowIntoTheLobby() {
        try (Play play = new Play()) {
            // The first player's welcome is shown once when the world opens.
            assertEquals(1, count(play.lines, WELCOME));
            play.host.login("Bob");
            // Bob logs in while nobody is in the dream and is still in the overworld 60 ticks
            // later.
            play.host.tick(60);
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
            play.host.as("Player");
            play.enter("lobby");
            // A fresh snapshot, so the chapter read below comes from Alex's login and not from an
            // earlier sync.
            ClientState.snapshot = new CompoundTag();
            play.host.login("Alex");
            ServerPlayer alex = play.player();
            assertEquals(1, ClientState.snapshot.getInt("chapter"));
            assertEquals(List.of(WELCOME), alex.received.stream().map(Component::getString).toList());
            // Alex, arriving while someone is in the dream, stays in the overworld for 59 ticks
            // and is in the lobby at the 60th.
            play.host.tick(59);
            assertEquals(Level.OVERWORLD, alex.level().dimension());
            play.host.tick(1);
            assertTrue(inLobby(alex));
        }
    }

    @Test
    void welcomeOnlyOnTheFirstLogin() {
        Play first = new Play();
        first.host.login("Alex");
        // Stopped by hand rather than closed, since the second world reuses the folder.
        first.stop();
        try (Play play = new Play(first.folder)) {
            play.host.login("Alex");
            assertEquals(0, count(play.lines, WELCOME));
            // A player already known gets no welcome line and no chat at all.
            assertTrue(play.player().received.isEmpty());
        }
    }

    @Test
    void deathInTheDreamReturnsToTheLobby() {
        try (Play play = new Play()) {
            play.enter("lobby");
            // Death in the dream respawns at overworld (0,64,0); 20 ticks later the player is back
            // in the lobby.
            play.host.die();
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
            assertEquals(new BlockPos(0, 64, 0), play.player().blockPosition());
            play.host.tick(19);
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
            play.host.tick(1);
            assertTrue(inLobby(play.player()));
        }
    }

    @Test
    void noReturnAfterAnEndingOrAnOverworldDeath() {
        try (Play play = new Play()) {
            // An overworld death does not send the player in, and neither does a death in the
            // dream once an ending is recorded.
            play.host.die();
            play.host.tick(40);
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
            play.enter("lobby");
            play.data().endings.add("stay");
            play.host.die();
            play.host.tick(40);
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
        }
    }

    @Test
    void overworldHauntRaisesPlacesThenPortalsThatLeadIn() {
        try (Play play = new Play()) {
            ServerLevel ow = play.host.server.overworld();
            var d = play.data();
            // 1000 seconds is enough for the haunt to place blocks and play a mod sound but not
            // for a portal; 1800 brings the portal.
            d.overworldSeconds = 1000;
            haunt(play, () -> !d.hauntBlocks.isEmpty() && play.saw("[sound] zalvalor:"));
            assertTrue(d.portalBlocks.isEmpty());
            d.overworldSeconds = 1800;
            haunt(play, () -> !d.portalBlocks.isEmpty());
            // Copied now because the set is emptied once the player is taken in.
            List<Long> placed = List.copyOf(d.hauntBlocks);
            BlockPos portal = BlockPos.of(d.portalBlocks.iterator().next());
            var door = ow.getBlockState(portal);
            assertFalse(door.isAir());
            // The portal block refuses to break and keeps its state; using it takes the player to
            // the lobby.
            play.host.breakBlock(portal.getX(), portal.getY(), portal.getZ());
            assertEquals("The block does not break", play.last());
            assertEquals(door, ow.getBlockState(portal));
            play.host.use(portal.getX(), portal.getY(), portal.getZ());
            for (int i = 0; i < 400 && !inLobby(play.player()); i++) play.host.tick(1);
            assertTrue(inLobby(play.player()));
            // 20 ticks after arrival both sets are empty and every placed position is air again.
            play.host.tick(20);
            assertTrue(d.hauntBlocks.isEmpty() && d.portalBlocks.isEmpty());
            for (long p : placed) assertTrue(ow.getBlockState(BlockPos.of(p)).isAir());
        }
    }

    @Test
    void cleanupAfterAnEndingRevertsOnlyTheHauntsBlocks() {
        try (Play play = new Play()) {
            ServerLevel ow = play.host.server.overworld();
            var d = play.data();
            d.overworldSeconds = 1000;
            haunt(play, () -> !d.hauntBlocks.isEmpty());
            List<Long> placed = List.copyOf(d.hauntBlocks);
            BlockPos mine = BlockPos.of(placed.get(0));
            // The player puts dirt where the first haunt block was; after the wake ending the
            // haunt's blocks are removed, yet that dirt stays and only the other positions turn
            // back to air.
            play.host.place(mine.getX(), mine.getY(), mine.getZ(), "minecraft:dirt");
            play.data().endings.add("wake");
            play.host.tick(20);
            assertTrue(d.hauntBlocks.isEmpty());
            assertEquals(Blocks.DIRT, ow.getBlockState(mine).getBlock());
            for (long p : placed.subList(1, placed.size())) assertTrue(ow.getBlockState(BlockPos.of(p)).isAir());
        }
    }

    @Test
    void theDreamIsProtectedOutsideCreative() {
        try (Play play = new Play()) {
            play.enter("lobby");
            ServerLevel rl = Reverie.level(play.host.server);
            BlockPos wall = Areas.byId("lobby").pos(12, 1, 12), air = Areas.byId("lobby").pos(0, 2, -10);
            assertEquals(ModBlocks.WALLPAPER.get(), rl.getBlockState(wall).getBlock());
            assertTrue(rl.getBlockState(air).isAir());
            // Outside creative, breaking a wall and placing into air are refused with one message
            // each and change nothing; in creative both go through silently.
            assertEquals(List.of("The block does not break"), breakAt(play, wall));
            assertEquals(List.of("The block cannot be placed"), placeAt(play, air));
            assertEquals(ModBlocks.WALLPAPER.get(), rl.getBlockState(wall).getBlock());
            assertTrue(rl.getBlockState(air).isAir());
            play.host.creative(true);
            assertEquals(List.of(), breakAt(play, wall));
            assertEquals(List.of(), placeAt(play, air));
            assertTrue(rl.getBlockState(wall).isAir());
            assertEquals(Blocks.DIRT, rl.getBlockState(air).getBlock());
        }
    }

    private static List<String> breakAt(Play play, BlockPos p) {
        // Same start-index pattern as Play.shown, copied to an unmodifiable list.
        int from = play.lines.size();
        play.host.breakBlock(p.getX(), p.getY(), p.getZ());
        return List.copyOf(play.lines.subList(from, play.lines.size()));
    }

    private static List<String> placeAt(Play play, BlockPos p) {
        int from = play.lines.size();
        play.host.place(p.getX(), p.getY(), p.getZ(), "minecraft:dirt");
        return List.copyOf(play.lines.subList(from, play.lines.size()));
    }

    @Test
    void storySeatsAreasAndPlaceSurviveARestart() {
        Play first = new Play();
        first.enter("lobby");
        // One interaction moves the story to chapter 2, which is checked after the restart.
        first.host.interact();
        first.run("/reverie memory 5");
        // Seat keys mapped to entity UUIDs, copied before stop so they can be compared with the
        // reloaded data.
        Map<String, UUID> seats = Map.copyOf(first.data().npcs);
        BlockPos at = first.player().blockPosition(), wall = Areas.byId("lobby").pos(12, 1, 12);
        first.stop();
        try (Play play = new Play(first.folder)) {
            assertEquals(2, play.data().chapter);
            assertEquals(List.of(5), List.copyOf(play.data().memories));
            assertEquals(seats, play.data().npcs);
            // The reloaded entities carry the same UUIDs, and entering the lobby again adds no new
            // ones.
            assertEquals(List.copyOf(seats.values()), npcs(play).stream().map(LiminalNpc::getUUID).toList());
            assertEquals(ModBlocks.WALLPAPER.get(), Reverie.level(play.host.server).getBlockState(wall).getBlock());
            assertTrue(Reverie.in(play.player().level()));
            // The player comes back in the dream at the same block position.
            assertEquals(at, play.player().blockPosition());
            play.enter("lobby");
            assertEquals(List.copyOf(seats.values()), npcs(play).stream().map(LiminalNpc::getUUID).toList());
        }
    }

    @Test
    void anNpcOfAnOldEpochIsRefusedAtLoad() {
        Play first = new Play();
        first.enter("lobby");
        // Raising the epoch makes the lobby's saved figure an old one; setDirty makes sure the
        // change is saved on stop.
        first.data().epoch++;
        first.data().setDirty();
        first.stop();
        // The stopped level still holds its one figure in memory.
        assertEquals(1, npcs(first).size());
        try (Play play = new Play(first.folder)) {
            assertTrue(play.data().npcs.containsKey("lobby:caretaker"));
            // After reload the seat is still registered, but its figure is refused because it
            // belongs to an older epoch.
            assertTrue(npcs(play).isEmpty());
        }
    }
}
