// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    final Minecraft f_109059_;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

}
