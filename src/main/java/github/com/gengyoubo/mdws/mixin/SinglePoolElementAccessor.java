/*
 * Exposes a single pool element's template field, which holds either a template id on the left or
 * a template object on the right. PoolElementStructurePieceMixin uses it to filter and resolve
 * templates.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.datafixers.util.Either;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin({SinglePoolElement.class})
public interface SinglePoolElementAccessor {
   @Accessor("template")
   Either<ResourceLocation, StructureTemplate> mdws$getTemplate();
}
