/*
 * Converts between a pet space UUID and its dimension key, whose location is mdws:pet_space/
 * followed by the UUID text, and back again.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class PetSpaceIds {
    private static final String DIMENSION_PATH_PREFIX = "pet_space/";

    private PetSpaceIds() {
    }

    public static ResourceLocation location(UUID spaceId) {
        return ResourceLocation.fromNamespaceAndPath("mdws", DIMENSION_PATH_PREFIX + spaceId.toString());
    }

    public static ResourceKey<Level> dimensionKey(UUID spaceId) {
        return ResourceKey.m_135785_(Registries.f_256858_, location(spaceId));
    }

    /**
     * Returns empty for any other namespace or prefix, and when the text after the prefix is not a
     * UUID, so ordinary dimensions never map to a space.
     */
    public static Optional<UUID> spaceId(ResourceKey<Level> key) {
        ResourceLocation location = key.m_135782_();
        if (!location.m_135827_().equals("mdws") || !location.m_135815_().startsWith(DIMENSION_PATH_PREFIX)) {
            return Optional.empty();
        }
        try {
            return Optional.of(UUID.fromString(location.m_135815_().substring(DIMENSION_PATH_PREFIX.length())));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
