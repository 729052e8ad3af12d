// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: sparse block storage over a flat ground (or none), its entities and chunk loading.
 * Build heights -64..319; a chunk is loaded within 8 chunks of a player in it, or when forced.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int VIEW_CHUNKS = 8;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    /** The top of the flat ground, or below the world for an empty void. */
    private final int groundTop;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Set<Long> forcedChunks = new HashSet<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int groundTop) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.groundTop = groundTop;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return isClientSide; }

    /** Ticks since the world began, 20 a second. */
    public abstract long getGameTime();

    public int getMinBuildHeight() { return MIN_Y; }

    public int getMaxBuildHeight() { return MAX_Y; }

    private BlockState ground(int y) {
        if (y > groundTop) return Blocks.AIR.defaultBlockState();
        return (y == groundTop ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : ground(pos.getY());
    }

    /** Stores the state (a wall sign gets its sign block entity); false outside the build height. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) return false;
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (state.equals(ground(pos.getY()))) blocks.remove(key);
        else blocks.put(key, state);
        if (!(state.getBlock() instanceof WallSignBlock)) blockEntities.remove(key);
        else if (old.getBlock() != state.getBlock()) blockEntities.put(key, new SignBlockEntity(pos.immutable()));
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    /** Every placed block, by packed position (what a save writes). */
    public Map<Long, BlockState> placedBlocks() { return blocks; }

    /** The y just above the highest block in the column that stops motion. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockState s = getBlockState(new BlockPos(x, y, z));
            if (s.isAir()) continue;
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.getBlock() instanceof LeavesBlock) continue;
            return y + 1;
        }
        return MIN_Y;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    public boolean setChunkForced(int cx, int cz, boolean forced) {
        long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public boolean isChunkForced(int cx, int cz) { return forcedChunks.contains(((long) cx << 32) | (cz & 0xFFFFFFFFL)); }

    private boolean chunkLoaded(int cx, int cz) {
        if (isChunkForced(cx, cz)) return true;
        for (Player p : players()) {
            BlockPos b = p.blockPosition();
            if (Math.abs((b.getX() >> 4) - cx) <= VIEW_CHUNKS && Math.abs((b.getZ() >> 4) - cz) <= VIEW_CHUNKS) return true;
        }
        return false;
    }

    public boolean hasChunkAt(BlockPos pos) { return chunkLoaded(pos.getX() >> 4, pos.getZ() >> 4); }

    public boolean hasChunksAt(BlockPos from, BlockPos to) {
        for (int cx = from.getX() >> 4; cx <= to.getX() >> 4; cx++)
            for (int cz = from.getZ() >> 4; cz <= to.getZ() >> 4; cz++)
                if (!chunkLoaded(cx, cz)) return false;
        return true;
    }

    /** Adds a new entity unless a listener of its join event cancels it. */
    public boolean addFreshEntity(Entity e) {
        e.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.put(e.getUUID(), e);
        return true;
    }

    /** Moves an entity in without a join, as a teleport does. */
    public void addEntityQuietly(Entity e) {
        e.setLevel(this);
        entities.put(e.getUUID(), e);
    }

    public void removeEntity(Entity e) { entities.remove(e.getUUID()); }

    public List<Entity> entityList() { return new ArrayList<>(entities.values()); }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Plays to every player in range but the one excepted. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        Vec3 at = new Vec3(x, y, z);
        for (Player p : players())
            if (p != except && p instanceof ServerPlayer sp && sp.position().distanceTo(at) < sound.getRange(volume))
                sp.hearSound(sound, source, volume, pitch, at);
    }

}
