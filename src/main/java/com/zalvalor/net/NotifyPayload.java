/*
 * Gives the notification packet its codec and handler. Both strings are written as UTF-8, key
 * first and then arg, and on arrival they are passed unchanged to ClientHooks.onNotify, queued
 * onto the client's main thread.
 */
package com.zalvalor.net;

import com.zalvalor.Reverie;
import com.zalvalor.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** 서버 → 클라이언트: 스토리 알림. key와 보조 텍스트 arg를 전달. */
public record NotifyPayload(String key, String arg) implements CustomPacketPayload {
    public static final Type<NotifyPayload> TYPE = new Type<>(Reverie.id("notify"));
    /**
     * Unlike the card and event packets, this one carries two strings and no tick count. Decoding
     * reads them back in the order written here.
     */
    public static final StreamCodec<ByteBuf, NotifyPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, NotifyPayload::key,
            ByteBufCodecs.STRING_UTF8, NotifyPayload::arg, NotifyPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(NotifyPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHooks.onNotify(p.key, p.arg));
    }
}
