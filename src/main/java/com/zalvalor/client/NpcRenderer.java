/*
 * Draws every LiminalNpc with the player humanoid model and a 0.5 shadow radius. Each kind gets
 * its own texture path, built from the kind's id, and only the child kind is drawn smaller.
 */
package com.zalvalor.client;

import com.zalvalor.Reverie;
import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.entity.NpcKind;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders every NPC with the player humanoid model; the kinds differ only by texture.
 */
public class NpcRenderer extends HumanoidMobRenderer<LiminalNpc, HumanoidModel<LiminalNpc>> {

    /**
     * Caches one texture location per kind, created the first time that kind is rendered.
     */
    private static final Map<NpcKind, ResourceLocation> TEXTURES = new EnumMap<>(NpcKind.class);

    public NpcRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(LiminalNpc entity) {
        return TEXTURES.computeIfAbsent(entity.kind(),
                k -> Reverie.id("textures/entity/" + k.id + ".png"));
    }

    @Override
    protected void scale(LiminalNpc entity, PoseStack pose, float partial) {
        // The child is drawn smaller.
        if (entity.kind() == NpcKind.CHILD) {
            // Scales the child uniformly to 62% of full size, while every other kind keeps the
            // model's normal scale.
            pose.scale(0.62F, 0.62F, 0.62F);
        }
    }
}
