// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.client.model.data;

import java.util.Map;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<String, Object> properties;

    private ModelData(Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Keyed by strings here, while Forge keys model data by ModelProperty objects.
     */
    public boolean has(String property) {
        return properties.containsKey(property);
    }
}
