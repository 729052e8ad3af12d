/*
 * Lays out the roof area: a flat walled deck with seats and lantern posts, a ring of tall towers
 * around it, a door, two fragments and a symbol. DEF hands build and triggers to the area system,
 * and triggers only wires the door back to the lobby.
 */
package com.zalvalor.world;

import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Puzzles;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;

/** The roof: an open, safe deck surrounded by distant towers, with a door back to the lobby. */
public final class RooftopArea {

    public static final AreaDef DEF = new AreaDef("rooftop", 7, false)
            .spawn(0.5, 0, 0.5, 0)
            .bounds(-100, 100, -100, 100)
            .gate(d -> Puzzles.areaDone(d, "hotel"))
            .builder(RooftopArea::build)
            .triggers(RooftopArea::triggers)
            .npcs(List.of())
            .ambient(() -> ModSounds.AMB_SAFE.get())
            .fog(255, 160, 140, 120)
            .safe();

    private RooftopArea() {}

    static void build(Build b) {
        b.box(-20, -1, -15, 20, -1, 15, Build.st(Blocks.GRAY_CONCRETE)); // the roof deck
        // A two-block parapet on each of the deck's four edges.
        b.box(-20, 0, -15, 20, 1, -15, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
        b.box(-20, 0, 15, 20, 1, 15, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
        b.box(-20, 0, -15, -20, 1, 15, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
        b.box(20, 0, -15, 20, 1, 15, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
        // Rows of stair seats
        for (int x = -12; x <= 12; x += 12)
            for (int i = 0; i < 3; i++) b.stairs(x + i, 0, 6, Blocks.SPRUCE_STAIRS, Direction.SOUTH);

        // Lantern posts at the corners
        for (int x : new int[]{-18, 18}) for (int z : new int[]{-13, 13}) {
            b.box(x, 0, z, x, 2, z, Build.st(Blocks.OAK_FENCE));
            b.set(x, 3, z, Build.st(Blocks.LANTERN));
        }

        // Surrounding towers, fixed seed so they are always the same
        RandomSource rnd = RandomSource.create(1977);
        // Eighteen towers at 20-degree steps, each turned up to 0.2 rad further; for example, i =
        // 0 gives an angle in [0, 0.2) and, at dist 45, a base near x 45, z 0.
        for (int i = 0; i < 18; i++) {
            double ang = 2 * Math.PI * i / 18 + rnd.nextDouble() * 0.2;
            // Distance 45 to 89 and width 5 to 8 keep every tower box off the 20 by 15 deck.
            int dist = 45 + rnd.nextInt(45);
            int x = (int) Math.round(Math.cos(ang) * dist), z = (int) Math.round(Math.sin(ang) * dist);
            int w = 5 + rnd.nextInt(4), h = 25 + rnd.nextInt(40);
            b.box(x, -30, z, x + w, h, z + w, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
            // Glass bands every five blocks from y 4 below the top; h = 25 gives bands at 4, 9,
            // 14, 19 and 24.
            for (int y = 4; y < h; y += 5)
                b.box(x, y, z, x + w, y, z + w, Build.st(Blocks.YELLOW_STAINED_GLASS));
        }

        b.door(-18, 0, 0, Direction.EAST, Blocks.OAK_DOOR); // → lobby
        b.fragment(10, 1, -10, 19);
        b.fragment(19, 1, 14, 29);
        b.symbol(0, 0, -15, 11);
    }

    static void triggers(AreaDef d) {
        // Must match the door position at 263.
        Triggers.putDoor(d, -18, 0, 0, Triggers.travel("lobby"));
    }
}
