/*
 * Plays the endings of the last room by block use or by /reverie ending, reading card texts from
 * frames drawn at set tick counts. It then checks the dimension and area where the player ends up,
 * the blocks the wake ending places, and the endings, chapter and stayed flag recorded in
 * StoryData. One test reopens the saved world folder to replay an ending cut off by a stop.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.registry.ModBlocks;
import com.zalvalor.story.StoryData;
import com.zalvalor.world.Areas;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** The endings of the last room, their cards and where they leave the player. */
class EndingTest {
    private static String text(String key) { return Component.translatable(key).getString(); }

    /** The card text drawn on a frame taken after ticking. */
    private static String cardAfter(Play play, int ticks) throws Exception {
        play.host.tick(ticks);
        int from = play.lines.size();
        play.host.frame(null);
        return String.join(" ", play.lines.subList(from, play.lines.size()).stream()
                .filter(l -> l.startsWith("[text] ")).map(l -> l.substring(7)).toList());
    }

    @Test
    void wakeShowsItsCardsAndLeavesADetail() throws Exception {
        try (Play play = new Play()) {
            ServerLevel ow = play.host.server.overworld();
            BlockPos s = ow.getSharedSpawnPos();
            // The surface height three blocks east and south of spawn is read before the ending,
            // because that is where wake is expected to place wallpaper, with a memory fragment
            // one block further east.
            int y = ow.getHeight(Heightmap.Types.MOTION_BLOCKING, s.getX() + 3, s.getZ() + 3);
            play.enter("last_room");
            // Using the last_room block at (0, 0, 3) starts the wake ending.
            play.use("last_room", 0, 0, 3);
            for (String key : List.of("lr.end.wake.1", "lr.end.wake.2", "lr.end.wake.3", "lr.end.final.wake"))
                assertTrue(cardAfter(play, key.endsWith(".1") ? 110 : 200).contains(text(key)), key);
            // 240 more ticks (950 in all) leave the player in the overworld.
            play.host.tick(240);
            assertEquals(Level.OVERWORLD, play.player().level().dimension());
            assertEquals(ModBlocks.WALLPAPER.get(), ow.getBlockState(new BlockPos(s.getX() + 3, y, s.getZ() + 3)).getBlock());
            assertEquals(ModBlocks.MEMORY_FRAGMENT.get(), ow.getBlockState(new BlockPos(s.getX() + 4, y, s.getZ() + 3)).getBlock());
            StoryData d = play.data();
            assertEquals(Set.of("wake"), d.endings);
            // Waking sets chapter 5 and leaves stayed false.
            assertEquals(5, d.chapter);
            assertFalse(d.stayed);
        }
    }

    /** Every card of the four endings, where they are played, is translated: no frame shows an lr. key. */
    @Test
    void everyEndingCardIsTranslated() throws Exception {
        try (Play play = new Play()) {
            for (String id : List.of("wake", "stay", "remember", "window")) {
                play.run("/reverie ending " + id);
                // The leading space also catches a card text that starts with "lr.". Twelve frames
                // taken 100 ticks apart cover 1200 ticks of each ending.
                for (int t = 0; t < 12; t++) assertFalse((" " + cardAfter(play, 100)).contains(" lr."), id);
            }
        }
    }

    /** Remember needs 26 memories and the clock, window 12 symbols and the clock; remember returns to the last room, stay goes to the fields. */
    @Test
    void lockedEndingsAndWhereTheOthersLead() {
        try (Play play = new Play()) {
            play.enter("last_room");
            String remember = text("lr.note.last_remember_locked"), window = text("lr.note.last_window_locked");
            // Only 25 memories are added, one short of the 26 that remember needs.
            for (int m = 1; m <= 25; m++) play.run("/reverie memory " + m);
            play.use("last_room", 2, 0, -2);
            play.use("last_room", 0, 1, -3);
            // Uses the blocks at z -1, 1, -2 and 0 (x 2, y 2) in this order, which completes
            // last_clock.
            for (int k : new int[] {1, 3, 0, 2}) play.use("last_room", 2, 2, -2 + k);
            assertTrue(play.data().puzzlesDone.contains("last_clock"));
            play.use("last_room", 2, 0, -2);
            play.use("last_room", 1, 2, -3);
            // Each locked ending is tried once before and once after the clock is solved, and is
            // refused both times, giving this alternating order of notes.
            assertEquals(List.of(remember, window, remember, window), play.lines.stream()
                    .filter(l -> l.equals(remember) || l.equals(window)).toList());
            // The 26th memory unlocks remember. The ceremony brings the player back to the last
            // room within 1140 ticks, even after stepping out to the lobby.
            play.run("/reverie memory 26");
            play.use("last_room", 2, 0, -2);
            play.enter("lobby");
            play.host.tick(1140);
            assertEquals(Areas.byId("last_room"), Areas.at(play.player().blockPosition()));
            assertEquals(Set.of("remember"), play.data().endings);
            // The block at (-2, 0, -2) starts stay, which leads to the fields and sets stayed.
            play.use("last_room", -2, 0, -2);
            play.host.tick(1100);
            assertEquals(Areas.byId("fields"), Areas.at(play.player().blockPosition()));
            assertEquals(Set.of("remember", "stay"), play.data().endings);
            assertTrue(play.data().stayed);
        }
    }

    /** A ceremony cut short by a server stop can be played again once the world is reopened. */
    @Test
    void anEndingCutShortCanBePlayedAfterARestart() {
        // The first session is stopped 30 ticks into wake without being closed. A second session
        // then opens the same world folder, and replaying the ending there must finish and record
        // it.
        Play first = new Play();
        first.run("/reverie ending wake");
        first.host.tick(30);
        first.stop();
        try (Play play = new Play(first.folder)) {
            play.run("/reverie ending wake");
            play.host.tick(1000);
            assertEquals(Set.of("wake"), play.data().endings);
        }
    }
}
