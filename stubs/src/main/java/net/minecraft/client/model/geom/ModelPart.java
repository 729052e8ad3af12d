// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.model.geom;

/** A baked model's parts. */
public class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) { this.layer = layer; }
}
