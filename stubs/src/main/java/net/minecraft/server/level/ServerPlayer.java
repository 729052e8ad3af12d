// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A player on the server: name, permission level, game mode and connection. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;
    public int permissionLevel;
    public boolean creative;
    /** Every chat line this player's client got, styles kept. */
    public final List<Component> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
        // The UUID comes from the name as on an offline-mode server; the game takes it from the
        // player's profile, which in online mode carries the account's id.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public String getScoreboardName() { return name; }

    @Override public String toString() { return "player " + name + " at " + position(); }

    @Override public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    @Override public boolean isCreative() { return creative; }

    /**
     * Never a spectator here; in the game this follows the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }

    public void sendSystemMessage(Component message) {
        received.add(message);
        server.tell(this, message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        server.tell(this, (actionBar ? "[action bar] " : "") + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, permissionLevel); }

    /** Moves the player, across levels too. */
    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        if (to != level()) {
            level().removeEntity(this);
            to.addEntityQuietly(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    /** A sound reaching this player: played by the client if it is the local one. */
    public void hearSound(SoundEvent sound, SoundSource source, float volume, float pitch, Vec3 at) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == this)
            mc.getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch, at));
    }
}
