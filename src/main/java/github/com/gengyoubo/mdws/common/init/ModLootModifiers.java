/*
 * Registers two global loot modifier codecs under mdws. Loot modifier data picks which one to use
 * by its type id, and each codec builds the matching modifier.
 */
package github.com.gengyoubo.mdws.common.init;

import com.mojang.serialization.Codec;

import github.com.gengyoubo.mdws.common.loot.ChiliPepperSeedLootModifier;
import github.com.gengyoubo.mdws.common.loot.CommandBlockDifficultyLootModifier;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "mdws");

    /**
     * The supplier hands back the existing static CODEC object, not a new one. The field is typed
     * with the concrete modifier class, so callers get Codec<CommandBlockDifficultyLootModifier>
     * without a cast.
     */
    public static final RegistryObject<Codec<CommandBlockDifficultyLootModifier>> COMMAND_BLOCK_DIFFICULTY_REWARDS = LOOT_MODIFIERS.register("command_block_difficulty_rewards", () -> CommandBlockDifficultyLootModifier.CODEC);
    public static final RegistryObject<Codec<ChiliPepperSeedLootModifier>> CHILI_PEPPER_SEEDS_FROM_GRASS = LOOT_MODIFIERS.register("chili_pepper_seeds_from_grass", () -> ChiliPepperSeedLootModifier.CODEC);

    private ModLootModifiers() {}

    /**
     * Attach during mod construction so the serializers exist before loot modifiers are loaded.
     */
    public static void register(IEventBus modBus) {
        LOOT_MODIFIERS.register(modBus);
    }
}
