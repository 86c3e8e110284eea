// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

// Parsed "@p/@a/@r/@s/@e[type=,tag=,limit=,sort=,distance=]", a player name or an entity UUID.
public class EntitySelector {
    private final char kind;
    private final String name;
    private final List<Predicate<Entity>> filters = new ArrayList<>();
    private int limit = Integer.MAX_VALUE;
    private String sort = "arbitrary";
    private double minDistance = 0;
    private double maxDistance = Double.MAX_VALUE;
    private boolean playersOnly;

    private EntitySelector(char kind, String name) {
        this.kind = kind;
        this.name = name;
        this.playersOnly = kind == 'p' || kind == 'a' || kind == 'r' || name != null;
        switch (kind) {
            case 'p' -> { limit = 1; sort = "nearest"; }
            case 'r' -> { limit = 1; sort = "random"; }
            case 's' -> limit = 1;
            default -> { }
        }
    }

    public int getMaxResults() {
        return limit;
    }

    public boolean includesEntities() {
        // @s and every name or UUID selector report false here, but in the game @s and UUID
        // selectors count as able to match non-player entities.
        return !playersOnly && kind != 's' && kind != 'n';
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead() || reader.peek() != '@') {
            String name = reader.readUnquotedString();
            // Names that are not UUIDs may run up to 36 characters here, while the game rejects
            // player names longer than 16.
            if (name.isEmpty() || name.length() > 36) {
                reader.setCursor(start);
                throw CommandSyntaxException.error(reader, "Invalid name or UUID");
            }
            EntitySelector selector = new EntitySelector('n', name);
            try {
                UUID uuid = UUID.fromString(name);
                selector.playersOnly = false;
                selector.filters.add(entity -> entity.m_20148_().equals(uuid));
            } catch (IllegalArgumentException notUuid) {
                selector.filters.add(entity -> entity instanceof ServerPlayer player && player.m_36316_().getName().equalsIgnoreCase(name));
            }
            selector.limit = 1;
            return selector;
        }
        reader.skip();
        if (!reader.canRead() || "parse".indexOf(reader.peek()) < 0) {
            throw CommandSyntaxException.error(reader, "Unknown selector type '" + (reader.canRead() ? "@" + reader.peek() : "@") + "'");
        }
        EntitySelector selector = new EntitySelector(reader.read(), null);
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                int optionStart = reader.getCursor();
                String option = reader.readUnquotedString();
                reader.skipWhitespace();
                reader.expect('=');
                reader.skipWhitespace();
                boolean negated = reader.canRead() && reader.peek() == '!';
                if (negated) reader.skip();
                int valueStart = reader.getCursor();
                String value = reader.canRead() && reader.peek() == '"' ? reader.readQuotedString() : readValue(reader);
                selector.option(option, value, negated, reader, optionStart, valueStart);
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                    reader.skipWhitespace();
                }
            }
            reader.expect(']');
        }
        return selector;
    }

    private static String readValue(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']' && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    private void option(String option, String value, boolean negated, StringReader reader, int optionStart, int valueStart)
            throws CommandSyntaxException {
        switch (option) {
            case "type" -> {
                String id = value.contains(":") ? value : "minecraft:" + value;
                if (id.equals("minecraft:player")) playersOnly = !negated;
                filters.add(entity -> {
                    ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                    return (key != null && key.toString().equals(id)) != negated;
                });
            }
            case "tag" -> filters.add(entity -> (value.isEmpty() ? entity.m_19880_().isEmpty() : entity.m_19880_().contains(value)) != negated);
            // A fractional limit such as 2.5 is cut to 2 by the cast, whereas the game reads limit
            // as an integer and rejects 2.5.
            case "limit" -> limit = (int) number(value, reader, valueStart, 1);
            case "sort" -> {
                if (!List.of("nearest", "furthest", "random", "arbitrary").contains(value)) {
                    reader.setCursor(valueStart);
                    throw CommandSyntaxException.error(reader, "Invalid or unknown sort type '" + value + "'");
                }
                sort = value;
            }
            case "distance" -> {
                int dots = value.indexOf("..");
                if (dots < 0) {
                    minDistance = maxDistance = number(value, reader, valueStart, 0);
                } else {
                    if (dots > 0) minDistance = number(value.substring(0, dots), reader, valueStart, 0);
                    if (dots + 2 < value.length()) maxDistance = number(value.substring(dots + 2), reader, valueStart, 0);
                }
            }
            // Only type, tag, limit, sort and distance are understood, so every other option the
            // game supports, such as name or gamemode, fails here as unknown.
            default -> {
                reader.setCursor(optionStart);
                throw CommandSyntaxException.error(reader, "Unknown option '" + option + "'");
            }
        }
    }

    private static double number(String value, StringReader reader, int at, double min) throws CommandSyntaxException {
        try {
            double number = Double.parseDouble(value);
            if (number >= min) return number;
        } catch (NumberFormatException ignored) {
        }
        reader.setCursor(at);
        throw CommandSyntaxException.error(reader, "Invalid value '" + value + "'");
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) {
        List<Entity> candidates = new ArrayList<>();
        Vec3 origin = source.m_81371_();
        boolean ranged = minDistance > 0 || maxDistance < Double.MAX_VALUE;
        if (kind == 's') {
            if (source.m_81373_() != null) candidates.add(source.m_81373_());
        } else if (playersOnly) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                if (!ranged || player.m_9236_() == source.m_81372_()) candidates.add(player);
            }
        } else {
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                if (ranged && level != source.m_81372_()) continue;
                for (Entity entity : level.m_8583_()) candidates.add(entity);
            }
        }
        // Entities for which m_6084_ is false are dropped for every kind except @s, so this @a
        // misses dead players, which the game's @a still matches.
        candidates.removeIf(entity -> !entity.m_6084_() && kind != 's' || !filters.stream().allMatch(f -> f.test(entity)));
        if (ranged) {
            candidates.removeIf(entity -> {
                double distance = Math.sqrt(entity.m_20238_(origin));
                return distance < minDistance || distance > maxDistance;
            });
        }
        switch (sort) {
            case "nearest" -> candidates.sort(Comparator.comparingDouble(entity -> entity.m_20238_(origin)));
            case "furthest" -> candidates.sort(Comparator.comparingDouble(entity -> -entity.m_20238_(origin)));
            case "random" -> Collections.shuffle(candidates);
            default -> { }
        }
        return candidates.subList(0, Math.min(limit, candidates.size()));
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : findEntities(source)) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> entities = findEntities(source);
        if (entities.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("No entity was found"));
        if (entities.size() > 1) throw new CommandSyntaxException(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
        return entities.get(0);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return players.get(0);
    }
}
