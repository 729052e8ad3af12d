/*
 * Hooks the mod into loading: the constructor receives the mod event bus and attaches each
 * deferred register to it, so blocks, items, entities, sounds and creative tabs are registered
 * when that bus fires.
 */
package com.zalvalor;

import com.zalvalor.registry.ModBlocks;
import com.zalvalor.registry.ModCreativeTabs;
import com.zalvalor.registry.ModEntities;
import com.zalvalor.registry.ModItems;
import com.zalvalor.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** Entry point: hands the mod's registers to the mod bus. */
@Mod("zalvalor")
public final class ZalvalorMod {
    public ZalvalorMod(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
    }
}
