package standin;

import static standin.Console.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Console.english;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs G1–G8: the mod's recipes, loot modifiers and world generation types, run from the data it ships. */
class DataJobsTest {
    private static final String DELIGHT = "witherstorm_delight,farmersdelight";

    @TempDir
    Path gameDir;

    private String run(String mods, String... lines) throws Exception {
        return Console.runWith(gameDir, mods, lines);
    }

    private static void hasNot(String out, String text) {
        assertFalse(out.contains(text), () -> "unexpected <" + text + "> in:\n" + out);
    }

    /** The line a console command printed (the one after "> line"). */
    private static String after(String out, String line) {
        String rest = out.substring(out.indexOf("> " + line + "\n") + line.length() + 3);
        return rest.substring(0, rest.indexOf('\n'));
    }

    /** Grass set and broken in two rows of n blocks (z 3 and 4), dirt once, then the item entities nearby. */
    private static List<String> grass(int n) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 2 * n; i++) {
            lines.add("/setblock " + (1 + i / 2) + " -60 " + (3 + i % 2) + " minecraft:grass");
            lines.add("break " + (1 + i / 2) + " -60 " + (3 + i % 2));
        }
        lines.add("/setblock 1 -60 6 minecraft:dirt");
        lines.add("break 1 -60 6");
        lines.add("near");
        return lines;
    }

    /** G1: each stew recipe takes its two bases, a bowl and its flower once each; the flower decides the effect. */
    @Test
    void stewRecipesGiveTheirFlowersEffect() throws Exception {
        String out = run("", "/give @s minecraft:crimson_fungus", "/give @s minecraft:warped_fungus", "/give @s minecraft:bowl 4",
                "/give @s minecraft:lilac", "craft 0 1 2 3", "/give @s minecraft:brown_mushroom", "/give @s minecraft:red_mushroom",
                "/give @s minecraft:sunflower", "craft 1 3 2 4", "/give @s minecraft:peony", "/give @s minecraft:brown_mushroom",
                "/give @s minecraft:red_mushroom", "craft 4 5 2 2", "craft 4 5 2 9", "recipes witherstorm_delight", "quit");
        has(out, "[server] data: 15 recipes");
        hasNot(out, "Unknown flower");
        has(out, "[craft] mdws:nether_fungus_suspicious_stew_lilac -> minecraft:suspicious_stew x1");
        has(out, "forge:effect_id:\"minecraft:regeneration\",EffectDuration:160");
        has(out, "[craft] mdws:additional_suspicious_stew_sunflower -> minecraft:suspicious_stew x1");
        has(out, "forge:effect_id:\"mdws:corruption_inhibition\",EffectDuration:160");
        // A second bowl in place of the flower, and an empty slot.
        has(after(out, "craft 4 5 2 2"), "[craft] no recipe matches the grid");
        has(after(out, "craft 4 5 2 9"), "[craft] slot 9 is empty");
        // Without Wither Storm Delight neither its recipes nor the replacements are there.
        hasNot(out, "recipes not loaded");
        has(out, "[recipes] 0 recipe(s)");
    }

    /** G2: the 3x3 pattern makes a super beacon with the centre star's appearance; a moved ingredient or a 2x2 grid does not. */
    @Test
    void superBeaconTakesTheCentreStar() throws Exception {
        String out = run("", "/give @s witherstormmod:tainted_glass 10", "/give @s witherstormmod:withered_nether_star{MDWSStormCommandBlockAppearance:3} 2",
                "/give @s witherstormmod:tainted_flesh_block 4", "/give @s witherstormmod:amulet",
                "craft 0 0 0 0 3 0 2 1 2", "craft 0 0 0 0 1 0 2 3 2", "craft 0 1 2 3", "quit");
        has(after(out, "craft 0 0 0 0 3 0 2 1 2"), "[craft] no recipe matches the grid");
        has(after(out, "craft 0 0 0 0 1 0 2 3 2"), "[craft] mdws:storm_star_super_beacon -> witherstormmod:super_beacon x1");
        has(after(out, "craft 0 0 0 0 1 0 2 3 2"), "{MDWSStormCommandBlockAppearance:3}");
        has(after(out, "craft 0 1 2 3"), "[craft] no recipe matches the grid");
    }

    /**
     * G3: with Wither Storm Delight the eye keeps the plain book it was made from and gives it back alone; the compat puts the
     * mod's recipes in place of the Delight's at server start and again after a reload.
     */
    @Test
    void symbiontEyeKeepsItsBookAndTheDelightRecipesAreReplaced() throws Exception {
        String out = run(DELIGHT, "/give @s witherstorm_delight:tainted_essence 10", "/give @s mdws:chain_command_block_book",
                "craft 0 0 0 0 1 0 0 0 0", "inv", "craft 1 0 - -", "craft 1 - - -", "recipes witherstorm_delight", "/reload",
                "recipes witherstorm_delight", "quit");
        has(out, "[craft] mdws:symbiont_eye -> witherstorm_delight:symbiont_eye x1");
        has(out, "{MDWSSourceCommandBlockBook:{id:\"mdws:chain_command_block_book\",Count:1}}");
        has(after(out, "craft 1 0 - -"), "[craft] no recipe matches the grid");
        has(after(out, "craft 1 - - -"), "-> mdws:chain_command_block_book x1");
        String[] lists = out.split("> /reload");
        for (String list : lists) {
            has(list, "[recipes] witherstorm_delight:command_block_book mdws:command_block_book_recovery");
            has(list, "[recipes] witherstorm_delight:the_eye_of_symbiont mdws:symbiont_eye");
            has(list, "[recipes] witherstorm_delight:super_egg minecraft:crafting_shaped");
            has(list, "[recipes] witherstorm_delight:withered_cabbage_rolls farmersdelight:cooking");
            has(list, "[recipes] 9 recipe(s)");
        }
    }

    /** G4: template, storm-powered sword and universal book make a cleaver that keeps the sword's tag without its command power. */
    @Test
    void cleaverSmithingNeedsStormPowerAndStripsIt() throws Exception {
        String out = run("", "/give @s minecraft:netherite_sword", "/give @s mdws:storm_command_block_book",
                "/give @s mdws:command_block_upgrade_template 2", "/give @s mdws:universal_chain_command_block_book 2", "anvil 0 1",
                "/give @s minecraft:netherite_sword", "inv", "smith 2 1 3", "smith 2 0 3", "quit");
        has(after(out, "smith 2 1 3"), "[smith] no recipe matches");
        String cleaver = after(out, "smith 2 0 3");
        has(cleaver, "[smith] mdws:command_block_cleaver_smithing -> mdws:command_block_cleaver x1");
        for (String gone : List.of("MDWSStormCommand", "MDWSCommandBlockBonus", "Unbreakable", "id:\"mdws:command_block\"")) hasNot(cleaver, gone);
    }

    /** G5: a treasury chest's table tier decides the rewards added when it is opened; without Wither Storm Delight grass drops nothing (G6). */
    @Test
    void treasuryTierDecidesTheRewards() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/setblock 2 -60 2 minecraft:chest{LootTable:\"mdws:chests/corrupted_treasury_impulse\"}",
                "/setblock 3 -60 2 minecraft:chest{LootTable:\"mdws:chests/corrupted_treasury_rainbow\"}", "block 3 -60 2", "useon 2 -60 2",
                "block 2 -60 2", "useon 3 -60 2", "block 3 -60 2", "/loot give @s loot mdws:chests/none",
                "/loot give @s loot mdws:chests/corrupted_treasury_chain"));
        lines.addAll(grass(25));
        lines.add("quit");
        String out = run("", lines.toArray(String[]::new));
        has(out, "[server] loot: 47 tables (9 name items not registered), modifiers [mdws:command_block_difficulty_rewards, mdws:chili_pepper_seeds_from_grass]");
        has(after(out, lines.get(2)), "{LootTable:\"mdws:chests/corrupted_treasury_rainbow\",Items:[]}");
        String impulse = out.split("> block 2 -60 2\n")[1], rainbow = out.split("> block 3 -60 2\n")[2];
        has(impulse, "[block] minecraft:chest light 0 {Items:[{Slot:");
        hasNot(impulse.substring(0, impulse.indexOf('\n')), "Enchantments");
        hasNot(rainbow.substring(0, rainbow.indexOf('\n')), "LootTable");
        has(rainbow.substring(0, rainbow.indexOf('\n')), "Enchantments:[{id:\"minecraft:protection\",lvl:4}");
        has(after(out, lines.get(7)), "Unknown loot table: mdws:chests/none");
        has(after(out, lines.get(8)), "[command] Gave ");
        hasNot(out.substring(out.lastIndexOf("> near")), english("item.mdws.chili_pepper_seeds"));
    }

    /** G6: with Wither Storm Delight some broken grass gives chili pepper seeds; dirt does not. */
    @Test
    void grassGivesChiliSeedsWithTheDelight() throws Exception {
        List<String> lines = grass(25);
        lines.add("quit");
        String out = run(DELIGHT, lines.toArray(String[]::new));
        has(out, "[near] ");
        String near = out.substring(out.lastIndexOf("> near"));
        for (String line : near.split("\n"))
            if (line.startsWith("[near]")) assertTrue(line.contains("\"" + english("item.mdws.chili_pepper_seeds") + "\" at ") && !line.endsWith(" 6.50"), line);
    }

    /** G7: the dimension's biome source and final density, decoded from its JSON, answer for positions in their cells. */
    @Test
    void corruptedWorldBiomesAndDensityFollowTheCells() throws Exception {
        String out = run("", "worldgen 10 64 10 mdws:corrupted_world", "worldgen 100 64 -100 mdws:corrupted_world",
                "worldgen 5000 64 600 mdws:corrupted_world", "worldgen 10 0 10 mdws:corrupted_world", "worldgen 0 64 0", "worldgen 1 2", "quit");
        has(out, "[server] worldgen: mdws:corrupted_world final density decoded");
        has(out, "[worldgen] mdws:corrupted_world 10 64 10: biome mdws:corrupted_wasteland, final density 0.0000");
        has(out, "[worldgen] mdws:corrupted_world 100 64 -100: biome mdws:wither_biome, final density -0.1000");
        // A shattered cell far out: the third biome, and the shattered mask lowers the density.
        has(out, "[worldgen] mdws:corrupted_world 5000 64 600: biome mdws:corrupted_wasteland, final density -0.6000");
        has(out, "[worldgen] mdws:corrupted_world 10 0 10: biome mdws:corrupted_wasteland, final density 1.0000");
        has(out, "[worldgen] minecraft:overworld 0 64 0: biome minecraft:plains, no final density");
        has(out, "[worldgen] give x y z and optionally a dimension");
    }

    /** G8: the origin placement starts the corruption origin in chunk 0,0 only. */
    @Test
    void corruptionOriginStartsOnlyInChunkZero() throws Exception {
        String out = run("", "worldgen 3 64 5 mdws:corrupted_world", "worldgen 300 64 300 mdws:corrupted_world", "quit");
        has(out, "structure set mdws:corruption_origin (placement mdws:origin, 1 structure(s))");
        has(out, "[worldgen] chunk 0 0: mdws:corruption_origin starts mdws:corruption_origin at 0 ");
        has(out, "[worldgen] chunk 18 18: mdws:corruption_origin places no mdws:corruption_origin here");
    }
}
