/*
 * Provides a check on a level's dimension key and a height target held 20 above a given Y, clamped
 * to the 50 to 80 band.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class StormNetherFlightRules {
    public static final double MIN_Y = 50.0D;
    public static final double MAX_Y = 80.0D;
    public static final double PLAYER_FOLLOW_OFFSET = 20.0D;
    public static final double SERVO_MAX_STEP = 2.0D;
    public static final double SERVO_DEADBAND = 0.3D;

    private StormNetherFlightRules() {
    }

    public static boolean isNether(ServerLevel level) {
        return level.m_46472_().equals(Level.f_46429_);
    }

    public static double clampY(double y) {
        return Math.max(MIN_Y, Math.min(MAX_Y, y));
    }

    /**
     * Adds the offset and then clamps: a playerY of 10 gives 50, 45 gives 65, and 100 gives 80.
     */
    public static double targetY(double playerY) {
        return clampY(playerY + PLAYER_FOLLOW_OFFSET);
    }
}
