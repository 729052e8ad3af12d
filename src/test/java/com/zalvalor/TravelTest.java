/*
 * Checks moving between and within areas: the teleport command and its suggestions, area doors and
 * back doors, closed gates, notes, secret rooms, and the phase changes a long stay causes.
 * Positions are checked with at, which treats x as an offset from the area's ox and z as given, at
 * height 64, so each area sits on its own stretch of x. Block checks use is, and on-screen notes
 * are counted by shown, which draws one frame and counts exact text lines.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.zalvalor.registry.ModBlocks;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Teleports, doors and gates, notes, secret rooms and phases. */
class TravelTest {
    private static void at(Play play, String area, double x, double z) {
        AreaDef a = Areas.byId(area);
        assertTrue(Reverie.in(play.player().level()), "not in the Reverie");
        // Exact double equality: 0.5 marks a block centre, so arriving one block off, or
        // off-centre, fails.
        assertEquals(List.of(a.ox + x, 64.0, z), List.of(play.player().getX(), play.player().getY(), play.player().getZ()));
    }

    private static boolean is(Play play, String area, int x, int y, int z, Block b) {
        return Reverie.level(play.host.server).getBlockState(Areas.byId(area).pos(x, y, z)).is(b);
    }

    /** How many times a frame shows the text. */
    static long shown(Play play, String text) throws Exception {
        int from = play.lines.size();
        // Draws one frame; the text it prints lands in play.lines, and only lines equal to "[text]
        // " plus the given text are counted, so 0 means not shown.
        play.host.frame(null);
        return play.lines.subList(from, play.lines.size()).stream().filter(("[text] " + text)::equals).count();
    }

    /** Enters the area, uses the block and returns the one chat line it showed, each run grey and italic. */
    private static String note(Play play, String area, int x, int y, int z) {
        play.enter(area);
        List<Component> got = play.player().received;
        // The player's received messages; taking the size first isolates the one message the use
        // sends.
        int from = got.size();
        play.use(area, x, y, z);
        assertEquals(from + 1, got.size());
        // Visits every styled run; each must be italic and grey, and the run's own text is the
        // failure message.
        got.get(from).visit((style, text) -> assertTrue(style.isItalic()
                && ChatFormatting.GRAY.getColor().equals(style.getColor()), text), Style.EMPTY);
        return got.get(from).getString();
    }

    /** A lectern, a shelf and a desk each show their own note. */
    @Test
    void notesShowTheirOwnGreyItalicLine() {
        try (Play play = new Play()) {
            List<String> keys = List.of("lr.note.lobby_desk", "lr.note.lounge_books", "lr.note.bedroom_desk");
            // Three areas, three notes; each note must be the translated text of its own key, in
            // the same order.
            assertEquals(keys.stream().map(k -> Component.translatable(k).getString()).toList(),
                    List.of(note(play, "lobby", 0, 0, -8), note(play, "lounge", -9, 1, 0), note(play, "bedroom", 0, 0, -2)));
        }
    }

    @Test
    void teleportBuildsUnbuiltAreasThenArrives() {
        try (Play play = new Play()) {
            // To an unbuilt area the command only warns; two ticks later the player has darkness
            // but stays outside the Reverie until the build ends.
            assertEquals(List.of("[action bar] The room is still forming..."), play.run("/reverie teleport pool"));
            play.host.tick(2);
            assertTrue(play.player().hasEffect(MobEffects.DARKNESS));
            assertFalse(Reverie.in(play.player().level()));
            play.built("pool");
            at(play, "pool", 0.5, 28.5);
            play.run("/reverie teleport overworld");
            assertFalse(Reverie.in(play.player().level()));
            // Once built, the same teleport is silent and the player arrives at once.
            assertEquals(List.of(), play.run("/reverie teleport pool"));
            at(play, "pool", 0.5, 28.5);
            assertEquals(List.of("Unknown area: x"), play.run("/reverie teleport x"));
            // Suggestions after "reverie teleport " list twelve ids, the areas plus overworld; the
            // size check alongside the set check rules out duplicates.
            CommandDispatcher<CommandSourceStack> d = play.host.server.getCommands().getDispatcher();
            List<String> ids = d.getCompletionSuggestions(d.parse("reverie teleport ", play.player().createCommandSourceStack()))
                    .join().getList().stream().map(Suggestion::getText).toList();
            assertEquals(12, ids.size());
            assertEquals(Set.of("lobby", "school", "pool", "hotel", "mall", "fields", "lounge", "rooftop", "train",
                    "bedroom", "last_room", "overworld"), new HashSet<>(ids));
        }
    }

    @Test
    void doorsTravelAndBackDoorsReturnTheWayYouCame() {
        try (Play play = new Play()) {
            play.run("/reverie chapter 4");
            play.enter("lobby");
            // The lobby door at (-15,1,24) leads to the lounge, which is built first.
            assertEquals(List.of("[action bar] The room is still forming..."), play.use("lobby", -15, 1, 24));
            play.built("lounge");
            at(play, "lounge", 0.5, 5.5);
            play.use("lounge", 10, 0, 0);
            play.built("bedroom");
            at(play, "bedroom", 0.5, 2);
            play.use("bedroom", 4, 1, -1);
            at(play, "lounge", 0.5, 5.5);
            // The lounge back door returns the player to where they came from: the lobby's arrival
            // spot here, and the last room below after arriving from it.
            play.use("lounge", 0, 0, 8);
            at(play, "lobby", 0.5, -18.5);
            play.enter("last_room");
            play.run("/reverie teleport lounge");
            // Same door, its upper block; the way in was from the last room, so that is where it
            // leads.
            play.use("lounge", 0, 1, 8);
            at(play, "last_room", 0.5, 1.5);
        }
    }

    @Test
    void closedGatesHintWithTheWrongSoundAndKeepThePlayer() {
        try (Play play = new Play()) {
            play.enter("lobby");
            // Each closed lobby gate shows its own hint and then the wrong sound, in that order;
            // the player stays put and nothing else is built.
            assertEquals(List.of("[action bar] The door won't open. Perhaps the caretaker knows why.",
                    "[sound] zalvalor:wrong (players)"), play.use("lobby", -21, 0, 24));
            assertEquals(List.of("[action bar] Locked. Something in the school is still unfinished.",
                    "[sound] zalvalor:wrong (players)"), play.use("lobby", -9, 1, 24));
            assertEquals(List.of("[action bar] The door has no handle. Not yet.",
                    "[sound] zalvalor:wrong (players)"), play.use("lobby", 21, 0, 24));
            at(play, "lobby", 0.5, -18.5);
            assertEquals(Set.of("lobby"), play.data().areasBuilt);
            play.run("/reverie chapter 2");
            // At chapter 2 the first gate opens and starts building its area.
            assertEquals(List.of("[action bar] The room is still forming..."), play.use("lobby", -21, 0, 24));
        }
    }

    @Test
    void secretRoomsHopInAndTheirDoorsReturn() throws Exception {
        try (Play play = new Play()) {
            String[] areas = {"lobby", "school", "hotel", "mall", "fields"};
            // Per area: the entry block's x, y, z, then the x and z of the spot where the return
            // door lands the player.
            int[][] spots = {{22, 0, -20, 20, -18}, {102, 2, 28, 106, 22}, {23, 1, -10, 24, -7},
                    {-50, 1, -12, -51, -10}, {50, 0, -30, 50, -28}};
            for (int i = 0; i < areas.length; i++) {
                int[] s = spots[i];
                play.enter(areas[i]);
                play.use(areas[i], s[0], s[1], s[2]);
                // Each secret room is at local (200.5, 198.5) of its area, and its door at
                // (200,1,204) leads back beside the entry block.
                at(play, areas[i], 200.5, 198.5);
                play.use(areas[i], 200, 1, 204);
                at(play, areas[i], s[3] + 0.5, s[4] + 0.5);
            }
            assertEquals(Set.of(areas), play.data().secretRooms);
            long notes = shown(play, "You found something hidden.");
            assertTrue(notes > 0);
            // Entering a found room again moves the player but adds no note and no sixth room.
            play.use("fields", 50, 0, -30);
            at(play, "fields", 200.5, 198.5);
            assertEquals(notes, shown(play, "You found something hidden."));
            assertEquals(5, play.data().secretRooms.size());
        }
    }

    @Test
    void stayingNinetySecondsBuildsTheNextPhaseAsDoArrivalsAndTheShift() {
        try (Play play = new Play()) {
            play.enter("lobby");
            // 1800 ticks are 90 seconds at 20 ticks per second; leaving the lobby after that stay
            // builds its next phase, seen as the door at (24,0,0).
            play.host.tick(1800);
            play.run("/reverie chapter 4");
            play.enter("bedroom");
            assertTrue(is(play, "lobby", 24, 0, 0, Blocks.OAK_DOOR));
            assertTrue(is(play, "bedroom", 0, 1, -3, Blocks.AIR) && is(play, "bedroom", -3, 0, -2, Blocks.POTTED_FERN));
            // The bedroom reaches phase 2 on arrival alone at chapter 4.
            assertEquals(2, play.data().phases.get("bedroom"));
            // The shift event moves the lobby on to phase 2.
            play.run("/reverie event shift");
            assertTrue(is(play, "lobby", -24, 0, 8, ModBlocks.WALLPAPER.get()));
            assertEquals(2, play.data().phases.get("lobby"));
            play.enter("last_room");
            assertTrue(is(play, "last_room", 0, 1, -3, Blocks.GLASS));
            // With the stay ending recorded, the last room is rebuilt on entry with orange glass
            // instead of plain glass.
            play.data().endings.add("stay");
            play.enter("last_room");
            assertTrue(is(play, "last_room", 0, 1, -3, Blocks.ORANGE_STAINED_GLASS));
        }
    }

    @Test
    void aPhaseNeedsTheWholeStaySinceTheLatestEntry() {
        try (Play play = new Play()) {
            play.enter("lobby");
            // 1700 ticks, then 200 more after a return: 1900 in all but no single stay of 1800, so
            // the lobby stays at phase 0.
            play.host.tick(1700);
            play.enter("lounge");
            assertTrue(is(play, "lobby", 24, 0, 0, ModBlocks.WALLPAPER.get()));
            play.enter("lobby");
            play.host.tick(200);
            play.enter("lounge");
            assertTrue(is(play, "lobby", 24, 0, 0, ModBlocks.WALLPAPER.get()));
            assertEquals(0, play.data().phases.getOrDefault("lobby", 0));
            play.enter("lobby");
            play.host.tick(1800);
            play.run("/reverie reset"); // the stay is from before it; the lobby is rebuilt at phase 0
            play.enter("lounge");
            assertEquals(0, play.data().phases.getOrDefault("lobby", 0));
        }
    }
}
