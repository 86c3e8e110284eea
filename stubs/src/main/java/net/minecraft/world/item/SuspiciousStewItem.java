// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class SuspiciousStewItem extends BowlFoodItem {
    public SuspiciousStewItem(Item.Properties properties) {
        super(properties);
    }

    public static void m_43258_(ItemStack stack, MobEffect effect, int duration) {
        CompoundTag root = stack.m_41784_();
        if (!root.m_128425_("Effects", 9)) root.m_128365_("Effects", new ListTag());
        CompoundTag entry = new CompoundTag();
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        // Only the effect's registry name is stored; Minecraft also writes a numeric EffectId.
        if (key != null) entry.m_128359_("forge:effect_id", key.toString());
        entry.m_128405_("EffectDuration", duration);
        root.m_128437_("Effects", 10).add(entry);
    }
}
