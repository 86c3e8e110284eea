// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood"), f_56739_ = new SoundType("gravel"), f_56740_ = new SoundType("grass"),
            f_56742_ = new SoundType("stone"), f_56743_ = new SoundType("metal"), f_56744_ = new SoundType("glass"), f_56745_ = new SoundType("wool"),
            f_56746_ = new SoundType("sand");
    private final String name;

    public SoundType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
