/*
 * Sends the snbt string and the open flag from server to client, in that order, as UTF-8 text and
 * a boolean. On receipt, it hands both unchanged to ClientHooks.onSync on the client's main
 * thread.
 */
package com.zalvalor.net;

import com.zalvalor.Reverie;
import com.zalvalor.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 서버 → 클라이언트: 스토리 진행도 스냅샷 전송.
 *
 * open=true면 클라이언트는 이어서 수첩 화면을 연다.
 */
public record SyncPayload(String snbt, boolean open) implements CustomPacketPayload {
    public static final Type<SyncPayload> TYPE = new Type<>(Reverie.id("sync"));
    public static final StreamCodec<ByteBuf, SyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SyncPayload::snbt,
            ByteBufCodecs.BOOL, SyncPayload::open, SyncPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The hook runs inside enqueueWork rather than directly in the handler, so onSync executes on
     * the client's main thread.
     */
    public static void handle(SyncPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHooks.onSync(p.snbt, p.open));
    }
}
