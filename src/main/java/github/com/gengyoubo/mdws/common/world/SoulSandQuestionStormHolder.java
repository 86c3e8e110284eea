/*
 * Accessor pair for a flag marking a soul sand question storm.
 */
package github.com.gengyoubo.mdws.common.world;

public interface SoulSandQuestionStormHolder {
    boolean mdws$isSoulSandQuestionStorm();

    void mdws$setSoulSandQuestionStorm(boolean soulSandQuestionStorm);
}
