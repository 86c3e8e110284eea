/*
 * Queues the block entity type for the small bomb block on a DeferredRegister, and register
 * attaches that queue to the mod bus.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.blockentity.SmallFormidibombBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "mdws");

    /**
     * The supplier runs during registration and binds this type to the single block
     * ModBlocks.SMALL_F_BOMB; its get() succeeds only because Forge registers blocks before block
     * entity types.
     */
    public static final RegistryObject<BlockEntityType<SmallFormidibombBlockEntity>> SMALL_F_BOMB =
            BLOCK_ENTITIES.register("small_f_bomb", () -> BlockEntityType.Builder
                    .m_155273_(SmallFormidibombBlockEntity::new, ModBlocks.SMALL_F_BOMB.get())
                    .m_58966_(null));

    private ModBlockEntities() {}

    public static void register(final IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
