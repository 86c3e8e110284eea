/*
 * Accessor pair for a per-object flag marking gravity as reversed.
 */
package github.com.gengyoubo.mdws.common.world;

public interface GravityReversalHolder {
    boolean mdws$isGravityReversed();

    void mdws$setGravityReversed(boolean reversed);
}
