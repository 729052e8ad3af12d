// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data, one SNBT file a name under its data folder. */
public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    /** The data under that name: cached, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            Path file = folder.resolve(name + ".snbt");
            if (Files.exists(file)) {
                try {
                    // The game reads compressed .dat NBT, data-fixes it and passes its "data" tag;
                    // here the whole SNBT file is passed.
                    d = factory.deserializer().apply(TagParser.parseTag(Files.readString(file, StandardCharsets.UTF_8)), REGISTRIES);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                } catch (CommandSyntaxException e) {
                    // The game logs a load failure and makes new data instead.
                    throw new IllegalStateException("Bad saved data " + file + ": " + e.getMessage());
                }
            } else {
                d = factory.constructor().get();
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    /** Writes every dirty entry. */
    public void save() throws IOException {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.createDirectories(folder);
            Files.writeString(folder.resolve(e.getKey() + ".snbt"),
                    e.getValue().save(new CompoundTag(), REGISTRIES).toString(), StandardCharsets.UTF_8);
            e.getValue().setDirty(false);
        }
    }
}
