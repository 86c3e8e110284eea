// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F, exhaustionLevel;
    private int tickTimer;

    public void m_38707_(int food, float saturationModifier) { foodLevel = Math.min(food + foodLevel, 20); saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel); }
    public int m_38702_() { return foodLevel; }
    public void m_38705_(int food) { foodLevel = food; }
    public float m_38722_() { return saturationLevel; }
    public void m_38717_(float saturation) { saturationLevel = saturation; }
    public void m_150378_(float exhaustion) { exhaustionLevel = exhaustion; }
    public void m_38703_(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }
    public boolean m_38721_() { return foodLevel < 20; }

    /**
     * Each 4 of exhaustion takes 1 saturation, or 1 food once saturation is gone (not on Peaceful); then natural
     * regeneration: with 18 or more food a hurt player heals 1 every 80 ticks.
     */
    public void m_38710_(Player player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else if (player.m_9236_().m_46791_() != net.minecraft.world.Difficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
        }
        if (foodLevel >= 18 && player.m_21223_() < player.m_21233_() && ++tickTimer >= 80) {
            player.m_5634_(1.0F);
            m_38703_(6.0F);
            tickTimer = 0;
        }
    }
}
