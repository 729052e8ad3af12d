package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Puzzles;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Swimming pool. Stepping on the four coloured pads in order is the pool sequence; the hatch
 *  at the bottom of the drained pool leads to a lower room with the door to the hotel. A
 *  trapdoor in the corner drops into a hidden flooded room. */
public final class PoolArea {

    public static final AreaDef DEF = new AreaDef("pool", 2, true)
            .spawn(0.5, 0, 28.5, 180)
            .bounds(-56, 36, -36, 36)
            .bounds(194, 206, 194, 206)
            .phases(3, PoolArea::phase)
            .gate(d -> Puzzles.areaDone(d, "school"))
            .builder(PoolArea::build)
            .triggers(PoolArea::triggers)
            .npcs(List.of(new NpcPlacement(NpcKind.CHILD, -30.5, 0, 10.5, 270, "child",
                    d -> d.chapter >= 3, false)))
            .ambient(() -> ModSounds.AMB_POOL.get())
            .fog(190, 215, 225, 90);

    private PoolArea() {}

    private static BlockState ladder(Direction facing) {
        return Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, facing);
    }

    static void build(Build b) {
        BlockState wall = Build.st(Blocks.LIGHT_BLUE_CONCRETE);
        BlockState tile = Pal.poolTile();
        BlockState glass = Build.st(Blocks.GLASS);
        BlockState water = Build.st(Blocks.WATER);

        // Deep basin
        b.box(-32, -6, -32, 32, -1, 32, tile);
        b.room(-32, -32, 32, 32, 12, wall, tile, tile);
        // Ceiling lights sit on an 8-block grid, 7 × 7 = 49 of them. Phase 2 tiles over the 16 at
        // x and z of -24, -8, 8 and 24.
        for (int x = -24; x <= 24; x += 8)
            for (int z = -24; z <= 24; z += 8) b.set(x, 12, z, Pal.light());
        // openDrain clears exactly this box, so keep the two in step.
        b.box(-22, -4, -22, 22, -1, 6, water);                 // main pool
        // Phase 3 clears this same box.
        b.box(-28, -2, 12, -14, -1, 24, water);                // small basin
        // High windows on the east and west walls
        b.box(-32, 6, -24, -32, 10, 24, glass);
        b.box(32, 6, -24, 32, 10, 24, glass);

        // Changing cubicles along the north wall
        for (int x = -30; x <= 30; x += 5) b.box(x, 0, -31, x, 2, -27, wall);
        for (int x = -28; x <= 28; x += 5) b.set(x, 0, -31, Build.st(Blocks.BIRCH_SLAB));
        b.box(18, 0, 9, 20, 8, 11, wall); // tower with a ladder up and stairs down
        for (int y = 0; y <= 7; y++) b.set(19, y, 8, ladder(Direction.NORTH));
        for (int i = 0; i <= 8; i++) b.stairs(19, 8 - i, 8 - i, Blocks.QUARTZ_STAIRS, Direction.SOUTH);
        // Colour pads for the pool sequence
        BlockState[] pads = {
                Build.st(Blocks.RED_CONCRETE), Build.st(Blocks.BLUE_CONCRETE),
                Build.st(Blocks.YELLOW_CONCRETE), Build.st(Blocks.LIME_CONCRETE) };
        // Pad k covers x -13+8k..-11+8k and z 23..25, so for k = 2 that is x 3..5. The triggers
        // use the same centres, -12+8k and 24.
        for (int k = 0; k < 4; k++)
            b.box(-13 + 8 * k, -1, 23, -11 + 8 * k, -1, 25, pads[k]);

        // Pool poster lectern
        b.set(0, 0, 26, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.NORTH));

        // Hatch at the pool bottom → lower room under the pool
        b.set(0, -5, -8, Build.st(Blocks.IRON_TRAPDOOR));
        b.room(-3, -12, -10, 22, -6, 5, wall, tile, tile);
        b.set(6, -7, -8, Pal.light());
        b.set(14, -7, -8, Pal.light());
        // This is the backing block on the north side of the ladder column, which a south-facing
        // ladder needs to stay in place.
        b.box(0, -12, -9, 0, -8, -9, tile);
        for (int y = -12; y <= -8; y++) b.set(0, y, -8, ladder(Direction.SOUTH));
        b.door(22, -12, -8, Direction.WEST, Blocks.OAK_DOOR); // → hotel
        b.fragment(18, -11, -8, 8);
        b.symbol(10, -11, -10, 4);

        // Hidden flooded room; the trapdoor in its ceiling leads back up
        b.room(-50, -12, -4, -40, 4, 5, wall, tile, tile);
        // Water fills the room up to y -8, so the hop to y -11 lands the player in it.
        b.box(-49, -12, -3, -41, -8, 3, water);
        b.set(-45, -7, 0, Pal.light());
        b.set(-41, -7, 0, Build.st(Blocks.IRON_TRAPDOOR));
        b.fragment(-45, -10, 0, 23);

        // Trapdoor down to the hidden flooded room
        b.set(-26, 0, -26, Build.st(Blocks.OAK_TRAPDOOR));

        b.door(4, 0, 32, Direction.NORTH, Blocks.OAK_DOOR); // → lobby
        b.fragment(-28, 1, -29, 6);
        b.fragment(-20, 0, 18, 7);

        b.symbol(0, 1, -31, 3);
    }

    /** Drains the main pool and opens the hatch shaft down to the lower room. */
    public static void openDrain(ServerLevel level) {
        Build b = new Build(level, DEF);
        b.air(-22, -4, -22, 22, -1, 6); // remove the pool water
        // Replacing the hatch with ladder makes one climb, from the lower room floor at y -12 up
        // to the drained pool bottom.
        b.air(0, -7, -8, 0, -5, -8);    // clear the hatch shaft
        for (int y = -7; y <= -5; y++) b.set(0, y, -8, ladder(Direction.SOUTH));
        // A ladder on the south rim, backed by the tile at z 7, is the way out of the drained pit.
        for (int y = -4; y <= -1; y++) b.set(0, y, 6, ladder(Direction.NORTH));
        b.runNow();
    }

    static void phase(Build b, int n) {
        switch (n) {
            case 1 -> { // stairs appear in the air above the pool
                for (int x = -12; x <= 12; x += 12)
                    for (int z = -12; z <= 0; z += 12)
                        b.stairs(x, 4, z, Blocks.OAK_STAIRS, Direction.NORTH);
            }
            case 2 -> { // some ceiling lights are tiled over
                for (int x = -24; x <= 24; x += 16)
                    for (int z = -24; z <= 24; z += 16)
                        b.set(x, 12, z, Pal.poolTile());
            }
            case 3 -> b.box(-28, -2, 12, -14, -1, 24, Build.AIR); // small basin drained for good
            default -> {}
        }
    }

    static void triggers(AreaDef d) {
        // Every block of a pad's 3 × 3 top reports the same step k. The order is red, blue,
        // yellow, lime.
        for (int k = 0; k < 4; k++) // the whole width of each pad
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    Triggers.put(d.pos(-12 + 8 * k + dx, -1, 24 + dz),
                            Triggers.seq("pool_sequence", k));
        Triggers.put(d.pos(0, -5, -8), Triggers.single("pool_drain"));
        Triggers.put(d.pos(0, 0, 26), Triggers.note("lr.note.pool_poster"));
        Triggers.putDoor(d, 22, -12, -8, Triggers.travel("hotel"));
        Triggers.putDoor(d, 4, 0, 32, Triggers.travel("lobby"));
        Triggers.put(d.pos(-26, 0, -26), Triggers.hop(d, -45.5, -11, 0.5, 0));
        // This lands one block south of the oak trapdoor at z -26, so the player doesn't arrive on
        // the trigger that sends them down again.
        Triggers.put(d.pos(-41, -7, 0), Triggers.hop(d, -26.5, 0, -24.5, 0));
    }
}
