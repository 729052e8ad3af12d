/*
 * Registers client content on the mod event bus. It registers the journal key mapping that
 * ClientGameEvents polls, one shared NpcRenderer setup for each of the four NPC entity types, and
 * two HUD layers that draw ClientState's notifications and cards.
 */
package com.zalvalor.client;

import com.zalvalor.Reverie;
import com.zalvalor.registry.ModEntities;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/** Client bus: key mappings, entity renderers, overlay layers. */
@EventBusSubscriber(modid = "zalvalor", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    /** Opens the journal; defaults to J. */
    public static final KeyMapping JOURNAL = new KeyMapping(
            "key.zalvalor.journal",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            "key.categories.zalvalor");

    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registration puts the mapping in the controls menu; ClientGameEvents.onClientTick
        // consumes its clicks each tick.
        event.register(JOURNAL);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // All four NPC types share NpcRenderer, with a new instance built for each type through
        // the constructor reference.
        event.registerEntityRenderer(ModEntities.CARETAKER.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.CHILD.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.WANDERER.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.SLEEPER.get(), NpcRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        // Both layers are placed above every other HUD layer. The notifications layer is
        // registered first, so the cards layer is drawn over it.
        event.registerAboveAll(Reverie.id("notifications"),
                (graphics, delta) -> ClientState.renderNotes(graphics));
        event.registerAboveAll(Reverie.id("cards"),
                (graphics, delta) -> ClientState.renderCard(graphics));
    }
}
