// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record LocalCoordinates(double left, double up, double forwards) implements Coordinates {
    private static double part(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != '^') throw CommandSyntaxException.error(reader, "Cannot mix world & local coordinates (everything must either use ^ or not)");
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        double left = part(reader);
        WorldCoordinates.separator(reader);
        double up = part(reader);
        WorldCoordinates.separator(reader);
        return new LocalCoordinates(left, up, part(reader));
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        // Turning comes from the entity's own yaw and pitch and the origin from the stored
        // position; Minecraft's reads the source's rotation and eye-or-feet anchor, which execute
        // rotated and execute anchored can change.
        Entity entity = source.m_81373_();
        double yaw = Math.toRadians((entity == null ? 0 : entity.m_146908_()) + 90);
        double pitch = Math.toRadians(-(entity == null ? 0 : entity.m_146909_()));
        double upPitch = pitch + Math.PI / 2;
        Vec3 forward = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch));
        Vec3 upward = new Vec3(Math.cos(yaw) * Math.cos(upPitch), Math.sin(upPitch), Math.sin(yaw) * Math.cos(upPitch));
        Vec3 leftward = new Vec3(
            -(forward.f_82480_ * upward.f_82481_ - forward.f_82481_ * upward.f_82480_),
            -(forward.f_82481_ * upward.f_82479_ - forward.f_82479_ * upward.f_82481_),
            -(forward.f_82479_ * upward.f_82480_ - forward.f_82480_ * upward.f_82479_));
        Vec3 origin = source.m_81371_();
        return new Vec3(
            origin.f_82479_ + leftward.f_82479_ * left + upward.f_82479_ * up + forward.f_82479_ * forwards,
            origin.f_82480_ + leftward.f_82480_ * left + upward.f_82480_ * up + forward.f_82480_ * forwards,
            origin.f_82481_ + leftward.f_82481_ * left + upward.f_82481_ * up + forward.f_82481_ * forwards);
    }
}
