// Stand-in of the game's API, written from this mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Records each payload's type, codec, handler and direction. */
public class PayloadRegistrar {
    /**
     * Registrations go into one static map keyed by payload id, which PacketDistributor reads to
     * pass payloads within one process; the version is stored but never compared between the
     * sides, unlike NeoForge.
     */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
                                                       StreamCodec<? super ByteBuf, T> codec,
                                                       IPayloadHandler<T> handler, boolean toClient) {
    }

    /** Every payload registered, by id. */
    public static final Map<ResourceLocation, Entry<?>> ENTRIES = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        ENTRIES.put(type.id(), new Entry<>(type, codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        ENTRIES.put(type.id(), new Entry<>(type, codec, handler, false));
        return this;
    }
}
