// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;

/**
 * Covers only some vanilla types, so other vanilla types get null from m_22297_, while the game
 * has defaults for every living type; the game's map is also immutable.
 */
public class DefaultAttributes {
    /** Vanilla defaults; whoever fires EntityAttributeCreationEvent adds the mod's types here too. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.f_20532_, Player.m_36340_());
        put(EntityType.f_20520_, Sheep.m_29873_());
        put(EntityType.f_147035_, Goat.m_149401_());
        put(EntityType.f_20457_, AbstractHorse.m_30627_());
        put(EntityType.f_20560_, AbstractHorse.m_30627_());
        put(EntityType.f_20503_, AbstractHorse.m_30627_());
        put(EntityType.f_20525_, SkeletonHorse.m_30918_());
        put(EntityType.f_20452_, Fox.m_28553_());
        put(EntityType.f_20507_, Panda.m_29157_());
        put(EntityType.f_20514_, PolarBear.m_29560_());
        put(EntityType.f_20517_, Rabbit.m_29717_());
        put(EntityType.f_20505_, Ocelot.m_29036_());
        put(EntityType.f_20490_, Turtle.m_30207_());
        put(EntityType.f_20559_, Dolphin.m_28379_());
        put(EntityType.f_20549_, Bat.m_27455_());
        put(EntityType.f_147039_, Axolotl.m_149176_());
        put(EntityType.f_217012_, Frog.m_218525_());
        put(EntityType.f_217013_, Tadpole.m_218720_());
        put(EntityType.f_243976_, Camel.m_247319_());
        put(EntityType.f_271264_, Sniffer.m_271876_());
        put(EntityType.f_217014_, Allay.m_218388_());
        put(EntityType.f_20480_, Squid.m_29988_());
        put(EntityType.f_147034_, Squid.m_29988_());
        put(EntityType.f_20556_, Cod.m_27495_());
        put(EntityType.f_20519_, Salmon.m_27495_());
        put(EntityType.f_20516_, Pufferfish.m_27495_());
        put(EntityType.f_20489_, TropicalFish.m_27495_());
        put(EntityType.f_20466_, Llama.m_30824_());
        put(EntityType.f_20501_, Zombie.m_34328_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22281_, 50));
        put(EntityType.f_20551_, Blaze.m_32238_());
        put(EntityType.f_20558_, Creeper.m_32318_());
        put(EntityType.f_20554_, CaveSpider.m_33815_());
        put(EntityType.f_20455_, Guardian.m_32853_());
        put(EntityType.f_20563_, ElderGuardian.m_32471_());
        put(EntityType.f_20453_, Ghast.m_32752_());
        put(EntityType.f_20568_, Evoker.m_32657_());
        put(EntityType.f_20495_, Witch.m_34155_());
        put(EntityType.f_20491_, Vex.m_34040_());
        put(EntityType.f_20511_, Piglin.m_34770_());
        put(EntityType.f_20512_, PiglinBrute.m_35075_());
        put(EntityType.f_20456_, Hoglin.m_34551_());
        put(EntityType.f_20500_, Zoglin.m_34257_());
        put(EntityType.f_20468_, MagmaCube.m_33000_());
        put(EntityType.f_20523_, Silverfish.m_33551_());
        put(EntityType.f_20518_, Ravager.m_33371_());
        put(EntityType.f_217015_, Warden.m_219463_());
        put(EntityType.f_20497_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25));
        put(EntityType.f_20496_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 300).m_22268_(Attributes.f_22279_, 0.6).m_22268_(Attributes.f_22280_, 0.6).m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22284_, 4));
    }

    private static void put(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) { SUPPLIERS.put(type, builder.m_22265_()); }
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
}
