// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;

/** Draws a living entity with a model, scaled first. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    protected final M model;
    protected float shadowRadius;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override public void render(T entity, float partialTick, PoseStack pose) { scale(entity, pose, partialTick); }

    protected void scale(T entity, PoseStack pose, float partialTick) {}
}
