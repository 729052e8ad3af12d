// Stand-in of the game's API, written from this mod's calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler is told: the player on this side, and a way onto the main thread. */
public interface IPayloadContext {
    Player player();

    /** Everything runs on one thread here, so the work runs at once. */
    default void enqueueWork(Runnable work) { work.run(); }
}
