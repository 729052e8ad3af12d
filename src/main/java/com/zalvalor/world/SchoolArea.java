package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The school. A corridor of twelve numbered classrooms; only the lectern in the right one
 *  solves the classroom puzzle, the others show a note. */
public final class SchoolArea {

    /** Number of the classroom whose lectern solves the puzzle. */
    private static final int CORRECT_ROOM = 9;

    /**
     * The x range up to 164 takes in the passage to the pool door at x 160. The second bounds box
     * is the square around Secret's centre (200, 200), where build places the secret room.
     */
    public static final AreaDef DEF = new AreaDef("school", 1, true)
            .spawn(2.5, 0, 0.5, -90)
            .bounds(-2, 164, -36, 36)
            .bounds(194, 206, 194, 206)
            .phases(3, SchoolArea::phase)
            .gate(d -> d.chapter >= 2)
            .builder(SchoolArea::build)
            .triggers(SchoolArea::triggers)
            .npcs(List.of(
                    new NpcPlacement(NpcKind.CHILD, 9.5, 0, -9.5, 0, "child", d -> d.chapter >= 2, false)))
            .ambient(() -> ModSounds.AMB_SCHOOL.get())
            .fog(226, 222, 204, 96);

    private SchoolArea() {}

    /** One classroom at x0..x0+10; {@code s} = -1 north of the corridor, +1 south of it. */
    private static void classroom(Build b, int x0, int s, int num) {
        BlockState white = Build.st(Blocks.WHITE_CONCRETE);
        BlockState floor = Build.st(Blocks.LIGHT_GRAY_TERRACOTTA);
        int za = s < 0 ? -17 : 4;
        int zb = s < 0 ? -4 : 17;
        Direction toCorridor = s < 0 ? Direction.SOUTH : Direction.NORTH;
        b.room(x0, za, x0 + 10, zb, 6, white, floor, white);
        b.box(x0 + 2, 1, 16 * s, x0 + 8, 3, 16 * s, Build.st(Blocks.GREEN_TERRACOTTA)); // chalkboard
        for (int r = 0; r < 3; r++) for (int c = 0; c < 4; c++) {
            int x = x0 + 2 + 2 * c;
            b.set(x, 0, s * (8 + 2 * r), Build.st(Blocks.OAK_SLAB));
            b.stairs(x, 0, s * (7 + 2 * r), Blocks.OAK_STAIRS, toCorridor);
        }
        // The classroom triggers sit at this same spot, (x0+5, 0, ±14), so move them together.
        b.set(x0 + 5, 0, 14 * s, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, toCorridor));
        b.set(x0 + 3, 6, 10 * s, Pal.light());
        b.set(x0 + 7, 6, 10 * s, Pal.light());
        // The sign hangs on the corridor side of the wall, next to the doorway at x0+5.
        b.sign(x0 + 6, 2, s < 0 ? -3 : 3, toCorridor, Component.literal(String.valueOf(num)));
    }

    static void build(Build b) {
        BlockState white = Build.st(Blocks.WHITE_CONCRETE);
        BlockState blue = Build.st(Blocks.LIGHT_BLUE_CONCRETE);
        BlockState floor = Build.st(Blocks.LIGHT_GRAY_TERRACOTTA);

        // The corridor
        b.room(0, -4, 90, 4, 6, white, floor, white);
        for (int x = 3; x <= 87; x += 6) b.set(x, 6, 0, Pal.light());
        // Twelve classrooms, six on each side of the corridor
        for (int i = 0; i < 6; i++) {
            // x0 runs 4, 18, ... 74. North rooms are numbered 1..6 and south rooms 7..12, so room
            // 9 is the third on the south side: x0 = 32, with its lectern at (37, 0, 14).
            classroom(b, 4 + 14 * i, -1, 1 + i);
            classroom(b, 4 + 14 * i, 1, 7 + i);
        }
        // Blue stripe along the corridor walls
        b.box(0, 0, -4, 90, 1, -4, blue);
        b.box(0, 0, 4, 90, 1, 4, blue);
        // Doorways into each classroom
        for (int i = 0; i < 6; i++) {
            // The doorways are carved after the classrooms and the blue stripe, because those
            // walls would otherwise fill them again.
            int x0 = 4 + 14 * i;
            b.air(x0 + 5, 0, -4, x0 + 5, 2, -4);
            b.air(x0 + 5, 0, 4, x0 + 5, 2, 4);
        }
        // Lockers for the locker sequence
        for (int x = 11; x <= 22; x++)
            b.box(x, 0, -3, x, 2, -3, Build.st(x % 2 == 0 ? Blocks.CYAN_TERRACOTTA : Blocks.LIGHT_BLUE_TERRACOTTA));
        // Corridor west end → lobby
        b.door(0, 0, 0, Direction.EAST, Blocks.OAK_DOOR);
        // Hall at the corridor's end
        b.room(90, -16, 130, 16, 12, white, Build.st(Blocks.SPRUCE_PLANKS), white);
        for (int x = 96; x <= 124; x += 8) for (int z = -8; z <= 8; z += 8) b.set(x, 12, z, Pal.light());
        b.box(92, 0, 0, 92, 3, 0, Build.st(Blocks.IRON_BARS));
        b.box(128, 0, 0, 128, 3, 0, Build.st(Blocks.IRON_BARS));
        // The library (south of the hall)
        b.room(100, 16, 126, 33, 7, white, Build.st(Blocks.DARK_OAK_PLANKS), white);
        for (int z = 20; z <= 28; z += 4) {
            b.box(102, 0, z, 110, 3, z, Build.st(Blocks.BOOKSHELF));
            b.box(116, 0, z, 124, 3, z, Build.st(Blocks.BOOKSHELF));
        }
        for (int x = 106; x <= 120; x += 14) for (int z = 20; z <= 28; z += 8) b.set(x, 7, z, Pal.light());
        b.set(113, 0, 31, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.NORTH));
        // The cafeteria (north of the hall)
        b.room(100, -33, 126, -16, 7, white, Build.st(Blocks.BIRCH_PLANKS), white);
        for (int x = 104; x <= 122; x += 6)
            for (int z = -30; z <= -22; z += 4) {
                b.set(x, 0, z, Build.st(Blocks.SPRUCE_SLAB));
                b.set(x + 1, 0, z, Build.st(Blocks.SPRUCE_SLAB));
                b.stairs(x, 0, z - 1, Blocks.SPRUCE_STAIRS, Direction.NORTH);
                b.stairs(x, 0, z + 1, Blocks.SPRUCE_STAIRS, Direction.SOUTH);
            }
        for (int x = 106; x <= 120; x += 14) for (int z = -28; z <= -20; z += 8) b.set(x, 7, z, Pal.light());
        // Passage east to the pool door
        b.room(130, -2, 160, 2, 5, white, floor, white);
        b.set(145, 5, 0, Pal.light());
        b.door(160, 0, 0, Direction.WEST, Blocks.OAK_DOOR);
        // Openings between the corridor, hall, passage, library and cafeteria
        b.air(90, 0, -1, 90, 3, 1);
        b.air(130, 0, -1, 130, 3, 1);
        b.air(112, 0, 16, 114, 2, 16);
        b.air(112, 0, -16, 114, 2, -16);

        // Fragments
        b.fragment(69, 1, 15, 3);   // classroom
        b.fragment(124, 1, 31, 4);  // library
        b.fragment(124, 1, -31, 5); // cafeteria

        b.symbol(13, 1, -16, 1);     // first classroom
        b.symbol(110, 1, -15, 2);    // cafeteria

        // Secret bookshelf in the library, leading to the secret room
        for (int y = 0; y <= 3; y++) b.set(102, y, 28, Build.st(Blocks.BOOKSHELF));
        Secret.build(b, 24);
    }

    static void phase(Build b, int n) {
        switch (n) {
            case 1 -> { // a patch of classroom floor gives way, one slab left
                // This clears y 0 over the desks of classroom 3 (x0 = 32) and leaves one slab at
                // (37, -10).
                b.air(34, 0, -12, 40, 0, -8);
                b.set(37, 0, -10, Build.st(Blocks.OAK_SLAB));
            }
            case 2 -> { // potted ferns along the corridor
                // Seven pots, at x 6 to 78.
                for (int x = 6; x <= 84; x += 12) b.set(x, 0, 2, Build.st(Blocks.POTTED_FERN));
            }
            case 3 -> { // yellow windows in the hall walls
                b.box(95, 5, -16, 125, 8, -16, Build.st(Blocks.YELLOW_STAINED_GLASS));
                b.box(95, 5, 16, 125, 8, 16, Build.st(Blocks.YELLOW_STAINED_GLASS));
            }
            default -> {}
        }
    }

    static void triggers(AreaDef d) {
        for (int i = 0; i < 6; i++) {
            int x0 = 4 + 14 * i;
            Triggers.put(d.pos(x0 + 5, 0, -14), classroomTrigger(1 + i));
            Triggers.put(d.pos(x0 + 5, 0, 14), classroomTrigger(7 + i));
        }
        // All three heights of each locker count. The step index x - 11 runs 0..11 from west to
        // east.
        for (int x = 11; x <= 22; x++) for (int y = 0; y <= 2; y++)
            Triggers.put(d.pos(x, y, -3), Triggers.seq("school_lockers", x - 11));
        Triggers.put(d.pos(113, 0, 31), Triggers.note("lr.note.library"));
        Triggers.putDoor(d, 0, 0, 0, Triggers.travel("lobby"));
        Triggers.putDoor(d, 160, 0, 0, Triggers.travel("pool"));
        // Every block of the bookshelf column leads into the secret room. Its door brings the
        // player back to (106.5, 22.5), between the shelf rows at z 20 and 24.
        for (int y = 0; y <= 3; y++)
            Secret.triggers(d, 102, y, 28, "school", 106.5, 0, 22.5, 0);
    }

    private static Triggers.T classroomTrigger(int num) {
        if (num == CORRECT_ROOM) return Triggers.single("school_classroom");
        // Wrong rooms cycle through three notes: room 4 gives suffix 2, room 5 gives 3 and room 6
        // gives 1.
        return Triggers.note("lr.note.class_wrong." + (1 + num % 3));
    }
}
