/*
 * Getter and setter pairs for a practice-enabled flag and the chosen PracticeMode;
 * PracticeOptionsScreen reads and writes them through a cast of its parent.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

public interface PracticeModeStateHolder {
    boolean mdws$isPracticeEnabled();

    void mdws$setPracticeEnabled(boolean enabled);

    PracticeMode mdws$getPracticeMode();

    void mdws$setPracticeMode(PracticeMode mode);
}
