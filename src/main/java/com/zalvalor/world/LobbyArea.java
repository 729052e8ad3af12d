package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The hub. Doors to every area; the last one has no name on it. */
public final class LobbyArea {
    private LobbyArea() {}

    /** doors wired west→east at fixed x; index 7 is the un-named doorway */
    private static final String[] EXITS = {
            "school", "lounge", "pool", "hotel", "mall", "fields", "bedroom", "last_room"
    };

    /**
     * Door x for exit i: i=0 gives -21 and i=7 gives 21, six blocks apart inside the ±24 walls.
     * Build and triggers both use this, so the doors and their triggers stay on the same blocks.
     */
    private static int exitX(int i) {
        return -21 + 6 * i;
    }

    public static final AreaDef DEF = new AreaDef("lobby", 0, true)
            .spawn(0.5, 0, -18.5, 0)
            .bounds(-26, 26, -26, 26)
            .bounds(194, 206, 194, 206)
            .phases(3, LobbyArea::phase)
            .builder(LobbyArea::build)
            .triggers(LobbyArea::triggers)
            .npcs(List.of(
                    // the figure by the front desk, always present
                    new NpcPlacement(NpcKind.CARETAKER, 0.5, 0, 4.5, 180, "caretaker", d -> true, false),
                    // the Child appears from chapter 3
                    new NpcPlacement(NpcKind.CHILD, -18.5, 0, 12.5, 90, "child",
                            d -> d.chapter >= 3, false)
            ))
            .ambient(() -> ModSounds.AMB_LOBBY.get())
            .fog(214, 205, 180, 110);

    /**
     * Stairs run from x to x+len-1. The table sits at x+len/2, always at z+2 whichever way the
     * back faces. With x=-8 and len=5 that is stairs -8..-4 and the table at -6.
     */
    private static void couch(Build b, int x, int z, int len, Direction back) {
        for (int i = 0; i < len; i++) b.stairs(x + i, 0, z, Blocks.PURPUR_STAIRS, back);
        b.set(x + len / 2, 0, z + 2, Build.st(Blocks.SPRUCE_SLAB)); // low table
    }

    static void build(Build b) {
        BlockState wp = Pal.wallpaper();
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        // The ceiling is at y 9, so the light grid below is set into it.
        b.room(-24, -24, 24, 24, 9, wp, Pal.carpet(), wp);

        // ceiling light grid
        for (int x = -18; x <= 18; x += 6)
            for (int z = -18; z <= 18; z += 6)
                b.set(x, 9, z, Pal.light());

        // the four pillars that hold it up
        for (int sx : new int[]{-12, 12})
            for (int sz : new int[]{-12, 12})
                b.box(sx, 0, sz, sx + 1, 8, sz + 1, wp);

        // front: a long window in the south wall
        b.box(-20, 2, -24, 20, 6, -24, Build.st(Blocks.GLASS));
        // Mullions at x -20, -12, -4, 4, 12 and 20 overwrite the glass, so they must come after
        // it.
        for (int x = -20; x <= 20; x += 8) b.box(x, 2, -24, x, 6, -24, wp); // mullions

        // four seating groups
        couch(b, -8, -6, 5, Direction.NORTH);
        couch(b, 3, -6, 5, Direction.NORTH);
        couch(b, -8, 8, 5, Direction.SOUTH);
        couch(b, 3, 8, 5, Direction.SOUTH);
        for (int x = -20; x <= 20; x += 10) b.set(x, 0, -21, Build.st(Blocks.POTTED_FERN)); // along the window

        // persistent leaf shrubs in the corners
        for (int sx : new int[]{-20, 20})
            for (int sz : new int[]{-20, 18}) { b.set(sx, 0, sz, leaves); b.set(sx, 1, sz, leaves); }

        // side doors
        b.door(-24, 0, 8, Direction.EAST, Blocks.OAK_DOOR);      // theatre
        b.door(-24, 0, -8, Direction.EAST, Blocks.OAK_DOOR);     // staff corridor

        // the seven named doors, plus the last one with no name on it
        for (int i = 0; i < EXITS.length; i++) {
            int x = exitX(i);
            // Only the last exit gets an iron door.
            b.door(x, 0, 24, Direction.NORTH, i == EXITS.length - 1 ? Blocks.IRON_DOOR : Blocks.OAK_DOOR);
            // The last sign is a literal "?" and is never translated. The others use the key
            // lr.area.<id>.
            var nm = i == EXITS.length - 1 ? Component.literal("?") : Component.translatable("lr.area." + EXITS[i]);
            // The sign is one block in from the door wall, three up.
            b.sign(x, 3, 23, Direction.NORTH, nm);
        }

        // the security panel and a note at the desk
        b.set(-22, 0, 0, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.EAST)); // panel
        // Both lectern positions must match the panel and note triggers.
        b.set(0, 0, -8, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.SOUTH));  // note

        // breadcrumbs
        b.fragment(-20, 1, -20, 1);
        b.fragment(20, 1, -8, 2);
        b.symbol(24, 1, -8, 0);

        // leaf blocks hiding the secret in the back corner
        b.set(22, 0, -20, leaves);
        // These two leaf blocks are the two Secret trigger positions.
        b.set(22, 1, -20, leaves);

        Secret.build(b, 28);
    }

    /**
     * Numbers other than 1 to 3 change nothing.
     */
    static void phase(Build b, int n) {
        switch (n) {
            case 1 -> b.door(24, 0, 0, Direction.WEST, Blocks.OAK_DOOR);  // east door opens
            case 2 -> b.box(-24, 0, 8, -24, 1, 8, Pal.wallpaper());        // theatre sealed
            // Glass first, then mullions, in the same order as build, or the mullions are lost.
            case 3 -> { // the window wall goes pink
                b.box(-20, 2, -24, 20, 6, -24, Build.st(Blocks.PINK_STAINED_GLASS));
                for (int x = -20; x <= 20; x += 8) b.box(x, 2, -24, x, 6, -24, Pal.wallpaper());
                // Stairs run x 10..14 at z -14, with the table at x 12, z -12.
                couch(b, 10, -14, 5, Direction.NORTH); // an extra couch by the window
            }
        }
    }

    static void triggers(AreaDef d) {
        // Every exit, "last_room" included, travels by its id, at the door exitX placed.
        for (int i = 0; i < EXITS.length; i++) Triggers.putDoor(d, exitX(i), 0, 24, Triggers.travel(EXITS[i]));
        Triggers.put(d.pos(-22, 0, 0), panel());
        Triggers.put(d.pos(0, 0, -8), Triggers.note("lr.note.lobby_desk"));
        // secret: the leaf blocks in the back corner
        Secret.triggers(d, 22, 0, -20, "lobby", 20.5, 0, -17.5, 0);
        // Either leaf block opens the same secret with the same return spawn.
        Secret.triggers(d, 22, 1, -20, "lobby", 20.5, 0, -17.5, 0);
    }

    /**
     * The panel is marked seen before any check, so a solved panel still counts as seen. It solves
     * only once and says so afterwards.
     */
    private static Triggers.T panel() {
        return (p, l, pos) -> {
            StoryManager.seen(p, "lobby_symbols");
            StoryData d = StoryData.get(p.server);
            if (d.puzzlesDone.contains("lobby_symbols")) {
                Fx.hint(p, Component.translatable("lr.msg.solved").withStyle(ChatFormatting.GRAY), true);
                return;
            }
            // All three of symbols 0, 3 and 7 are needed. The order they were found in and any
            // extra symbols don't matter.
            if (d.symbols.contains(0) && d.symbols.contains(3) && d.symbols.contains(7)) {
                l.playSound(null, pos, ModSounds.SOLVE.get(), SoundSource.BLOCKS, 1f, 1f);
                Puzzles.complete(p, "lobby_symbols");
            } else {
                l.playSound(null, pos, ModSounds.WRONG.get(), SoundSource.BLOCKS, 0.6f, 0.8f);
                Fx.hint(p, Component.translatable("lr.msg.panel").withStyle(ChatFormatting.GRAY), true);
            }
        };
    }
}
