// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SLOW_FALLING = effect("slow_falling");
    public static final Holder<MobEffect> JUMP = effect("jump_boost");
    public static final Holder<MobEffect> DARKNESS = effect("darkness");
    public static final Holder<MobEffect> BLINDNESS = effect("blindness");

    /**
     * Unregistered holders, unlike the game's registry-backed ones.
     */
    private static Holder<MobEffect> effect(String name) {
        MobEffect e = new MobEffect(name);
        return () -> e;
    }
}
