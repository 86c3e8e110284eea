/*
 * Lets an object get and set the CommandBlockAppearance it carries.
 */
package github.com.gengyoubo.mdws.common.world;

public interface CommandBlockAppearanceHolder {
    CommandBlockAppearance mdws$getCommandBlockAppearance();

    void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance);
}
