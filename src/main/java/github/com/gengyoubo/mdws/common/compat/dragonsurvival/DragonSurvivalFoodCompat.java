/*
 * Adds three extra food ids to Dragon Survival's food lists for each dragon type and asks that mod
 * to rebuild its food map, all through reflection. Both entry points check that the mod is loaded
 * first. Common setup defers the work through enqueueWork, and server start runs it again
 * directly. A second run adds nothing twice, because each id is checked against what the list
 * already holds.
 */
package github.com.gengyoubo.mdws.common.compat.dragonsurvival;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Adds the MDWS and Wither Storm foods to the cave, forest and sea dragon food
 * lists of Dragon Survival through reflection, then rebuilds its food map.
 */
public final class DragonSurvivalFoodCompat {
	private static final String DRAGON_SURVIVAL_MOD_ID = "dragonsurvival";
	private static final List<String> COMPATIBLE_FOODS = List.of(
			"mdws:corruption_inhibitor",
			"mdws:enchanted_golden_apple_stew",
			"witherstormmod:golden_apple_stew"
	);

	private DragonSurvivalFoodCompat() {
	}

	public static void onCommonSetup(FMLCommonSetupEvent event) {
		if (!ModList.get().isLoaded(DRAGON_SURVIVAL_MOD_ID)) {
			return;
		}

		event.enqueueWork(DragonSurvivalFoodCompat::registerCompatibleFoods);
	}

	public static void onServerStarting(ServerStartingEvent event) {
		if (ModList.get().isLoaded(DRAGON_SURVIVAL_MOD_ID)) {
			registerCompatibleFoods();
		}
	}

	/**
	 * Any reflective failure is swallowed with no message. Lists replaced before the failure stay
	 * replaced, and the rebuild is then skipped.
	 */
	private static void registerCompatibleFoods() {
		try {
			Class<?> handlerClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonFoodHandler");
			appendMissing(handlerClass, "caveDragonFoods");
			appendMissing(handlerClass, "forestDragonFoods");
			appendMissing(handlerClass, "seaDragonFoods");

			Method rebuildFoodMap = handlerClass.getMethod("rebuildFoodMap");
			rebuildFoodMap.invoke(null);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * A field whose value is not a List is left alone. Otherwise the field gets a new list with
	 * only the String entries of the old one, plus any compatible food not already present.
	 */
	private static void appendMissing(Class<?> handlerClass, String fieldName) throws ReflectiveOperationException {
		Field field = handlerClass.getField(fieldName);
		Object value = field.get(null);
		if (!(value instanceof List<?> configuredFoods)) {
			return;
		}

		List<String> foods = new ArrayList<>(configuredFoods.size());
		for (Object configuredFood : configuredFoods) {
			if (configuredFood instanceof String food) {
				foods.add(food);
			}
		}
		for (String food : COMPATIBLE_FOODS) {
			if (!containsFood(foods, food)) {
				foods.add(food);
			}
		}
		field.set(null, foods);
	}

	/**
	 * An entry counts as present if it equals the id, or starts with the id and a colon, or is
	 * either of those forms with "item:" in front. For example, "item:mdws:corruption_inhibitor:5"
	 * matches "mdws:corruption_inhibitor".
	 */
	private static boolean containsFood(List<String> foods, String food) {
		for (String configuredFood : foods) {
			if (configuredFood.equals(food) || configuredFood.startsWith(food + ":")
					|| configuredFood.equals("item:" + food) || configuredFood.startsWith("item:" + food + ":")) {
				return true;
			}
		}
		return false;
	}
}
