// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Only position lookup; Minecraft's interface also gives rotation, block position and per-axis
 * relativity.
 */
public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);

    static Coordinates parse(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        return reader.canRead() && reader.peek() == '^' ? LocalCoordinates.parse(reader) : WorldCoordinates.parse(reader, centerCorrect);
    }
}
