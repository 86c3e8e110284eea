// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56740_ = new SoundType("grass"), f_56742_ = new SoundType("stone"), f_56743_ = new SoundType("metal"), f_56745_ = new SoundType("wool");
    private final String name;

    public SoundType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
