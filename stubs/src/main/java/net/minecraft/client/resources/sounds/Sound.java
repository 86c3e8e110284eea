// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;

    public Sound(ResourceLocation location) {
        this.location = location;
    }

    /** The sound file: sounds/<path>.ogg in the location's namespace. */
    public ResourceLocation m_119790_() {
        return ResourceLocation.fromNamespaceAndPath(location.m_135827_(), "sounds/" + location.m_135815_() + ".ogg");
    }
}
