/*
 * Implements the client's request for the journal. The packet carries no data, so its codec yields
 * one fixed instance. The server decides inside enqueueWork whether to sync the journal to the
 * player or to send a hint instead.
 */
package com.zalvalor.net;

import com.zalvalor.Reverie;
import com.zalvalor.story.Fx;
import com.zalvalor.story.StoryManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** 클라이언트 → 서버: 수첩 요청. 열 수 없으면 잠김 안내를 보낸다. */
public record RequestJournalPayload() implements CustomPacketPayload {
    public static final Type<RequestJournalPayload> TYPE =
            new Type<>(Reverie.id("request_journal"));
    /**
     * StreamCodec.unit writes no bytes and decodes every packet to this single instance, since the
     * record has no components.
     */
    public static final StreamCodec<ByteBuf, RequestJournalPayload> CODEC =
            StreamCodec.unit(new RequestJournalPayload());

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RequestJournalPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // ctx.player() is typed as Player. Any sender that is not a ServerPlayer is ignored
            // without a reply, so the story calls below always get a ServerPlayer.
            if (!(player instanceof ServerPlayer sp)) return;
            if (StoryManager.canOpenJournal(sp)) {
                // Passes true here, in contrast to the false that the reset command passes after
                // wiping the story.
                StoryManager.sendJournal(sp, true);
            } else {
                Fx.hint(sp, Component.translatable("lr.msg.journal_locked"), true);
            }
        });
    }
}
