// Stand-in of the game's API, written from this mod's calls.
package com.mojang.blaze3d.vertex;

/** The transform an entity is drawn with; only its scale is kept here. */
public class PoseStack {
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float scaleZ = 1f;

    public void scale(float x, float y, float z) {
        scaleX *= x;
        scaleY *= y;
        scaleZ *= z;
    }

    public float getScaleY() { return scaleY; }
}
