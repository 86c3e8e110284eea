/*
 * Per-thread flag for a storm dimension transfer; setActive only sets it, so callers must clear it
 * themselves afterwards.
 */
package github.com.gengyoubo.mdws.common.world;

public final class StormDimensionTransferContext {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    private StormDimensionTransferContext() {
    }

    public static boolean isActive() {
        return ACTIVE.get();
    }

    public static void setActive(boolean active) {
        ACTIVE.set(active);
    }
}
