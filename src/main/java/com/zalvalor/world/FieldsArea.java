package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;

/** A fenced-in meadow with a road, a pole line, trees and a row of houses. */
public final class FieldsArea {

    private FieldsArea() {}

    /** House centres as (x, z). */
    private static final int[][] HOUSES = {{-60, -40}, {30, -55}, {60, 45}, {-30, 55}};

    /**
     * Spawn yaw -90 faces east into the meadow, and the .5 offsets centre the player on a block.
     * The meadow bounds reach 84, so the barrier ring at ±81 lies inside them.
     */
    public static final AreaDef DEF = new AreaDef("fields", 5, true)
            .spawn(-70.5, 0.0, 0.5, -90f)
            .bounds(-84, 84, -84, 84) // the meadow
            .bounds(194, 206, 194, 206)
            .phases(3, FieldsArea::phase)
            .gate(d -> d.puzzlesDone.contains("train_ticket"))
            .builder(FieldsArea::build)
            .triggers(FieldsArea::triggers)
            // The Child appears from chapter 2.
            .npcs(List.of(new NpcPlacement(
                    NpcKind.CHILD, 31.5, 0.0, -18.5, 90f, "child",
                    d -> d.chapter >= 2, false)))
            .ambient(() -> ModSounds.AMB_FIELDS.get())
            .fog(255, 170, 120, 85);

    /**
     * Ground is dirt at y -4..-2 and grass at y -1, so y 0 is the first open layer and everything
     * standing on the ground starts there.
     */
    static void build(Build b) {
        var fence = Build.st(Blocks.OAK_FENCE);
        // Persistent leaves never decay, however far they are from a log.
        var leaf = Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true);
        var wall = Build.st(Blocks.WHITE_CONCRETE);

        // Dirt and grass ground, walled in by barriers.
        b.box(-80, -4, -80, 80, -2, 80, Build.st(Blocks.DIRT));
        b.box(-80, -1, -80, 80, -1, 80, Build.st(Blocks.GRASS_BLOCK));
        var barrier = Build.st(Blocks.BARRIER);
        // The north and south walls span x -81..81 and so cover the corners. The east and west
        // walls only need z -80..80.
        b.box(-81, 0, -81, 81, 4, -81, barrier);
        b.box(-81, 0, 81, 81, 4, 81, barrier);
        b.box(-81, 0, -80, -81, 4, 80, barrier);
        b.box(81, 0, -80, 81, 4, 80, barrier);

        // A road along z = -2..2 with a dashed centre line.
        b.box(-80, -1, -2, 80, -1, 2, Build.st(Blocks.GRAY_CONCRETE));
        // Dashes are two blocks long with two-block gaps, at x = -78, -74, ... 78. The last one
        // covers 78..79, still on the road. They go down after the grey road, which would
        // otherwise overwrite them.
        for (int x = -78; x <= 78; x += 4) {
            b.box(x, -1, 0, x + 1, -1, 0, Build.st(Blocks.YELLOW_CONCRETE));
        }

        // The pole line: five fence poles, each topped with a lantern.
        for (int k = 0; k < 5; k++) {
            // Poles stand at x = -56, -42, -28, -14 and 0. triggers() and poleCount() repeat the
            // count 5 and this spacing, so change all three together.
            int x = -56 + 14 * k;
            b.box(x, 0, 4, x, 6, 4, fence);
            b.box(x - 1, 6, 4, x + 1, 6, 4, fence);
            b.set(x, 7, 4, Build.st(Blocks.LANTERN));
        }

        // Scattered trees, clearing out near the road.
        var rnd = RandomSource.create(5150);
        // A fixed seed gives the same trees on every build. A skipped tree has already used two
        // draws, so fewer than 14 trees appear, and changing the skip rule moves every later tree.
        for (int i = 0; i < 14; i++) {
            int x = rnd.nextInt(150) - 75;
            int z = rnd.nextInt(150) - 75;
            // With a canopy radius of 2, |z| >= 9 keeps leaves at least 7 blocks from the road
            // centre.
            if (Math.abs(z) < 9) continue;
            int h = 5 + rnd.nextInt(3);
            // Trunks are 5..7 high. The log column is placed after the canopy, so it replaces the
            // leaves in its top two blocks.
            b.box(x - 2, h - 2, z - 2, x + 2, h, z + 2, leaf);
            b.box(x, 0, z, x, h - 1, z, Build.st(Blocks.OAK_LOG));
        }

        // The houses, each with a roof, a ceiling light and a window.
        for (int[] h : HOUSES) {
            int hx = h[0], hz = h[1];
            // The footprint is 9 x 7 blocks around the centre.
            b.room(hx - 4, hz - 3, hx + 4, hz + 3, 4, wall,
                    Build.st(Blocks.OAK_PLANKS), Build.st(Blocks.RED_TERRACOTTA));
            // The roof sits at y 5 and overhangs the walls by one block on every side.
            b.box(hx - 5, 5, hz - 4, hx + 5, 5, hz + 4, Build.st(Blocks.RED_TERRACOTTA));
            b.set(hx, 4, hz, Pal.light());
            // The window is in the south wall (z = hz + 3).
            b.box(hx - 1, 1, hz + 3, hx + 1, 2, hz + 3, Build.st(Blocks.GLASS));
        }

        // Door of the house at (60, 45).
        b.door(60, 0, 42, Direction.NORTH, Blocks.OAK_DOOR);

        // A swing frame with two chain swings, and a sandbox beside it.
        b.box(28, 0, -20, 28, 3, -20, fence);
        b.box(34, 0, -20, 34, 3, -20, fence);
        b.box(28, 3, -20, 34, 3, -20, fence);
        for (int x : new int[] {30, 32}) {
            b.set(x, 2, -20, Build.st(Blocks.CHAIN));
            b.set(x, 1, -20, Build.st(Blocks.CHAIN));
            b.set(x, 0, -20, Build.st(Blocks.OAK_SLAB));
        }
        b.box(36, -1, -16, 40, -1, -12, Build.st(Blocks.SAND));
        b.fragment(38, 1, -14, 16);

        // The bus stop shelter.
        b.box(-42, 0, 6, -42, 2, 6, fence);
        b.box(-38, 0, 6, -38, 2, 6, fence);
        b.box(-42, 0, 10, -42, 2, 10, fence);
        b.box(-38, 0, 10, -38, 2, 10, fence);
        b.box(-42, 3, 6, -38, 3, 10, Build.st(Blocks.OAK_SLAB));
        // The bench slab is also the position of the bus stop note trigger.
        b.set(-40, 0, 8, Build.st(Blocks.OAK_SLAB));
        b.fragment(-40, 1, 9, 17);

        // Door back to the lobby.
        b.door(0, 0, 30, Direction.SOUTH, Blocks.OAK_DOOR);

        b.fragment(-20, 1, -30, 15);

        // Symbols on smooth stone bases.
        b.set(-14, 0, 6, Build.st(Blocks.SMOOTH_STONE));
        b.symbol(-14, 1, 6, 9);

        b.set(30, 0, 10, Build.st(Blocks.SMOOTH_STONE));
        b.symbol(30, 1, 10, 10);

        // Lectern near the spawn.
        b.set(-68, 0, 2, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.WEST));

        // Furnishings of the house at (60, 45).
        b.set(60, 0, 45, Build.st(Blocks.SPRUCE_SLAB));
        b.set(60, 1, 45, Build.st(Blocks.LANTERN));
        b.stairs(59, 0, 45, Blocks.OAK_STAIRS, Direction.WEST);
        b.stairs(61, 0, 45, Blocks.OAK_STAIRS, Direction.EAST);
        b.bed(58, 0, 46, Direction.NORTH, Blocks.WHITE_BED);
        b.set(62, 0, 44, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.WEST));
        b.set(62, 0, 46, Build.st(Blocks.POTTED_FERN));

        // Trapdoor leading to the secret area.
        b.set(50, 0, -30, Build.st(Blocks.OAK_TRAPDOOR));

        Secret.build(b, 27);
    }

    static void phase(Build b, int n) {
        // n runs 1..3, as declared in DEF. Any other value changes nothing.
        switch (n) {
            case 1 -> {
                // Each lantern hangs at y 3, one block north of its house's north wall (hz - 3).
                for (var h : HOUSES) b.set(h[0], 3, h[1] - 4, Build.st(Blocks.LANTERN));
            }
            case 2 -> b.box(-20, 0, -60, 20, 0, -60, Build.st(Blocks.OAK_FENCE));
            case 3 -> {
                b.box(60, 30, -78, 66, 36, -78, Build.st(Blocks.SEA_LANTERN));
            }
            default -> {}
        }
    }

    static void triggers(AreaDef d) {
        // Any of the lowest three blocks of pole k counts as step k, with k counting west to east.
        for (int k = 0; k < 5; k++)
            for (int y = 0; y <= 2; y++)
                Triggers.put(d.pos(-56 + 14 * k, y, 4),
                        Triggers.seq("fields_poles", k));
        // Bus stop note.
        Triggers.put(d.pos(-40, 0, 8), Triggers.note("lr.note.bus_stop"));
        // Lectern by the spawn.
        Triggers.put(d.pos(-68, 0, 2), Triggers.note("lr.note.fields_start"));
        // Lectern inside the house.
        Triggers.put(d.pos(62, 0, 44), Triggers.note("lr.note.house"));
        // Doors to the lobby and the lounge.
        Triggers.putDoor(d, 0, 0, 30, Triggers.travel("lobby"));
        // This is the same position as the door built for the house at (60, 45).
        Triggers.putDoor(d, 60, 0, 42, Triggers.travel("lounge"));
        // The trapdoor opens the way to the secret area.
        Secret.triggers(d, 50, 0, -30, "fields", 50.5, 0, -27.5, 0f);
    }

    /** Number of poles in the pole sequence. */
    static int poleCount() { return 5; }
}
