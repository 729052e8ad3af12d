/*
 * Static entry points for story milestones, all sharing the one StoryData kept on the overworld.
 * Each collector adds to a set first and returns early on a duplicate, so a notification fires
 * only the first time. It then calls finish, which marks the data dirty, may move chapter 2 to 3,
 * and pushes a fresh journal snapshot to the player. snapshot, areaState and percent compute the
 * client-facing view from the raw sets. onArrive is the path taken whenever a player enters an
 * area.
 */
package com.zalvalor.story;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.net.NotifyPayload;
import com.zalvalor.net.SyncPayload;
import com.zalvalor.registry.ModItems;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;
import com.zalvalor.world.NpcSpawner;
import com.zalvalor.world.Phases;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Static helpers for story progress. All operate on the overworld-saved {@link StoryData}. */
public final class StoryManager {
    private StoryManager() {}

    /**
     * Each call returns the same overworld instance, so several data() calls in one method all see
     * the same object.
     */
    public static StoryData data(MinecraftServer server) {
        return StoryData.get(server);
    }

    public static void notify(ServerPlayer player, String messageKey, String arg) {
        PacketDistributor.sendToPlayer(player, new NotifyPayload(messageKey, arg));
    }

    public static void sendJournal(ServerPlayer player, boolean open) {
        // The snapshot is sent as its SNBT text via toString.
        CompoundTag snap = snapshot(data(player.server));
        // Whether this player may use the journal.
        snap.putBoolean("entered", canOpenJournal(player));
        PacketDistributor.sendToPlayer(player, new SyncPayload(snap.toString(), open));
    }

    /** Ops always; other players only once they have entered the dream world. */
    public static boolean canOpenJournal(ServerPlayer player) {
        // Permission level 2 counts as op here, so ops can open the journal without having
        // entered.
        return player.hasPermissions(2) || data(player.server).enteredPlayers.contains(player.getUUID());
    }

    /** Send the player a grey, italic translated chat line. */
    public static void note(ServerPlayer player, String translationKey) {
        player.sendSystemMessage(Component.translatable(translationKey)
            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /** Put an item in the inventory, dropping it only if it does not fit. */
    public static void giveItem(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    public static void giveJournalIfMissing(ServerPlayer player) {
        // The check keeps repeated lobby arrivals from handing out a second journal.
        if (!player.getInventory().contains(new ItemStack(ModItems.JOURNAL.get())))
            giveItem(player, new ItemStack(ModItems.JOURNAL.get()));
    }

    /** Mark data dirty, advance to chapter 3 once the main areas are done, and sync the journal. */
    public static void finish(ServerPlayer player, StoryData story) {
        story.setDirty();
        // Only chapter 2 advances here; every other chapter value passes through unchanged.
        if (story.chapter == 2 && mainDone(story)) {
            story.chapter = 3;
            notify(player, "lr.notify.chapter", "");
        }
        sendJournal(player, false);
    }

    public static boolean collectMemory(ServerPlayer player, int id) {
        // The id is range-checked before any data is touched. false means rejected or already
        // collected, and true means newly added.
        if (id < 1 || id > Memories.TOTAL) return false;
        StoryData story = data(player.server);
        if (!story.memories.add(id)) return false;
        notify(player, "lr.notify.memory", "");
        finish(player, story);
        return true;
    }

    public static boolean collectSymbol(ServerPlayer player, int sym) {
        // The range 0..11 matches the 12 symbols that percent divides by and that load accepts.
        if (sym < 0 || sym > 11) return false;
        StoryData story = data(player.server);
        if (!story.symbols.add(sym)) return false;
        notify(player, "lr.notify.symbol", "");
        finish(player, story);
        return true;
    }

    public static void seen(ServerPlayer player, String puzzleId) {
        StoryData story = data(player.server);
        // Seeing a puzzle only marks the data dirty; it sends no notification and no journal sync.
        if (story.puzzlesSeen.add(puzzleId)) story.setDirty();
    }

    public static void completePuzzle(ServerPlayer player, String id) {
        StoryData story = data(player.server);
        // Completing a puzzle also marks it seen, so areaState counts it even if seen() was never
        // called.
        story.puzzlesSeen.add(id);
        if (!story.puzzlesDone.add(id)) return;
        // The argument is a progress fraction; for example, the third puzzle finished out of ten
        // sends "3/10".
        notify(player, "lr.notify.puzzle", story.puzzlesDone.size() + "/" + Puzzles.ALL.size());
        finish(player, story);
    }

    public static void addSecretRoom(ServerPlayer player, String key) {
        StoryData story = data(player.server);
        if (!story.secretRooms.add(key)) return;
        notify(player, "lr.notify.secret", "");
        finish(player, story);
    }

    public static void recordEvent(ServerPlayer player, String id) {
        StoryData story = data(player.server);
        if (!story.eventsSeen.add(id)) return;
        DreamEvents event = DreamEvents.byId(id);
        // Only hidden events trigger the secret notification, but every new event still goes
        // through finish.
        if (event != null && event.hidden) notify(player, "lr.notify.secret", "");
        finish(player, story);
    }

    public static void markEntered(ServerPlayer player, AreaDef def) {
        StoryData story = data(player.server);
        if (story.areasEntered.add(def.id)) {
            notify(player, "lr.notify.area", "");
            finish(player, story);
        }
    }

    /** Handle the player entering an area (footprint, journal, phase frames, NPC spawn). */
    public static void onArrive(ServerPlayer player, AreaDef def) {
        StoryData data = data(player.server);
        // Adding the player here is what lets canOpenJournal pass for non-ops.
        if (data.enteredPlayers.add(player.getUUID())) data.setDirty(); // they have now entered the dream world
        markEntered(player, def);
        Phases.markEntered(player.server, def);
        if (def.id.equals("lobby")) StoryManager.giveJournalIfMissing(player);
        StoryData story = data(player.server);
        if (def.id.equals("bedroom"))
            Phases.syncTo(player.server, def, Math.max(0, Math.min(3, story.chapter - 2)));
        if (def.id.equals("last_room"))
            Phases.syncTo(player.server, def, story.endings.isEmpty() ? 0 : 1);
        NpcSpawner.ensure(player.server, def);
        // For a first visit, finish inside markEntered has already sent a journal sync, so this
        // one is a second send.
        sendJournal(player, false);
    }

    private static final List<String> MAIN_AREAS =
        List.of("school", "pool", "hotel", "mall", "fields");
    /**
     * The secret-room count is capped at SECRET_ROOMS when percent computes its ratio.
     */
    private static final int SECRET_ROOMS = 6;
    private static final int HIDDEN_EVENTS = 8;

    private static boolean mainDone(StoryData story) {
        // All five main areas must be complete before the chapter can move from 2 to 3.
        for (String a : MAIN_AREAS) if (!Puzzles.areaDone(story, a)) return false;
        return true;
    }

    /** Map an area's puzzle progress to the journal state 0..5. */
    public static int areaState(StoryData story, AreaDef area) {
        boolean entered = story.areasEntered.contains(area.id);
        // The last room stays in state 0 before chapter 4 unless it was already entered.
        if (area.id.equals("last_room") && story.chapter < 4 && !entered) return 0;
        // Gate result for an unentered area: 2 if its gate passes on the current story, otherwise
        // 1.
        if (!entered) return area.gate.test(story) ? 2 : 1;  // accessible but unmarked, or unknown
        List<Puzzles.P> puzzles = Puzzles.forArea(area.id);
        if (puzzles.isEmpty()) return 3;          // entered, no puzzles in this area
        // Example with three puzzles: one done gives 4; none done but one seen gives 4; all three
        // done gives 5.
        int done = 0; boolean seen = false;
        for (Puzzles.P pz : puzzles) {
            if (story.puzzlesDone.contains(pz.id())) done++;
            if (story.puzzlesSeen.contains(pz.id())) seen = true;
        }
        if (done == puzzles.size()) return 5;     // resolved
        return (done > 0 || seen) ? 4 : 3;        // encounter in progress / entered, untouched
    }

    private static int hiddenEvents(StoryData story) {
        int n = 0;
        for (String id : story.eventsSeen) {
            DreamEvents event = DreamEvents.byId(id);
            if (event != null && event.hidden) n++;
        }
        return n;
    }

    private static int optionalMemories(StoryData story) {
        int n = 0;
        for (int m : story.memories) if (Memories.optional(m)) n++;
        return n;
    }

    /** Weighted completion percentage (0..100): milestones, fragments, NPCs, secrets and endings. */
    public static int percent(StoryData story) {
        // Chapters 1..5 map onto 0..1: chapter 1 gives 0, chapter 3 gives 0.5, chapter 5 gives 1.
        double chapters = Math.max(0, Math.min(4, story.chapter - 1)) / 4.0;
        int puzzleAreas = 0; int areasDone = 0;
        for (AreaDef a : Areas.ALL) {
            if (!Puzzles.forArea(a.id).isEmpty()) {
                puzzleAreas++;
                if (Puzzles.areaDone(story, a.id)) areasDone++;
            }
        }
        // Guards against division by zero when no area has puzzles.
        double areas = puzzleAreas == 0 ? 0 : (double) areasDone / puzzleAreas;
        double puzzles = (double) story.puzzlesDone.size() / Puzzles.ALL.size();
        double mem = (double) story.memories.size() / Memories.TOTAL;
        int talked = 0, totalLines = 0;
        for (NpcKind k : NpcKind.values()) {
            // Talks beyond an NPC's line count add nothing, so repeated talking cannot push npc
            // above 1.
            talked += Math.min(k.lines, story.talks.getOrDefault(k.id, 0));
            totalLines += k.lines;
        }
        double npc = (double) talked / totalLines;
        // The secrets score is the average of four ratios; only the secret-room ratio is capped at
        // 1.
        double secrets = (Math.min(1.0, story.secretRooms.size() / (double) SECRET_ROOMS)
            + hiddenEvents(story) / (double) HIDDEN_EVENTS
            + story.symbols.size() / 12.0
            + optionalMemories(story) / 10.0) / 4.0;
        double end = Math.min(4, story.endings.size()) / 4.0;
        // The weights add up to 1.00. Example: a story at chapter 3 with nothing else done gives
        // 0.20 × 0.5 = 0.10, which becomes 10.
        double total = 0.20 * chapters + 0.15 * areas + 0.15 * puzzles + 0.20 * mem
            + 0.10 * npc + 0.15 * secrets + 0.05 * end;
        // The total is clamped to 0..1 before rounding, so the result always falls in 0..100.
        return (int) Math.round(Math.max(0, Math.min(1, total)) * 100);
    }

    /**
     * The client receives derived values (area states, counts, pct) instead of the raw sets for
     * areas, secret rooms and events.
     */
    public static CompoundTag snapshot(StoryData story) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("chapter", story.chapter);
        tag.putIntArray("memories", story.memories.stream().mapToInt(Integer::intValue).toArray());
        tag.putIntArray("symbols", story.symbols.stream().mapToInt(Integer::intValue).toArray());
        tag.put("puzzlesDone", strings(story.puzzlesDone));
        tag.put("puzzlesSeen", strings(story.puzzlesSeen));
        tag.put("endings", strings(story.endings));
        CompoundTag areas = new CompoundTag();
        // Each area's 0..5 journal state is stored under its id.
        for (AreaDef area : Areas.ALL) areas.putInt(area.id, areaState(story, area));
        tag.put("areas", areas);
        CompoundTag talks = new CompoundTag();
        story.talks.forEach(talks::putInt);
        tag.put("talks", talks);
        CompoundTag last = new CompoundTag();
        story.lastLine.forEach(last::putString);
        tag.put("last", last);
        tag.putInt("secretRooms", story.secretRooms.size());
        tag.putInt("hiddenEvents", hiddenEvents(story));
        tag.putInt("pct", percent(story));
        return tag;
    }

    private static ListTag strings(Set<String> set) {
        ListTag list = new ListTag();
        for (String s : set) list.add(StringTag.valueOf(s));
        return list;
    }
}
