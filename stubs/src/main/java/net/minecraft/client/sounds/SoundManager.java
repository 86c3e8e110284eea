// Stand-in for Minecraft 1.20.1: only what the mod uses (the client's sound engine, streaming what plays).
package net.minecraft.client.sounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.IForgeSoundInstance;

public class SoundManager {
    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();
    private final Map<IForgeSoundInstance, Playing> playing = new LinkedHashMap<>();

    /** A streamed sound: its event, the stream the instance gave, and the decoder under it. */
    private record Playing(ResourceLocation event, AudioStream stream, SoundBufferLibrary.Decoder decoder, BooleanSupplier stopped) {}

    /** Starts streaming a sound: the engine asks the instance for its stream, as Forge lets it. */
    public void play(IForgeSoundInstance instance, ResourceLocation event, BooleanSupplier stopped) {
        AudioStream stream = instance.getStream(soundBuffers, new Sound(event), true).join();
        playing.put(instance, new Playing(event, stream, soundBuffers.lastOpened(), stopped));
    }

    /** One tick of playback: each sound's stream is read for 1/20 s; stopped sounds are closed. */
    public void tick() {
        for (Map.Entry<IForgeSoundInstance, Playing> e : new ArrayList<>(playing.entrySet())) {
            Playing p = e.getValue();
            try {
                if (p.stopped().getAsBoolean()) {
                    playing.remove(e.getKey());
                    p.stream().close();
                    continue;
                }
                javax.sound.sampled.AudioFormat format = p.stream().m_6206_();
                p.stream().m_7118_(Math.round(format.getFrameRate() / 20.0F) * format.getFrameSize());
            } catch (IOException ex) {
                playing.remove(e.getKey());
            }
        }
    }

    /** What is playing: each sound event and how far into its file the decoder is, in seconds. */
    public List<String> describePlaying() {
        List<String> lines = new ArrayList<>();
        for (Playing p : playing.values()) lines.add(p.event() + String.format(java.util.Locale.ROOT, " at %.2f s", p.decoder().seconds()));
        return lines;
    }
}
