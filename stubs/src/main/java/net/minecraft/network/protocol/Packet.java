// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.network.protocol;

import net.minecraft.server.level.ServerPlayer;

/** Something the server sends to a player's client. */
public interface Packet<T> {
    /** What the player's client does with it. */
    void deliver(ServerPlayer to);
}
