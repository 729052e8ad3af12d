package com.zalvalor.world;

import com.zalvalor.story.StoryManager;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A small hidden room built far away from the rest of an area. It is entered through a marked
 *  block and left through its door, which returns the player to a given point. */
public final class Secret {

    /** Centre of the secret room. */
    public static final int CX = 200, CZ = 200;

    private Secret() {}

    public static void build(Build b, int fragmentId) {
        BlockState wp = Pal.wallpaper();
        // The room spans CX±4 and CZ±4, i.e. 196..204. An area using it needs a bounds box around
        // that square, such as 194..206.
        b.room(CX - 4, CZ - 4, CX + 4, CZ + 4, 5, wp, Pal.carpet(), wp);
        b.set(CX, 5, CZ, Pal.light());
        b.fragment(CX, 1, CZ, fragmentId);
        b.door(CX, 0, CZ + 4, Direction.NORTH, Blocks.OAK_DOOR);
    }

    /** Wires the entrance block at ({@code ex},{@code ey},{@code ez}): records the secret room
     *  and moves the player inside; the room's door returns them to the given point. */
    public static void triggers(AreaDef def, int ex, int ey, int ez,
                                String key, double rx, double ry, double rz, float ryaw) {
        Triggers.put(def.pos(ex, ey, ez), (p, level, pos) -> {
            // The room is recorded before the move, on every entry.
            StoryManager.addSecretRoom(p, key);
            // The player arrives at (200.5, 198.5), north of the fragment and away from the door
            // in the z 204 wall.
            Transit.hop(p, def, CX + 0.5, 0, CZ - 1.5, 0); // inside the room
        });
        Triggers.T back = (p, level, pos) -> Transit.hop(p, def, rx, ry, rz, ryaw);
        Triggers.put(def.pos(CX, 0, CZ + 4), back); // both halves of the door
        Triggers.put(def.pos(CX, 1, CZ + 4), back);
    }
}
