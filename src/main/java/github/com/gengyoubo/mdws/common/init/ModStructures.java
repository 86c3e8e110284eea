/*
 * Registers one structure type and one structure placement type under the mdws namespace through
 * two deferred registers, so that data-driven structure definitions can decode into
 * CorruptionOriginStructure and OriginStructurePlacement by their codecs. The RegistryObject
 * entries exist only once their DeferredRegister has been bound to a mod event bus and
 * registration has run.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.worldgen.CorruptionOriginStructure;
import github.com.gengyoubo.mdws.common.worldgen.OriginStructurePlacement;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModStructures
{
	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.f_256938_, "mdws");
	public static final DeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENTS = DeferredRegister.create(Registries.f_256888_, "mdws");

	/**
	 * The outer lambda is the supplier the register calls; the inner lambda is the StructureType
	 * itself, whose single method hands back the class's codec, and the placement entry below
	 * works the same way.
	 */
	public static final RegistryObject<StructureType<CorruptionOriginStructure>> CORRUPTION_ORIGIN = STRUCTURE_TYPES.register("corruption_origin", () -> () -> CorruptionOriginStructure.CODEC);
	public static final RegistryObject<StructurePlacementType<OriginStructurePlacement>> ORIGIN_PLACEMENT = STRUCTURE_PLACEMENTS.register("origin", () -> () -> OriginStructurePlacement.CODEC);

	/**
	 * Holds only static registry fields, so it is never instantiated.
	 */
	private ModStructures()
	{
	}
}
