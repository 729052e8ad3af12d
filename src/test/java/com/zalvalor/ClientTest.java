/*
 * Checks what the player's client displays, using a Play session whose host records every drawn
 * text, sound and entity as log lines such as "[text] ..." and "[action bar] ...". Helpers draw a
 * frame and keep only the lines logged during it, or read alpha values from the rendered image.
 * The tests cover journal access and tabs, paging limits, stacked notes and the dimming card, area
 * fog and events, the silence window and NPC textures.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.client.JournalScreen;
import com.zalvalor.net.CardPayload;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** What the player's client shows and plays. */
class ClientTest {
    private static String tr(String key) { return Component.translatable(key).getString(); }

    /** Draws a frame and returns the texts it drew. */
    private static List<String> shown(Play play) throws IOException {
        // Remembers where the log ended, so only this frame's lines are returned. The prefix
        // "[text] " is seven characters long, hence substring(7).
        int from = play.lines.size();
        play.host.frame(null);
        return play.lines.subList(from, play.lines.size()).stream()
                .filter(l -> l.startsWith("[text] ")).map(l -> l.substring(7)).toList();
    }

    private static String page(Play play) throws IOException {
        // Picks out the page counter, such as "2 / 3". An empty string means no counter was drawn.
        return shown(play).stream().filter(s -> s.matches("\\d+ / \\d+")).findFirst().orElse("");
    }

    private static long count(List<String> texts, String text) {
        return texts.stream().filter(text::equals).count();
    }

    /**
     * Reads the alpha of the top-left pixel from the top byte of its ARGB value. The card's
     * dimming overlay shows up there, so 0 means the screen is not dimmed.
     */
    private static int dim(BufferedImage frame) { return frame.getRGB(0, 0) >>> 24; }

    /**
     * Returns the highest alpha over rows y0 (inclusive) to y1 (exclusive), across the full width.
     * It tells a fading note band apart from a fully opaque one.
     */
    private static int alpha(BufferedImage frame, int y0, int y1) {
        int max = 0;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < frame.getWidth(); x++) max = Math.max(max, frame.getRGB(x, y) >>> 24);
        return max;
    }

    /**
     * Asks the host to report the current fog, then returns the last line it logged.
     */
    private static String fog(Play play) {
        play.host.fog();
        return play.last();
    }

    /**
     * The journal opens for an operator, by the item or by the J key. Without operator rights,
     * both routes show the locked hint. After entering the lobby as an operator, the key still
     * works once operator rights are removed.
     */
    @Test
    void journalOpensForOperatorsAndDreamersOnly() {
        try (Play play = new Play()) {
            play.host.give("zalvalor:journal", 1);
            play.host.hold("zalvalor:journal");
            play.host.useItem();
            assertInstanceOf(JournalScreen.class, play.host.client.screen);
            // J toggles the journal: pressing it while the journal is open closes it.
            play.host.key("j");
            assertNull(play.host.client.screen);
            play.host.op(false);
            play.host.useItem();
            play.host.key("j");
            assertNull(play.host.client.screen);
            // Two hints are expected: one from the item use and one from the key press.
            assertEquals(2, count(play.lines, "[action bar] " + tr("lr.msg.journal_locked")));
            play.host.op(true);
            play.enter("lobby");
            play.host.op(false);
            play.host.key("j");
            assertInstanceOf(JournalScreen.class, play.host.client.screen);
        }
    }

    /**
     * Finds one memory, interacts with what the player faces and uses the block at lobby offset
     * (24, 1, -8). It then checks that each journal tab lists only what was found, and that the
     * page buttons and arrow keys move through the first tab's three pages.
     */
    @Test
    void journalTabsShowWhatWasFoundAndPage() throws IOException {
        try (Play play = new Play()) {
            play.run("/reverie memory 3");
            play.enter("lobby");
            play.host.interact();
            play.use("lobby", 24, 1, -8);
            play.host.key("j");
            // Buttons are addressed by index: 0 to 4 are the tabs, and 5 and 6 are previous and
            // next page, as the clicks below show.
            play.host.click(1);
            String memories = String.join(" ", shown(play));
            assertTrue(memories.contains(tr("lr.memory.3")));
            assertFalse(memories.contains(tr("lr.memory.4")));
            play.host.click(2);
            String people = String.join(" ", shown(play));
            assertTrue(people.contains(tr("lr.npc.caretaker")) && people.contains(tr("lr.npc.desc.caretaker")));
            assertFalse(people.contains(tr("lr.npc.wanderer")));
            play.host.click(3);
            String places = String.join(" ", shown(play));
            assertTrue(places.contains(tr("lr.place.lobby")));
            assertFalse(places.contains(tr("lr.area.school")));
            play.host.click(4);
            List<String> symbols = shown(play);
            assertTrue(symbols.contains("Symbols: 1 / 12"));
            // Only one of the twelve symbols is known, so eleven "?" placeholders are drawn.
            assertEquals(11, count(symbols, "?"));
            play.host.click(0);
            assertEquals("1 / 3", page(play));
            play.host.click(6);
            assertEquals("2 / 3", page(play));
            play.host.key("right");
            assertEquals("3 / 3", page(play));
            play.host.key("left");
            assertEquals("2 / 3", page(play));
            play.host.click(5);
            assertEquals("1 / 3", page(play));
            play.host.key("j");
            assertNull(play.host.client.screen);
        }
    }

    /**
     * At chapter 2 the progress tab names the Lobby and the School as open and hides the rest. The
     * page buttons become inactive at each end of the pages and on the symbols tab.
     */
    @Test
    void journalPagesStopAtTheEndsAndHideWhatIsUnknown() throws IOException {
        try (Play play = new Play()) {
            play.run("/reverie chapter 2");
            play.host.key("j");
            List<String> progress = shown(play);
            // indexOfSubList returns -1 unless these texts appear one after another, in exactly
            // this order.
            assertTrue(Collections.indexOfSubList(progress, List.of("Places", "The Lobby - open",
                    "The School - open", "The Pool - unknown", "The Hotel - unknown", "The Mall - unknown",
                    "The Fields - unknown", "???", "???", "???", "???", "???", "Puzzles", "Solved: 0 / 12",
                    "???", "Memories")) >= 0);
            // The widgets are fetched once and checked after later key presses and clicks. The
            // test therefore relies on the screen keeping the same button objects.
            var buttons = play.host.client.screen.children();
            play.host.key("left");
            assertEquals("1 / 3", page(play));
            assertFalse(buttons.get(5).active);
            // Three presses from page 1 still stop at 3 / 3.
            for (int i = 0; i < 3; i++) play.host.key("right");
            assertEquals("3 / 3", page(play));
            assertFalse(buttons.get(6).active);
            play.host.click(4);
            assertFalse(buttons.get(5).active || buttons.get(6).active);
        }
    }

    /**
     * Two memory notes are posted 20 ticks apart and fade in turn. A card then dims the screen to
     * alpha 235 and clears again.
     */
    @Test
    void notesStackAndFadeAndCardsDimTheScreen() throws IOException {
        try (Play play = new Play()) {
            String note = tr("lr.notify.memory");
            play.host.tick(100);
            play.run("/reverie memory 1");
            play.host.tick(20);
            play.run("/reverie memory 2");
            assertEquals(2, count(shown(play), note));
            // Sixty ticks after the second note, the band in rows 0 to 24 is partly transparent
            // while rows 32 to 42 are fully opaque: one note is fading while the other is not.
            play.host.tick(60);
            BufferedImage fading = play.host.frame(null);
            int faded = alpha(fading, 0, 24);
            assertTrue(faded > 0 && faded < 255);
            assertEquals(255, alpha(fading, 32, 42));
            // After 11 more ticks (91 since the first note) one note remains; 20 ticks after that,
            // none does.
            play.host.tick(11);
            assertEquals(1, count(shown(play), note));
            play.host.tick(20);
            assertEquals(0, count(shown(play), note));
            // The card is sent straight to the player with 60 as its second argument. It starts
            // undimmed, reaches 235 after 14 ticks, is fading at tick 54, and at tick 61 both the
            // dim and its text are gone.
            PacketDistributor.sendToPlayer(play.player(), new CardPayload("lr.end.final.wake", 60));
            assertEquals(0, dim(play.host.frame(null)));
            play.host.tick(14);
            assertEquals(235, dim(play.host.frame(null)));
            assertTrue(String.join(" ", shown(play)).contains(tr("lr.end.final.wake")));
            play.host.tick(40);
            int fadingOut = dim(play.host.frame(null));
            assertTrue(fadingOut > 0 && fadingOut < 235);
            play.host.tick(7);
            assertEquals(0, dim(play.host.frame(null)));
            assertFalse(String.join(" ", shown(play)).contains(tr("lr.end.final.wake")));
        }
    }

    @Test
    void onlyTheFourNewestNotesShow() throws IOException {
        try (Play play = new Play()) {
            play.host.tick(100);
            // Five notes are posted at once, but only four are drawn.
            for (int m = 1; m <= 5; m++) play.run("/reverie memory " + m);
            assertEquals(4, count(shown(play), tr("lr.notify.memory")));
        }
    }

    /**
     * The fog colour follows the lobby's events, and the overworld uses its own near and far
     * distances. The expected strings are exactly what the host logs.
     */
    @Test
    void fogFollowsTheAreaAndItsEvents() {
        try (Play play = new Play()) {
            play.enter("lobby");
            play.host.tick(40);
            assertEquals("fog colour 0.839 0.804 0.706, near 0, far 110", fog(play));
            play.run("/reverie event fog_shift");
            assertEquals("fog colour 0.695 0.802 0.778, near 0, far 110", fog(play));
            play.run("/reverie event sky_blush");
            assertEquals("fog colour 0.936 0.694 0.732, near 0, far 110", fog(play));
            play.run("/reverie teleport overworld");
            assertEquals("fog colour 0.753 0.775 0.867, near 144, far 192", fog(play));
        }
    }

    /**
     * Silence lasts 160 ticks, matching the 8 seconds set in DreamTest at 20 ticks a second.
     * Chimes at its start and at tick 159 make no sound; one at tick 160 plays.
     */
    @Test
    void silenceDropsSoundsWhileItLasts() {
        try (Play play = new Play()) {
            play.enter("lobby");
            play.run("/reverie event silence");
            play.run("/reverie event phantom_chime");
            play.host.tick(159);
            play.run("/reverie event phantom_chime");
            assertFalse(play.saw("[sound]"));
            play.host.tick(1);
            assertEquals(List.of("[sound] zalvalor:ding (ambient)"), play.run("/reverie event phantom_chime"));
        }
    }

    /**
     * At chapter 3 the lobby holds a caretaker and a child, each drawn with its own texture; the
     * child is drawn at scale 0.62.
     */
    @Test
    void npcsAreDrawnWithTheirKindsLook() throws IOException {
        try (Play play = new Play()) {
            play.run("/reverie chapter 3");
            play.enter("lobby");
            play.host.frame(null);
            assertTrue(play.lines.contains("[entity] zalvalor:caretaker zalvalor:textures/entity/caretaker.png scale 1.0"));
            assertTrue(play.lines.contains("[entity] zalvalor:child zalvalor:textures/entity/child.png scale 0.62"));
        }
    }
}
