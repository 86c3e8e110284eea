// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268472_) {
    public String m_269580_() { return f_268677_; }
}
