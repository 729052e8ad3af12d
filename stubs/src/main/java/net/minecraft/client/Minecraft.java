// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client of a single-player game, in the server's JVM: its player and level are the server's.
 * The GUI is 480 x 270; a frame is the screen (if any), then the GUI layers, then the entities in view.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final float RENDER_DISTANCE = 192f;
    private static Minecraft instance;

    public Player player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    /** Where what the player hears is written. */
    public Consumer<String> output = System.out::println;
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final SoundManager soundManager = new SoundManager(this);

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }

    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void addRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context();
        providers.forEach((type, p) -> renderers.put(type, p.create(ctx)));
    }

    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }

    /** A key goes to the open screen, else counts as a press of its key mappings. */
    public void keyPress(int key) {
        if (screen != null) screen.keyPressed(key, 0, 0);
        else KeyMapping.click(key);
    }

    /** Draws a frame, the GUI layers then the open screen over them; returns the text drawn, then each entity drawn with its texture and scale. */
    @SuppressWarnings("unchecked")
    public List<String> renderFrame(BufferedImage image) {
        GuiGraphics g = new GuiGraphics(image);
        for (LayeredDraw.Layer layer : guiLayers.values()) layer.render(g, 0f);
        if (screen != null) screen.render(g, 0, 0, 0f);
        List<String> drawn = new ArrayList<>();
        for (String text : g.drawnText) drawn.add("[text] " + text);
        if (level == null || player == null) return drawn;
        for (Entity e : level.entityList()) {
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) renderers.get(e.getType());
            if (r == null || e.position().distanceTo(player.position()) > RENDER_DISTANCE) continue;
            PoseStack pose = new PoseStack();
            r.render(e, 0f, pose);
            ResourceLocation tex = r.getTextureLocation(e);
            String path = "assets/" + tex.getNamespace() + "/" + tex.getPath();
            if (Minecraft.class.getClassLoader().getResource(path) == null)
                throw new IllegalStateException("Missing texture " + tex);
            drawn.add("[entity] " + e.getType() + " " + tex + " scale " + pose.getScaleY());
        }
        return drawn;
    }

    /** The fog this frame: r, g, b (0..1), near and far distances. */
    public float[] fog() {
        ViewportEvent.ComputeFogColor colour = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.62f, 0.75f, 1f));
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN,
                RENDER_DISTANCE * 0.75f, RENDER_DISTANCE);
        boolean replaced = NeoForge.EVENT_BUS.post(fog).isCanceled();
        return new float[] {colour.getRed(), colour.getGreen(), colour.getBlue(),
                replaced ? fog.getNearPlaneDistance() : RENDER_DISTANCE * 0.75f,
                replaced ? fog.getFarPlaneDistance() : RENDER_DISTANCE};
    }
}
