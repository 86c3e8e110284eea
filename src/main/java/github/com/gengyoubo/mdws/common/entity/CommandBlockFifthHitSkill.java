/*
 * Names each skill that a command-block fifth-hit slot can hold, including NOTHING.
 */
package github.com.gengyoubo.mdws.common.entity;

public enum CommandBlockFifthHitSkill {
    CEILING_COLLAPSE,
    CORRUPTED_MOB_FALL,
    ACTIVATE_TENTACLES,
    CORRUPTED_MOB_REINFORCEMENTS,
    NOTHING,
    WEAK_FALLING_SYMBIONT,
    REVERSE_GRAVITY,
    TRACTOR_BEAM
}
