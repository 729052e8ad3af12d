// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Plays sounds: each goes through PlaySoundEvent, and what the event leaves set is heard (and where from). */
public class SoundManager {
    private final Minecraft minecraft;

    public SoundManager(Minecraft minecraft) { this.minecraft = minecraft; }

    public void play(SoundInstance sound) {
        SoundInstance s = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (s != null)
            minecraft.output.accept("[sound] " + s.getLocation() + " (" + s.getSource().name().toLowerCase() + ") from "
                    + (int) Math.floor(s.getX()) + " " + (int) Math.floor(s.getY()) + " " + (int) Math.floor(s.getZ()));
    }
}
