// Stand-in of the game's API, written from this mod's calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends payloads: each is encoded with its registered codec into a buffer, decoded on the other
 * side and handed to its handler. Only the local client's player has a client to receive.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player != player) return;
        deliver(payload, true, mc.player);
        for (CustomPacketPayload p : more) deliver(p, true, mc.player);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Player sender = Minecraft.getInstance().player;
        deliver(payload, false, sender);
        for (CustomPacketPayload p : more) deliver(p, false, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player player) {
        PayloadRegistrar.Entry<T> e = (PayloadRegistrar.Entry<T>) PayloadRegistrar.ENTRIES.get(payload.type().id());
        if (e == null || e.toClient() != toClient)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go that way");
        ByteBuf buf = Unpooled.buffer();
        e.codec().encode(buf, (T) payload);
        T decoded = e.codec().decode(buf);
        e.handler().handle(decoded, () -> player);
    }
}
