package com.zalvalor.world;

import com.zalvalor.net.EventPayload;
import com.zalvalor.registry.ModBlocks;
import com.zalvalor.registry.ModSounds;
import com.zalvalor.story.Fx;
import com.zalvalor.story.Scheduler;
import com.zalvalor.story.StoryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Strange places and sounds that appear in the overworld around players who have not entered yet.
 * Every block it places is keyed in {@link StoryData#hauntBlocks}/{@code hauntWater} (portal blocks are
 * also keyed in {@code portalBlocks}). Once the haunt is no longer active, cleanupTick takes those keys and
 * removes only the blocks it finds of the haunt's palette, so the player's own builds are left alone.
 *
 * No entities are spawned — only blocks, sounds and client events.
 */
public final class OverworldHaunt {

    /** Overworld seconds before strange places start (≈10 min) and before portals start (≈30 min). */
    public static final int START = 600;
    public static final int PORTALS = 1800;
    /**
     * At most this many recorded keys are visited per cleanup tick, shared between both sets.
     */
    private static final int CLEAN_PER_TICK = 200;

    private enum Env { SURFACE, CAVE, WATER }

    /** Place kinds, grouped by the story tier that unlocks them (lower tier = appears earlier). */
    private enum Kind {
        // tier 1 — isolated & env-flexible: single strange objects that work anywhere
        LONE_DOOR(1), LIGHT_POLE(1), WALL_COLUMN(1), CARPET_PATCH(1), GLASS_PANELS(1),
        // tier 2 — structural patterns: a room, a path, a wall of doors
        EMPTY_ROOM(2), DEAD_END(2), TILE_PATH(2), DOOR_ROW(2),
        // tier 3 — late, uncanny: huge or impossible
        GRAND_HALL(3), STAIRS_NOWHERE(3), FLOATING_ROOM(3), LIGHT_ROW(3), TALL_WALL(3), GLASS_HOUSE(3);

        final int tier;
        Kind(int tier) { this.tier = tier; }
    }

    /** Portal kinds. */
    private enum PKind { DOOR, SKY_STAIRS, ELEVATOR, CORRIDOR }

    /** One planned block; portal marks blocks that belong to a portal. */
    private record Entry(BlockPos pos, BlockState state, boolean portal) {}

    /** A site descriptor: a base cell, an outward face, and orthonormal horizontal axes built from it. */
    private static final class Plan {
        final BlockPos base;
        final Direction face; // unit keys run away from the player along this
        final Direction side; // horizontal cross axis
        /**
         * Keyed by packed position, so a later add at the same cell replaces the earlier one. This
         * is how AIR boxes carve hollows and doors cut walls, so carving must come after the
         * shell.
         */
        final Map<Long, Entry> map = new LinkedHashMap<>();

        Plan(BlockPos base, Direction face) {
            // With side as face turned clockwise, positive s is to the right looking along face.
            this.base = base; this.face = face; this.side = face.getClockWise();
        }

        /** base + along-face · across · up. */
        BlockPos at(int f, int s, int u) {
            return base.relative(face, f).relative(side, s).above(u);
        }

        void add(int f, int s, int u, BlockState st) {
            BlockPos p = at(f, s, u);
            map.put(p.asLong(), new Entry(p, st, false));
        }

        void box(int f1, int s1, int u1, int f2, int s2, int u2, BlockState st) {
            // Both corners are inclusive and may be given in any order. For example,
            // (0,-1,0)-(2,1,0) is 9 cells.
            for (int f = Math.min(f1, f2); f <= Math.max(f1, f2); f++)
                for (int s = Math.min(s1, s2); s <= Math.max(s1, s2); s++)
                    for (int u = Math.min(u1, u2); u <= Math.max(u1, u2); u++) add(f, s, u, st);
        }

        /** A two-block door, closed, facing back toward the player. */
        void door(int f, int s, int u, Block door, boolean portal) {
            // Only the lower half is built here; the upper half copies it with HALF flipped.
            BlockState lo = door.defaultBlockState()
                    .setValue(DoorBlock.FACING, face.getOpposite()).setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
            BlockPos p1 = at(f, s, u), p2 = at(f, s, u + 1);
            map.put(p1.asLong(), new Entry(p1, lo, portal));
            map.put(p2.asLong(), new Entry(p2, lo.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), portal));
        }
    }

    /**
     * Counted in haunt seconds and kept only in memory, so a restart resets them. They are shared
     * by all players.
     */
    private static int strangeCd = 30, soundCd = 20, portalCd = 10;
    private static Set<Block> palette;

    private OverworldHaunt() {}

    public static boolean allEntered(StoryData d) {
        // An empty knownPlayers would make containsAll true, so no known players counts as not all
        // entered.
        return !d.knownPlayers.isEmpty() && d.enteredPlayers.containsAll(d.knownPlayers);
    }

    public static boolean active(StoryData d) {
        return d.endings.isEmpty() && !allEntered(d);
    }

    /** Blocks the overworld haunt places — cleanup reverts only these, never the player's own builds. */
    private static Set<Block> palette() {
        if (palette == null) {
            // This must list every block plan() can place, or cleanup will leave that block in the
            // world.
            palette = Set.of(ModBlocks.WALLPAPER.get(), ModBlocks.LIMINAL_CARPET.get(),
                    ModBlocks.FLUORESCENT_LIGHT.get(), ModBlocks.POOL_TILE.get(), ModBlocks.MALL_TILE.get(),
                    Blocks.OAK_DOOR, Blocks.IRON_DOOR, Blocks.OAK_FENCE, Blocks.GLASS, Blocks.QUARTZ_STAIRS);
        }
        return palette;
    }

    // ------------------------------------------------------------------ global tick (main thread, ~1 Hz)

    public static void second(MinecraftServer server) {
        StoryData d = StoryData.get(server);
        if (!active(d)) return;
        ServerLevel ow = server.overworld();
        List<ServerPlayer> ps = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.level() == ow && p.isAlive() && !p.isSpectator() && !d.enteredPlayers.contains(p.getUUID())) ps.add(p);
        }
        // The clock only advances while an eligible player is in the overworld.
        if (ps.isEmpty()) return;
        d.overworldSeconds++;
        // At most 29 counted seconds are lost if the server stops before the next save.
        if (d.overworldSeconds % 30 == 0) d.setDirty(); // lightweight time anchor so the delay survives a restart

        long t = d.overworldSeconds;
        if (t < START) return;

        RandomSource r = ow.random;
        ServerPlayer target = ps.get(r.nextInt(ps.size()));
        // Ramps from 0 to 1 over 1200 s after START, reaching 1 at t = 1800. For example, t = 1200
        // gives 0.5.
        double prog = Mth.clamp((t - START) / 1200.0, 0.0, 1.0);

        if (--soundCd <= 0) {
            // At prog 0.5 the delay is 27 + 0..11 s.
            soundCd = (int) Mth.lerp(prog, 40, 14) + r.nextInt(12);
            strangeSound(target, ow, r, prog);
        }
        if (--strangeCd <= 0) {
            strangeCd = (int) Mth.lerp(prog, 90, 30) + r.nextInt(10);
            spawn(target, ow, d, r, false, t);
        }
        // The short-circuit keeps portalCd frozen until PORTALS is reached.
        if (t >= PORTALS && --portalCd <= 0) {
            // 80% of the time the next portal comes in 55..66 s, otherwise in 120..179 s.
            portalCd = r.nextInt(100) < 80 ? 55 + r.nextInt(12) : 120 + r.nextInt(60);
            spawn(target, ow, d, r, true, t);
        }
    }

    /**
     * Yaw 90 gives (-1, 0, 0), west.
     */
    private static Vec3 forward(ServerPlayer p) { // yaw 0 = south(+z)
        float yaw = p.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
    }

    private static void strangeSound(ServerPlayer p, ServerLevel l, RandomSource r, double prog) {
        Vec3 pos = p.position(), f = forward(p);
        switch (r.nextInt(7)) {
            case 0 -> Fx.at(l, pos.subtract(f.scale(16)), ModSounds.BELL.get(), 1f, 0.7f);
            case 1 -> Fx.at(l, pos, ModSounds.AMB_LOBBY.get(), 1f, 0.8f);
            case 2 -> { for (int i = 0; i < 5; i++) { int step = i;
                // The position is re-read each step, so the five steps close in from 9 to 3 blocks
                // behind the player even as they move.
                Scheduler.later(i * 12, () -> Fx.at(l, p.position().subtract(forward(p).scale(9 - step * 1.5)), ModSounds.STEP.get(), 0.9f, 0.9f)); } }
            case 3 -> Fx.at(l, pos.add(f.scale(10)), ModSounds.DING.get(), 0.9f, 0.9f);
            case 4 -> PacketDistributor.sendToPlayer(p, new EventPayload("fog_shift", 300));
            case 5 -> Fx.at(l, pos.subtract(f.scale(14)), ModSounds.LAUGH.get(), 0.9f, 1.2f);
            default -> PacketDistributor.sendToPlayer(p, new EventPayload("silence", 120));
        }
        // After t = 1320, one sound in five adds 5 s of hidden Darkness.
        if (prog > 0.6 && r.nextInt(5) == 0) {
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false, false));
        }
    }

    // ------------------------------------------------------------------ placement

    private static Env envOf(ServerPlayer p, ServerLevel l) {
        if (p.isEyeInFluid(FluidTags.WATER)) return Env.WATER;
        BlockPos pos = p.blockPosition();
        // A player under a roof within 6 blocks of the surface still counts as SURFACE.
        if (!l.canSeeSky(pos.above()) && p.getY() < l.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) - 6)
            return Env.CAVE;
        return Env.SURFACE;
    }

    /** Try to raise one place within the current tier's reach; gives up quietly if the spot isn't legal. */
    private static void spawn(ServerPlayer p, ServerLevel l, StoryData d, RandomSource r, boolean portal, long t) {
        Env env = envOf(p, l);
        // Tier 1 unlocks at 600 s, tier 2 at 900 s and tier 3 at 1200 s.
        int maxTier = t < 900 ? 1 : (t < 1200 ? 2 : 3);
        // Each attempt can pick a new spot and kind, for up to 10 × 16 position samples.
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos base = findSpot(p, l, env, r, portal);
            if (base == null) continue;
            // The nearest horizontal direction from the player, so every plan extends away from
            // them.
            Direction face = Direction.getNearest(base.getX() - p.getX(), 0, base.getZ() - p.getZ());
            Plan plan = new Plan(base, face);
            if (portal) plan(plan, pickPortal(env, r, l));
            else plan(plan, pickStrange(env, r, maxTier));
            if (commit(l, d, plan, env == Env.WATER)) {
                if (portal) { Fx.at(l, Vec3.atCenterOf(base), ModSounds.DING.get(), 1f, 0.8f); Fx.attached(p, ModSounds.BELL.get(), 0.9f, 0.6f); }
                d.setDirty();
                return;
            }
        }
    }

    private static Kind pickStrange(Env env, RandomSource r, int maxTier) {
        Kind[] pool = switch (env) {
            case CAVE -> new Kind[]{Kind.LONE_DOOR, Kind.WALL_COLUMN, Kind.CARPET_PATCH, Kind.TILE_PATH, Kind.DOOR_ROW, Kind.LIGHT_ROW};
            case WATER -> new Kind[]{Kind.LONE_DOOR, Kind.WALL_COLUMN, Kind.TILE_PATH, Kind.LIGHT_POLE};
            default -> Kind.values();
        };
        // choose a tier, then a kind within it; fall back to any unlocked kind.
        List<Kind> ok = new ArrayList<>();
        int want = 1 + r.nextInt(maxTier);
        for (Kind k : pool) if (k.tier == want) ok.add(k);
        // Needed when the pool has no kind of the wanted tier, for example tier 3 in WATER. Every
        // pool has tier 1, so ok is never empty.
        if (ok.isEmpty()) for (Kind k : pool) if (k.tier <= maxTier) ok.add(k);
        return ok.get(r.nextInt(ok.size()));
    }

    private static PKind pickPortal(Env env, RandomSource r, ServerLevel l) {
        if (env == Env.WATER) return PKind.DOOR; // only doors underwater
        PKind[] all = (env == Env.CAVE) ? new PKind[]{PKind.DOOR, PKind.ELEVATOR} : PKind.values();
        return all[r.nextInt(all.length)];
    }

    private static BlockPos findSpot(ServerPlayer p, ServerLevel l, Env env, RandomSource r, boolean portal) {
        for (int i = 0; i < 16; i++) {
            double ang; int dist;
            if (portal && r.nextBoolean()) { // close behind the player
                float yaw = p.getYRot() * Mth.DEG_TO_RAD;
                // The angle of the forward vector, turned by π to point behind, with about ±26° of
                // jitter.
                ang = Math.atan2(Mth.cos(yaw), -Mth.sin(yaw)) + Math.PI + (r.nextDouble() - 0.5) * 0.9;
                dist = 10 + r.nextInt(9);
            } else {
                ang = r.nextDouble() * Math.PI * 2;
                // Portals land 14..39 blocks away, strange places 20..59.
                dist = portal ? 14 + r.nextInt(26) : 20 + r.nextInt(40);
            }
            int x = Mth.floor(p.getX() + Math.cos(ang) * dist), z = Mth.floor(p.getZ() + Math.sin(ang) * dist);
            // This checks only the sample column. commit checks the whole footprint.
            if (!l.hasChunkAt(new BlockPos(x, 64, z))) continue; // only land it in already-loaded terrain
            switch (env) {
                case SURFACE -> {
                    int y = l.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState below = l.getBlockState(pos.below());
                    if (l.getBlockState(pos).isAir() && below.isFaceSturdy(l, pos.below(), Direction.UP)
                            && below.getFluidState().isEmpty()) return pos;
                }
                case CAVE -> {
                    // Player height ±4, with three air cells over a sturdy floor.
                    BlockPos pos = new BlockPos(x, p.getBlockY() + r.nextInt(9) - 4, z);
                    if (l.getBlockState(pos).isAir() && l.getBlockState(pos.above()).isAir()
                            && l.getBlockState(pos.above(2)).isAir()
                            && l.getBlockState(pos.below()).isFaceSturdy(l, pos.below(), Direction.UP)) return pos;
                }
                case WATER -> {
                    // Scans downward and takes the highest water cell that has a sturdy floor
                    // below it.
                    for (int yy = p.getBlockY() + 3; yy >= p.getBlockY() - 18; yy--) {
                        BlockPos pos = new BlockPos(x, yy, z);
                        if (l.getBlockState(pos).is(Blocks.WATER)
                                && l.getBlockState(pos.below()).isFaceSturdy(l, pos.below(), Direction.UP)) return pos;
                    }
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ commit

    /** Cell is placeable for us: air, plain water when underwater, otherwise a replaceable block without fluid. */
    private static boolean free(ServerLevel l, BlockPos p, boolean water) {
        BlockState s = l.getBlockState(p);
        if (s.isAir()) return true;
        if (water) return s.is(Blocks.WATER);
        // Waterlogged replaceables are refused because they still hold fluid.
        return s.canBeReplaced() && s.getFluidState().isEmpty();
    }

    private static boolean commit(ServerLevel l, StoryData d, Plan plan, boolean water) {
        if (plan.map.isEmpty()) return false;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (Entry e : plan.map.values()) {
            minX = Math.min(minX, e.pos().getX()); minY = Math.min(minY, e.pos().getY()); minZ = Math.min(minZ, e.pos().getZ());
            maxX = Math.max(maxX, e.pos().getX()); maxY = Math.max(maxY, e.pos().getY()); maxZ = Math.max(maxZ, e.pos().getZ());
        }
        // Keeps a two-block margin from both build limits.
        if (maxY >= l.getMaxBuildHeight() - 2 || minY <= l.getMinBuildHeight() + 2) return false;
        if (!l.hasChunksAt(new BlockPos(minX, minY, minZ), new BlockPos(maxX, maxY, maxZ))) return false;
        // Every cell is checked before any block is set, including AIR carve cells, so a plan is
        // placed whole or not at all.
        for (Entry e : plan.map.values()) if (!free(l, e.pos(), water)) return false;
        for (Entry e : plan.map.values()) {
            // Air entries only demand a free cell. They are never set or recorded, so cleanup
            // never touches them.
            if (e.state().isAir()) continue;
            // Read before setBlock so cleanup knows to restore water rather than air at this key.
            boolean wasWater = l.getBlockState(e.pos()).is(Blocks.WATER);
            // Clients are updated, but neighbours get no block update and shapes aren't
            // recomputed, so states stay as planned.
            l.setBlock(e.pos(), e.state(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            long k = e.pos().asLong();
            if (wasWater) d.hauntWater.add(k); else d.hauntBlocks.add(k);
            // Portal cells are also in hauntBlocks or hauntWater, and only those two sets drive
            // reverting.
            if (e.portal()) d.portalBlocks.add(k);
        }
        return true;
    }

    // ------------------------------------------------------------------ architectural plans (face = away from player)

    private static void plan(Plan p, Kind k) {
        BlockState wp = Pal.wallpaper(), carpet = Pal.carpet(), light = Pal.light();
        BlockState glass = Build.st(Blocks.GLASS);
        switch (k) {
            case LONE_DOOR -> p.door(0, 0, 0, Blocks.OAK_DOOR, false);
            case LIGHT_POLE -> { p.box(0, 0, 0, 0, 0, 3, Build.st(Blocks.OAK_FENCE)); p.add(0, 0, 4, light); }
            case WALL_COLUMN -> p.box(0, 0, 0, 0, 0, 2, wp); // a lone column of wallpaper
            case CARPET_PATCH -> p.box(0, -1, 0, 2, 1, 0, carpet); // a patch across the floor
            case GLASS_PANELS -> p.box(0, 0, 0, 1, 1, 0, glass);
            case EMPTY_ROOM -> { // a walled cell with a doorway and one light in the roof
                p.box(0, -2, 0, 4, 2, 2, wp);
                p.box(1, -1, 0, 3, 1, 2, Build.AIR); // hollow
                p.box(0, 0, 0, 0, 0, 1, Build.AIR);  // doorway
                p.box(0, -2, 3, 4, 2, 3, wp);        // roof
                p.add(2, 0, 3, light);
            }
            case DEAD_END -> { // a corridor that runs ten blocks and ends in plain wallpaper
                p.box(0, -2, 0, 9, -2, 2, wp); p.box(0, 2, 0, 9, 2, 2, wp); p.box(10, -2, 0, 10, 2, 2, wp); p.box(0, -2, 3, 9, 2, 3, wp);
                p.add(2, 0, 3, light); p.add(6, 0, 3, light);
            }
            // The tile is chosen by whether base Y is even. The path is 16 long and 3 wide.
            case TILE_PATH -> p.box(0, -1, 0, 15, 1, 0, (p.base.getY() % 2 == 0) ? Pal.poolTile() : Pal.mallTile());
            case DOOR_ROW -> { for (int s = -2; s <= 2; s += 2) p.door(0, s, 0, Blocks.OAK_DOOR, false); }
            case GRAND_HALL -> { // a large walled hall with pillars, lights and an entrance
                p.box(0, -6, 0, 12, -6, 4, wp); p.box(0, 6, 0, 12, 6, 4, wp); p.box(12, -6, 0, 12, 6, 4, wp); p.box(0, -6, 5, 12, 6, 5, wp);
                p.box(0, -1, 0, 0, 1, 3, Build.AIR);
                for (int f : new int[]{3, 9}) for (int s : new int[]{-3, 3}) p.box(f, s, 0, f, s, 4, wp);
                // The lights replace roof cells at u 5.
                for (int f : new int[]{3, 9}) p.add(f, 0, 5, light);
            }
            case STAIRS_NOWHERE -> { // climbs straight into the sky
                // Each step goes one forward and one up, with a light beside steps 3, 7 and 11.
                for (int i = 0; i < 14; i++) { p.add(i, 0, i, Pal.stairs(Blocks.QUARTZ_STAIRS, p.face)); if (i % 4 == 3) p.add(i, 1, i, light); }
            }
            case FLOATING_ROOM -> { // a cell hung in open air, no stair
                p.box(0, -2, 10, 4, 2, 14, wp); p.box(1, -1, 11, 3, 1, 13, Build.AIR); p.add(2, 0, 13, light);
            }
            case LIGHT_ROW -> { for (int i = 0; i < 8; i++) p.add(i * 2, 0, 6, light); } // a row of lights hanging in the air
            case TALL_WALL -> { // too tall to climb, one door
                // The wall is 9 wide and 12 high. The door is added afterward, so it replaces the
                // wall cells at s 0.
                p.box(0, -4, 0, 0, 4, 11, wp); p.door(0, 0, 0, Blocks.OAK_DOOR, false);
            }
            case GLASS_HOUSE -> { // a glass room with a doorway
                p.box(0, -3, 0, 6, 3, 3, glass); p.box(1, -2, 0, 5, 2, 2, Build.AIR); p.box(0, 0, 0, 0, 0, 1, Build.AIR); p.add(3, 0, 3, light);
            }
        }
    }

    private static void plan(Plan p, PKind k) {
        BlockState wp = Pal.wallpaper(), light = Pal.light();
        switch (k) {
            case DOOR -> { p.door(0, 0, 0, Blocks.OAK_DOOR, true); p.box(0, -1, 0, 0, -1, 2, wp); p.box(0, 1, 0, 0, 1, 2, wp); p.add(0, 0, 2, light); }
            case SKY_STAIRS -> { // a staircase into the sky with a portal door at the top
                // n = 300 − y when y + 60 > 300, else 36, clamped to 8..36. So y=64 gives 36,
                // y=280 gives 20 and y=295 gives 8.
                int n = Math.max(8, Math.min(36, p.base.getY() + 60 > 300 ? 300 - p.base.getY() : 36));
                for (int i = 0; i < n; i++) { p.add(i, 0, i, Pal.stairs(Blocks.QUARTZ_STAIRS, p.face)); if (i % 6 == 5) p.add(i, 1, i, light); }
                // The landing is level with the last step. The door stands at its far edge with a
                // light above.
                p.box(n, -1, n - 1, n + 2, 1, n - 1, wp); p.door(n + 2, 0, n, Blocks.IRON_DOOR, true); p.add(n + 2, 0, n + 2, light);
            }
            case ELEVATOR -> { // a small lit cabin behind an iron door
                // The front wall spans s −1..1, and the iron door then replaces its middle column.
                p.box(0, -2, 0, 3, -2, 2, wp); p.box(0, 2, 0, 3, 2, 2, wp); p.box(3, -2, 0, 3, 2, 2, wp); p.box(0, -1, 0, 0, 1, 2, wp);
                p.box(0, -2, 3, 3, 2, 3, wp); p.add(1, 0, 3, light); p.door(0, 0, 0, Blocks.IRON_DOOR, true);
            }
            case CORRIDOR -> { // ten blocks of lit corridor ending in a door
                p.box(0, -2, 0, 9, -2, 2, wp); p.box(0, 2, 0, 9, 2, 2, wp); p.box(10, -2, 0, 10, 2, 2, wp);
                p.add(3, -2, 2, light); p.add(6, 2, 2, light); p.door(10, 0, 0, Blocks.OAK_DOOR, true);
            }
        }
    }

    // ------------------------------------------------------------------ cleanup (reverts exactly its own blocks)

    public static void cleanupTick(MinecraftServer server) {
        StoryData d = StoryData.get(server);
        // A cheap exit when there is nothing left to revert.
        if (d.hauntBlocks.isEmpty() && d.hauntWater.isEmpty() && d.portalBlocks.isEmpty()) return;
        if (active(d)) return; // still haunting
        ServerLevel ow = server.overworld();
        int budget = CLEAN_PER_TICK;
        // hauntBlocks is drained first; hauntWater gets whatever budget is left.
        budget = clean(ow, d.hauntBlocks, false, budget);
        clean(ow, d.hauntWater, true, budget);
        // portalBlocks is cleared in one go, and only after both position sets are fully drained.
        if (d.hauntBlocks.isEmpty() && d.hauntWater.isEmpty()) d.portalBlocks.clear();
        d.setDirty();
    }

    private static int clean(ServerLevel ow, Set<Long> set, boolean water, int budget) {
        Iterator<Long> it = set.iterator();
        while (it.hasNext() && budget > 0) {
            // The key is dropped before the block is checked, so a cell the player changed is
            // never retried. The budget counts keys visited, not blocks reverted.
            long l = it.next(); it.remove(); budget--;
            BlockPos p = BlockPos.of(l);
            // Any block of a palette type at a recorded key is reverted. Other blocks there are
            // left in place.
            if (palette().contains(ow.getBlockState(p).getBlock()))
                ow.setBlock(p, water ? Blocks.WATER.defaultBlockState() : Build.AIR, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        return budget;
    }
}
