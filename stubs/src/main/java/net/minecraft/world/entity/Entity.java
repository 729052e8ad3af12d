// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

/** Something with a position in a level. */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean noGravity;
    private Vec3 deltaMovement = Vec3.ZERO;
    public float fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public MinecraftServer getServer() { return level instanceof ServerLevel sl ? sl.getServer() : null; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockY() { return (int) Math.floor(y); }

    public float getYRot() { return yRot; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getEyeHeight() { return type == null ? 0.25f : type.getHeight() * 0.85f; }

    /** Whether the block at eye height holds that fluid. */
    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        // Only asks whether the eye's block holds the fluid; the game also compares the fluid's
        // surface height with the eye, refreshed each tick.
        BlockPos eye = new BlockPos((int) Math.floor(x), (int) Math.floor(y + getEyeHeight()), (int) Math.floor(z));
        return level.getBlockState(eye).getFluidState().is(tag);
    }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public boolean isAlive() { return !removed; }

    /** Removes the entity from its level for good. */
    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** A right click on the entity; a plain entity does nothing. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Writes the entity with its type id, as the level saves it. */
    public CompoundTag save(CompoundTag tag) {
        // Only id, Pos, Rotation and UUID plus subclass data are written; the game's save also
        // keeps Motion, FallDistance, NoGravity and more, so deltaMovement, fallDistance and
        // noGravity are lost across a save here.
        tag.putString("id", String.valueOf(type));
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.put("Pos", pos);
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        moveTo(((DoubleTag) pos.get(0)).getAsDouble(), ((DoubleTag) pos.get(1)).getAsDouble(),
                ((DoubleTag) pos.get(2)).getAsDouble(), ((FloatTag) rot.get(0)).getAsFloat(),
                ((FloatTag) rot.get(1)).getAsFloat());
        uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override public String toString() { return type + " at " + position(); }
}
