/*
 * Subscribes to two mod-bus startup events. The first registers the five custom payload types,
 * each with its codec and handler. The second gives each of the four NPC entity types an attribute
 * set. Every NPC type gets its own freshly built copy of the same LiminalNpc attribute builder.
 */
package com.zalvalor.net;

import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.registry.ModEntities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "zalvalor", bus = EventBusSubscriber.Bus.MOD)
public final class ModEvents {
    private ModEvents() { }

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All five payloads are registered under the version string "1", so changing it changes
        // the protocol version that both sides must share.
        PayloadRegistrar r = event.registrar("1");
        // This is the only client-to-server payload. The four registered below it flow from server
        // to client.
        r.playToServer(RequestJournalPayload.TYPE, RequestJournalPayload.CODEC,
                RequestJournalPayload::handle);
        r.playToClient(SyncPayload.TYPE, SyncPayload.CODEC, SyncPayload::handle);
        r.playToClient(NotifyPayload.TYPE, NotifyPayload.CODEC, NotifyPayload::handle);
        r.playToClient(CardPayload.TYPE, CardPayload.CODEC, CardPayload::handle);
        r.playToClient(EventPayload.TYPE, EventPayload.CODEC, EventPayload::handle);
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Each NPC entity type needs an attribute entry before it can be created. These are the
        // same four registry objects that NpcKind.type returns.
        event.put(ModEntities.CARETAKER.get(), LiminalNpc.createAttributes().build());
        event.put(ModEntities.CHILD.get(), LiminalNpc.createAttributes().build());
        event.put(ModEntities.WANDERER.get(), LiminalNpc.createAttributes().build());
        event.put(ModEntities.SLEEPER.get(), LiminalNpc.createAttributes().build());
    }
}
