/*
 * Registers one creative tab in the zalvalor namespace, with the journal as its icon and contents
 * listed by hand from ModItems.
 */
package com.zalvalor.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** One creative tab holding all mod blocks/items/journal. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "zalvalor");

    private ModCreativeTabs() {}

    /**
     * The icon and the contents are lambdas, so ModItems holders are only resolved when the tab is
     * built or shown, which is after item registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zalvalor"))
                    .icon(() -> new ItemStack(ModItems.JOURNAL.get()))
                    .displayItems((params, out) -> {
                        // These accept calls set the order shown in the tab. An item left out of
                        // this list never appears in the tab, so each new item has to be added
                        // here.
                        out.accept(ModItems.JOURNAL.get());
                        out.accept(ModItems.BRASS_KEY.get());
                        out.accept(ModItems.FADED_TICKET.get());
                        out.accept(ModItems.WALLPAPER.get());
                        out.accept(ModItems.LIMINAL_CARPET.get());
                        out.accept(ModItems.FLUORESCENT_LIGHT.get());
                        out.accept(ModItems.POOL_TILE.get());
                        out.accept(ModItems.MALL_TILE.get());
                        out.accept(ModItems.MEMORY_FRAGMENT.get());
                        out.accept(ModItems.SYMBOL_MARK.get());
                    }).build());
}
