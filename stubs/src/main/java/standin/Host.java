// The stand-in host: loads the mod as the game's loader does and runs a world with players.
package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part, as single player runs it: the mods in classes folders on the classpath are loaded once per JVM
 * (mods.toml, the @Mod class on the mod bus, @EventBusSubscriber classes, registry events, then
 * the other registration events); each Host starts a server on a world folder with an operator
 * player and the client beside it, and takes that player's actions.
 */
public final class Host {
    static {
        // The event bus logs through log4j; its simple logger needs no configuration.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** What loading produced, kept for the life of the JVM as the game keeps it. */
    public static final class Loaded {
        public final List<String> modIds = new ArrayList<>();
        public final List<ResourceLocation> dimensions = new ArrayList<>();
        public final IEventBus modBus = BusBuilder.builder().build();
        public EntityAttributeCreationEvent attributes;
        public RegisterKeyMappingsEvent keys;
        public EntityRenderersEvent.RegisterRenderers renderers;
        public RegisterGuiLayersEvent layers;
    }

    private static Loaded loaded;
    /** Ticks run by every host of this JVM; the clock the client's timers read. */
    private static long clockTicks;

    public final MinecraftServer server;
    public final Minecraft client;
    public final Consumer<String> out;
    private ServerPlayer player;

    public Host(Path worldFolder, Consumer<String> out) throws IOException {
        this.out = out;
        Loaded mods = load();
        server = new MinecraftServer(worldFolder, mods.dimensions);
        server.output = out;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        client = new Minecraft();
        client.output = out;
        client.addRenderers(mods.renderers.getProviders());
        client.guiLayers.putAll(mods.layers.getLayers());
        Util.timeSource = () -> clockTicks * 50L;
        server.load();
        login("Player");
        if (!server.getPlayerList().saved.containsKey(player.getUUID())) player.permissionLevel = 4;
    }

    public ServerPlayer player() { return player; }

    // ------------------------------------------------------------------ loading

    /** Loads the mods once; later calls return what the first one did. */
    public static synchronized Loaded load() throws IOException {
        if (loaded != null) return loaded;
        Loaded l = new Loaded();
        ClassLoader cl = Host.class.getClassLoader();
        List<String> classes = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) l.modIds.add(m.group(1));
            }
            classes.addAll(listClasses(url));
        }
        Block unusedAir = Blocks.AIR;
        Item unusedPaper = Items.PAPER;
        for (String id : l.modIds) {
            Language.load(id);
            for (String f : list(cl, "data/" + id + "/dimension"))
                if (f.endsWith(".json")) l.dimensions.add(ResourceLocation.fromNamespaceAndPath(id, f.substring(0, f.length() - 5)));
        }
        try {
            for (String name : classes) {
                Class<?> c = Class.forName(name, false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && l.modIds.contains(mod.value()))
                    c.getConstructor(IEventBus.class).newInstance(l.modBus);
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && l.modIds.contains(sub.modid()))
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? l.modBus : NeoForge.EVENT_BUS).register(c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        BuiltInRegistries.ORDER.forEach(r -> l.modBus.post(new RegisterEvent(r)));
        l.attributes = l.modBus.post(new EntityAttributeCreationEvent());
        l.modBus.post(new RegisterPayloadHandlersEvent());
        l.keys = l.modBus.post(new RegisterKeyMappingsEvent());
        l.renderers = l.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        l.layers = l.modBus.post(new RegisterGuiLayersEvent());
        loaded = l;
        return l;
    }

    /** The class names beside a mods.toml, in its classes folder. */
    private static List<String> listClasses(URL toml) throws IOException {
        Path root = path(toml).getParent().getParent();
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.walk(root)) {
            s.filter(p -> p.toString().endsWith(".class")).forEach(p -> out.add(root.relativize(p).toString()));
        }
        out.replaceAll(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'));
        out.removeIf(n -> n.endsWith("module-info") || n.endsWith("package-info"));
        return out;
    }

    /** A file URL as a path, percent-escapes (a space, say) decoded. */
    private static Path path(URL url) throws IOException {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** File names in a classpath folder. */
    private static List<String> list(ClassLoader cl, String folder) throws IOException {
        List<String> out = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources(folder))) {
            String[] names = path(url).toFile().list();
            if (names != null) out.addAll(Arrays.asList(names));
        }
        return out;
    }

    // ------------------------------------------------------------------ actions

    private <E extends Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }

    /** Logs a player in (or back in) and acts as them; the client is theirs from the start. */
    public void login(String name) {
        ServerPlayer p = find(name);
        if (p == null) {
            p = new ServerPlayer(server, server.overworld(), name);
            client.player = p;
            server.getPlayerList().placeNewPlayer(p);
        }
        as(p);
    }

    /** Acts as another online player; the client follows them. */
    public void as(String name) {
        ServerPlayer p = find(name);
        if (p == null) out.accept("No player " + name);
        else as(p);
    }

    private void as(ServerPlayer p) {
        player = p;
        client.player = p;
        client.level = p.level();
    }

    private ServerPlayer find(String name) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.getScoreboardName().equals(name)) return p;
        return null;
    }

    public void command(String line) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        sync();
    }

    /** Right-click on a block: the event first, then the block's own use unless cancelled. */
    public void use(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        ServerLevel level = player.serverLevel();
        if (!post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos)).isCanceled()) {
            BlockState state = level.getBlockState(pos);
            state.getBlock().use(state, level, pos, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos));
        }
        sync();
    }

    /** Right-click with the item in the main hand. */
    public void useItem() {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) out.accept("Nothing in hand");
        else held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        sync();
    }

    public void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            out.accept("Unknown item " + id);
            return;
        }
        player.getInventory().add(new ItemStack(item, count));
    }

    /** Takes the first stack of that item in hand. */
    public void hold(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        List<ItemStack> items = player.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).is(item)) {
                player.getInventory().selected = i;
                return;
            }
        }
        out.accept("No " + id + " in the inventory");
    }

    /** Right-click on the nearest other entity in the level. */
    public void interact() {
        Entity nearest = null;
        for (Entity e : player.level().entityList())
            if (e != player && !(e instanceof ServerPlayer)
                    && (nearest == null || e.position().distanceTo(player.position()) < nearest.position().distanceTo(player.position())))
                nearest = e;
        if (nearest == null) out.accept("Nobody to interact with");
        else nearest.interact(player, InteractionHand.MAIN_HAND);
        sync();
    }

    public void breakBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        ServerLevel level = player.serverLevel();
        if (post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player)).isCanceled())
            out.accept("The block does not break");
        else level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void place(int x, int y, int z, String id) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) {
            out.accept("Unknown block " + id);
            return;
        }
        BlockPos pos = new BlockPos(x, y, z);
        ServerLevel level = player.serverLevel();
        if (post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState(), player)).isCanceled())
            out.accept("The block cannot be placed");
        else level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** N server ticks, each followed by a client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            clockTicks++;
            server.tick();
            sync();
            client.tick();
        }
    }

    /** A key press on the client (j, left, right or escape), seen by the next client tick. */
    public void key(String name) {
        int code = switch (name) {
            case "j" -> 74;
            case "left" -> 263;
            case "right" -> 262;
            case "escape" -> 256;
            default -> -1;
        };
        if (code < 0) out.accept("Unknown key " + name);
        else {
            client.keyPress(code);
            client.tick();
        }
    }

    /** Clicks the open screen's Nth button (0 first). */
    public void click(int n) {
        if (client.screen == null || n < 0 || n >= client.screen.children().size()) {
            out.accept("No button " + n);
            return;
        }
        var b = client.screen.children().get(n);
        b.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
    }

    /** Draws a frame into a PNG and tells which entities were drawn. */
    public BufferedImage frame(Path png) throws IOException {
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        client.renderFrame(image).forEach(out);
        if (png != null) ImageIO.write(image, "png", png.toFile());
        return image;
    }

    /** The player moves to that block in their level, keeping their facing. */
    public void go(int x, int y, int z) {
        player.setPos(x + 0.5, y, z + 0.5);
    }

    public void fog() {
        float[] f = client.fog();
        out.accept(String.format("fog colour %.3f %.3f %.3f, near %.0f, far %.0f", f[0], f[1], f[2], f[3], f[4]));
    }

    public void where() {
        out.accept(player.getScoreboardName() + " at " + player.blockPosition() + " in "
                + player.level().dimension().location() + (player.isCreative() ? " (creative)" : ""));
        player.getActiveEffects().forEach(e -> out.accept("  effect " + e));
        List<ItemStack> items = player.getInventory().items;
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty())
                out.accept("  slot " + i + (i == player.getInventory().selected ? " (hand)" : "") + ": " + items.get(i));
        for (Entity e : player.level().entityList())
            if (e != player && e.position().distanceTo(player.position()) < 64) out.accept("  near: " + e);
    }

    /** The player dies and respawns. */
    public void die() {
        if (post(new LivingDeathEvent(player)).isCanceled()) return;
        out.accept("You died.");
        server.getPlayerList().respawn(player);
        sync();
    }

    public void op(boolean op) { player.permissionLevel = op ? 4 : 0; }

    public void creative(boolean creative) { player.creative = creative; }

    /** Saves and stops the server. */
    public void stop() throws IOException { server.stop(); }

    private void sync() { client.level = player.level(); }
}
