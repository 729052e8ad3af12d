/*
 * Collects the block placements of one area as a queue of resumable steps instead of writing them
 * at once. Each helper converts local coordinates through the area's ox, OY and oz. Each helper
 * ends either in box, which queues a Fill, or in act, which queues arbitrary code. BuildManager
 * runs the queue under a block budget per tick, and runNow runs it all at once. A step that
 * returns false keeps its position and continues on the next call.
 */
package com.zalvalor.world;

import com.zalvalor.block.MemoryFragmentBlock;
import com.zalvalor.block.SymbolMarkBlock;
import com.zalvalor.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Yerel koordinatla blok yerleştirici. Z hep 0 tabanlı; dünyaya {@link AreaDef#ox} ile çevrilir. */
public final class Build {
    /** İstemciye gönder (2) + komşu şekil güncellemesi yok (16). */
    private static final int FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
    public static final BlockState AIR = Blocks.AIR.defaultBlockState();

    public final AreaDef def;
    private final ServerLevel level;

    /** Bir inşa işi: bütçe kadar çalışır; tamamlanınca true döner. */
    public interface Step { boolean run(ServerLevel l, int[] budget); }

    /**
     * Walks an inclusive box with x fastest, then z, then y, spending one budget unit per block.
     * The cursor fields persist between calls, so an interrupted fill resumes where it stopped.
     * For example, a 3x1x2 box with budget 4 places four blocks and returns false; the next call
     * places the last two and returns true.
     */
    private static final class Fill implements Step {
        private final int x1, y1, z1, x2, y2, z2;
        private final BlockState state;
        private int x, y, z;

        Fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
            this.x1 = x1; this.y1 = y1; this.z1 = z1;
            this.x2 = x2; this.y2 = y2; this.z2 = z2;
            this.state = state;
            this.x = x1; this.y = y1; this.z = z1;
        }

        @Override public boolean run(ServerLevel l, int[] budget) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // With a budget of zero on entry nothing is placed and the fill reports unfinished.
            while (budget[0] > 0) {
                p.set(x, y, z);
                l.setBlock(p, state, FLAGS);
                budget[0]--;
                if (++x > x2) { x = x1; if (++z > z2) { z = z1; if (++y > y2) return true; } }
            }
            return false;
        }
    }

    /**
     * Runs its action on the first call and always completes. It costs exactly one budget unit
     * however much work the action does.
     */
    private static final class Act implements Step {
        private final Consumer<ServerLevel> a;

        Act(Consumer<ServerLevel> a) { this.a = a; }

        @Override public boolean run(ServerLevel l, int[] budget) { a.accept(l); budget[0]--; return true; }
    }

    /**
     * steps() hands out this list itself, so a BuildManager job reads the same list the helpers
     * append to.
     */
    private final List<Step> steps = new ArrayList<>();

    public Build(ServerLevel level, AreaDef def) {
        this.level = level; this.def = def;
    }

    public List<Step> steps() { return steps; }

    public ServerLevel level() { return level; }

    public static BlockState st(Block b) { return b.defaultBlockState(); }

    /** Dolgu kutusu — her iki köşe de YEREL. */
    public void box(int x1, int y1, int z1, int x2, int y2, int z2, BlockState s) {
        // Corners are ordered by min and max before offsetting, so box(2,0,5,-1,3,1) and
        // box(-1,0,1,2,3,5) queue the same fill.
        steps.add(new Fill(def.ox + Math.min(x1, x2), AreaDef.OY + Math.min(y1, y2), def.oz + Math.min(z1, z2),
                def.ox + Math.max(x1, x2), AreaDef.OY + Math.max(y1, y2), def.oz + Math.max(z1, z2), s));
    }

    public void set(int x, int y, int z, BlockState s) { box(x, y, z, x, y, z, s); }

    public void air(int x1, int y1, int z1, int x2, int y2, int z2) { box(x1, y1, z1, x2, y2, z2, AIR); }

    /** Zamanlanmış özel işlem (blok varlığı verisi vb.). */
    public void act(Consumer<ServerLevel> a) { steps.add(new Act(a)); }

    /**
     * Oda kabuğu: iç alan x1..x2, z1..z2; zemin y0 - 1, tavan y0 + h, duvarlar y0..y0 + h - 1.
     */
    public void room(int x1, int y0, int z1, int x2, int z2, int h, BlockState wall, BlockState floor, BlockState ceil) {
        // The floor and ceiling come first, then four walls. The corner columns are written twice,
        // and the later wall wins.
        box(x1, y0 - 1, z1, x2, y0 - 1, z2, floor);          // zemin
        box(x1, y0 + h, z1, x2, y0 + h, z2, ceil);           // tavan
        box(x1, y0, z1, x2, y0 + h - 1, z1, wall);           // dört duvar
        box(x1, y0, z2, x2, y0 + h - 1, z2, wall);
        box(x1, y0, z1, x1, y0 + h - 1, z2, wall);
        box(x2, y0, z1, x2, y0 + h - 1, z2, wall);
    }

    /** Taban y = 0 olan oda kabuğu. */
    public void room(int x1, int z1, int x2, int z2, int h, BlockState wall, BlockState floor, BlockState ceil) {
        room(x1, 0, z1, x2, z2, h, wall, floor, ceil);
    }

    /** İki yarımlı kapı — alt x,y,z, üst bir blok yukarıda. */
    public void door(int x, int y, int z, Direction facing, Block door) {
        BlockState lo = door.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
        set(x, y, z, lo);
        set(x, y + 1, z, lo.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
    }

    /** Yatak — ayak x,y,z, baş bakış yönünde bir blok ötede. */
    public void bed(int x, int y, int z, Direction facing, Block bed) {
        // The head goes one step along facing from the foot: with NORTH, a foot at z 1 puts the
        // head at z 0.
        BlockState foot = bed.defaultBlockState()
                .setValue(BedBlock.FACING, facing)
                .setValue(BedBlock.PART, BedPart.FOOT);
        set(x, y, z, foot);
        set(x + facing.getStepX(), y, z + facing.getStepZ(), foot.setValue(BedBlock.PART, BedPart.HEAD));
    }

    /** Merdiven — durumu {@link Pal#stairs} belirler. */
    public void stairs(int x, int y, int z, Block b, Direction backSide) {
        set(x, y, z, Pal.stairs(b, backSide));
    }

    /** Hatıra Kırığı — memoryId 1 tabanlı, 0..31 aralığına sıkıştırılır. */
    public void fragment(int x, int y, int z, int memoryId) {
        set(x, y, z, ModBlocks.MEMORY_FRAGMENT.get()
                .defaultBlockState().setValue(
                        MemoryFragmentBlock.MEMORY,
                        Math.max(0, Math.min(31, memoryId - 1))));
    }

    /** Sembol İşareti — symbol 0..11 aralığına sıkıştırılır. */
    public void symbol(int x, int y, int z, int symbol) {
        set(x, y, z, ModBlocks.SYMBOL_MARK.get()
                .defaultBlockState().setValue(
                        SymbolMarkBlock.SYMBOL,
                        Math.max(0, Math.min(11, symbol))));
    }

    /** Yazılı duvar tabelası — en fazla 4 satır. */
    public void sign(int x, int y, int z, Direction facing, Component... lines) {
        // The world position is fixed when the step is queued. The sign block is placed inside the
        // action so its block entity exists before the text is written.
        BlockPos p = def.pos(x, y, z);
        act(l -> {
            l.setBlock(p, Blocks.OAK_WALL_SIGN.defaultBlockState()
                    .setValue(WallSignBlock.FACING, facing), FLAGS);
            if (l.getBlockEntity(p) instanceof SignBlockEntity be) {
                SignText t = new SignText().setColor(DyeColor.BLACK);
                // Lines past the fourth are ignored, and fewer lines leave the rest at SignText's
                // defaults.
                for (int i = 0; i < lines.length && i < 4; i++) t = t.setMessage(i, lines[i]);
                be.setText(t, true);
                be.setWaxed(true);   // oyuncu düzenleyemesin
            }
        });
    }

    /** İşleri hemen bitir. */
    public void runNow() {
        // The budget is refilled each time a step stops, so each step is driven to completion in
        // order. The queue is then cleared, so a second call does nothing.
        int[] budget = {1073741823};
        for (Step s : steps) while (!s.run(level, budget)) budget[0] = 1073741823;
        steps.clear();
    }
}
