/*
 * Defines a server-to-client packet that carries an event id string and a tick count. Its codec
 * writes the id as UTF-8 and then the ticks as a VarInt. The handler queues ClientHooks.onEvent
 * onto the client's main thread with both values unchanged.
 */
package com.zalvalor.net;

import com.zalvalor.Reverie;
import com.zalvalor.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EventPayload(String id, int ticks) implements CustomPacketPayload {
    public static final Type<EventPayload> TYPE = new Type<>(Reverie.id("event"));
    /**
     * The field order here fixes the wire order: the string comes first, then the VarInt. Both
     * sides must agree on it.
     */
    public static final StreamCodec<ByteBuf, EventPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, EventPayload::id,
            ByteBufCodecs.VAR_INT, EventPayload::ticks, EventPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(EventPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHooks.onEvent(p.id, p.ticks));
    }
}
