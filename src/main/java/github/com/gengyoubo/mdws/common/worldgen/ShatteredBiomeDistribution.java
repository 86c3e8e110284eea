/*
 * Decides deterministically for each square cell whether it is plain shattered, anomalous
 * shattered or neither. A cell whose center lies under 500 blocks from the origin is never either.
 * Beyond that, a hash of the cell coordinates gives a roll from 0 to 99: 5% of cells are anomalous
 * and 10% are shattered. The biome source and both masks call this, so they agree cell by cell.
 */
package github.com.gengyoubo.mdws.common.worldgen;

public final class ShatteredBiomeDistribution {
    private static final int START_DISTANCE = 500;
    private static final int SHATTERED_CHANCE_PERCENT = 10;
    private static final int ANOMALOUS_SHATTERED_CHANCE_PERCENT = 5;

    private ShatteredBiomeDistribution() {
    }

    public static int cellFromQuart(int quartCoordinate, int scale) {
        // Shift precedence gives quart >> (scale + 2); a quart is 4 blocks, so a cell spans
        // 2^(scale+4) blocks.
        return quartCoordinate >> scale + 2;
    }

    public static boolean isShatteredCell(int cellX, int cellZ, int scale) {
        return variantForCell(cellX, cellZ, scale) == Variant.SHATTERED;
    }

    public static boolean isAnomalousShatteredCell(int cellX, int cellZ, int scale) {
        return variantForCell(cellX, cellZ, scale) == Variant.ANOMALOUS_SHATTERED;
    }

    public static int shatteredChancePercent(int cellX, int cellZ, int scale) {
        long cellSizeBlocks = 1L << scale + 4;
        long centerX = cellX * cellSizeBlocks + cellSizeBlocks / 2L;
        long centerZ = cellZ * cellSizeBlocks + cellSizeBlocks / 2L;
        // With scale 4 (256-block cells), cell (1, 1) has its center at (384, 384), about 543
        // blocks out, so it qualifies. Cell (0, 1), centered at (128, 384), is about 405 blocks
        // out and does not.
        double distance = Math.sqrt((double) centerX * (double) centerX + (double) centerZ * (double) centerZ);
        if (distance < START_DISTANCE) {
            return 0;
        }
        return SHATTERED_CHANCE_PERCENT;
    }

    private static Variant variantForCell(int cellX, int cellZ, int scale) {
        if (shatteredChancePercent(cellX, cellZ, scale) == 0) {
            return Variant.NONE;
        }
        // Anomalous cells take the lowest rolls, plain shattered cells the next band
        int roll = deterministicPercent(cellX, cellZ);
        if (roll < ANOMALOUS_SHATTERED_CHANCE_PERCENT) {
            return Variant.ANOMALOUS_SHATTERED;
        }
        if (roll < ANOMALOUS_SHATTERED_CHANCE_PERCENT + SHATTERED_CHANCE_PERCENT) {
            return Variant.SHATTERED;
        }
        return Variant.NONE;
    }

    private static int deterministicPercent(int cellX, int cellZ) {
        long hash = mix64(cellX * -7046029254386353131L ^ cellZ * -4417276706812531889L);
        // The unsigned remainder keeps the roll in 0..99 even when the hash is negative. No world
        // seed is involved, so at one scale every world gets the same layout.
        return (int) Long.remainderUnsigned(hash, 100L);
    }

    // Bit mixer that spreads the cell hash before the percent roll
    private static long mix64(long value) {
        value = (value ^ value >>> 30) * -4658895280553007687L;
        value = (value ^ value >>> 27) * -7723592293110705685L;
        return value ^ value >>> 31;
    }

    private enum Variant {
        NONE,
        SHATTERED,
        ANOMALOUS_SHATTERED
    }
}
