/*
 * Fires dream events through /reverie event and runs the server ticker through host ticks. It
 * checks player effects, spawned items, logged sounds, client timers and the recorded eventsSeen
 * set. It also checks that, of the two hotel spots tested, only the floating room gives its
 * effects.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvalor.client.ClientState;
import com.zalvalor.world.Areas;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;

/** Dream events and the once-a-second Reverie ticker. */
class DreamTest {
    /**
     * Counts item entities in the dream level, so a floating object shows up as one more.
     */
    private static long items(Play play) {
        return Reverie.level(play.host.server).entityList().stream().filter(e -> e instanceof ItemEntity).count();
    }

    /** Low gravity, a floating object, the far bell and laugh, a chime, sky/fog/silence timers; all recorded; unknown ids fail. */
    @Test
    void eventsFireAndAreRecorded() {
        try (Play play = new Play()) {
            play.enter("lobby");
            assertFalse(play.player().hasEffect(MobEffects.SLOW_FALLING));
            play.run("/reverie event low_gravity");
            assertTrue(play.player().hasEffect(MobEffects.SLOW_FALLING));
            long before = items(play);
            play.run("/reverie event floating_object");
            assertEquals(before + 1, items(play));
            assertEquals(List.of("[sound] zalvalor:bell (ambient)"), play.run("/reverie event bell"));
            assertEquals(List.of("[sound] zalvalor:laugh (ambient)"), play.run("/reverie event distant_laugh"));
            assertEquals(List.of("[sound] zalvalor:ding (ambient)"), play.run("/reverie event phantom_chime"));
            for (String id : List.of("sky_blush", "fog_shift", "silence")) play.run("/reverie event " + id);
            // The timers are client clock times in milliseconds: sky blush 15 s, fog shift 20 s
            // and silence 8 s from now. Exact equality needs the clock unchanged between the
            // commands and this read.
            long now = Util.getMillis();
            assertEquals(List.of(now + 15000, now + 20000, now + 8000),
                    List.of(ClientState.skyBlushUntil, ClientState.fogShiftUntil, ClientState.silenceUntil));
            assertTrue(play.data().eventsSeen.containsAll(Set.of("low_gravity", "floating_object", "bell", "phantom_chime", "sky_blush", "fog_shift", "silence")));
            assertEquals(List.of("Unknown event: x"), play.run("/reverie event x"));
        }
    }

    /** Food, ambience (chime while swapped), NPC ensure, an event after 90 s, fall recovery; none in a safe area. */
    @Test
    void tickerKeepsTheDreamGoing() {
        try (Play play = new Play()) {
            play.enter("lobby");
            // Food is set to 5 so that a refill is visible; 20 is a full bar.
            play.player().getFoodData().setFoodLevel(5);
            play.run("/reverie chapter 3");
            int from = play.lines.size();
            // 92 seconds of ticks, just past the 90-second event delay.
            play.host.tick(20 * 92);
            assertEquals(20, play.player().getFoodData().getFoodLevel());
            assertTrue(play.lines.subList(from, play.lines.size()).contains("[sound] zalvalor:ambient_lobby (ambient)"));
            assertTrue(play.data().npcs.containsKey("lobby:child"));
            assertFalse(play.data().eventsSeen.isEmpty());
            play.host.tick(200);
            // Swaps the music, then plays 13 seconds of ticks; a chime must sound among the
            // ambience in that time.
            play.run("/reverie event music_swap");
            from = play.lines.size();
            play.host.tick(20 * 13);
            assertTrue(play.lines.subList(from, play.lines.size()).contains("[sound] zalvalor:chime (ambient)"));
            // Standing at height 10 over lobby cell (5, 0, 5) triggers recovery. Within a second
            // the player is back at lobby cell (0, 0, -19).
            BlockPos low = Areas.byId("lobby").pos(5, 0, 5);
            play.host.go(low.getX(), 10, low.getZ());
            play.host.tick(20);
            assertEquals(Areas.byId("lobby").pos(0, 0, -19), play.player().blockPosition());
            // The train counts as safe: 200 seconds there add no new event.
            play.enter("train");
            Set<String> seen = Set.copyOf(play.data().eventsSeen);
            play.host.tick(20 * 200);
            assertEquals(seen, play.data().eventsSeen);
        }
    }

    /** The hotel's floating room gives slow falling and jump boost; the corridor does not. */
    @Test
    void onlyTheFloatingRoomFloats() {
        // Forty ticks in the corridor give no effect, while one second inside the room at (108, 1,
        // 7) grants both effects.
        try (Play play = new Play()) {
            play.enter("hotel");
            play.host.tick(40);
            assertFalse(play.player().hasEffect(MobEffects.SLOW_FALLING) || play.player().hasEffect(MobEffects.JUMP));
            BlockPos room = Areas.byId("hotel").pos(108, 1, 7);
            play.host.go(room.getX(), room.getY(), room.getZ());
            play.host.tick(20);
            assertTrue(play.player().hasEffect(MobEffects.SLOW_FALLING) && play.player().hasEffect(MobEffects.JUMP));
        }
    }
}
