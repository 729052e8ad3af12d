/*
 * Builds a saved tag by hand with values out of range and reads it back through StoryData.load.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.story.StoryData;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/** The story's saved form read back with its bounds. */
class StoryDataTest {
    @Test
    void loadClampsTheChapterAndDropsBadIds() {
        // Chapter 7 loads as 5, and 0 or a missing chapter as 1; memories keep only 1 to 32 and
        // symbols only 0 to 11, so 0 and 33, or -1 and 12, are dropped.
        CompoundTag tag = new CompoundTag();
        tag.putInt("chapter", 7);
        tag.putIntArray("memories", new int[] {0, 1, 32, 33});
        tag.putIntArray("symbols", new int[] {-1, 0, 11, 12});
        ListTag players = new ListTag();
        // An entry that is not a UUID is skipped while the valid one is kept.
        players.add(StringTag.valueOf("not-a-uuid"));
        players.add(StringTag.valueOf(new UUID(1, 2).toString()));
        tag.put("knownPlayers", players);
        ListTag numbers = new ListTag();
        // A list of numbers under areasEntered yields no areas at all.
        numbers.add(IntTag.valueOf(3));
        tag.put("areasEntered", numbers);
        StoryData d = StoryData.load(tag, null);
        assertEquals(5, d.chapter);
        assertEquals(Set.of(1, 32), d.memories);
        assertEquals(Set.of(0, 11), d.symbols);
        assertEquals(Set.of(new UUID(1, 2)), d.knownPlayers);
        assertTrue(d.areasEntered.isEmpty());
        tag.putInt("chapter", 0);
        assertEquals(1, StoryData.load(tag, null).chapter);
        assertEquals(1, StoryData.load(new CompoundTag(), null).chapter);
    }
}
