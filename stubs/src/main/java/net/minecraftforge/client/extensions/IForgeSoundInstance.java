// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.client.extensions;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;

public interface IForgeSoundInstance {
    /** The stream the sound engine plays: by default the sound's file, decoded from its start. */
    default CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        return soundBuffers.m_120204_(sound.m_119790_(), looping);
    }
}
