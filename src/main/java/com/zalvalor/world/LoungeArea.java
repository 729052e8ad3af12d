/*
 * Defines the lounge, a safe area that opens once the story reaches chapter 2. Its build method
 * places blocks through a Build in area-local coordinates, and its triggers method wires the doors
 * and bookshelf. AreaDef receives both methods as callbacks, so every trigger position must match
 * a block placed in build.
 */
package com.zalvalor.world;

import com.zalvalor.registry.ModSounds;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Between the lobby and the bedroom. Safe room: the fire is unlit. */
public final class LoungeArea {
    private LoungeArea() {}

    /**
     * The gate opens once StoryData's chapter reaches 2. The NPC list is empty, so
     * NpcSpawner.ensure returns at once for this area.
     */
    public static final AreaDef DEF = new AreaDef("lounge", 6, false)
            .spawn(0.5, 0, 5.5, 180)
            .bounds(-12, 12, -10, 10)
            .gate(d -> d.chapter >= 2)
            .builder(LoungeArea::build)
            .triggers(LoungeArea::triggers)
            .npcs(List.of())
            .ambient(() -> ModSounds.AMB_SAFE.get())
            .fog(232, 200, 165, 60).safe();

    static void build(Build b) {
        BlockState warm = Build.st(Blocks.TERRACOTTA);
        b.room(-10, -8, 10, 8, 6, warm, Pal.carpet(), Build.st(Blocks.DARK_OAK_PLANKS));

        // warm lighting: shroomlight reads orange-hearth without being a fire
        for (int x : new int[]{-5, 5}) for (int z : new int[]{-3, 3}) b.set(x, 6, z, Build.st(Blocks.SHROOMLIGHT));

        // low glass wall on the north side, bookshelf along the west
        b.box(-6, 2, -8, 6, 4, -8, Build.st(Blocks.GLASS));
        b.box(-9, 0, -6, -9, 3, 6, Build.st(Blocks.BOOKSHELF));

        // two couches facing each other across a table
        for (int i = 0; i < 4; i++) b.stairs(-3 + i, 0, 2, Blocks.BRICK_STAIRS, Direction.SOUTH);
        for (int i = 0; i < 4; i++) b.stairs(-3 + i, 0, -2, Blocks.BRICK_STAIRS, Direction.NORTH);
        b.set(-1, 0, 0, Build.st(Blocks.SPRUCE_SLAB)); b.set(-1, 1, 0, Build.st(Blocks.LANTERN));

        b.set(0, 0, -6, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false)); // unlit, ambience

        b.set(8, 0, -6, Build.st(Blocks.POTTED_FERN)); b.set(8, 0, 6, Build.st(Blocks.POTTED_FERN));

        b.door(0, 0, 8, Direction.NORTH, Blocks.OAK_DOOR);   // lobby
        b.door(10, 0, 0, Direction.WEST, Blocks.OAK_DOOR);   // bedroom

        b.fragment(-8, 1, 5, 18);
        b.fragment(9, 1, -7, 31);
    }

    static void triggers(AreaDef d) {
        // The lobby door uses Triggers.back with this area's id instead of travel, and sits at the
        // same spot as the door placed in build.
        Triggers.putDoor(d, 0, 0, 8, Triggers.back("lounge", "lobby"));
        Triggers.putDoor(d, 10, 0, 0, Triggers.travel("bedroom"));
        // Puts the note on each block of the z=0 bookshelf column, y 0 to 3, matching the
        // four-high shelf built along x=-9.
        for (int y = 0; y <= 3; y++) Triggers.put(d.pos(-9, y, 0), Triggers.note("lr.note.lounge_books"));
    }
}
