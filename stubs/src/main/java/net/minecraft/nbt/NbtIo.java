// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes compound tags in this stand-in's own binary form (gzipped for files). */
public final class NbtIo {
    private NbtIo() {}

    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException { tag.write(out); }

    public static CompoundTag m_128928_(DataInput in) throws IOException { return CompoundTag.readCompound(in); }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            tag.write(out);
        }
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return CompoundTag.readCompound(in);
        }
    }
}
