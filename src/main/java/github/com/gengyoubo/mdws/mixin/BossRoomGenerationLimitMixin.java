/*
 * Steers which pool elements the jigsaw placer tries for each child piece. At the head of
 * tryPlacingChildren it records the parent, height accessor and random state. The redirect on the
 * pool's template list then drops templates that are at their count limit. Next it either forces a
 * single stair_down after a main_road that should descend, or lists only the missing required
 * rooms, or reorders and reweights road pieces. Counts come from scanning the shadowed list
 * f_210319_, and a redirect on List.add caches the descend decision for each accepted main_road
 * piece.
 */
package github.com.gengyoubo.mdws.mixin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.apache.commons.lang3.mutable.MutableObject;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement$Placer")
public abstract class BossRoomGenerationLimitMixin {
    /**
     * Once this many stair_down pieces are counted, mdws$shouldDescendBelowSurface returns false
     * and no stair is forced.
     */
    @Unique private static final int MAX_DESCENDING_STAIRS = 4;

    /**
     * A shortfall below this count becomes required t-junction copies; for example, 1 already
     * counted gives 2 copies.
     */
    @Unique private static final int MIN_T_JUNCTIONS = 3;

    /**
     * The first six ids have count limits in hasReachedGenerationLimit: five for boss1 and one for
     * each of the other five.
     */
    private static final ResourceLocation BOSS_ROOM = ResourceLocation.fromNamespaceAndPath("mdws","boss1");
    private static final ResourceLocation RS = ResourceLocation.fromNamespaceAndPath("mdws","rs");
    private static final ResourceLocation NULL_ROOM = ResourceLocation.fromNamespaceAndPath("mdws","null");
    private static final ResourceLocation RESEARCH_LAB = ResourceLocation.fromNamespaceAndPath("mdws","rl");
    private static final ResourceLocation RESEARCH_LAB_TWO = ResourceLocation.fromNamespaceAndPath("mdws","rl2");
    private static final ResourceLocation RESEARCH_LAB_THREE = ResourceLocation.fromNamespaceAndPath("mdws","rl3");
    private static final ResourceLocation T_JUNCTION = ResourceLocation.fromNamespaceAndPath("mdws","t-junction");
    private static final ResourceLocation STAIR_DOWN = ResourceLocation.fromNamespaceAndPath("mdws","stair_down");
    private static final ResourceLocation STAIR_DOWN_ROAD = ResourceLocation.fromNamespaceAndPath("mdws","stair_down_road");
    /**
     * These ids, together with the stair and junction ids, are only used to exclude road pieces
     * from mdws$countOtherRuinBuildings.
     */
    private static final ResourceLocation CORRUPTION_MAIN = ResourceLocation.fromNamespaceAndPath("mdws","corruption_main");
    private static final ResourceLocation MAIN_ROAD = ResourceLocation.fromNamespaceAndPath("mdws","main_road");
    private static final ResourceLocation MAIN_ROAD_TERMINAL = ResourceLocation.fromNamespaceAndPath("mdws","main_road_terminal");

    /**
     * Scanned by countPieces and mdws$countOtherRuinBuildings; every limit and weight in this
     * class is derived from its contents.
     */
    @Shadow private List<PoolElementStructurePiece> f_210319_;
    /**
     * Fallback height source in mdws$getSurfaceY when no loaded chunk is available.
     */
    @Shadow private ChunkGenerator f_210317_;
    /**
     * These three fields are overwritten on every tryPlacingChildren entry and never cleared, so
     * readers always see the latest call's context.
     */
    @Unique private PoolElementStructurePiece mdws$currentParent;
    @Unique private LevelHeightAccessor mdws$currentHeightAccessor;
    @Unique private RandomState mdws$currentRandomState;
    /**
     * Keyed by identity so each piece object keeps its own decision. Both true and false results
     * are stored, and entries are never removed.
     */
    @Unique private final Map<PoolElementStructurePiece, Boolean> mdws$shouldDescendByParent =
        new IdentityHashMap<>();
    /**
     * Caches the surface height per packed column key, so each column is sampled at most once per
     * placer instance.
     */
    @Unique private final Map<Long, Integer> mdws$surfaceYByColumn = new HashMap<>();

    @Inject(method = "tryPlacingChildren", at = @At("HEAD"))
    private void mdws$capturePlacementContext(PoolElementStructurePiece parent, MutableObject<?> shape,
                                              int maxDepth, boolean useHeightmap, LevelHeightAccessor heightAccessor,
                                              RandomState randomState, CallbackInfo ci)
    {
        mdws$currentParent = parent;
        mdws$currentHeightAccessor = heightAccessor;
        mdws$currentRandomState = randomState;
    }

    /**
     * The order matters. Limit filtering runs first, so a capped template can never be forced or
     * required. A forced descent then wins over required rooms, which in turn win over road
     * ordering and weighting.
     */
    @Redirect(method = "tryPlacingChildren",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/levelgen/structure/pools/StructureTemplatePool;getShuffledTemplates(Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
    private List<StructurePoolElement> mdws$limitRuinFeaturePool(StructureTemplatePool pool, RandomSource random) {
        List<StructurePoolElement> pieces = pool.m_227362_(random);
        // The list from m_227362_ is edited in place, so it must be mutable.
        pieces.removeIf(this::hasReachedGenerationLimit);

        if (mdws$shouldDescendBelowSurface())
        {
            StructurePoolElement stairDown = mdws$findTemplate(pieces, STAIR_DOWN);
            if (stairDown != null)
            {
                // Returns the same list object reduced to one stair_down entry.
                pieces.clear();
                pieces.add(stairDown);
                return pieces;
            }
        }

        // When any required room is missing, the list holds only those rooms and road reordering
        // is skipped.
        if (mdws$prioritizeRequiredStoryRooms(pieces))
            return pieces;

        // Reordering runs before weighting, so the weighting step may append stair and junction
        // copies after the moved stair_down_road.
        mdws$orderRoadCollisionFallback(pieces);
        mdws$increaseRoadLayoutChance(pieces);
        return pieces;
    }

    /**
     * The cast assumes every List.add call in tryPlacingChildren receives a
     * PoolElementStructurePiece. The add result is passed through unchanged.
     */
    @Redirect(method = "tryPlacingChildren",
        at = @At(value = "INVOKE",
            target = "Ljava/util/List;add(Ljava/lang/Object;)Z"))
    private boolean mdws$cacheAcceptedMainRoad(List<PoolElementStructurePiece> pieces, Object piece)
    {
        boolean added = pieces.add((PoolElementStructurePiece) piece);
        if (added
            && piece instanceof PoolElementStructurePiece placed
            && MAIN_ROAD.equals(mdws$limitTemplateId(placed.m_209918_())))
        {
            // Computes the descent decision as soon as a main_road is accepted, while the captured
            // accessor and random state are current. Later children of that piece then reuse the
            // cached value.
            mdws$shouldDescendByParent.computeIfAbsent(placed, this::mdws$calculateShouldDescendBelowSurface);
        }
        return added;
    }

    @Unique
    private boolean mdws$prioritizeRequiredStoryRooms(List<StructurePoolElement> pieces)
    {
        // Lookups run on the filtered list, so a template already at its limit is null here and
        // adds nothing.
        StructurePoolElement boss = mdws$findTemplate(pieces, BOSS_ROOM);
        StructurePoolElement rs = mdws$findTemplate(pieces, RS);
        StructurePoolElement nullRoom = mdws$findTemplate(pieces, NULL_ROOM);
        StructurePoolElement researchLab = mdws$findTemplate(pieces, RESEARCH_LAB);
        StructurePoolElement researchLabTwo = mdws$findTemplate(pieces, RESEARCH_LAB_TWO);
        StructurePoolElement researchLabThree = mdws$findTemplate(pieces, RESEARCH_LAB_THREE);
        StructurePoolElement junction = mdws$findTemplate(pieces, T_JUNCTION);

        List<StructurePoolElement> required = new ArrayList<>();

        if (boss != null)
        {
            // The hard-coded 5 matches the boss1 limit; for example, 2 boss1 already counted gives
            // 3 copies.
            int missingBossRooms = Math.max(0, 5 - countPieces(BOSS_ROOM));
            for (int i = 0; i < missingBossRooms; i++)
                required.add(boss);
        }

        mdws$addIfMissing(required, rs, RS);
        mdws$addIfMissing(required, nullRoom, NULL_ROOM);
        mdws$addIfMissing(required, researchLab, RESEARCH_LAB);
        mdws$addIfMissing(required, researchLabTwo, RESEARCH_LAB_TWO);
        mdws$addIfMissing(required, researchLabThree, RESEARCH_LAB_THREE);

        if (junction != null)
        {
            int missingJunctions = Math.max(0, MIN_T_JUNCTIONS - countPieces(T_JUNCTION));
            for (int i = 0; i < missingJunctions; i++)
                required.add(junction);
        }

        // Returning false leaves the caller's list untouched.
        if (required.isEmpty())
            return false;

        // The result contains only required entries: boss copies, then the single rooms, then the
        // junction copies.
        pieces.clear();
        pieces.addAll(required);
        return true;
    }

    @Unique
    private void mdws$addIfMissing(List<StructurePoolElement> required, StructurePoolElement piece, ResourceLocation id)
    {
        // Adds at most one copy, and only when none of that template is counted yet.
        if (piece != null && countPieces(id) == 0)
            required.add(piece);
    }

    @Unique
    private void mdws$orderRoadCollisionFallback(List<StructurePoolElement> pieces)
    {
        // All matches are removed and one copy is appended, so duplicates collapse to a single
        // entry at the tail; for example, [A, road, B, road] becomes [A, B, road].
        StructurePoolElement collisionRoad = mdws$findTemplate(pieces, STAIR_DOWN_ROAD);
        if (collisionRoad != null)
        {
            pieces.removeIf(piece -> STAIR_DOWN_ROAD.equals(mdws$limitTemplateId(piece)));
            pieces.add(collisionRoad);
        }
    }

    @Unique
    private boolean mdws$shouldDescendBelowSurface()
    {
        // Descent applies only below a main_road parent. The null checks cover calls before any
        // context has been captured.
        if (mdws$currentParent == null
            || mdws$currentHeightAccessor == null
            || mdws$currentRandomState == null
            || !MAIN_ROAD.equals(mdws$limitTemplateId(mdws$currentParent.m_209918_())))
        {
            return false;
        }

        // Checked before the cache, so a cached true stops forcing stairs once four stair_down
        // pieces exist.
        if (countPieces(STAIR_DOWN) >= MAX_DESCENDING_STAIRS)
            return false;

        return mdws$shouldDescendByParent.computeIfAbsent(
            mdws$currentParent,
            this::mdws$calculateShouldDescendBelowSurface);
    }

    @Unique
    private boolean mdws$calculateShouldDescendBelowSurface(PoolElementStructurePiece parent)
    {
        // forward is what the parent's rotation returns from m_55954_ for WEST. roadFloorY is one
        // above the origin's m_123342_ value.
        Rotation rotation = parent.m_6830_();
        Direction forward = rotation.m_55954_(Direction.WEST);
        BlockPos origin = parent.m_72646_();
        int roadFloorY = origin.m_123342_() + 1;

        // Sample the terrain ahead of the road; descend if the surface is not well above the road
        for (int distance : new int[] {17, 34})
        {
            int sampleX = origin.m_123341_() + forward.m_122429_() * distance;
            int sampleZ = origin.m_123343_() + forward.m_122431_() * distance;
            int surfaceY = mdws$getSurfaceY(sampleX, sampleZ);
            // Example: origin y 60 gives road floor 61. A surface of 65 or lower at 17 blocks
            // returns true; otherwise the point at 34 blocks is tried, and false comes only if
            // both are above 65.
            if (surfaceY <= roadFloorY + 4)
                return true;
        }

        return false;
    }

    @Unique
    private int mdws$getSurfaceY(int x, int z)
    {
        // x fills the high 32 bits and z the low 32 bits. Masking z stops its sign extension from
        // overwriting x; for example, x=1, z=-1 gives 0x00000001FFFFFFFF.
        long key = ((long) x << 32) ^ (z & 0xffffffffL);
        Integer cached = mdws$surfaceYByColumn.get(key);
        if (cached != null)
            return cached;

        int height = Integer.MIN_VALUE;
        // The chunk lookup is only tried for a ServerLevel accessor, using chunk coordinates x>>4,
        // z>>4 and local coordinates x&15, z&15.
        if (mdws$currentHeightAccessor instanceof ServerLevel serverLevel)
        {
            LevelChunk chunk = serverLevel.m_7726_().m_7131_(x >> 4, z >> 4);
            if (chunk != null)
                height = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE_WG, x & 15, z & 15) + 1;
        }

        // Integer.MIN_VALUE marks that no chunk value was found; the generator f_210317_ then
        // supplies the WORLD_SURFACE_WG height.
        if (height == Integer.MIN_VALUE)
        {
            height = f_210317_.m_223221_(
                x,
                z,
                Heightmap.Types.WORLD_SURFACE_WG,
                mdws$currentHeightAccessor,
                mdws$currentRandomState);
        }

        // Whichever source answered, the value stays cached for this column and is never
        // refreshed.
        mdws$surfaceYByColumn.put(key, height);
        return height;
    }

    @Unique
    private StructurePoolElement mdws$findTemplate(List<StructurePoolElement> pieces, ResourceLocation id)
    {
        // Returns the first matching element, or null when none matches.
        for (StructurePoolElement piece : pieces)
            if (id.equals(mdws$limitTemplateId(piece)))
                return piece;

        return null;
    }

    @Unique
    private void mdws$increaseRoadLayoutChance(List<StructurePoolElement> pieces)
    {
        StructurePoolElement stairDown = null;
        StructurePoolElement junction = null;
        for (StructurePoolElement piece : pieces)
        {
            ResourceLocation id = mdws$limitTemplateId(piece);
            if (STAIR_DOWN.equals(id))
                stairDown = piece;
            else if (T_JUNCTION.equals(id))
                junction = piece;
        }

        // Weighting needs both templates present; otherwise the list keeps its order and size.
        if (stairDown == null || junction == null)
            return;

        // Example: 3 other mdws buildings give 12 extra copies each of stair_down and t-junction,
        // so 24 entries are appended. With 0 buildings nothing is added.
        int roadWeight = mdws$countOtherRuinBuildings() * 4;
        for (int i = 0; i < roadWeight; i++)
        {
            pieces.add(stairDown);
            pieces.add(junction);
        }
    }

    @Unique
    private int mdws$countOtherRuinBuildings()
    {
        int count = 0;
        for (PoolElementStructurePiece piece : f_210319_)
        {
            ResourceLocation id = mdws$limitTemplateId(piece.m_209918_());
            // Only mdws-namespace templates that are not road pieces are counted. Pieces without a
            // template id are skipped.
            if (id == null
                || !id.m_135827_().equals("mdws")
                || id.equals(CORRUPTION_MAIN)
                || id.equals(MAIN_ROAD)
                || id.equals(MAIN_ROAD_TERMINAL)
                || id.equals(STAIR_DOWN)
                || id.equals(STAIR_DOWN_ROAD)
                || id.equals(T_JUNCTION))
            {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * Elements without a template id are never filtered. Templates that are not listed get
     * Integer.MAX_VALUE, which a piece count never reaches.
     */
    private boolean hasReachedGenerationLimit(StructurePoolElement pieceElement) {
        ResourceLocation template = mdws$limitTemplateId(pieceElement);
        if (template == null) {
            return false;
        }

        int limit = template.equals(BOSS_ROOM) ? 5
            : (template.equals(RS)
                || template.equals(NULL_ROOM)
                || template.equals(RESEARCH_LAB)
                || template.equals(RESEARCH_LAB_TWO)
                || template.equals(RESEARCH_LAB_THREE))
                ? 1
                : Integer.MAX_VALUE;
        return countPieces(template) >= limit;
    }

    /**
     * A linear scan of f_210319_, repeated for each lookup, so one redirect call scans the list
     * many times.
     */
    private int countPieces(ResourceLocation template) {
        int count = 0;
        for (PoolElementStructurePiece piece : f_210319_) {
            if (template.equals(mdws$limitTemplateId(piece.m_209918_()))) {
                count++;
            }
        }
        return count;
    }

    @Unique
    private ResourceLocation mdws$limitTemplateId(StructurePoolElement pieceElement) {
        // Only SinglePoolElement yields an id; null is returned otherwise, and every caller treats
        // null as matching nothing.
        if (!(pieceElement instanceof SinglePoolElement singlePoolElement)) {
            return null;
        }

        // Takes the left value of what mdws$getTemplate returns, or null when there is no left
        // value.
        return ((SinglePoolElementAccessor) (Object) singlePoolElement).mdws$getTemplate().left().orElse(null);
    }
}
