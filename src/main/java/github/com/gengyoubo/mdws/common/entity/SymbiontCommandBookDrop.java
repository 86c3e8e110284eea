/*
 * Lets an entity carry a flag that marks it as a symbiont command-book drop.
 */
package github.com.gengyoubo.mdws.common.entity;

public interface SymbiontCommandBookDrop {
    boolean mdws$isSymbiontCommandBookDrop();

    void mdws$setSymbiontCommandBookDrop(boolean value);
}
