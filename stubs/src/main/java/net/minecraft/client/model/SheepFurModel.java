// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.Sheep;

public class SheepFurModel<T extends Sheep> extends QuadrupedModel<T> {
    public SheepFurModel(ModelPart root) {
        super(root);
    }
}
