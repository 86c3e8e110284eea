/*
 * Accessor pair for a flag marking something as summoned by a storm beacon.
 */
package github.com.gengyoubo.mdws.common.world;

public interface StormBeaconSummonedStormHolder {
    boolean mdws$isStormBeaconSummoned();

    void mdws$setStormBeaconSummoned(boolean stormBeaconSummoned);
}
