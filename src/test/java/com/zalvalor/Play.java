package com.zalvalor;

import com.zalvalor.client.ClientState;
import com.zalvalor.story.StoryData;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;

/** A world on the stand-in host with its operator player; keeps every line the player was shown (sounds without where from). */
final class Play implements AutoCloseable {
    final Path folder;
    final List<String> lines = new ArrayList<>();
    Host host;

    Play() {
        this(temp());
    }

    Play(Path folder) {
        this.folder = folder;
        // A new client: no silence or tint left over from an earlier world in this JVM.
        ClientState.silenceUntil = ClientState.fogShiftUntil = ClientState.skyBlushUntil = 0;
        try {
            host = new Host(folder, line -> lines.add(line.replaceFirst(" from -?\\d+ -?\\d+ -?\\d+$", "")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path temp() {
        try {
            return Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    ServerPlayer player() { return host.player(); }

    StoryData data() { return StoryData.get(host.server); }

    /** Runs a command and returns what it showed. */
    List<String> run(String command) { return shown(() -> host.command(command)); }

    /** Does something and returns what it showed. */
    List<String> shown(Runnable action) {
        int from = lines.size();
        action.run();
        return new ArrayList<>(lines.subList(from, lines.size()));
    }

    String last() { return lines.isEmpty() ? "" : lines.get(lines.size() - 1); }

    boolean saw(String text) {
        for (String l : lines) if (l.contains(text)) return true;
        return false;
    }

    /** Teleports into an area and ticks until the player has arrived. */
    void enter(String area) {
        host.command("/reverie teleport " + area);
        AreaDef def = Areas.byId(area);
        built(area);
        host.tick(1);
        if (Areas.at(player().blockPosition()) != def) throw new AssertionError("not in " + area);
    }

    /** Ticks until the area has been built. */
    void built(String area) {
        for (int i = 0; i < 400 && !data().areasBuilt.contains(area); i++) host.tick(1);
    }

    /** Right-clicks the block at an area's local position; returns what it showed. */
    List<String> use(String area, int x, int y, int z) {
        BlockPos p = Areas.byId(area).pos(x, y, z);
        return shown(() -> host.use(p.getX(), p.getY(), p.getZ()));
    }

    /** Stops the server, saving the world. */
    void stop() {
        try {
            host.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public void close() { stop(); }
}
