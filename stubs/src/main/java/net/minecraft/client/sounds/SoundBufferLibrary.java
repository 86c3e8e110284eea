// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import javax.sound.sampled.AudioFormat;
import net.minecraft.resources.ResourceLocation;

public class SoundBufferLibrary {
    /** No sound files can be decoded here: every stream is silence in the game's mono 16-bit format. */
    public CompletableFuture<AudioStream> m_120204_(ResourceLocation location, boolean looping) {
        AudioFormat format = new AudioFormat(44100.0F, 16, 1, true, false);
        return CompletableFuture.completedFuture(new AudioStream() {
            @Override public AudioFormat m_6206_() { return format; }
            @Override public ByteBuffer m_7118_(int size) { return ByteBuffer.allocate(size); }
            @Override public void close() {}
        });
    }
}
