/*
 * Declares hooks that an entity exposes for storm-escape initial rules: whether the rules apply, a
 * refresh that takes two options, and a constant-blackhole query.
 */
package github.com.gengyoubo.mdws.common.entity;

public interface StormEscapeInitialRulesHolder {
    boolean mdws$usesStormEscapeInitialRules();

    void mdws$refreshStormEscapeInitialRules(boolean filterBlacklisted, boolean constantBlackhole);

    boolean mdws$hasConstantBlackhole();
}
