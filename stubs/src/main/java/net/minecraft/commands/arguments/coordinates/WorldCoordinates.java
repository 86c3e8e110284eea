// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Errors carry fixed English text where the game uses translatable messages, and an incomplete
 * triple is recognised here only by the "Incomplete" prefix of that text.
 */
public record WorldCoordinates(Part x, Part y, Part z) implements Coordinates {
    public record Part(boolean relative, double value) {
        double get(double origin) {
            return relative ? origin + value : value;
        }
    }

    static Part parsePart(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw CommandSyntaxException.error(reader, "Cannot mix world & local coordinates (everything must either use ^ or not)");
        if (!reader.canRead()) throw CommandSyntaxException.error(reader, "Expected a coordinate");
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        if (relative && (!reader.canRead() || reader.peek() == ' ')) return new Part(true, 0);
        int start = reader.getCursor();
        double value = reader.readDouble();
        boolean whole = !reader.getString().substring(start, reader.getCursor()).contains(".");
        return new Part(relative, !relative && centerCorrect && whole ? value + 0.5 : value);
    }

    static void separator(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') throw CommandSyntaxException.error(reader, "Incomplete (expected 3 coordinates)");
        reader.skip();
    }

    public static WorldCoordinates parse(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        try {
            Part x = parsePart(reader, centerCorrect);
            separator(reader);
            Part y = parsePart(reader, false);
            separator(reader);
            return new WorldCoordinates(x, y, parsePart(reader, centerCorrect));
        } catch (CommandSyntaxException e) {
            if (e.getRawMessage().getString().startsWith("Incomplete")) reader.setCursor(start);
            throw e;
        }
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        return new Vec3(x.get(origin.f_82479_), y.get(origin.f_82480_), z.get(origin.f_82481_));
    }
}
