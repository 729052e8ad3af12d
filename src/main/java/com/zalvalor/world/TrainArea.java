package com.zalvalor.world;

import com.zalvalor.registry.ModItems;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.Scheduler;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** The liminal train. Windows look out on a forest of fence-post trees; a door leads back
 *  to the lobby, and the ticket slot lets you ride on to the fields. */
public final class TrainArea {

    /**
     * The train opens only once the mall area is done. Spawn is the middle of the car at yaw -90,
     * facing +x down the car away from the west door.
     */
    public static final AreaDef DEF = new AreaDef("train", 8, false)
            .spawn(0.5, 0, 0.5, -90)
            .bounds(-44, 44, -44, 44)
            .gate(d -> Puzzles.areaDone(d, "mall"))
            .builder(TrainArea::build).triggers(TrainArea::triggers)
            .npcs(List.of())
            .ambient(() -> ModSounds.AMB_SAFE.get())
            .fog(240, 175, 150, 80).safe();

    private TrainArea() {}

    /** The car runs from x -12 to 12 and z -2 to 2; windows along both long walls,
     *  the door at the west end and the ticket slot in the north wall. */
    static void build(Build b) {
        b.room(-12, -2, 12, 2, 4, Build.st(Blocks.LIGHT_GRAY_CONCRETE), Build.st(Blocks.SPRUCE_PLANKS), Build.st(Blocks.WHITE_CONCRETE));
        // windows looking out on the forest (one run per side)
        b.box(-10, 1, -2, 10, 2, -2, Build.st(Blocks.GLASS));
        // This north run covers (9, 1, -2), so the ticket slot set below must come after these
        // boxes or the glass would replace it.
        b.box(-10, 1, 2, 10, 2, 2, Build.st(Blocks.GLASS));
        // lights down the ceiling
        for (int x : new int[]{-8, 0, 8}) b.set(x, 4, 0, Pal.light());
        // birch-stair seats (two rows, aisle down the middle)
        for (int x = -10; x <= -2; x += 2) {
            // Rows at z -1 and 1 leave z = 0 free as the aisle, where the fragment at (-9, 1, 0)
            // sits.
            b.stairs(x, 0, -1, Blocks.BIRCH_STAIRS, Direction.NORTH);
            b.stairs(x, 0, 1, Blocks.BIRCH_STAIRS, Direction.SOUTH);
        }
        // Both loops skip x = 0, so five seats per row sit on each side of a gap mid-car.
        for (int x = 2; x <= 10; x += 2) {
            b.stairs(x, 0, -1, Blocks.BIRCH_STAIRS, Direction.NORTH);
            b.stairs(x, 0, 1, Blocks.BIRCH_STAIRS, Direction.SOUTH);
        }
        // the ticket slot
        b.set(9, 1, -2, Build.st(Blocks.DISPENSER));
        // door back to the lobby
        b.door(-12, 0, 0, Direction.EAST, Blocks.OAK_DOOR);
        // a fragment among the seats
        b.fragment(-9, 1, 0, 20);

        // ---- beyond the windows: the forest ----
        // Ground sits at y -3, under the car floor; tracks run at z -4 to -3, just outside the
        // north wall at z -2.
        b.box(-40, -3, -40, 40, -3, 40, Build.st(Blocks.GRASS_BLOCK));
        b.box(-40, -2, -4, 40, -2, -3, Build.st(Blocks.GRAVEL)); // tracks
        // Seven trees at x -30, -20, …, 30, each a post from y -2 to 5 with a three-wide crossbar
        // on top.
        for (int x = -30; x <= 30; x += 10) { // fence-post trees along the south side
            b.box(x, -2, 8, x, 5, 8, Build.st(Blocks.OAK_FENCE));
            b.box(x - 1, 5, 8, x + 1, 5, 8, Build.st(Blocks.OAK_FENCE));
        }
    }

    /**
     * These coordinates must match the door and dispenser placed in build, or the blocks do
     * nothing.
     */
    static void triggers(AreaDef d) {
        Triggers.putDoor(d, -12, 0, 0, Triggers.travel("lobby"));
        Triggers.put(d.pos(9, 1, -2), slot());
    }

    private static Triggers.T slot() {
        return (p, l, pos) -> {
            StoryData s = StoryData.get(p.getServer());
            // Marked seen before any check, so a failed attempt also counts.
            StoryManager.seen(p, "train_ticket");
            // Once the ticket puzzle is recorded, the slot rides every time and no ticket is
            // needed.
            if (s.puzzlesDone.contains("train_ticket")) { ride(p); return; }
            ItemStack held = p.getMainHandItem();
            if (held.is(ModItems.FADED_TICKET.get())) {
                // Takes one ticket from the held stack; any others stay in hand. The slot itself
                // does not start the ride on this use.
                held.shrink(1);
                l.playSound(null, pos, ModSounds.SOLVE.get(), SoundSource.BLOCKS, 1f, 1f);
                Puzzles.complete(p, "train_ticket");
            } else {
                l.playSound(null, pos, ModSounds.WRONG.get(), SoundSource.BLOCKS, 0.6f, 0.8f);
                Fx.hint(p, Component.translatable("lr.msg.need_ticket").withStyle(ChatFormatting.GRAY), true);
            }
        };
    }

    public static void ride(ServerPlayer p) {
        // 260 ticks of darkness outlasts the 230-tick transfer; arrive removes it on landing.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 260, 0, false, false, false));
        for (int i = 1; i <= 3; i++) {
            final int n = i;
            // Hints lr.msg.ride.1 to 3 show at ticks 20, 80 and 140.
            Scheduler.later(20 + 60 * (i - 1), () -> Fx.hint(p,
                    Component.translatable("lr.msg.ride." + n).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true));
        }
        // force skips the fields gate. If "fields" is not registered, nothing happens and the
        // darkness runs out.
        Scheduler.later(230, () -> Transit.force(p, Areas.byId("fields")));
    }
}
