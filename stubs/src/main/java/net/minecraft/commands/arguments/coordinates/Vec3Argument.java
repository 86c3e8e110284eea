// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Offers no tab completion; Minecraft's proposes ~ ~ ~, ^ ^ ^ or the looked-at position.
 */
public record Vec3Argument(boolean centerCorrect) implements ArgumentType<Coordinates> {
    public static Vec3Argument m_120841_() {
        return new Vec3Argument(true);
    }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return Coordinates.parse(reader, centerCorrect);
    }
}
