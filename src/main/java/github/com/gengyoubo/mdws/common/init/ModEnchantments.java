/*
 * Registers eight enchantments under mdws through one deferred register that register attaches to
 * the mod event bus. One entry uses CommandBlockEnchantment, and the other seven share the
 * CorruptionEnchantment class.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.enchantment.CommandBlockEnchantment;
import github.com.gengyoubo.mdws.common.enchantment.CorruptionEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    private static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "mdws");

    public static final RegistryObject<Enchantment> COMMAND_BLOCK = ENCHANTMENTS.register("command_block", CommandBlockEnchantment::new);
    /**
     * Seven entries use the same constructor reference, but each registration calls it separately.
     * They are therefore seven distinct instances with distinct ids, such as
     * mdws:equipment_corruption and mdws:corruption, and code must tell them apart by the
     * RegistryObject, not by class.
     */
    public static final RegistryObject<Enchantment> EQUIPMENT_CORRUPTION = ENCHANTMENTS.register("equipment_corruption", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> ENCHANTMENT_CORRUPTION = ENCHANTMENTS.register("enchantment_corruption", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> PLAYER_CORRUPTION = ENCHANTMENTS.register("player_corruption", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> EFFECT_CORRUPTION = ENCHANTMENTS.register("effect_corruption", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> WITHER_CORRUPTION = ENCHANTMENTS.register("wither_corruption", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> CORRUPTION_BOOST = ENCHANTMENTS.register("corruption_boost", CorruptionEnchantment::new);
    public static final RegistryObject<Enchantment> CORRUPTION = ENCHANTMENTS.register("corruption", CorruptionEnchantment::new);

    private ModEnchantments() {}

    /**
     * Must run during mod construction; calling it for a second bus is rejected by Forge.
     */
    public static void register(IEventBus modBus) {
        ENCHANTMENTS.register(modBus);
    }
}
