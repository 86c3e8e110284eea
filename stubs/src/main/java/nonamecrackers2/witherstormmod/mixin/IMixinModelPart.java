// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.mixin;

import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public interface IMixinModelPart {
    Map<String, ModelPart> getChildren();
}
