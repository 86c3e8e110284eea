/*
 * Mixin invoker that lets other code call CreateWorldScreen's onCreate, through
 * mdws$startWorldCreation, on a screen cast to this interface.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the Create World screen's onCreate method.
 */
@Mixin(CreateWorldScreen.class)
public interface CreateWorldScreenAccessor {
    @Invoker("onCreate")
    void mdws$startWorldCreation();
}
