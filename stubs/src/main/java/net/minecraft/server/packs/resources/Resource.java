// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final String packId;
    private final IoSupplier streamSupplier;

    public Resource(String packId, IoSupplier streamSupplier) { this.packId = packId; this.streamSupplier = streamSupplier; }

    public InputStream m_215507_() throws IOException { return streamSupplier.get(); }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8)); }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
