/*
 * Declares the mod's items: the journal as a JournalItem, two plain items, and one block item for
 * each block in ModBlocks under the same id as its block.
 */
package com.zalvalor.registry;

import com.zalvalor.item.JournalItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All custom items + block-items. */
public final class ModItems {

    /**
     * This is declared first because every field below registers through it during static
     * initialisation.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("zalvalor");

    private ModItems() {}

    /**
     * stacksTo(1) stops the journal, the key and the ticket from stacking.
     */
    public static final DeferredItem<JournalItem> JOURNAL = ITEMS.register("journal",
            () -> new JournalItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> BRASS_KEY = ITEMS.registerSimpleItem("brass_key",
            new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> FADED_TICKET = ITEMS.registerSimpleItem("faded_ticket",
            new Item.Properties().stacksTo(1));

    // --- Block items ---
    public static final DeferredItem<BlockItem> WALLPAPER = ITEMS.registerSimpleBlockItem(
            "wallpaper", ModBlocks.WALLPAPER);
    /**
     * Each block item takes the block's holder rather than the block itself. The block is
     * therefore looked up only when the item is created during registration, and blocks register
     * before items.
     */
    public static final DeferredItem<BlockItem> LIMINAL_CARPET = ITEMS.registerSimpleBlockItem(
            "liminal_carpet", ModBlocks.LIMINAL_CARPET);
    public static final DeferredItem<BlockItem> FLUORESCENT_LIGHT = ITEMS.registerSimpleBlockItem(
            "fluorescent_light", ModBlocks.FLUORESCENT_LIGHT);
    public static final DeferredItem<BlockItem> POOL_TILE = ITEMS.registerSimpleBlockItem(
            "pool_tile", ModBlocks.POOL_TILE);
    public static final DeferredItem<BlockItem> MALL_TILE = ITEMS.registerSimpleBlockItem(
            "mall_tile", ModBlocks.MALL_TILE);
    public static final DeferredItem<BlockItem> MEMORY_FRAGMENT = ITEMS.registerSimpleBlockItem(
            "memory_fragment", ModBlocks.MEMORY_FRAGMENT);
    public static final DeferredItem<BlockItem> SYMBOL_MARK = ITEMS.registerSimpleBlockItem(
            "symbol_mark", ModBlocks.SYMBOL_MARK);
}
