/*
 * Receives network payloads on the client and turns them into ClientState changes. onSync parses
 * an SNBT snapshot and opens or refreshes the journal, onNotify and onCard queue translated text
 * overlays, and onEvent converts tick durations into end times.
 */
package com.zalvalor.client;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;

/** Client-side receivers for network payloads. */
public final class ClientHooks {
    private ClientHooks() {}

    public static void onSync(String snbt, boolean open) {
        try {
            // If parsing fails, the old snapshot stays and nothing opens or refreshes. The
            // snapshot is stored before the player check, so it is kept even with no player.
            ClientState.snapshot = TagParser.parseTag(snbt);
        } catch (CommandSyntaxException e) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        if (open) {
            mc.setScreen(new JournalScreen());
        } else if (mc.screen instanceof JournalScreen js) {
            js.refresh();
        }
    }

    public static void onNotify(String key, String arg) {
        ClientState.addNote(arg == null || arg.isEmpty()
                ? Component.translatable(key)
                : Component.translatable(key, arg));
    }

    public static void onCard(String key, int ticks) {
        ClientState.setCard(Component.translatable(key), ticks);
    }

    public static void onEvent(String id, int ticks) {
        // Ticks become milliseconds at 50 ms per tick, so 100 ticks is 5000 ms. Unknown ids are
        // ignored.
        long until = Util.getMillis() + ticks * 50L;
        switch (id) {
            case "silence" -> ClientState.silenceUntil = until;
            case "fog_shift" -> ClientState.fogShiftUntil = until;
            case "sky_blush" -> ClientState.skyBlushUntil = until;
            default -> {
            }
        }
    }
}
