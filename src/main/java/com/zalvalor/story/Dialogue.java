package com.zalvalor.story;

import com.zalvalor.entity.NpcKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Area NPCs. Each NPC has fixed lines that reveal as the player progresses (tracked by
 * {@link StoryData}); beyond the revealed lines they fall back to idle chatter. All line text
 * lives in lang files under {@code lr.dlg.<npc>.<n>}.
 */
public final class Dialogue {

    private Dialogue() {}

    private static final List<String> MAIN_AREAS =
            List.of("school", "pool", "hotel", "mall", "fields");

    /** How many lines of this NPC are currently revealed. */
    public static int available(NpcKind k, StoryData d) {
        // Only the five main areas count, so entering the lobby, train or last room never reveals
        // a line.
        int progress = 0; // number of main areas entered
        int solved = 0;
        for (String a : MAIN_AREAS) {
            if (d.areasEntered.contains(a)) progress++;
            if (Puzzles.areaDone(d, a)) solved++;
        }
        return switch (k) {
            // Example: two main areas cleared gives 1 + 2 = 3 lines, capped at the NPC's line
            // count.
            case CARETAKER -> Math.min(k.lines, 1 + solved); // a new line per area cleared
            case CHILD -> Math.min(k.lines, 1 + progress); // a new line per area entered
            // Not capped here: gives 1 to 4 lines at 12, 20 and 28 memories. talk() still stops at
            // k.lines.
            case SLEEPER -> 1 + (d.memories.size() >= 12 ? 1 : 0) + (d.memories.size() >= 20 ? 1 : 0) + (d.memories.size() >= 28 ? 1 : 0);
            // Example: nine memories gives 1 + 9 / 4 = 3 lines.
            case WANDERER -> Math.min(k.lines, 1 + d.memories.size() / 4); // a new line per four memories
        };
    }

    /** Advances the NPC's dialogue (or idle chatter) and resolves any effects. */
    public static void talk(ServerPlayer sp, NpcKind k) {
        StoryData d = StoryData.get(sp.server);
        int seen = d.talks.getOrDefault(k.id, 0);
        int revealed = available(k, d);
        String key;
        // At most one new line per talk, even when several are revealed at once.
        if (seen < revealed && seen < k.lines) {
            seen++;
            d.talks.put(k.id, seen);
            key = "lr.dlg." + k.id + "." + seen;
            onLine(sp, k, seen, d);
        } else {
            // Idle chatter (two rotating lines).
            int n = d.seq.merge(k.id + "_idle", 1, Integer::sum);
            // Once the player has stayed in the dream, the NPC uses its stay line instead.
            key = d.stayed ? "lr.dlg." + k.id + ".stay" : "lr.dlg." + k.id + ".idle" + (1 + n % 2);
        }
        // Stored for both new lines and idle chatter.
        d.lastLine.put(k.id, key);
        d.setDirty();
        Component line = Component.empty()
                .append(Component.translatable("lr.npc." + k.id).withStyle(ChatFormatting.GOLD))
                .append(Component.literal(": "))
                .append(Component.translatable(key));
        sp.sendSystemMessage(line);
        StoryManager.finish(sp, d);
    }

    /** Story side-effects of a revealed dialogue line. */
    private static void onLine(ServerPlayer sp, NpcKind k, int line, StoryData d) {
        // Chapter checks make each advance happen once, and only from that exact chapter.
        if (k == NpcKind.CARETAKER && line == 1 && d.chapter == 1) {
            d.chapter = 2;
            StoryManager.notify(sp, "lr.notify.chapter", "");
            StoryManager.giveJournalIfMissing(sp);
        } else if (k == NpcKind.SLEEPER && line == 1 && d.chapter == 3) {
            d.chapter = 4;
            StoryManager.notify(sp, "lr.notify.chapter", "");
        }
    }
}
