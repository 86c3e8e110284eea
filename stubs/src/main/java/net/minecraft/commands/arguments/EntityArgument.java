// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record EntityArgument(boolean single, boolean playersOnly) implements ArgumentType<EntitySelector> {
    public static EntityArgument m_91449_() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument(true, true);
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = EntitySelector.parse(reader);
        if (single && selector.getMaxResults() > 1) {
            reader.setCursor(start);
            throw CommandSyntaxException.error(reader, playersOnly
                ? "Only one player is allowed, but the provided selector allows more than one"
                : "Only one entity is allowed, but the provided selector allows more than one");
        }
        // Minecraft's also lets a self selector such as @s through this check for players-only
        // arguments; here there is no such exception.
        if (playersOnly && selector.includesEntities()) {
            reader.setCursor(start);
            throw CommandSyntaxException.error(reader, "Only players may be affected by this command, but the provided selector includes entities");
        }
        return selector;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only these fixed selector names and online player names are offered; Minecraft's also
        // completes the bracketed options after a selector.
        List<String> candidates = new ArrayList<>(List.of("@p", "@a", "@r", "@s", "@e"));
        if (context.getSource() instanceof CommandSourceStack source && source.m_81377_() != null) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) candidates.add(player.m_36316_().getName());
        }
        return SharedSuggestionProvider.suggest(candidates, builder);
    }
}
