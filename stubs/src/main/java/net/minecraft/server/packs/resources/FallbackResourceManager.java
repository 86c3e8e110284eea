// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** The resources of one namespace, each id with its stack (lowest pack first). */
public class FallbackResourceManager implements ResourceManager {
    private final String namespace;
    private final Map<ResourceLocation, List<Resource>> stacks = new LinkedHashMap<>();

    public FallbackResourceManager(String namespace) { this.namespace = namespace; }

    /**
     * The call order of add sets each stack's order. The real manager builds its stacks from its
     * packs in pack order.
     */
    public void add(ResourceLocation id, Resource resource) { stacks.computeIfAbsent(id, k -> new ArrayList<>()).add(resource); }

    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        List<Resource> stack = stacks.get(id);
        return stack == null || stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    public Map<ResourceLocation, List<Resource>> listResourceStacks(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new LinkedHashMap<>();
        stacks.forEach((id, stack) -> {
            if (id.m_135815_().startsWith(directory + "/") && filter.test(id)) out.put(id, List.copyOf(stack));
        });
        return out;
    }
}
