/*
 * Defines the bedroom, an unlisted and safe area in slot 9 that opens from chapter 3 and has one
 * sleeper NPC. build queues the shell and furniture, and phase queues what changes at each of
 * phases 1 to 3. triggers registers a door back to the lounge, talk handlers on the second bed and
 * a note on the lectern, all at local cells from build.
 */
package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Dialogue;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Yatak Odası. */
public final class BedroomArea {
    public static final AreaDef DEF = new AreaDef("bedroom", 9, false)
            .spawn(0.5, 0, 2, 180)
            .bounds(-6, 6, -5, 5)
            .phases(3, BedroomArea::phase)
            .gate(d -> d.chapter >= 3)
            .builder(BedroomArea::build)
            .triggers(BedroomArea::triggers)
            .npcs(List.of(new NpcPlacement(NpcKind.SLEEPER, 3.5, 0.5, 0.5, 90, "sleeper",
                    d -> d.chapter >= 3, true)))
            .ambient(() -> ModSounds.AMB_SAFE.get())
            .fog(235, 205, 205, 50)
            .safe();

    private BedroomArea() {}

    /**
     * Steps run in queue order, so later sets overwrite the shell. room gives an interior of x
     * -4..4 and z -3..3, a floor at y -1, a ceiling at y 4 and walls at y 0..3. The light at
     * (0,4,0) replaces a ceiling block, the window replaces north-wall blocks, and the door at x 4
     * replaces east-wall blocks.
     */
    static void build(Build b) {
        // iki yatak
        b.room(-4, -3, 4, 3, 4, Build.st(Blocks.PINK_TERRACOTTA), Build.st(Blocks.OAK_PLANKS), Build.st(Blocks.WHITE_CONCRETE));
        b.set(0, 4, 0, Pal.light());
        // Facing NORTH puts each head one block toward -z. This bed takes the foot (-3,0,0) and
        // the head (-3,0,-1); the next takes (3,0,1) and (3,0,0), the two cells that triggers
        // makes talkable.
        b.bed(-3, 0, 0, Direction.NORTH, Blocks.WHITE_BED);
        b.bed(3, 0, 1, Direction.NORTH, Blocks.WHITE_BED);

        b.set(-1, 0, -2, Build.st(Blocks.OAK_SLAB));
        b.set(0, 0, -2, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.SOUTH));
        // The window sits in the north wall at z -3. Phases 1 and 2 act on this same 3 by 2 box.
        b.box(-1, 1, -3, 1, 2, -3, Build.st(Blocks.GLASS));          // pencere

        b.box(-1, 0, 0, 1, 0, 1, Build.st(Blocks.RED_CARPET));       // halı
        b.set(-2, 0, 2, Build.st(Blocks.RED_WOOL));
        b.set(-1, 0, 2, Build.st(Blocks.YELLOW_WOOL));
        b.set(-2, 1, 2, Build.st(Blocks.BLUE_WOOL));
        b.set(2, 0, -2, Build.st(Blocks.POTTED_FERN));

        b.door(4, 0, -1, Direction.WEST, Blocks.OAK_DOOR);
        // Build.fragment stores memoryId - 1, so these three become 20, 21 and 29.
        b.fragment(-3, 1, 2, 21);
        b.fragment(2, 1, 2, 22);
        b.fragment(3, 1, -2, 30);
    }

    /** fazlar: 1 pencere renklenir, 2 pencere kalkar, 3 ışık değişir */
    static void phase(Build b, int ph) {
        switch (ph) {
            case 1 -> {
                b.box(-1, 1, -3, 1, 2, -3, Build.st(Blocks.LIGHT_BLUE_STAINED_GLASS));
                b.set(-3, 0, -2, Build.st(Blocks.POTTED_FERN));
            }
            case 2 -> {
                b.air(-1, 1, -3, 1, 2, -3);                          // pencere gitti
                b.set(1, 0, 2, Build.st(Blocks.GREEN_WOOL));
                b.set(2, 0, 2, Build.st(Blocks.LIGHT_BLUE_WOOL));
            }
            // Swaps the ceiling light placed at this cell in build.
            case 3 -> b.set(0, 4, 0, Build.st(Blocks.SHROOMLIGHT));
            default -> {}
        }
    }

    static void triggers(AreaDef d) {
        // Registered on the lower door cell placed in build.
        Triggers.putDoor(d, 4, 0, -1, Triggers.back("bedroom", "lounge"));
        Triggers.T talk = (p, l, pos) -> Dialogue.talk(p, NpcKind.SLEEPER);
        // Both cells of the second bed share one handler, so using either half opens the sleeper's
        // dialogue.
        Triggers.put(d.pos(3, 0, 0), talk);
        Triggers.put(d.pos(3, 0, 1), talk);
        // Matches the lectern cell placed in build.
        Triggers.put(d.pos(0, 0, -2), Triggers.note("lr.note.bedroom_desk"));
    }
}
