/*
 * Registers seven ambient sound events and eight one-shots through reg(), which uses the same
 * string as the registry name and as the argument to Reverie.id. ReverieTicker plays an area's
 * ambient sound every 6 to 12 seconds. While a swapMusic window is active, it plays CHIME at half
 * volume and half pitch instead.
 */
package com.zalvalor.registry;

import com.zalvalor.Reverie;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    /**
     * This is declared before the fields below call reg(), since static fields are initialised in
     * order.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "zalvalor");

    private ModSounds() {}

    /**
     * With a variable-range event, the distance it can be heard at grows with the volume it is
     * played at, rather than being fixed.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> reg(final String id) {
        return SOUNDS.register(id,
                () -> SoundEvent.createVariableRangeEvent(Reverie.id(id)));
    }

    // Ambient sounds, one per area
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_LOBBY = reg("ambient_lobby");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_SCHOOL = reg("ambient_school");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_POOL = reg("ambient_pool");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_MALL = reg("ambient_mall");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_FIELDS = reg("ambient_fields");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_HOTEL = reg("ambient_hotel");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMB_SAFE = reg("ambient_safe");

    // One-shots
    public static final DeferredHolder<SoundEvent, SoundEvent> CHIME = reg("chime");
    public static final DeferredHolder<SoundEvent, SoundEvent> WRONG = reg("wrong");
    public static final DeferredHolder<SoundEvent, SoundEvent> SOLVE = reg("solve");
    public static final DeferredHolder<SoundEvent, SoundEvent> BELL = reg("bell");
    public static final DeferredHolder<SoundEvent, SoundEvent> DING = reg("ding");
    public static final DeferredHolder<SoundEvent, SoundEvent> STEP = reg("step");
    public static final DeferredHolder<SoundEvent, SoundEvent> LAUGH = reg("laugh");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIND = reg("wind");
}
