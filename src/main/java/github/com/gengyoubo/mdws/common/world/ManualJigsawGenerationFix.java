/*
 * Runs jigsaw placement from a jigsaw block entity for a small set of known pool and target-name
 * pairs, with the root piece's rotation chosen here. tryGenerate works out the rotation and parks
 * it in a thread-local for the duration of one placement call. useForcedRootRotationOr hands that
 * rotation to its first caller on the same thread and otherwise returns the rotation it is given.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * Generates a jigsaw's pool by hand for known pools, forcing the root piece's rotation so that the
 * child's connector faces back towards the source jigsaw.
 */
public final class ManualJigsawGenerationFix {
	/**
	 * Set only for the span of one tryGenerate placement call on the current thread; null means no
	 * forced rotation.
	 */
	private static final ThreadLocal<Rotation> FORCED_ROOT_ROTATION = new ThreadLocal<>();

	private ManualJigsawGenerationFix() {
	}

    /** Returns false when the pool is missing or no rotation is known for the pool and target. */
	public static boolean tryGenerate(JigsawBlockEntity source, ServerLevel level, int maxDepth, boolean keepJigsaws) {
		Registry<StructureTemplatePool> pools = level.m_9598_().m_175515_(Registries.f_256948_);
		Holder<StructureTemplatePool> pool = pools.m_203636_(source.m_222765_()).orElse(null);
		if (pool == null)
			return false;

		// The source's front direction comes from the JigsawBlock orientation property of its
		// block state and feeds both the rotation search and the start position.
		Direction sourceFront = source.m_58900_().m_61143_(JigsawBlock.f_54222_).m_122625_();
		Optional<Rotation> rotation = findRequiredRotation(source.m_222765_().m_135782_(), source.m_59443_(), sourceFront);
		if (rotation.isEmpty())
			return false;

		// The finally block clears the value even when placement throws or never reads it, so a
		// leftover rotation cannot reach a later placement on the same thread.
		FORCED_ROOT_ROTATION.set(rotation.get());
		try {
			BlockPos targetPosition = source.m_58899_().m_121945_(sourceFront);
			JigsawPlacement.m_227203_(level, pool, source.m_59443_(), maxDepth, targetPosition, keepJigsaws);
		} finally {
			FORCED_ROOT_ROTATION.remove();
		}
		// True means placement was attempted with the forced rotation; the result of the placement
		// call itself is not passed on.
		return true;
	}

	public static Rotation useForcedRootRotationOr(Rotation vanillaRotation) {
		Rotation forced = FORCED_ROOT_ROTATION.get();
		// Outside tryGenerate, or after the root has taken the value, the given rotation passes
		// through unchanged.
		if (forced == null)
			return vanillaRotation;

		// Consumed on first use so that only the root piece gets the forced rotation.
		FORCED_ROOT_ROTATION.remove();
		return forced;
	}

	private static Optional<Rotation> findRequiredRotation(ResourceLocation poolId, ResourceLocation targetName,
			Direction sourceFront) {
		// Each known pool maps one target name to the direction its child connector faces before
		// rotation. For example, mdws:main_road with any target ending in _entry gives EAST, while
		// mdws:rs with any name other than mdws:rs_entry gives null and the method returns empty.
		Direction childFront = switch (poolId.toString()) {
			case "mdws:main_road", "mdws:main_road_terminal" -> targetName.toString().endsWith("_entry") ? Direction.EAST : null;
			case "mdws:rs" -> targetName.toString().equals("mdws:rs_entry") ? Direction.WEST : null;
			case "mdws:corruption_ruin" -> targetName.toString().equals("mdws:corruption_main_terminal_port") ? Direction.NORTH : null;
			default -> null;
		};
		if (childFront == null)
			return Optional.empty();

		// The loop returns the first rotation, in Rotation.values() order, that turns childFront
		// into the direction from sourceFront.m_122424_(), and returns empty if none does.
		Direction requiredChildFront = sourceFront.m_122424_();
		for (Rotation rotation : Rotation.values())
			if (rotation.m_55954_(childFront) == requiredChildFront)
				return Optional.of(rotation);
		return Optional.empty();
	}
}
