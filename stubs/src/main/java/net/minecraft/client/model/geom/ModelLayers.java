// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171132_ = main("donkey");
    public static final ModelLayerLocation f_171200_ = main("mule");
    public static final ModelLayerLocation f_171237_ = main("skeleton_horse");
    public static final ModelLayerLocation f_244030_ = main("camel");
    public static final ModelLayerLocation f_171246_ = main("squid");
    public static final ModelLayerLocation f_171154_ = main("glow_squid");
    public static final ModelLayerLocation f_171194_ = main("llama");
    public static final ModelLayerLocation f_171206_ = main("piglin");
    public static final ModelLayerLocation f_171158_ = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "piglin"), "inner_armor");
    public static final ModelLayerLocation f_171159_ = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "piglin"), "outer_armor");
    public static final ModelLayerLocation f_171207_ = main("piglin_brute");
    public static final ModelLayerLocation f_171156_ = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "piglin_brute"), "inner_armor");
    public static final ModelLayerLocation f_171157_ = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "piglin_brute"), "outer_armor");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", name), "main");
    }
}
