// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import javax.sound.sampled.AudioFormat;
import net.minecraft.resources.ResourceLocation;

public class SoundBufferLibrary {
    private Decoder lastOpened;

    /** No sound files can be decoded here: every stream is silence in the game's mono 16-bit format. */
    public CompletableFuture<AudioStream> m_120204_(ResourceLocation location, boolean looping) {
        lastOpened = new Decoder();
        return CompletableFuture.completedFuture(lastOpened);
    }

    /** The decoder of the stream opened last (the sound engine's view of how far into the file it is). */
    public Decoder lastOpened() {
        return lastOpened;
    }

    /** A decoded file: silence, counting the bytes it has given out. */
    public static final class Decoder implements AudioStream {
        private static final AudioFormat FORMAT = new AudioFormat(44100.0F, 16, 1, true, false);
        private long bytesRead;

        @Override public AudioFormat m_6206_() { return FORMAT; }

        @Override public ByteBuffer m_7118_(int size) {
            bytesRead += size;
            return ByteBuffer.allocate(size);
        }

        @Override public void close() {}

        public double seconds() {
            return bytesRead / (double) (FORMAT.getFrameSize() * FORMAT.getFrameRate());
        }
    }
}
