// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11936_ = of("block.fire.ambient");
    public static final SoundEvent f_11942_ = of("item.flintandsteel.use");
    public static final SoundEvent f_12286_ = of("block.portal.trigger");
    public static final SoundEvent f_12344_ = of("entity.sheep.shear");
    public static final SoundEvent f_12512_ = of("entity.tnt.primed");
    public static final SoundEvent f_12554_ = of("entity.wither.ambient");
    public static final SoundEvent f_12557_ = of("entity.wither.hurt");
    public static final SoundEvent f_12558_ = of("entity.wither.shoot");
    public static final SoundEvent f_215735_ = of("block.sculk.break");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_276532_ = of("entity.wither.break_block");

    private SoundEvents() {}

    /**
     * These events are not registered in the sound event registry, unlike the real constants.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
