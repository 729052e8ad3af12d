/*
 * Runs /reverie subcommands through the Play session as typed input and compares the feedback
 * lines. It then inspects the stored StoryData and the client's synced snapshot to confirm the
 * effect. The tests cover progress output, chapter setting and its bounds, adding a memory only
 * once, reset, and the operator level check.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.client.ClientState;
import com.zalvalor.registry.ModItems;
import com.zalvalor.story.StoryData;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;

/** The /reverie commands as a player types them. */
class CommandsTest {
    @Test
    void progressIsOneLine() {
        try (Play play = new Play()) {
            assertEquals(List.of("Chapter 1 | 0% | memories 0/32 | puzzles 0/12 | symbols 0/12 | endings []"),
                    play.run("/reverie progress"));
        }
    }

    @Test
    void chapterIsSetAndSynced() {
        try (Play play = new Play()) {
            assertEquals(List.of("Chapter set to 3"), play.run("/reverie chapter 3"));
            assertEquals(3, play.data().chapter);
            // The new chapter reaches the client snapshot within the same command run, without any
            // ticks.
            assertEquals(3, ClientState.snapshot.getInt("chapter"));
        }
    }

    @Test
    void chapterParserRefusesOutOfRange() {
        try (Play play = new Play()) {
            // The bounds 1 to 5 are enforced by the integer argument parser, whose messages these
            // are. The chapter stays at 1.
            assertEquals(List.of("Integer must not be less than 1, found 0"), play.run("/reverie chapter 0"));
            assertEquals(List.of("Integer must not be more than 5, found 6"), play.run("/reverie chapter 6"));
            assertEquals(1, play.data().chapter);
        }
    }

    @Test
    void memoryIsAddedOnce() {
        try (Play play = new Play()) {
            assertEquals(List.of("Memory 3 added"), play.run("/reverie memory 3"));
            assertEquals(List.of("Already had memory 3"), play.run("/reverie memory 3"));
            // memories holds each id once; the second add reports it instead of storing a
            // duplicate.
            assertEquals(List.of(3), List.copyOf(play.data().memories));
        }
    }

    @Test
    void resetClearsTheStoryAndTheDream() {
        try (Play play = new Play()) {
            play.enter("lobby");
            play.run("/reverie memory 4");
            // Entering the lobby and adding a memory puts an NPC in the dream level, and
            // teleporting to the school starts a build, so reset has one of each to clear.
            assertTrue(Reverie.level(play.host.server).entityList().stream().anyMatch(e -> e instanceof com.zalvalor.entity.LiminalNpc));
            play.run("/reverie teleport school");
            assertTrue(com.zalvalor.world.BuildManager.isBuilding("school"));
            play.run("/reverie reset");
            StoryData d = play.data();
            assertFalse(com.zalvalor.world.BuildManager.isBuilding("school"));
            // After one reset the epoch is 1; LiminalNpc saves the epoch it was placed under
            // alongside its seat key.
            assertEquals(1, d.epoch);
            assertTrue(d.memories.isEmpty() && d.areasBuilt.isEmpty() && d.npcs.isEmpty());
            assertFalse(Reverie.level(play.host.server).entityList().stream().anyMatch(e -> e instanceof com.zalvalor.entity.LiminalNpc));
            assertEquals(0, ClientState.snapshot.getIntArray("memories").length);
            // The player still holds a journal after the reset.
            assertTrue(play.player().getInventory().contains(new ItemStack(ModItems.JOURNAL.get())));
        }
    }

    @Test
    void playersBelowLevelTwoAreRefused() {
        try (Play play = new Play()) {
            play.host.op(false);
            // Below level 2 the reverie node is not visible to the player at all, so the
            // dispatcher reports an unknown command rather than a permission error.
            assertEquals(List.of("Unknown or incomplete command"), play.run("/reverie progress"));
            assertEquals(List.of("Unknown or incomplete command"), play.run("/reverie chapter 2"));
            assertEquals(1, play.data().chapter);
        }
    }
}
