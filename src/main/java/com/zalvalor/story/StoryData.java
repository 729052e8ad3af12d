/*
 * Keeps the whole world's story progress as one SavedData attached to the overworld. The factory
 * creates it on first access, and load rebuilds it from NBT after that. Other code changes the
 * public fields directly and must call setDirty so that save writes them. save and load use the
 * same fixed key for each field. load fills in defaults for missing keys and drops values outside
 * their allowed ranges. resetAll starts a fresh run but keeps the player registries and the packed
 * block-position sets.
 */
package com.zalvalor.story;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/** Serverside, persistent story data stored in the overworld SavedData. */
public class StoryData extends SavedData {
    /**
     * Storage key under which computeIfAbsent looks up this data; a different key would start from
     * empty data and ignore what is already saved.
     */
    public static final String NAME = "zalvalor_story";
    /**
     * The no-argument constructor builds a fresh instance for a new world; load rebuilds one from
     * an existing save.
     */
    public static final SavedData.Factory<StoryData> FACTORY =
        new SavedData.Factory<>(StoryData::new, StoryData::load, DataFixTypes.LEVEL);

    /** 刷新计数,每次 resetAll 递增。 */
    public int epoch = 0;
    /**
     * Chapter numbering starts at 1; load clamps stored values into 1..5.
     */
    public int chapter = 1;
    public boolean stayed = false;
    public boolean hasWrongDoor = false;
    /** 错门位置(packed BlockPos)。 */
    public long wrongDoorPos = 0;
    public long overworldSeconds = 0;

    // progress trackers
    public final Set<String> areasEntered = new HashSet<>();
    public final Set<String> areasBuilt = new HashSet<>();
    public final Set<String> puzzlesDone = new HashSet<>();
    public final Set<String> puzzlesSeen = new HashSet<>();
    public final Set<String> secretRooms = new HashSet<>();
    public final Set<String> eventsSeen = new HashSet<>();
    public final Set<String> endings = new HashSet<>();
    /**
     * TreeSet keeps memory and symbol ids in ascending order, so save writes sorted int arrays.
     */
    public final Set<Integer> memories = new TreeSet<>();
    public final Set<Integer> symbols = new TreeSet<>();
    /**
     * Counts keyed by string; percent in StoryManager reads them by NpcKind id and caps each count
     * at that kind's line total.
     */
    public final Map<String, Integer> talks = new HashMap<>();
    public final Map<String, Integer> phases = new HashMap<>();
    public final Map<String, Integer> seq = new HashMap<>();
    public final Map<String, String> lastLine = new HashMap<>();
    public final Map<String, UUID> npcs = new HashMap<>();
    public final Map<String, String> cameFrom = new HashMap<>();
    /**
     * Unlike enteredPlayers, this set survives resetAll.
     */
    public final Set<UUID> knownPlayers = new HashSet<>();
    /** 进过梦境世界的玩家。 */
    public final Set<UUID> enteredPlayers = new HashSet<>();

    public final Set<UUID> welcomed = new HashSet<>();
    /**
     * Packed long positions; these three sets survive resetAll.
     */
    public final Set<Long> hauntBlocks = new HashSet<>();
    public final Set<Long> hauntWater = new HashSet<>();
    public final Set<Long> portalBlocks = new HashSet<>();

    /**
     * computeIfAbsent returns the same instance on every later call, so all callers share and
     * mutate one object.
     */
    public static StoryData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    /** 重置故事进度(章节、足迹、记忆、遗物等)。 */
    public void resetAll() {
        // epoch keeps counting up across resets while every other progress field returns to its
        // start value.
        epoch++;
        chapter = 1;
        stayed = false;
        hasWrongDoor = false;
        wrongDoorPos = 0;
        overworldSeconds = 0;
        areasEntered.clear(); areasBuilt.clear(); puzzlesDone.clear(); puzzlesSeen.clear();
        secretRooms.clear(); eventsSeen.clear(); endings.clear(); memories.clear();
        symbols.clear(); talks.clear(); phases.clear(); seq.clear(); lastLine.clear();
        npcs.clear(); cameFrom.clear();
        // knownPlayers、welcomed 以及方块记录不清空
        enteredPlayers.clear();
        // Without setDirty the cleared state would not be written, and the old progress would
        // reload from disk.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        // Each key written here must match the key that load reads, or that field comes back
        // empty.
        tag.putInt("version", 1);
        tag.putInt("epoch", epoch);
        tag.putInt("chapter", chapter);
        tag.putBoolean("stayed", stayed);
        tag.putBoolean("hasWrongDoor", hasWrongDoor);
        tag.putLong("wrongDoorPos", wrongDoorPos);
        tag.putLong("overworldSeconds", overworldSeconds);
        putSet(tag, "areasEntered", areasEntered);
        putSet(tag, "areasBuilt", areasBuilt);
        putSet(tag, "puzzlesDone", puzzlesDone);
        putSet(tag, "puzzlesSeen", puzzlesSeen);
        putSet(tag, "secretRooms", secretRooms);
        putSet(tag, "eventsSeen", eventsSeen);
        putSet(tag, "endings", endings);
        tag.putIntArray("memories", memories.stream().mapToInt(Integer::intValue).toArray());
        tag.putIntArray("symbols", symbols.stream().mapToInt(Integer::intValue).toArray());
        tag.put("talks", intMap(talks));
        tag.put("phases", intMap(phases));
        tag.put("seq", intMap(seq));
        CompoundTag ll = new CompoundTag();
        lastLine.forEach(ll::putString);
        tag.put("lastLine", ll);
        CompoundTag np = new CompoundTag();
        // Each NPC UUID is stored under its map key; load reads back only keys that hold a valid
        // UUID.
        npcs.forEach(np::putUUID);
        tag.put("npcs", np);
        CompoundTag cf = new CompoundTag();
        cameFrom.forEach(cf::putString);
        tag.put("cameFrom", cf);
        // Player UUIDs are stored as strings in a string list and parsed back by getUuids.
        putUuids(tag, "knownPlayers", knownPlayers);
        putUuids(tag, "enteredPlayers", enteredPlayers);
        putUuids(tag, "welcomed", welcomed);
        tag.putLongArray("hauntBlocks", hauntBlocks.stream().mapToLong(Long::longValue).toArray());
        tag.putLongArray("hauntWater", hauntWater.stream().mapToLong(Long::longValue).toArray());
        tag.putLongArray("portalBlocks", portalBlocks.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }

    public static StoryData load(CompoundTag tag, HolderLookup.Provider lookup) {
        StoryData d = new StoryData();
        try {
            // A missing key reads as 0 or false, so an older save without a field loads with the
            // default value.
            d.epoch = tag.getInt("epoch");
            // A missing chapter means 1; otherwise the value is clamped, so a stored 7 loads as 5
            // and a stored 0 loads as 1.
            d.chapter = tag.contains("chapter") ? Mth.clamp(tag.getInt("chapter"), 1, 5) : 1;
            d.stayed = tag.getBoolean("stayed");
            d.hasWrongDoor = tag.getBoolean("hasWrongDoor");
            d.wrongDoorPos = tag.getLong("wrongDoorPos");
            d.overworldSeconds = tag.getLong("overworldSeconds");
            getSet(tag, "areasEntered", d.areasEntered);
            getSet(tag, "areasBuilt", d.areasBuilt);
            getSet(tag, "puzzlesDone", d.puzzlesDone);
            getSet(tag, "puzzlesSeen", d.puzzlesSeen);
            getSet(tag, "secretRooms", d.secretRooms);
            getSet(tag, "eventsSeen", d.eventsSeen);
            getSet(tag, "endings", d.endings);
            // Memory ids outside 1..Memories.TOTAL are dropped, and symbols are kept only in
            // 0..11, the same range collectSymbol accepts.
            for (int v : tag.getIntArray("memories")) if (v >= 1 && v <= Memories.TOTAL) d.memories.add(v);
            for (int v : tag.getIntArray("symbols")) if (v >= 0 && v < 12) d.symbols.add(v);
            getIntMap(tag, "talks", d.talks);
            getIntMap(tag, "phases", d.phases);
            getIntMap(tag, "seq", d.seq);
            CompoundTag ll = tag.getCompound("lastLine");
            for (String k : ll.getAllKeys()) d.lastLine.put(k, ll.getString(k));
            CompoundTag np = tag.getCompound("npcs");
            for (String k : np.getAllKeys()) if (np.hasUUID(k)) d.npcs.put(k, np.getUUID(k));
            CompoundTag cf = tag.getCompound("cameFrom");
            for (String k : cf.getAllKeys()) d.cameFrom.put(k, cf.getString(k));
            getUuids(tag, "knownPlayers", d.knownPlayers);
            getUuids(tag, "enteredPlayers", d.enteredPlayers);
            getUuids(tag, "welcomed", d.welcomed);
            for (long v : tag.getLongArray("hauntBlocks")) d.hauntBlocks.add(v);
            for (long v : tag.getLongArray("hauntWater")) d.hauntWater.add(v);
            for (long v : tag.getLongArray("portalBlocks")) d.portalBlocks.add(v);
        } catch (RuntimeException e) {
            // 损坏/不兼容的 SavedData 不能卡死服务端;返回上面尽力恢复的部分数据。
        }
        // After an exception, d still holds every field read before the failure; the remaining
        // fields keep their defaults.
        return d;
    }

    private static void putUuids(CompoundTag tag, String key, Set<UUID> set) {
        ListTag l = new ListTag();
        // Each UUID is written in its standard text form, in whatever order the HashSet iterates.
        for (UUID u : set) l.add(StringTag.valueOf(u.toString()));
        tag.put(key, l);
    }

    private static void getUuids(CompoundTag tag, String key, Set<UUID> out) {
        // A list stored with another element type reads as empty.
        ListTag l = tag.getList(key, Tag.TAG_STRING);
        for (int i = 0; i < l.size(); i++) {
            try {
                // A malformed entry is skipped on its own, so one bad string does not lose the
                // rest of the list.
                out.add(UUID.fromString(l.getString(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    private static void putSet(CompoundTag tag, String key, Set<String> set) {
        ListTag l = new ListTag();
        for (String s : set) l.add(StringTag.valueOf(s));
        tag.put(key, l);
    }

    private static void getSet(CompoundTag tag, String key, Set<String> out) {
        ListTag l = tag.getList(key, Tag.TAG_STRING);
        for (int i = 0; i < l.size(); i++) out.add(l.getString(i));
    }

    private static CompoundTag intMap(Map<String, Integer> map) {
        CompoundTag c = new CompoundTag();
        map.forEach(c::putInt);
        return c;
    }

    /**
     * A missing key yields an empty compound, so the map stays empty.
     */
    private static void getIntMap(CompoundTag tag, String key, Map<String, Integer> out) {
        CompoundTag c = tag.getCompound(key);
        for (String k : c.getAllKeys()) out.put(k, c.getInt(k));
    }
}
