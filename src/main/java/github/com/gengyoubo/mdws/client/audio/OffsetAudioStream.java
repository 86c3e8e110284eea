/*
 * Wraps an AudioStream so playback starts part-way in. The constructor converts an offset in
 * seconds into a byte count using the delegate's format. The first m_7118_ call reads and discards
 * that many bytes, then serves the requested read as normal. Format queries and close pass
 * straight to the delegate.
 */
package github.com.gengyoubo.mdws.client.audio;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

public final class OffsetAudioStream implements AudioStream {
    private static final int SKIP_CHUNK_BYTES = 65536;

    private final AudioStream delegate;
    private long bytesToSkip;
    private boolean skipped;

    public OffsetAudioStream(AudioStream delegate, double offsetSeconds) {
        this.delegate = delegate;
        AudioFormat format = delegate.m_6206_();
        int frameSize = format.getFrameSize();
        float frameRate = format.getFrameRate();
        // A non-positive frame size, frame rate or offset means nothing is skipped.
        if (frameSize <= 0 || frameRate <= 0.0F || offsetSeconds <= 0.0D) {
            this.bytesToSkip = 0L;
            return;
        }
        // Rounds to whole frames, then converts to bytes, so the skip ends on a frame boundary.
        // For example, 2.5 s at 44100 frames/s with 4-byte frames gives 110250 × 4 = 441000 bytes.
        this.bytesToSkip = Math.max(0L, Math.round(offsetSeconds * frameRate) * frameSize);
    }

    @Override
    public AudioFormat m_6206_() {
        return this.delegate.m_6206_();
    }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        this.skipInitialBytes();
        return this.delegate.m_7118_(size);
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    // Discards audio up to the start offset on the first read.
    private void skipInitialBytes() throws IOException {
        if (this.skipped) {
            return;
        }
        // Set before the loop, so a skip that throws or ends early is never retried on later
        // reads.
        this.skipped = true;
        while (this.bytesToSkip > 0L) {
            // Each discard read asks for at most 65536 bytes.
            int request = (int) Math.min(this.bytesToSkip, SKIP_CHUNK_BYTES);
            ByteBuffer discarded = this.delegate.m_7118_(request);
            // If the stream runs out before the offset, skipping stops and the normal read
            // continues from wherever the stream ended.
            if (discarded == null || !discarded.hasRemaining()) {
                return;
            }
            int consumed = discarded.remaining();
            discarded.position(discarded.limit());
            this.bytesToSkip -= consumed;
        }
    }
}
