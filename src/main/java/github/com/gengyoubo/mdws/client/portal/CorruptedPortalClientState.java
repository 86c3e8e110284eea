/*
 * Keeps a client-wide countdown that suppresses the corrupted portal effect while it is above zero
 * and loses one step per tick call.
 */
package github.com.gengyoubo.mdws.client.portal;

public final class CorruptedPortalClientState {
    private static int exitCooldownTicks;

    private CorruptedPortalClientState() {
    }

    public static void beginExitCooldown(int ticks) {
        // A new request never shortens a running cooldown, and a request of zero or less still
        // gives 1 tick.
        exitCooldownTicks = Math.max(exitCooldownTicks, Math.max(1, ticks));
    }

    public static boolean suppressPortalEffect() {
        return exitCooldownTicks > 0;
    }

    public static void tick() {
        if (exitCooldownTicks > 0) {
            exitCooldownTicks--;
        }
    }
}
