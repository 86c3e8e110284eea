// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    /**
     * Mirror has no setter here and stays NONE, unlike Minecraft's settings, which offer one.
     */
    private Mirror mirror = Mirror.NONE;
    @Nullable private BoundingBox boundingBox;
    private boolean ignoreEntities, knownShape;

    public StructurePlaceSettings m_74379_(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings m_74381_(@Nullable BoundingBox box) { this.boundingBox = box; return this; }
    public StructurePlaceSettings m_74402_(boolean ignoreEntities) { this.ignoreEntities = ignoreEntities; return this; }
    public StructurePlaceSettings m_163782_(boolean knownShape) { this.knownShape = knownShape; return this; }
    public Rotation m_74404_() { return rotation; }
    public Mirror m_74401_() { return mirror; }
    @Nullable public BoundingBox m_74409_() { return boundingBox; }
}
