/*
 * Holds the key for the Reverie dimension and small helpers around it. id builds locations in the
 * zalvalor namespace, level fetches that dimension's ServerLevel, and in tests whether a level is
 * that dimension.
 */
package com.zalvalor;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Shared constants for the Reverie dimension. */
public final class Reverie {
    private Reverie() {}

    public static final ResourceKey<Level> KEY =
            ResourceKey.create(Registries.DIMENSION, id("the_reverie"));

    /**
     * For example, id("the_reverie") yields zalvalor:the_reverie, the location behind KEY.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("zalvalor", path);
    }

    public static ServerLevel level(MinecraftServer server) {
        return server.getLevel(KEY);
    }

    public static boolean in(Level level) {
        return level.dimension() == KEY;
    }
}
