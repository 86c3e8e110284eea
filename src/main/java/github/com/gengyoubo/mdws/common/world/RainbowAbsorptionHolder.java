/*
 * Accessor pair for a running count of absorbed rainbow unbreakable blocks.
 */
package github.com.gengyoubo.mdws.common.world;

public interface RainbowAbsorptionHolder {
    int mdws$getRainbowUnbreakableBlocksAbsorbed();

    void mdws$addRainbowUnbreakableBlocksAbsorbed(int count);
}
