// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server: the overworld (flat ground up to y 63) and one empty level per dimension, 20 ticks a
 * second. Its world folder holds saved data, placed blocks, entities and players as SNBT text
 * (blocks as a compressed palette list); a server started on the folder reads them back.
 */
public class MinecraftServer {
    private final Path folder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;
    /** Where what players see and hear is written. */
    public Consumer<String> output = System.out::println;

    public MinecraftServer(Path folder, List<ResourceLocation> dimensions) throws IOException {
        this.folder = folder;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, 63, folder.resolve("data")));
        for (ResourceLocation id : dimensions) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            levels.put(key, new ServerLevel(this, key, -65, dimFolder(key).resolve("data")));
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel levelById(String id) {
        return levels.getOrDefault(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)), overworld());
    }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public int getTickCount() { return tickCount; }

    /** Shows a line to a player (named when not the first one). */
    public void tell(ServerPlayer p, String line) {
        boolean first = !playerList.getPlayers().isEmpty() && playerList.getPlayers().get(0) == p;
        output.accept(first ? line : "(" + p.getScoreboardName() + ") " + line);
    }

    /** One tick: the clock, effects counting down, then the tick event. */
    public void tick() {
        // The game's server tick also posts ServerTickEvent.Pre before ticking the levels, and
        // ticks every entity in full; here only the clock, effect timers and the Post event
        // advance.
        tickCount++;
        for (ServerLevel l : levels.values())
            for (Entity e : l.entityList()) if (e instanceof LivingEntity le) le.tickEffects();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() throws IOException {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        save();
    }

    private Path dimFolder(ResourceKey<Level> key) {
        // Each extra dimension gets its own folder here, so zalvalor:chime saves under
        // DIM_zalvalor_chime, whereas the game keeps custom dimensions under
        // dimensions/namespace/path and the nether and end in DIM-1 and DIM1.
        return folder.resolve("DIM_" + key.location().getNamespace() + "_" + key.location().getPath());
    }

    private Path levelFolder(ServerLevel l) { return l == overworld() ? folder : dimFolder(l.dimension()); }

    // ------------------------------------------------------------------ the world folder

    /** Reads the folder, if the world was saved before; entities rejoin through their join event. */
    public void load() throws IOException {
        Path main = folder.resolve("level.snbt");
        if (!Files.exists(main)) return;
        CompoundTag root = parse(main);
        tickCount = root.getInt("Time");
        ListTag players = root.getList("Players", Tag.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++)
            playerList.saved.put(players.getCompound(i).getUUID("UUID"), players.getCompound(i));
        for (ServerLevel l : levels.values()) {
            Path blocks = levelFolder(l).resolve("blocks.dat");
            if (Files.exists(blocks)) readBlocks(l, blocks);
            Path entities = levelFolder(l).resolve("entities.snbt");
            if (!Files.exists(entities)) continue;
            ListTag list = parse(entities).getList("Entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.getCompound(i);
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
                Entity e = type.create(l);
                e.load(tag);
                l.addFreshEntity(e);
            }
        }
    }

    public void save() throws IOException {
        Files.createDirectories(folder);
        for (ServerPlayer p : playerList.getPlayers()) playerList.saved.put(p.getUUID(), savePlayer(p));
        CompoundTag root = new CompoundTag();
        root.putInt("Time", tickCount);
        ListTag players = new ListTag();
        players.addAll(playerList.saved.values());
        root.put("Players", players);
        Files.writeString(folder.resolve("level.snbt"), root.toString(), StandardCharsets.UTF_8);
        for (ServerLevel l : levels.values()) {
            Files.createDirectories(levelFolder(l));
            l.getDataStorage().save();
            writeBlocks(l, levelFolder(l).resolve("blocks.dat"));
            ListTag list = new ListTag();
            for (Entity e : l.entityList())
                if (e.getType() != null && BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) != null)
                    list.add(e.save(new CompoundTag()));
            CompoundTag entities = new CompoundTag();
            entities.put("Entities", list);
            Files.writeString(levelFolder(l).resolve("entities.snbt"), entities.toString(), StandardCharsets.UTF_8);
        }
    }

    private static CompoundTag parse(Path file) throws IOException {
        try {
            return TagParser.parseTag(Files.readString(file, StandardCharsets.UTF_8));
        } catch (CommandSyntaxException e) {
            throw new IOException("Bad world file " + file + ": " + e.getMessage());
        }
    }

    private CompoundTag savePlayer(ServerPlayer p) {
        CompoundTag tag = p.save(new CompoundTag());
        tag.putString("Dimension", p.level().dimension().location().toString());
        tag.putInt("Permission", p.permissionLevel);
        tag.putBoolean("Creative", p.creative);
        tag.putInt("Selected", p.getInventory().selected);
        ListTag items = new ListTag();
        for (ItemStack s : p.getInventory().items)
            items.add(StringTag.valueOf(s.isEmpty() ? "" : s.getCount() + " " + s.getItem()));
        tag.put("Inventory", items);
        return tag;
    }

    /** Gives a logging-in player what was saved of them. */
    public void loadPlayer(ServerPlayer p, CompoundTag tag) {
        p.load(tag);
        p.permissionLevel = tag.getInt("Permission");
        p.creative = tag.getBoolean("Creative");
        p.getInventory().selected = tag.getInt("Selected");
        ListTag items = tag.getList("Inventory", Tag.TAG_STRING);
        // At most 36 slots are read back, and any entry without a space, such as the empty-slot
        // string, is skipped, so that slot keeps what it already held.
        for (int i = 0; i < items.size() && i < 36; i++) {
            String[] s = items.getString(i).split(" ");
            if (s.length < 2) continue;
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(s[1]));
            p.getInventory().items.set(i, new ItemStack(item, Integer.parseInt(s[0])));
        }
    }

    private static void writeBlocks(ServerLevel l, Path file) throws IOException {
        Map<BlockState, Integer> palette = new LinkedHashMap<>();
        for (BlockState s : l.placedBlocks().values()) palette.putIfAbsent(s, palette.size());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeInt(palette.size());
            for (BlockState s : palette.keySet()) out.writeUTF(s.toString());
            out.writeInt(l.placedBlocks().size());
            for (Map.Entry<Long, BlockState> e : l.placedBlocks().entrySet()) {
                out.writeLong(e.getKey());
                out.writeInt(palette.get(e.getValue()));
            }
        }
    }

    private static void readBlocks(ServerLevel l, Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            List<BlockState> palette = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) palette.add(parseState(in.readUTF()));
            for (int i = in.readInt(); i > 0; i--) l.setBlock(BlockPos.of(in.readLong()), palette.get(in.readInt()), 0);
        }
    }

    /** Reads a state as BlockState.toString writes it. */
    private static BlockState parseState(String text) {
        int b = text.indexOf('[');
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(b < 0 ? text : text.substring(0, b)));
        BlockState s = block.defaultBlockState();
        if (b < 0) return s;
        Map<String, String> values = new HashMap<>();
        for (String kv : text.substring(b + 1, text.length() - 1).split(",")) {
            String[] p = kv.split("=");
            values.put(p[0], p[1]);
        }
        for (Property<?> p : block.getStateDefinition().getProperties()) s = with(s, p, values.get(p.getName()));
        return s;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) {
        return s.setValue(p, p.getValue(value));
    }
}
