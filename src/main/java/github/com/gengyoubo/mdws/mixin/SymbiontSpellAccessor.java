/*
 * Mixin accessor that exposes the private entity field of SymbiontSpell, so other code can read
 * the WitheredSymbiontEntity stored there.
 */
package github.com.gengyoubo.mdws.mixin;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SymbiontSpell.class, remap = false)
public interface SymbiontSpellAccessor {
    @Accessor(value = "entity", remap = false)
    WitheredSymbiontEntity mdws$getEntity();
}
