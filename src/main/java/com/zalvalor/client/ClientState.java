/*
 * Keeps the client's copy of the synced snapshot, the event end times, and two HUD overlays. These
 * are a single full-screen card and a short list of fading notes. ClientHooks writes these fields,
 * ClientGameEvents reads the end times, and the GUI layers call renderCard and renderNotes each
 * frame. All times use Util.getMillis() in milliseconds.
 */
package com.zalvalor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Client-side storage and HUD overlays. */
public final class ClientState {
    private ClientState() {}

    /**
     * Replaced wholesale by ClientHooks.onSync and empty until the first sync.
     */
    public static CompoundTag snapshot = new CompoundTag();
    /** Util.getMillis() time until which the world's sounds are cut. */
    public static long silenceUntil = 0L;
    /**
     * End times in milliseconds, set by ClientHooks.onEvent and read by the fog handlers in
     * ClientGameEvents.
     */
    public static long fogShiftUntil = 0L;
    public static long skyBlushUntil = 0L;

    // Titled card overlay.
    private static Component cardText = null;
    private static long cardStart = 0L;
    private static long cardEnd = 0L;

    public static void setCard(Component text, int ticks) {
        cardText = text;
        cardStart = Util.getMillis();
        cardEnd = cardStart + ticks * 50L;
    }

    public static void renderCard(GuiGraphics g) {
        if (cardText == null) return;
        long now = Util.getMillis();
        if (now > cardEnd) {
            cardText = null;
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // f ramps from 0 to 1 over the first 700 ms and from 1 to 0 over the last 700 ms. For
        // example, a 100-tick (5000 ms) card at 300 ms gives f of about 0.43, and a card shorter
        // than 1400 ms never reaches full opacity.
        double f = Math.min(1.0, Math.min((now - cardStart) / 700.0, (cardEnd - now) / 700.0));
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Full-screen dim that fades in and out with the card.
        g.fill(0, 0, w, h, (int) (235 * f) << 24);
        List<FormattedCharSequence> lines = mc.font.split(cardText, (int) (w * 0.6));
        // Lines are 12 pixels apart, so starting 6 pixels per line above centre centres the block
        // vertically.
        int y = h / 2 - lines.size() * 6;
        int alpha = Math.max(8, (int) (255 * f));
        for (FormattedCharSequence line : lines) {
            g.drawCenteredString(mc.font, line, w / 2, y, (alpha << 24) | 0xF2E8D0);
            y += 12;
        }
    }

    // Toast-style notifications that fade out before expiring.
    private record Note(Component text, long start) {}

    private static final List<Note> NOTES = new ArrayList<>();
    private static final long NOTE_LIFE_MS = 4500;
    private static final long NOTE_FADE_MS = 1000;

    public static void addNote(Component text) {
        NOTES.add(new Note(text, Util.getMillis()));
        while (NOTES.size() > 4) NOTES.remove(0);
    }

    public static void renderNotes(GuiGraphics g) {
        if (NOTES.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        long now = Util.getMillis();
        int y = 18;
        Iterator<Note> it = NOTES.iterator();
        while (it.hasNext()) {
            Note n = it.next();
            long age = now - n.start;
            if (age > NOTE_LIFE_MS) {
                // Expired notes are removed while rendering, so the list only shrinks when this
                // layer is drawn.
                it.remove();
                continue;
            }
            long left = NOTE_LIFE_MS - age;
            // A note is fully opaque for its first 3500 ms, then fades linearly. At 4000 ms old it
            // has 500 ms left, so f is 0.5 and alpha is 127.
            double f = left < NOTE_FADE_MS ? left / (double) NOTE_FADE_MS : 1.0;
            int alpha = Math.max(8, (int) (255 * f));
            g.drawCenteredString(mc.font, n.text, g.guiWidth() / 2, y, (alpha << 24) | 0xE8DCC0);
            y += 12;
        }
    }
}
