// The launcher's host, the optional mods' part: lines that show what Dragon Survival, sounds and renderers hold.
package standin;

import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonFoodHandler;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

final class HostCompat {
    private final Host host;

    HostCompat(Host host) {
        this.host = host;
    }

    /** sounds: what the client's sound engine is streaming, and how far into each file. */
    void sounds() {
        List<String> playing = host.client.mc.getSoundManager().describePlaying();
        if (playing.isEmpty()) host.out.println("[sounds] none");
        for (String line : playing) host.out.println("[sounds] " + line);
    }

    /** diets: what each dragon type of Dragon Survival may eat, as its food handler has them. */
    void diets() {
        if (!ModList.get().isLoaded("dragonsurvival")) {
            host.out.println("[diets] Dragon Survival is not loaded");
            return;
        }
        for (String type : List.of("cave", "forest", "sea")) {
            List<Item> foods = DragonFoodHandler.getDragonFoods(type);
            host.out.println("[diets] " + type + ": " + foods.stream().map(i -> String.valueOf(ForgeRegistries.ITEMS.getKey(i))).collect(Collectors.joining(", ")));
        }
    }
}
