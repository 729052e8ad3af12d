package com.zalvalor.entity;

import com.zalvalor.story.Dialogue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A figure of the dream. It stays where it is placed and talks when right-clicked. Spawned NPCs
 * carry their seat key and the story epoch, so stale copies can be refused when they load.
 */
public class LiminalNpc extends Mob {
    private final NpcKind kind;
    /** Seat key ("area:name"); empty for an NPC not bound to a seat. */
    private String placementKey = "";
    private int epoch = 0;

    public LiminalNpc(EntityType<? extends LiminalNpc> type, Level level, NpcKind kind) {
        super(type, level);
        this.kind = kind;
        setNoAi(true);
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes();
    }

    public NpcKind kind() { return kind; }

    public String placementKey() { return placementKey; }

    public int epoch() { return epoch; }

    public void setPlacement(String key, int epoch) {
        this.placementKey = key;
        this.epoch = epoch;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && !level().isClientSide && player instanceof ServerPlayer sp) {
            Dialogue.talk(sp, kind);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("Placement", placementKey);
        tag.putInt("Epoch", epoch);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        placementKey = tag.getString("Placement");
        epoch = tag.getInt("Epoch");
    }
}
