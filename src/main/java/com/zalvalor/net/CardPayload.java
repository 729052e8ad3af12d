/*
 * Defines a server-to-client packet that carries a key string and a tick count. Its codec writes
 * the key as UTF-8 and then the ticks as a VarInt. The handler defers ClientHooks.onCard onto the
 * client's main thread through enqueueWork instead of running it on the network thread.
 */
package com.zalvalor.net;

import com.zalvalor.Reverie;
import com.zalvalor.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CardPayload(String key, int ticks) implements CustomPacketPayload {
    public static final Type<CardPayload> TYPE = new Type<>(Reverie.id("card"));
    /**
     * The getter pairs must follow the constructor's parameter order, because decoding reads the
     * fields back in this sequence to build the record.
     */
    public static final StreamCodec<ByteBuf, CardPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CardPayload::key,
            ByteBufCodecs.VAR_INT, CardPayload::ticks, CardPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CardPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHooks.onCard(p.key, p.ticks));
    }
}
