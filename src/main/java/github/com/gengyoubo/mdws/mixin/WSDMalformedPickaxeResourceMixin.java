/*
 * After the fallback resource manager lists resource stacks, removes every entry in the pickaxe
 * mineable tag stack whose content does not parse as JSON, but only while witherstorm_delight is
 * loaded. The return value is replaced only when at least one resource was removed. The
 * replacement is built from fresh copies of the map and list, so the originals returned by the
 * manager are left unmodified.
 */
package github.com.gengyoubo.mdws.mixin;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 加载 witherstorm_delight 时，从 pickaxe 标签的资源栈中移除无法解析为 JSON 的资源。
 */
@Mixin(FallbackResourceManager.class)
public abstract class WSDMalformedPickaxeResourceMixin {

    /**
     * The map key includes the tags directory and the .json extension, so it has to be matched in
     * this full form.
     */
    private static final ResourceLocation PICKAXE_TAG =
            ResourceLocation.fromNamespaceAndPath("minecraft", "tags/blocks/mineable/pickaxe.json");

    @Inject(method = "listResourceStacks", at = @At("RETURN"), cancellable = true, require = 0)
    private void mdws$filterMalformedWsdResource(
            String directory,
            Predicate<ResourceLocation> filter,
            CallbackInfoReturnable<Map<ResourceLocation, List<Resource>>> callbackInfo
    ) {
        if (!ModList.get().isLoaded("witherstorm_delight")) {
            return;
        }

        Map<ResourceLocation, List<Resource>> resources = callbackInfo.getReturnValue();
        // The listing may not contain this key at all, for example when another directory was
        // listed, so null means there is nothing to filter.
        List<Resource> pickaxeResources = resources.get(PICKAXE_TAG);
        if (pickaxeResources == null) {
            return;
        }

        List<Resource> filteredResources = new ArrayList<>(pickaxeResources);
        // removeIf opens and parses each resource in turn and reports whether anything was
        // removed, so a stack with no bad entries keeps the original return value.
        boolean removedMalformedResource = filteredResources.removeIf(WSDMalformedPickaxeResourceMixin::isMalformedJson);
        if (!removedMalformedResource) {
            return;
        }

        Map<ResourceLocation, List<Resource>> filteredMap = new HashMap<>(resources);
        filteredMap.put(PICKAXE_TAG, filteredResources);
        callbackInfo.setReturnValue(filteredMap);
    }

    /**
     * A read failure is treated the same as bad syntax: either exception marks the resource as
     * malformed. A resource that parses returns false, and try-with-resources closes its reader.
     */
    private static boolean isMalformedJson(Resource resource) {
        try {
            try (Reader reader = resource.m_215508_()) {
                JsonParser.parseReader(reader);
                return false;
            }
        } catch (IOException | JsonParseException ignored) {
            return true;
        }
    }
}
