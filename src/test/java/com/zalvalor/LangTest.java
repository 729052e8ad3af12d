/*
 * Rebuilds every translation key the mod composes from its area, NPC, puzzle and memory data, plus
 * the chapter titles, and asserts that the loaded language has each one. Comparing against an
 * empty list makes a failure print the missing keys.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.story.Memories;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.locale.Language;
import standin.Host;

/** Every key the mod builds from its own data has an entry in en_us.json (the endings' cards: EndingTest). */
class LangTest {
    @Test
    void everyBuiltKeyIsTranslated() throws Exception {
        Host.load();
        Language lang = Language.getInstance();
        List<String> keys = new ArrayList<>();
        for (AreaDef a : Areas.ALL) {
            keys.add("lr.area." + a.id);
            keys.add("lr.place." + a.id);
            // A locked-area message is required only for areas whose gate refuses a fresh
            // StoryData.
            if (!a.gate.test(new StoryData())) keys.add("lr.msg.locked." + a.id);
        }
        for (NpcKind k : NpcKind.values()) {
            String d = "lr.dlg." + k.id + ".";
            keys.addAll(List.of("lr.npc." + k.id, "lr.npc.desc." + k.id, d + "idle1", d + "idle2", d + "stay"));
            // Numbered lines run from 1 to the kind's line count, in addition to the two idle
            // lines and the stay line above.
            for (int i = 1; i <= k.lines; i++) keys.add(d + i);
        }
        for (Puzzles.P p : Puzzles.ALL) keys.addAll(List.of("lr.puzzle." + p.id(), "lr.puzzle." + p.id() + ".done"));
        for (int i = 1; i <= Memories.TOTAL; i++) keys.add("lr.memory." + i);
        // Only chapters 1 to 4 need a title key.
        for (int i = 1; i <= 4; i++) keys.add("lr.chapter." + i);
        assertEquals(List.of(), keys.stream().filter(k -> !lang.has(k)).toList());
    }
}
