/*
 * Describes one area as data and leaves the block work to other code. The constructor fixes the
 * area's key, its slot and its world x offset. The chained setters then fill in the spawn point,
 * the bounds rectangles, the phase handler, the gate, the builder, the trigger registrar, the
 * NPCs, the ambient sound and the fog. Other code reads these fields: BuildManager runs builder
 * into a Build and force-loads chunks from bounds, and pos converts local block coordinates to
 * world ones.
 */
package com.zalvalor.world;

import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.StoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;

/** Bir oda için veri tanımı; inşa Area sınıflarında. */
public final class AreaDef {
    /**
     * Shared world Y base. Local y 0 of every area lands at world y 64, and Build.box adds this
     * constant directly instead of reading oy.
     */
    public static final int OY = 64;

    public final String id;         // odanın anahtarı
    /**
     * Slot along the x axis. Index 9 gives ox 9 * 512 = 4608, and Areas.at maps a world x back to
     * this number.
     */
    public final int index;        // düzlükteki sıra (ox = index * 512)
    public final boolean listed;   // listede görünsün mü
    public final int ox;           // yerel→dünya: x + ox   (z daima 0 tabanlı)
    public final int oy = OY;      // tüm odalar aynı yükseklikte
    public final int oz = 0;

    public double sx, sy, sz; public float yaw;          // doğma noktası (yerel)
    /**
     * Each entry is a local x/z rectangle. BuildManager.request offsets them by ox and oz to
     * choose which chunks to force-load while the area is built.
     */
    public final List<int[]> bounds = new ArrayList<>(); // YEREL [minX,maxX,minZ,maxZ]
    public int maxPhase = 0;                             // en yüksek faz
    public boolean safe = false;
    public Predicate<StoryData> gate = d -> true;        // erişilebilirlik
    /**
     * Runs once per build job to queue the base steps into a Build. The phaser receives the same
     * kind of Build plus a phase number.
     */
    public Consumer<Build> builder = b -> {};            // temel inşa
    public BiConsumer<Build, Integer> phaser = (b, p) -> {}; // faz dönüşüm farkları
    public Consumer<AreaDef> triggerFn = a -> {};        // kapı/not/konuşma tetikleyicileri
    public List<NpcPlacement> npcs = List.of();
    /**
     * The Supplier delays the registry lookup of the sound until get is called.
     */
    public Supplier<SoundEvent> ambient = () -> ModSounds.AMB_LOBBY.get();
    public int fogR = 210, fogG = 200, fogB = 180, fogFar = 100;

    public AreaDef(String id, int index, boolean listed) {
        this.id = id; this.index = index; this.listed = listed; this.ox = index * 512;
    }

    /**
     * Every setter returns this so an area class can chain them in one static initializer, as
     * BedroomArea.DEF does. bounds appends a rectangle, while the others replace the earlier
     * value.
     */
    public AreaDef spawn(double x, double y, double z, float yaw) { sx = x; sy = y; sz = z; this.yaw = yaw; return this; }
    public AreaDef bounds(int minX, int maxX, int minZ, int maxZ) { bounds.add(new int[]{minX, maxX, minZ, maxZ}); return this; }
    public AreaDef phases(int max, BiConsumer<Build, Integer> f) { maxPhase = max; phaser = f; return this; }
    public AreaDef gate(Predicate<StoryData> g) { gate = g; return this; }
    public AreaDef builder(Consumer<Build> b) { builder = b; return this; }
    public AreaDef triggers(Consumer<AreaDef> t) { triggerFn = t; return this; }
    public AreaDef npcs(List<NpcPlacement> list) { npcs = list; return this; }
    public AreaDef ambient(Supplier<SoundEvent> s) { ambient = s; return this; }
    public AreaDef fog(int r, int g, int b, int far) { fogR = r; fogG = g; fogB = b; fogFar = far; return this; }
    public AreaDef safe() { safe = true; return this; }

    /** Yerel koordinatı dünyaya çevir. */
    public BlockPos pos(int x, int y, int z) { return new BlockPos(ox + x, oy + y, oz + z); }
}
