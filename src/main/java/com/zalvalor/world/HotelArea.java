package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LecternBlock;

/** A long hotel corridor lined with numbered rooms. */
public final class HotelArea {

    private HotelArea() {}

    /**
     * Yaw -90 faces east down the corridor. The first bounds box takes in both room rows (z
     * -11..11). The second takes in the three loop rooms at x 10..126.
     */
    public static final AreaDef DEF = new AreaDef("hotel", 3, true)
            .spawn(2.5, 0.0, 0.5, -90f)
            .bounds(-2, 152, -14, 14) // corridor + room rows
            .bounds(8, 172, 34, 46) // the loop rooms
            .bounds(194, 206, 194, 206)
            .phases(3, HotelArea::phase)
            .gate(d -> Puzzles.areaDone(d, "pool"))
            .builder(HotelArea::build)
            .triggers(HotelArea::triggers)
            // The Wanderer appears from chapter 2.
            .npcs(List.of(new NpcPlacement(
                    NpcKind.WANDERER, 19.5, 0.0, -6.5, 0f, "wanderer",
                    d -> d.chapter >= 2, false)))
            .ambient(() -> ModSounds.AMB_HOTEL.get())
            .fog(205, 185, 185, 90);

    /** Whether an area-relative position lies inside the floating room. */
    public static boolean inFloatRoom(BlockPos rel) {
        // These are inclusive ranges covering the interior of the south room with x0 = 106 (room
        // 118), inside its walls at x 106/111 and z 3/11, for y -1..8.
        return rel.getX() >= 107 && rel.getX() <= 110
                && rel.getZ() >= 4 && rel.getZ() <= 10
                && rel.getY() >= -1 && rel.getY() <= 8;
    }

    /** One room on the north (s = -1) or south (s = +1) of the corridor. */
    private static void hotelRoom(Build b, int x0, int s, int number) {
        var wall = Build.st(Blocks.PINK_TERRACOTTA);
        // The corridor wall is at z = ±3 and the back wall at z = ±11. Offsets below are
        // multiplied by s, so they mirror onto the north side; for example, the bed sits at z -9.
        int zMin = s < 0 ? -11 : 3;
        int zMax = s < 0 ? -3 : 11;
        Direction toCorridor = s < 0 ? Direction.SOUTH : Direction.NORTH;
        Direction toBack = s < 0 ? Direction.NORTH : Direction.SOUTH;

        // Rooms are 6 wide and start 6 apart, so neighbours stand wall to wall without sharing a
        // wall.
        b.room(x0, zMin, x0 + 5, zMax, 5, wall, Pal.carpet(), wall);
        b.bed(x0 + 2, 0, s * 9, toBack, Blocks.WHITE_BED);
        b.set(x0 + 1, 0, s * 10, Build.st(Blocks.OAK_SLAB)); // nightstand
        b.set(x0 + 1, 1, s * 10, Build.st(Blocks.LANTERN));
        b.set(x0 + 2, 5, s * 6, Pal.light());
        // The wall at z = s * 3 is the corridor wall itself, so this 3-high gap opens straight
        // into the corridor.
        b.air(x0 + 2, 0, s * 3, x0 + 2, 2, s * 3); // doorway to the corridor
        // Room number above the doorway.
        b.sign(x0 + 2, 3, s < 0 ? -2 : 2, toCorridor,
                Component.literal(String.valueOf(number)));
    }

    static void build(Build b) {
        var wall = Build.st(Blocks.PINK_TERRACOTTA);

        // The corridor and its ceiling lights.
        b.room(0, -3, 150, 3, 6, wall, Pal.carpet(), wall);
        // Lights sit at x = 3, 9, ... 147. Phase 1 darkens four of them and relies on this grid.
        for (int x = 3; x <= 147; x += 6)
            b.set(x, 6, 0, Pal.light());

        // Room rows: 201-224 on the north side, 101-124 on the south side.
        for (int i = 0; i < 24; i++) {
            // x0 runs 4..142, so the last room ends at x 147, inside the corridor's x 0..150.
            int x0 = 4 + 6 * i;
            hotelRoom(b, x0, -1, 201 + i);
            hotelRoom(b, x0, 1, 101 + i);
        }

        // A white-tiled corner with a cauldron and a lectern.
        b.box(35, -1, -10, 38, -1, -4, Build.st(Blocks.WHITE_CONCRETE));
        b.box(35, 0, -10, 35, 2, -4, Build.st(Blocks.WHITE_CONCRETE));
        b.set(38, 0, -9, Build.st(Blocks.CAULDRON));
        b.set(36, 0, -6, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.SOUTH));

        // A small pool.
        b.box(60, -2, 6, 61, -2, 9, Pal.poolTile());
        // Water takes the y -1 layer over a tile bottom at y -2.
        b.box(60, -1, 6, 61, -1, 9, Build.st(Blocks.WATER));

        b.stairs(84, 0, -6, Blocks.PURPUR_STAIRS, Direction.NORTH);
        b.stairs(85, 0, -6, Blocks.PURPUR_STAIRS, Direction.NORTH);
        b.set(86, 0, -10, Build.st(Blocks.POTTED_FERN));
        b.box(84, 2, -11, 85, 3, -11, Build.st(Blocks.GLASS));

        b.box(83, 0, -10, 83, 3, -10, Pal.wallpaper());
        b.symbol(82, 1, -7, 6);

        // The floating room, and the door into the loop rooms.
        b.bed(108, 2, 6, Direction.SOUTH, Blocks.WHITE_BED);
        b.stairs(110, 3, 5, Blocks.OAK_STAIRS, Direction.EAST);
        b.set(107, 4, 9, Build.st(Blocks.LANTERN));
        b.fragment(108, 4, 9, 10);
        b.door(132, 0, -11, Direction.SOUTH, Blocks.DARK_OAK_DOOR);

        // Bookshelves hiding the secret entrance.
        b.set(23, 0, -10, Build.st(Blocks.BOOKSHELF));
        // Both shelf blocks get the secret trigger in triggers().
        b.set(23, 1, -10, Build.st(Blocks.BOOKSHELF));
        Secret.build(b, 25);

        // Doors at both ends of the corridor.
        b.door(0, 0, 2, Direction.EAST, Blocks.OAK_DOOR);
        b.door(0, 0, -2, Direction.EAST, Blocks.OAK_DOOR);
        b.door(150, 0, 0, Direction.WEST, Blocks.IRON_DOOR); // to the mall

        // Elevator panel: four numbered buttons.
        var hotelButton = Blocks.OAK_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.SOUTH);
        for (int k = 0; k < 4; k++) {
            // Buttons facing south hang on the corridor's north wall at z -3. The sign above shows
            // k + 1, while the trigger uses the 0-based k.
            b.set(145 + k, 1, -2, hotelButton);
            b.sign(145 + k, 2, -2, Direction.SOUTH,
                    Component.literal(String.valueOf(k + 1)));
        }

        b.fragment(12, 1, 8, 9);

        b.fragment(148, 1, 0, 11);

        b.symbol(75, 1, -3, 5);

        // The loop: three identical rooms, each with two doors out.
        for (int s = 0; s < 3; s++) {
            // Loop rooms start at x 10, 60 and 110. triggers() and loopDoor repeat 10 + 50 * s and
            // the east-wall doors at sx + 16.
            int sx = 10 + 50 * s;
            b.room(sx, 37, sx + 16, 43, 5, Build.st(Blocks.PURPLE_TERRACOTTA),
                    Pal.carpet(), Build.st(Blocks.PURPLE_TERRACOTTA));
            b.set(sx + 4, 5, 40, Pal.light());
            b.set(sx + 12, 5, 40, Pal.light());
            // In triggers(), the door at z 39 is the one with right = false and the door at z 41
            // the one with right = true.
            b.door(sx + 16, 0, 39, Direction.WEST, Blocks.OAK_DOOR);
            b.door(sx + 16, 0, 41, Direction.WEST, Blocks.OAK_DOOR);
        }
        b.door(10, 0, 40, Direction.EAST, Blocks.OAK_DOOR); // the way back
        b.set(12, 0, 38, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.SOUTH));
    }

    static void phase(Build b, int n) {
        switch (n) {
            // These x values lie on the 3 + 6k light grid, so each one replaces a ceiling light
            // with wall.
            case 1 -> {
                // Some of the corridor lights go out.
                for (int x : new int[] {15, 45, 75, 105})
                    b.set(x, 6, 0, Build.st(Blocks.PINK_TERRACOTTA));
            }
            case 2 -> {
                // Potted ferns along the corridor.
                for (int x = 12; x <= 140; x += 16)
                    b.set(x, 0, -2, Build.st(Blocks.POTTED_FERN));
            }
            // x0 + 2 at z -10..-9 is the two-block bed of north rooms 201-204.
            case 3 -> {
                // The beds vanish from the first four north rooms.
                for (int i = 0; i < 4; i++)
                    b.air(4 + 6 * i + 2, 0, -10, 4 + 6 * i + 2, 0, -9);
            }
            default -> {}
        }
    }

    /**
     * A door in a loop room. The right choice at every station leads back to
     * the corridor; a wrong one returns the player to the first room.
     */
    private static Triggers.T loopDoor(AreaDef def, int station, boolean right) {
        return (player, level, pos) -> {
            var data = StoryData.get(player.server);
            // The room is marked seen on every use, before the solved check.
            StoryManager.seen(player, "hotel_loop");
            // Once the puzzle is solved, loop doors no longer move the player and only the hint
            // shows.
            if (data.puzzlesDone.contains("hotel_loop")) {
                Fx.hint(player, Component.translatable("lr.msg.solved")
                        .withStyle(ChatFormatting.GRAY), true);
                return;
            }
            // The sequence needs at least three entries, one per station. A right door counts as 1
            // and a left door as 0.
            int expected = Puzzles.get("hotel_loop").seq()[station];
            if (right ? 1 == expected : 0 == expected) {
                if (station == 2) {
                    // The hop comes first, so the player is already in the corridor when the
                    // puzzle completes.
                    Transit.hop(player, def, 125.5, 0, 0.5, -90f); // corridor
                    Puzzles.complete(player, "hotel_loop");
                    Fx.attached(player, ModSounds.SOLVE.get(), 1f, 1f);
                } else { // onward: the next identical room
                    // The player lands 2.5 blocks inside the next room's west wall: x 62.5 from
                    // station 0, x 112.5 from station 1. Yaw -90 faces the exit doors.
                    Transit.hop(player, def, 10 + 50 * (station + 1) + 2.5, 0, 40.5, -90f);
                    // Pitch rises with the station: 0.9, then 1.0.
                    Fx.attached(player, ModSounds.CHIME.get(), 1f, 0.9f + 0.1f * station);
                }
            } else {
                // A wrong door at any station restarts the loop from the first room.
                Transit.hop(player, def, 12.5, 0, 40.5, -90f); // back to the first room
                Fx.attached(player, ModSounds.WRONG.get(), 1f, 0.7f);
                Fx.hint(player, Component.translatable("lr.msg.loop")
                        .withStyle(ChatFormatting.GRAY), true);
            }
        };
    }

    static void triggers(AreaDef d) {
        // Corridor exits.
        Triggers.putDoor(d, 0, 0, 2, Triggers.travel("lobby"));
        Triggers.putDoor(d, 0, 0, -2, Triggers.travel("rooftop"));
        Triggers.putDoor(d, 150, 0, 0, Triggers.travel("mall"));
        // Elevator panel sequence.
        for (int k = 0; k < 4; k++)
            Triggers.put(d.pos(145 + k, 1, -2), Triggers.seq("hotel_elevator", k));
        Triggers.put(d.pos(36, 0, -6), Triggers.note("lr.note.hotel_elevator"));
        Triggers.put(d.pos(12, 0, 38), Triggers.note("lr.note.hotel_loop"));

        // The dark oak door leads into the first loop room. The loop's west door returns to x
        // 131.5, z -8.5 with yaw 0, facing south.
        Triggers.putDoor(d, 132, 0, -11, Triggers.hop(d, 12.5, 0, 40.5, -90f));
        Triggers.putDoor(d, 10, 0, 40, Triggers.hop(d, 131.5, 0, -8.5, 0f));
        for (int s = 0; s < 3; s++) {
            Triggers.putDoor(d, 10 + 50 * s + 16, 0, 39, loopDoor(d, s, false));
            Triggers.putDoor(d, 10 + 50 * s + 16, 0, 41, loopDoor(d, s, true));
        }
        // Secret entrance behind the bookshelves.
        for (int y = 0; y <= 1; y++)
            Secret.triggers(d, 23, y, -10, "hotel", 24.5, 0, -6.5, 0f);
    }
}
