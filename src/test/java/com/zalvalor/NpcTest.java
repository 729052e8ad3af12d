/*
 * Checks the dream's figures on a running world. Each test opens a Play, drives it by commands,
 * teleports and interactions, and compares the chat lines Play captures with translated dialogue
 * built by line. Seats are checked by counting LiminalNpc entities in the Reverie level by
 * placement key, so a missing or doubled spawn shows as a count other than one. Each Play is
 * closed by try-with-resources, which stops its server.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** The dream's figures, what they say and which of them may stay. */
class NpcTest {
    /**
     * The expected line is the translated name under lr.npc.<npc>, then ": ", then the translated
     * text under lr.dlg.<npc>.<key>; for example line("child", "idle2") joins lr.npc.child and
     * lr.dlg.child.idle2.
     */
    private static String line(String npc, String key) {
        return Component.translatable("lr.npc." + npc).getString() + ": " + Component.translatable("lr.dlg." + npc + "." + key).getString();
    }

    private static List<String> talk(Play play, int times) {
        // The start index is taken first so only lines from these interactions are returned; the
        // copy detaches the result from a list that keeps growing.
        int from = play.lines.size();
        for (int i = 0; i < times; i++) play.host.interact();
        return new ArrayList<>(play.lines.subList(from, play.lines.size()));
    }

    private static long count(Play play, String seat) {
        return Reverie.level(play.host.server).entityList().stream()
                .filter(e -> e instanceof LiminalNpc n && n.placementKey().equals(seat)).count();
    }

    private static void toChild(Play play) {
        // Takes world coordinates as they are, unlike the area-local positions given to Play.use.
        play.host.go(-18, 64, 12);
    }

    /** Seats fill once when their condition holds; lines follow progress, then idle, then the stay line. */
    @Test
    void figuresAppearAndTalkAsTheStoryAllows() {
        try (Play play = new Play()) {
            play.enter("lobby");
            assertEquals(List.of(1L, 0L), List.of(count(play, "lobby:caretaker"), count(play, "lobby:child")));
            // Emptying the inventory first means the journal check below can pass only if the talk
            // handed the journal over.
            play.player().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
            assertEquals(List.of(line("caretaker", "1"), line("caretaker", "idle2")), talk(play, 2));
            assertEquals(2, play.data().chapter);
            assertTrue(play.player().getInventory().contains(new ItemStack(ModItems.JOURNAL.get())));
            play.run("/reverie chapter 3");
            play.enter("lobby");
            assertEquals(List.of(1L, 1L), List.of(count(play, "lobby:caretaker"), count(play, "lobby:child")));
            toChild(play);
            assertEquals(List.of(line("child", "1"), line("child", "idle2")), talk(play, 2));
            // A round trip through the school comes before the child's second line; with stayed
            // set, the talk after it gives the stay line instead of an idle one.
            play.enter("school");
            play.enter("lobby");
            toChild(play);
            play.data().stayed = true;
            assertEquals(List.of(line("child", "2"), line("child", "stay")), talk(play, 2));
            assertEquals(List.of(1L, 1L), List.of(count(play, "lobby:caretaker"), count(play, "lobby:child")));
        }
    }

    /** The sleeper's reveal is not capped, but talk never goes past its fourth line; the bed talks for it. */
    @Test
    void sleeperStopsAtItsLastLine() {
        try (Play play = new Play()) {
            play.run("/reverie chapter 3");
            for (int m = 1; m <= 28; m++) play.run("/reverie memory " + m);
            play.enter("bedroom");
            assertEquals(1L, count(play, "bedroom:sleeper"));
            int from = play.lines.size();
            for (int i = 0; i < 3; i++) play.use("bedroom", 3, 0, 0);
            assertEquals(4, play.data().chapter);
            for (int i = 0; i < 3; i++) play.use("bedroom", 3, 0, 1);
            assertEquals(List.of(line("sleeper", "1"), line("sleeper", "2"), line("sleeper", "3"), line("sleeper", "4"),
                    line("sleeper", "idle2"), line("sleeper", "idle1")), play.lines.subList(from, play.lines.size()));
            // The talk count stays at 4 although the bed was used six times.
            assertEquals(4, play.data().talks.get("sleeper"));
        }
    }

    /** A figure of an unregistered seat may not join; an unbound one may. */
    @Test
    void staleFiguresAreRefused() {
        try (Play play = new Play()) {
            ServerLevel level = Reverie.level(play.host.server);
            LiminalNpc unregistered = NpcKind.CHILD.type().create(level);
            // The child carries the lobby:child key and the current epoch, yet is refused because
            // that seat is not registered in this fresh world; the wanderer, with no placement at
            // all, is accepted.
            unregistered.setPlacement("lobby:child", play.data().epoch);
            LiminalNpc unbound = NpcKind.WANDERER.type().create(level);
            assertEquals(List.of(false, true), List.of(level.addFreshEntity(unregistered), level.addFreshEntity(unbound)));
        }
    }
}
