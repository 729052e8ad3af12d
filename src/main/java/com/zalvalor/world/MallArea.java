package com.zalvalor.world;

import com.zalvalor.registry.ModItems;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The mall — the biggest room in the world (80×80). Shut until the hotel puzzle is done.
 *  The broken shop is the key puzzle: it opens with the brass key. */
public final class MallArea {
    private MallArea() {}

    /**
     * These bounds cover the hall, the arcade out to x -56, the food court to x 56 and the car
     * park to z 100. Opens only once the hotel puzzle is done.
     */
    public static final AreaDef DEF = new AreaDef("mall", 4, true)
            .spawn(0.5, 0, 34.5, 180)
            .bounds(-62, 62, -42, 102)
            .bounds(194, 206, 194, 206)
            .phases(3, MallArea::phase)
            .gate(d -> Puzzles.areaDone(d, "hotel"))
            .builder(MallArea::build)
            .triggers(MallArea::triggers)
            .npcs(List.of())
            .ambient(() -> ModSounds.AMB_MALL.get())
            .fog(232, 224, 214, 110);

    static void build(Build b) {
        BlockState white = Build.st(Blocks.WHITE_CONCRETE);
        BlockState tile = Pal.mallTile();
        BlockState glass = Build.st(Blocks.GLASS);

        // ===== the great hall: 80×80, 14 high, one bright space =====
        b.room(-40, -40, 40, 40, 14, white, tile, white);
        for (int x = -30; x <= 30; x += 10)
            for (int z = -30; z <= 30; z += 10) b.set(x, 14, z, Pal.light());

        // the fountain: square pool with a rim
        b.box(-4, 14, -4, 4, 14, 4, glass); // skylight above it
        b.box(-4, 0, -4, 4, 0, 4, Build.st(Blocks.LIGHT_BLUE_CONCRETE));
        // The water overwrites the middle 7×7 of the 9×9 rim.
        b.box(-3, 0, -3, 3, 0, 3, Build.st(Blocks.WATER));

        // upper walkways with a dead escalator up to each
        b.box(-39, 5, -31, -33, 5, 31, tile); b.box(33, 5, -31, 39, 5, 31, tile);
        // For i=0..5 the west stairs climb x -27..-32 and y 0..5, three wide. The top step meets
        // the walkway at x -33, y 5.
        for (int i = 0; i <= 5; i++) for (int z = -1; z <= 1; z++) {
            b.stairs(-27 - i, 0 + i, z, Blocks.QUARTZ_STAIRS, Direction.WEST);  // hall → up
            b.stairs(27 + i, 0 + i, z, Blocks.QUARTZ_STAIRS, Direction.EAST);
        }
        // their railings
        b.box(-33, 6, -31, -33, 6, -2, Build.st(Blocks.IRON_BARS)); b.box(-33, 6, 2, -33, 6, 31, Build.st(Blocks.IRON_BARS));
        b.box(33, 6, -31, 33, 6, -2, Build.st(Blocks.IRON_BARS)); b.box(33, 6, 2, 33, 6, 31, Build.st(Blocks.IRON_BARS));

        // benches: slab seats between stair arms
        for (int x : new int[]{-14, -6, 6, 14}) for (int z : new int[]{14, 20, 26}) {
            b.set(x, 0, z, Build.st(Blocks.BIRCH_SLAB)); b.stairs(x - 1, 0, z, Blocks.BIRCH_STAIRS, Direction.WEST);
            b.stairs(x + 1, 0, z, Blocks.BIRCH_STAIRS, Direction.EAST);
        }
        b.fragment(-15, 1, 25, 13);   // on a bench

        // shop fronts along the north wall; one is BROKEN (the key story)
        for (int i = 0; i < 8; i++) {
            // x0 = -36 + 9i, so shop 0 spans -36..-28 and shop 7 spans 27..35.
            int x0 = -36 + 9 * i;
            b.room(x0, -40, x0 + 8, -32, 6, Build.st(Blocks.QUARTZ_BLOCK), tile, white);
            b.set(x0 + 4, 6, -36, Pal.light());
            b.box(x0 + 1, 0, -32, x0 + 7, 3, -32, glass); // big window
            // Shop 4 has x0 = 0, so its door is at x 4. openShop and the trigger in triggers
            // hardcode that 4, so changing the count or spacing means updating both.
            if (i == 4) {
                // THE BROKEN SHOP: locked door with a counter inside
                b.door(x0 + 4, 0, -32, Direction.SOUTH, Blocks.IRON_DOOR);
                b.set(x0 + 2, 0, -38, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.SOUTH));
                b.set(x0 + 6, 0, -38, Build.st(Blocks.CAULDRON));
                b.set(x0 + 4, 0, -36, Build.st(Blocks.OAK_SLAB)); // counter
            } else {
                // This two-wide, three-high gap cuts through the window.
                b.air(x0 + 3, 0, -32, x0 + 4, 2, -32); // open fronts
                b.set(x0 + 4, 0, -37, Build.st(Blocks.POTTED_FERN));
            }
        }

        // the ARCADE wing (west): five sequence machines
        b.room(-56, -12, -40, 12, 6, Build.st(Blocks.GRAY_CONCRETE), Build.st(Blocks.BLUE_CONCRETE), Build.st(Blocks.BLACK_CONCRETE));
        b.set(-48, 6, 0, Pal.light());
        for (int k = 0; k < 5; k++) {
            // z is -8, -4, 0, 4 and 8. triggers uses the same formula for each machine's index k.
            int z = -8 + 4 * k; // five machines facing in
            b.box(-54, 0, z, -54, 2, z, Build.st(Blocks.BLACK_CONCRETE));
            // The lantern in the middle of each column is the block the sequence trigger sits on.
            b.set(-54, 1, z, Build.st(Blocks.SEA_LANTERN));
        }
        b.set(-42, 0, 0, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, Direction.EAST)); // the arcade note
        b.symbol(-56, 1, 0, 7);
        // The iron bars are the secret's trigger block.
        b.set(-50, 1, -12, Build.st(Blocks.IRON_BARS));
        Secret.build(b, 26);

        // the FOOD COURT (east)
        b.room(40, -12, 56, 12, 8, Build.st(Blocks.PURPLE_TERRACOTTA), Pal.carpet(), Build.st(Blocks.BLACK_CONCRETE));
        b.box(41, 2, -6, 41, 5, 6, white); // serving counter
        b.set(48, 8, 0, Pal.light());
        for (int r = 0; r < 5; r++) { // rising rows of seats
            int x = 44 + 2 * r;
            // Row r is a platform r high with seats on top at r+1, stepping up eastward from x 44
            // to 52.
            b.box(x, 0, -8, x + 1, r, 8, Build.st(Blocks.BLACK_CONCRETE));
            for (int z = -6; z <= 6; z += 2) b.stairs(x, r + 1, z, Blocks.RED_NETHER_BRICK_STAIRS, Direction.EAST);
        }
        b.fragment(54, 1, 10, 12);

        // ===== the CAR PARK (south) =====
        b.room(-60, 40, 60, 100, 4, Build.st(Blocks.GRAY_CONCRETE), Build.st(Blocks.GRAY_CONCRETE), Build.st(Blocks.GRAY_CONCRETE));
        for (int x = -40; x <= 40; x += 20) for (int z = 50; z <= 90; z += 20) b.set(x, 4, z, Pal.light());
        // pillars
        for (int x = -50; x <= 50; x += 20)
            for (int z = 50; z <= 90; z += 20) b.box(x, 0, z, x + 1, 3, z + 1, Build.st(Blocks.LIGHT_GRAY_CONCRETE));
        for (int z = 45; z <= 95; z += 10) b.box(-55, -1, z, 55, -1, z, white); // lane lines
        b.fragment(-55, 1, 95, 14);   // in the far corner
        b.symbol(30, 1, 100, 8);      // on the far wall

        // ===== openings between the parts =====
        b.air(-40, 0, -1, -40, 2, 1);   // hall → arcade
        b.air(40, 0, -1, 40, 2, 1);     // hall → food court
        // The opening is three blocks wide, at x -1..1.
        b.air(-1, 0, 40, 1, 2, 40);     // hall → car park (wide)
        b.door(-10, 0, 40, Direction.NORTH, Blocks.OAK_DOOR);   // to the lobby
        // Each door position here must match its trigger in triggers.
        b.door(10, 0, 40, Direction.NORTH, Blocks.IRON_DOOR);   // to the hotel
        b.door(0, 0, 100, Direction.NORTH, Blocks.OAK_DOOR);    // far wall: to the train
    }

    /** opens the broken shop's door in place */
    public static void openShop(ServerLevel level) {
        // This clears the two-high iron door at once. It does not complete the puzzle.
        var b = new Build(level, DEF);
        b.air(4, 0, -32, 4, 1, -32); // shop 4: x0=0 → door at x0+4=4
        b.runNow();
    }

    static void phase(Build b, int n) {
        switch (n) {
            case 1 -> { for (int x = -30; x <= 30; x += 10) b.set(x, 0, -31, Build.st(Blocks.POTTED_FERN)); }
            // Phase 2 drains the water to air, leaving the rim.
            case 2 -> b.box(-3, 0, -3, 3, 0, 3, Build.AIR); // fountain dries up
            case 3 -> b.box(-4, 14, -4, 4, 14, 4, Build.st(Blocks.ORANGE_STAINED_GLASS)); // skylight goes orange
        }
    }

    /**
     * The shop door is marked seen before the solved check. Only a key in the main hand counts.
     */
    private static Triggers.T shopDoor() {
        return (p, l, pos) -> {
            StoryData d = StoryData.get(p.server);
            StoryManager.seen(p, "mall_shop");
            if (d.puzzlesDone.contains("mall_shop")) {
                Fx.hint(p, Component.translatable("lr.msg.solved").withStyle(ChatFormatting.GRAY), true);
                return;
            }
            ItemStack held = p.getMainHandItem();
            if (held.is(ModItems.BRASS_KEY.get())) {
                // One key is taken before the puzzle completes. A solved door returns early and
                // takes nothing.
                held.shrink(1);
                l.playSound(null, pos, ModSounds.SOLVE.get(), SoundSource.BLOCKS, 1f, 1f);
                Puzzles.complete(p, "mall_shop");
            } else {
                l.playSound(null, pos, ModSounds.WRONG.get(), SoundSource.BLOCKS, 0.6f, 0.8f);
                Fx.hint(p, Component.translatable("lr.msg.need_key").withStyle(ChatFormatting.GRAY), true);
            }
        };
    }

    static void triggers(AreaDef d) {
        Triggers.putDoor(d, -10, 0, 40, Triggers.travel("lobby"));
        Triggers.putDoor(d, 10, 0, 40, Triggers.travel("hotel"));
        Triggers.putDoor(d, 0, 0, 100, Triggers.travel("train"));
        Triggers.putDoor(d, 4, 0, -32, shopDoor());                    // broken shop door
        for (int k = 0; k < 5; k++) Triggers.put(d.pos(-54, 1, -8 + 4 * k), Triggers.seq("mall_arcade", k));
        Triggers.put(d.pos(-42, 0, 0), Triggers.note("lr.note.arcade"));
        Secret.triggers(d, -50, 1, -12, "mall", -50.5, 0.0, -9.5, 180);
    }

}
