/*
 * Declares a getter and a setter for a CommandBlockAppearance held by an implementing object.
 */
package github.com.gengyoubo.mdws.common.world;

public interface SuperBeaconCommandBlockAppearanceHolder {
    CommandBlockAppearance mdws$getCommandBlockAppearance();

    void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance);
}
