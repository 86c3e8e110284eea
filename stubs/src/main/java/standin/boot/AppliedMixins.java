// The launcher's Mixin config plugin: records which of the mod's mixins applied to a target.
package standin.boot;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class AppliedMixins implements IMixinConfigPlugin {
    public static final Set<String> APPLIED = ConcurrentHashMap.newKeySet();

    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) { return true; }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // Only the simple name after the last dot is kept, so a config entry with a subpackage
        // never counts as applied.
        APPLIED.add(mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1));
    }
}
