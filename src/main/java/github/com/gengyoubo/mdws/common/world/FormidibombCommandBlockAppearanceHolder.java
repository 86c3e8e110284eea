/*
 * Accessor pair for an object that keeps its own command block appearance.
 */
package github.com.gengyoubo.mdws.common.world;

public interface FormidibombCommandBlockAppearanceHolder {
    CommandBlockAppearance mdws$getCommandBlockAppearance();

    void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance);
}
