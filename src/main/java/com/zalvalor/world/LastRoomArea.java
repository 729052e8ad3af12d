package com.zalvalor.world;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Endings;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LecternBlock;

/**
 * The Last Room: a small safe room where the player chooses an ending by
 * using the door, the bed, the lectern or the window.
 */
public final class LastRoomArea {

    private LastRoomArea() {}

    /**
     * The gate also opens once any ending has been reached. Spawn yaw 180 faces north, toward the
     * window.
     */
    public static final AreaDef DEF = new AreaDef("last_room", 10, false)
            .spawn(0.5, 0.0, 1.5, 180f)
            .bounds(-5, 5, -5, 5)
            .phases(1, LastRoomArea::phase)
            .gate(d -> d.chapter >= 4 || !d.endings.isEmpty())
            .builder(LastRoomArea::build).triggers(LastRoomArea::triggers)
            // The Child appears from chapter 4.
            .npcs(List.of(new NpcPlacement(
                    NpcKind.CHILD, -1.5, 0.0, 1.5, 0f, "child",
                    d -> d.chapter >= 4, false)))
            .ambient(() -> ModSounds.AMB_SAFE.get())
            .fog(236, 228, 214, 40)
            .safe();

    static void build(Build b) {
        // A small room with a bed in it.
        b.room(-3, -3, 3, 3, 4, Build.st(Blocks.WHITE_CONCRETE),
                Build.st(Blocks.OAK_PLANKS), Build.st(Blocks.WHITE_CONCRETE));
        b.set(0, 4, 0, Pal.light());
        // Facing north, the bed covers z -1 and z -2, and triggers() registers both halves.
        b.bed(-2, 0, -1, Direction.NORTH, Blocks.WHITE_BED);

        // Lectern and window.
        b.set(2, 0, -2, Blocks.LECTERN.defaultBlockState()
                .setValue(LecternBlock.FACING, Direction.WEST));
        // The panes are x -1..1, y 1..2 in the north wall. Phase 1 swaps them for orange glass at
        // the same positions, so the window triggers keep working.
        b.box(-1, 1, -3, 1, 2, -3, Build.st(Blocks.GLASS));

        // The door out.
        b.door(0, 0, 3, Direction.NORTH, Blocks.OAK_DOOR);

        // Four clock buttons on the east wall.
        var clockButton = Blocks.OAK_BUTTON.defaultBlockState()
                .setValue(ButtonBlock.FACING, Direction.WEST);
        // Buttons facing west hang on the east wall at x 3. Sequence step k is the button at z -2
        // + k.
        for (int k = 0; k < 4; k++)
            b.set(2, 2, -2 + k, clockButton);

        // Floor blocks from the earlier areas.
        b.set(-2, 0, 2, Pal.wallpaper());
        b.set(-1, 0, 2, Pal.carpet());
        b.set(1, 0, 2, Pal.poolTile());
        b.set(2, 0, 2, Pal.mallTile());

        b.set(-2, 1, 2, Build.st(Blocks.GRASS_BLOCK));
        b.set(2, 1, 2, Build.st(Blocks.OAK_SLAB));

        b.fragment(0, 1, -2, 32);

        // One sign for each ending.
        b.sign(1, 2, 2, Direction.NORTH, Component.translatable("lr.sign.wake"));
        b.sign(-2, 2, -1, Direction.EAST, Component.translatable("lr.sign.stay"));
        b.sign(2, 1, -2, Direction.WEST, Component.translatable("lr.sign.remember"));
        b.sign(-2, 2, -2, Direction.SOUTH, Component.translatable("lr.sign.window"));
    }

    static void phase(Build b, int n) {
        if (n == 1) {
            // The window turns orange.
            b.box(-1, 1, -3, 1, 2, -3, Build.st(Blocks.ORANGE_STAINED_GLASS));
        }
    }

    static void triggers(AreaDef d) {
        Triggers.putDoor(d, 0, 0, 3, choose("wake"));
        Triggers.put(d.pos(-2, 0, -1), choose("stay"));
        // This is the head half of the bed.
        Triggers.put(d.pos(-2, 0, -2), choose("stay"));
        Triggers.put(d.pos(2, 0, -2), choose("remember"));
        for (int x = -1; x <= 1; x++) // the window panes
            for (int y = 1; y <= 2; y++)
                Triggers.put(d.pos(x, y, -3), choose("window"));
        // Clock button sequence.
        for (int k = 0; k < 4; k++)
            Triggers.put(d.pos(2, 2, -2 + k), Triggers.seq("last_clock", k));
    }

    /** Plays the given ending if its conditions are met, otherwise shows why not. */
    private static Triggers.T choose(String ending) {
        return (player, level, pos) -> {
            // Story data is read on each use, so progress made after registration counts.
            var d = StoryData.get(player.server);
            boolean clock = d.puzzlesDone.contains("last_clock");
            // Only remember and window have conditions, and both need the clock puzzle. wake, stay
            // and any other name always play.
            boolean ok = switch (ending) {
                case "remember" -> d.memories.size() >= 26 && clock;
                case "window" -> d.symbols.size() >= 12 && clock;
                default -> true;
            };
            if (!ok) {
                // The key is built from the name, e.g. lr.note.last_window_locked. Only the two
                // conditioned endings reach it.
                StoryManager.note(player, "lr.note.last_" + ending + "_locked");
                return;
            }
            Endings.play(player, ending);
        };
    }
}
