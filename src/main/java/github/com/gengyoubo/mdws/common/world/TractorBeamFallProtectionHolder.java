/*
 * Two callbacks that take an int grab id: one marks a tractor-beam grab and one arms its fall
 * protection.
 */
package github.com.gengyoubo.mdws.common.world;

public interface TractorBeamFallProtectionHolder {
    void mdws$markTractorBeamGrab(int grabId);

    void mdws$armTractorBeamFallProtection(int grabId);
}
