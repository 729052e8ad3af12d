package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.TagParser;

/** The story's saved form and the snapshot the journal gets. */
class StoryDataTest {
    private static StoryData sample() {
        StoryData d = new StoryData();
        d.chapter = 3;
        d.memories.addAll(List.of(1, 5, 32));
        d.symbols.addAll(List.of(0, 11));
        d.puzzlesDone.add("lobby_symbols");
        d.puzzlesSeen.add("school_lockers");
        d.areasEntered.add("lobby");
        d.talks.put("caretaker", 2);
        d.lastLine.put("caretaker", "lr.dlg.caretaker.2");
        d.npcs.put("lobby:caretaker", UUID.randomUUID());
        d.knownPlayers.add(UUID.randomUUID());
        d.portalBlocks.add(123456789L);
        return d;
    }

    @Test
    void snapshotSurvivesSnbt() throws Exception {
        CompoundTag snap = StoryManager.snapshot(sample());
        snap.putString("quote", "a \"dream\" \\ 꿈");
        assertEquals(snap, TagParser.parseTag(snap.toString()));
        assertEquals(5, snap.getCompound("areas").getInt("lobby"));
    }

    @Test
    void saveAndLoadKeepTheStory() {
        StoryData d = sample();
        StoryData back = StoryData.load(d.save(new CompoundTag(), null), null);
        assertEquals(d.save(new CompoundTag(), null), back.save(new CompoundTag(), null));
        assertEquals(d.npcs, back.npcs);
    }

    @Test
    void loadClampsTheChapterAndDropsBadIds() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("chapter", 7);
        tag.putIntArray("memories", new int[] {0, 1, 32, 33});
        tag.putIntArray("symbols", new int[] {-1, 0, 11, 12});
        ListTag players = new ListTag();
        players.add(StringTag.valueOf("not-a-uuid"));
        players.add(StringTag.valueOf(new UUID(1, 2).toString()));
        tag.put("knownPlayers", players);
        ListTag numbers = new ListTag();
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
