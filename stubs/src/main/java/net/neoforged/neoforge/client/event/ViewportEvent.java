// Stand-in of the game's API, written from this mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.FogRenderer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ViewportEvent extends Event {
    /** The fog colour about to be used. */
    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }

        public float getGreen() { return green; }

        public float getBlue() { return blue; }

        public void setRed(float v) { red = v; }

        public void setGreen(float v) { green = v; }

        public void setBlue(float v) { blue = v; }
    }

    /** The fog distances about to be used; a listener's distances apply only if it cancels. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private final FogRenderer.FogMode mode;
        private float near;
        private float far;

        public RenderFog(FogRenderer.FogMode mode, float near, float far) {
            this.mode = mode;
            this.near = near;
            this.far = far;
        }

        public FogRenderer.FogMode getMode() { return mode; }

        public float getNearPlaneDistance() { return near; }

        public float getFarPlaneDistance() { return far; }

        public void setNearPlaneDistance(float v) { near = v; }

        public void setFarPlaneDistance(float v) { far = v; }
    }
}
