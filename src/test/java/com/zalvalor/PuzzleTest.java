/*
 * Checks the puzzles by using blocks at area-local positions and comparing what was shown, as
 * "[sound] id (category)" and "[action bar] text" lines, with the story data's puzzle, memory,
 * symbol and secret-room sets. The local use helper first moves the player onto the block, because
 * sounds are heard only within 16 blocks; calls that go straight to play.use skip that move where
 * no sound is checked. The sequence test also listens on the NeoForge event bus to read the pitch
 * of each played sound.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.registry.ModItems;
import com.zalvalor.world.Areas;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Puzzles, fragments, symbol marks and chapter 3. */
class PuzzleTest {
    /** Stands on the block (sounds reach 16 blocks), uses it and returns what was shown. */
    private static List<String> use(Play play, String area, int x, int y, int z) {
        BlockPos p = Areas.byId(area).pos(x, y, z);
        // Standing on the block keeps its sound within hearing; without this the shown list could
        // lack the sound line.
        play.host.go(p.getX(), p.getY(), p.getZ());
        return play.use(area, x, y, z);
    }

    private static boolean air(Play play, String area, int x, int y, int z) {
        return Reverie.level(play.host.server).getBlockState(Areas.byId(area).pos(x, y, z)).isAir();
    }

    /**
     * Sums stack sizes over the main inventory, so partial stacks count together and having none
     * gives 0.
     */
    private static int count(Play play, Item item) {
        return play.player().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void oneShotPuzzlesSolveWithTheirRewards() {
        try (Play play = new Play()) {
            play.enter("school");
            assertEquals(List.of("[sound] zalvalor:solve (blocks)", "[action bar] Room nine. Your name is on the board."),
                    use(play, "school", 37, 0, 14));
            // The lockers take x 13, 18, 15 in that order and give the brass key checked below.
            for (int x : new int[] {13, 18, 15}) use(play, "school", x, 1, -3);
            assertEquals(1, count(play, ModItems.BRASS_KEY.get()));
            play.enter("pool");
            assertTrue(use(play, "pool", 0, -5, -8).contains("[action bar] The pool drains away with a long sigh."));
            // Both a spot in the pool and its corner at (-22,-4,-22) are cleared by the drain.
            assertTrue(air(play, "pool", 0, -1, 0) && air(play, "pool", -22, -4, -22));
            for (int y = -4; y <= -1; y++) // the drained pit, four deep, has a ladder out
                assertTrue(Reverie.level(play.host.server).getBlockState(Areas.byId("pool").pos(0, y, 6)).is(Blocks.LADDER));
            // Draining also records the pool among the secret rooms.
            assertTrue(play.data().secretRooms.contains("pool"));
            play.enter("mall");
            play.host.give("minecraft:paper", 1);
            play.host.hold("minecraft:paper");
            // Paper in hand only gets the locked hint; the next use with the key, on the door's
            // upper block, opens it, clears both blocks, takes the key and gives the ticket.
            assertTrue(use(play, "mall", 4, 0, -32).contains("[action bar] The shop door is locked. It needs a key."));
            play.host.hold("zalvalor:brass_key");
            assertTrue(use(play, "mall", 4, 1, -32).contains("[action bar] The key turns. On the counter lies a faded ticket."));
            assertTrue(air(play, "mall", 4, 0, -32) && air(play, "mall", 4, 1, -32));
            assertEquals(List.of(1, 0), List.of(count(play, ModItems.FADED_TICKET.get()), count(play, ModItems.BRASS_KEY.get())));
            play.enter("lobby");
            assertTrue(use(play, "lobby", -22, 0, 0).contains(
                    "[action bar] The panel wants three marks: one from here, one from the pool, one from the arcade."));
            // The three marks are used through play.use without moving, so the player stays in the
            // lobby while the marks in the pool and mall are taken.
            play.use("lobby", 24, 1, -8);
            play.use("pool", 0, 1, -31);
            play.use("mall", -56, 1, 0);
            assertTrue(use(play, "lobby", -22, 0, 0).contains(
                    "[action bar] The panel takes the three marks. Somewhere, a lock turns."));
            play.enter("train");
            play.host.hold("minecraft:paper");
            assertTrue(use(play, "train", 9, 1, -2).contains("[action bar] The slot is waiting for a ticket."));
            play.host.hold("zalvalor:faded_ticket");
            assertTrue(use(play, "train", 9, 1, -2).contains("[action bar] The slot takes your ticket. The train begins to move."));
            // 225 ticks into the ride the player is still in the train area; the fields come only
            // once built, waited on for up to 400 more ticks.
            play.host.tick(225);
            assertEquals(Areas.byId("train"), Areas.at(play.player().blockPosition()));
            for (int i = 0; i < 400 && !play.data().areasBuilt.contains("fields"); i++) play.host.tick(1);
            assertEquals(Areas.byId("fields"), Areas.at(play.player().blockPosition()));
            // Set equality: exactly these six puzzles, in any order of solving.
            assertEquals(Set.of("school_classroom", "school_lockers", "pool_drain", "mall_shop", "lobby_symbols", "train_ticket"),
                    play.data().puzzlesDone);
        }
    }

    /**
     * Using a settled puzzle again shows only the settled hint and gives no second reward.
     */
    @Test
    void solvedPuzzlesOnlyHint() {
        try (Play play = new Play()) {
            String solved = "[action bar] This one is already settled.";
            play.enter("school");
            use(play, "school", 37, 0, 14);
            assertEquals(List.of(solved), use(play, "school", 37, 0, 14));
            for (int x : new int[] {13, 18, 15}) use(play, "school", x, 0, -3);
            // With the inventory emptied, the settled lockers still show only the hint, and the
            // player ends up holding exactly one brass key.
            play.player().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
            assertEquals(List.of(solved), use(play, "school", 13, 0, -3));
            assertEquals(1, count(play, ModItems.BRASS_KEY.get()));
            play.enter("mall");
            play.host.hold("zalvalor:brass_key");
            use(play, "mall", 4, 0, -32);
            // A key given after the shop opened is kept: using the settled shop and lockers
            // neither takes it nor adds another, and the ticket stays at one.
            play.host.give("zalvalor:brass_key", 1);
            play.host.hold("zalvalor:brass_key");
            assertEquals(List.of(solved), use(play, "mall", 4, 0, -32));
            assertEquals(List.of(solved), use(play, "school", 13, 0, -3));
            assertEquals(1, count(play, ModItems.BRASS_KEY.get()));
            assertEquals(1, count(play, ModItems.FADED_TICKET.get()));
            // Classroom, lockers and shop make the three settled puzzles.
            assertEquals(3, play.data().puzzlesDone.size());
        }
    }

    @Test
    void sequencesSolveInOrderWithRisingChimes() {
        // Each row holds the area id, the puzzle id expected in puzzlesDone, and the presses in
        // the right order as area-local positions.
        Object[][] table = {
            {"school", "school_lockers", new int[][] {{13, 0, -3}, {18, 2, -3}, {15, 1, -3}}},
            {"pool", "pool_sequence", new int[][] {{-4, -1, 24}, {4, -1, 24}, {-12, -1, 24}, {12, -1, 24}}},
            {"hotel", "hotel_elevator", new int[][] {{147, 1, -2}, {145, 1, -2}, {148, 1, -2}}},
            {"hotel", "hotel_loop", new int[][] {{26, 0, 41}, {76, 0, 39}, {126, 0, 41}}},
            {"mall", "mall_arcade", new int[][] {{-54, 1, -4}, {-54, 1, 4}, {-54, 1, -8}, {-54, 1, 0}}},
            {"fields", "fields_poles", new int[][] {{-28, 0, 4}, {-56, 1, 4}, {0, 2, 4}, {-42, 0, 4}}},
            {"last_room", "last_clock", new int[][] {{2, 2, -1}, {2, 2, 1}, {2, 2, -2}, {2, 2, 0}}}};
        List<SimpleSoundInstance> heard = new ArrayList<>();
        // Only SimpleSoundInstance sounds outside the ambient paths are kept, so background sound
        // in an area does not upset the count of one sound per press.
        Consumer<PlaySoundEvent> ear = e -> {
            if (e.getSound() instanceof SimpleSoundInstance s && !s.location().getPath().startsWith("ambient")) heard.add(s);
        };
        // Registered before the world starts and removed in finally, so a failing assertion does
        // not leave it listening during later tests.
        NeoForge.EVENT_BUS.addListener(PlaySoundEvent.class, ear);
        try (Play play = new Play()) {
            for (Object[] row : table) {
                String area = (String) row[0];
                int[][] presses = (int[][]) row[2];
                play.enter(area);
                // Cleared after arriving so sounds from entering the area are not counted.
                heard.clear();
                for (int[] p : presses) use(play, area, p[0], p[1], p[2]);
                assertEquals(presses.length, heard.size(), (String) row[1]);
                // For n presses the first n-1 must be chimes, each higher in pitch than the one
                // before; with four presses, indexes 0 to 2 chime rising and index 3 is the solve
                // sound. Index 0 has nothing to compare against, hence i == 0.
                for (int i = 0; i < presses.length - 1; i++) {
                    assertEquals("zalvalor:chime", heard.get(i).location().toString());
                    assertTrue(i == 0 || heard.get(i).pitch() > heard.get(i - 1).pitch());
                }
                assertEquals("zalvalor:solve", heard.get(presses.length - 1).location().toString());
                assertTrue(play.data().puzzlesDone.contains(row[1]));
            }
        } finally {
            NeoForge.EVENT_BUS.unregister(ear);
        }
    }

    @Test
    void aWrongPressStartsTheSequenceOver() {
        try (Play play = new Play()) {
            play.enter("school");
            // The first right press chimes.
            assertEquals(List.of("[sound] zalvalor:chime (blocks)"), use(play, "school", 13, 0, -3));
            List<String> reset = List.of("[sound] zalvalor:wrong (blocks)", "[action bar] Wrong. It starts over.");
            // x 11 is not next in the order, so the sequence restarts; x 18 is then wrong too,
            // since after the restart the first press must be 13 again.
            assertEquals(reset, use(play, "school", 11, 0, -3));
            assertEquals(reset, use(play, "school", 18, 0, -3));
            for (int x : new int[] {13, 18, 15}) use(play, "school", x, 0, -3);
            assertTrue(play.data().puzzlesDone.contains("school_lockers"));
            play.enter("hotel");
            // In the hotel loop the first room at (26,0,41) is accepted, but (76,0,41) differs
            // from the right (76,0,39), so the player is sent back to local (12,0,40).
            use(play, "hotel", 132, 0, -11);
            use(play, "hotel", 26, 0, 41);
            assertEquals(List.of("[sound] zalvalor:wrong (players)", "[action bar] You're back in the first room."),
                    use(play, "hotel", 76, 0, 41));
            assertEquals(Areas.byId("hotel").pos(12, 0, 40), play.player().blockPosition());
        }
    }

    @Test
    void memoryFragmentsAreCollectedOnce() throws Exception {
        try (Play play = new Play()) {
            play.enter("lobby");
            // The lobby fragment gives memory 2 with a player-category chime.
            assertEquals(List.of("[sound] zalvalor:chime (players)"), use(play, "lobby", 20, 1, -8));
            assertEquals(Set.of(2), play.data().memories);
            // One frame's count of the memory note, kept to show that a second use adds none.
            long notes = TravelTest.shown(play, "A memory comes back to you.");
            assertTrue(notes > 0);
            // A second use shows nothing and leaves both the memory set and the note count as they
            // were.
            assertEquals(List.of(), use(play, "lobby", 20, 1, -8));
            assertEquals(notes, TravelTest.shown(play, "A memory comes back to you."));
            assertEquals(Set.of(2), play.data().memories);
        }
    }

    @Test
    void symbolMarksAreCollected() throws Exception {
        try (Play play = new Play()) {
            play.enter("school");
            // The school mark at (13,1,-16) adds symbol 1 and its journal note.
            assertEquals(List.of("[sound] zalvalor:chime (players)"), use(play, "school", 13, 1, -16));
            assertEquals(Set.of(1), play.data().symbols);
            assertTrue(TravelTest.shown(play, "You copy a strange mark into your journal.") > 0);
        }
    }

    @Test
    void finishingTheFiveMainAreasStartsChapterThree() throws Exception {
        try (Play play = new Play()) {
            play.run("/reverie chapter 2");
            // Seven puzzles are marked done directly; with the classroom solved the chapter is
            // still 2, and the pool drain then completes what chapter 3 needs.
            play.data().puzzlesDone.addAll(List.of("school_lockers", "pool_sequence", "hotel_elevator", "hotel_loop",
                    "mall_arcade", "mall_shop", "fields_poles"));
            play.enter("school");
            use(play, "school", 37, 0, 14);
            assertEquals(2, play.data().chapter);
            play.enter("pool");
            use(play, "pool", 0, -5, -8);
            assertEquals(3, play.data().chapter);
            // The chapter change also appears on screen as a text line.
            assertTrue(TravelTest.shown(play, "A new chapter begins.") > 0);
        }
    }
}
