// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    /**
     * Exact here; the game's Mth.sin reads a lookup table.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static int clamp(int v, int min, int max) { return Math.min(max, Math.max(min, v)); }

    public static double clamp(double v, double min, double max) { return Math.min(max, Math.max(min, v)); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static int floor(double v) { return (int) Math.floor(v); }
}
