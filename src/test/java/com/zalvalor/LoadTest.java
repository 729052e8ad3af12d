/*
 * Starts a Play session, which loads the mod class, then counts registry entries in the zalvalor
 * namespace. It also checks the creative tab, the payload registrations and the reverie command,
 * plus the attributes, key mapping, renderers and layers reported by Host.load.
 */
package com.zalvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zalvalor.registry.ModCreativeTabs;
import com.zalvalor.registry.ModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

/** The host loads the @Mod class and everything is registered. */
class LoadTest {
    private static long count(java.util.Map<ResourceLocation, ?> entries) {
        // Only ids in the zalvalor namespace are counted, so vanilla entries do not change the
        // totals.
        return entries.keySet().stream().filter(id -> id.getNamespace().equals("zalvalor")).count();
    }

    @Test
    void loadingRegistersTheWholeMod() throws Exception {
        try (Play play = new Play()) {
            assertEquals(7, count(BuiltInRegistries.BLOCK.entries()));
            assertEquals(10, count(BuiltInRegistries.ITEM.entries()));
            assertEquals(4, count(BuiltInRegistries.ENTITY_TYPE.entries()));
            assertEquals(15, count(BuiltInRegistries.SOUND_EVENT.entries()));
            // The tab shows ten items, the same count as the zalvalor items, with the journal as
            // its icon.
            assertEquals(10, ModCreativeTabs.MAIN.get().getDisplayItems().size());
            assertEquals(ModItems.JOURNAL.get(), ModCreativeTabs.MAIN.get().getIconItem().getItem());
            assertEquals(5, count(PayloadRegistrar.ENTRIES));
            assertNotNull(play.host.server.getCommands().getDispatcher().getRoot().getChild("reverie"));
            // Host.load reports what the mod hands to the entity and client hooks: four attribute
            // sets, one key mapping named key.zalvalor.journal, four renderer providers and two
            // model layers.
            Host.Loaded loaded = Host.load();
            assertEquals(4, loaded.attributes.getAttributes().size());
            assertEquals("key.zalvalor.journal", loaded.keys.getMappings().get(0).getName());
            assertEquals(4, loaded.renderers.getProviders().size());
            assertEquals(2, loaded.layers.getLayers().size());
            assertNotNull(Reverie.level(play.host.server));
        }
    }
}
