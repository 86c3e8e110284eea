package standin;

import static standin.Console.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Group C, the run's rules: the hunter compass (C7), lightning (C8), ores (C11), initial rules (C12), experience (C13), tractor beams (C14). */
class StormEscapeRulesTest {
    @TempDir
    Path gameDir;

    /**
     * C7: in a hunter round the hunter gets the compass, pointing where the summoner stood at the last sync; it can't be
     * tossed, thrown or moved out of a menu, isn't dropped on death and comes back after the respawn. The panel lists
     * the players in the lobby's set order, so a first start reads which row is Bob's.
     */
    @Test
    void c7HunterCompassFollowsTheSummoner() throws Exception {
        String[] lobby = {"join Bob", "/mdws_multiplayer", "click Leader Escape", "as Bob /mdws_multiplayer", "click Players"};
        String probe = Console.run(gameDir.resolve("probe"), lobby[0], lobby[1], lobby[2], lobby[3], lobby[4], "screen", "quit");
        String bobRow = probe.indexOf("text: - Bob") < probe.indexOf("text: \u25b6 Player") ? "click 15" : "click 16";
        String out = Console.run(gameDir, lobby[0], lobby[1], lobby[2], lobby[3], lobby[4], "scroll 3", bobRow, "click Prepare", "as Bob click Ready",
                "click Start", "as Bob inv", "/tp Bob 12 -60 7", "tick 20", "inv", "drop", "/give @s mdws:pet_wither_storm", "select 1",
                "use", "tick 2", "interact wither_storm", "slot 28 shift", "slot 28", "slot 0", "esc", "/kill", "tick 1", "near", "inv",
                "tick 20", "inv", "quit");
        String compass = "minecraft:compass x1 \"Hunter Compass\"";
        assertTrue(out.contains("[Bob] [inv] 0* witherstormmod:amulet") && !out.contains("[Bob] [inv] 0* " + compass), out);
        assertTrue(out.substring(out.indexOf("> tick 20"), out.indexOf("> drop")).contains("LodestonePos:{X:12,Y:-60,Z:7}"), out);
        assertTrue(part(out, "drop").contains("[actionbar] " + Console.english("message.mdws.storm_escape.hunter_compass_cannot_leave_inventory")), out);
        assertTrue(part(out, "slot 28 shift").contains("[slot] 28 holds " + compass), out);
        assertTrue(part(out, "slot 0").contains("[slot] 0 holds nothing, carrying " + compass), out);
        String dead = out.substring(out.indexOf("> /kill"), out.lastIndexOf("> tick 20"));
        assertFalse(dead.contains("minecraft:item") || dead.contains(compass), dead);
        assertTrue(part(out, "tick 20").contains("[inv] 0* " + compass), out);
    }

    /**
     * C12: symbiont timings. Outside a run a killed symbiont is not replaced within a minute (the Wither Storm mod's
     * five-minute delay); under the run's initial rules the next one comes after one minute.
     */
    @Test
    void c12SymbiontsReturnAfterOneMinuteInARun() throws Exception {
        String[] finale = {"/mdws summon impulse final", "tick 5", "/execute in minecraft:overworld run tp @s 0 -59 0"};
        String out = Console.run(gameDir, finale[0], finale[1], finale[2], "tick 250", "/kill @e[type=witherstormmod:withered_symbiont]",
                "tick 1300", "near", "create", "click Storm Escape...", "click Yes", "click Challenge!", finale[0], finale[1], finale[2], "tick 20",
                "/kill @e[type=witherstormmod:withered_symbiont]", "tick 1180", "near", "tick 20", "near", "quit");
        String symbiont = "witherstormmod:withered_symbiont";
        assertTrue(out.indexOf("Killed entity.witherstormmod.withered_symbiont") < out.indexOf("> create")
                && out.lastIndexOf("Killed entity.witherstormmod.withered_symbiont") > out.indexOf("> create"), out);
        assertFalse(out.substring(out.indexOf("> near"), out.indexOf("> create")).contains(symbiont), out);
        assertFalse(out.substring(out.indexOf("> tick 1180"), out.lastIndexOf("> tick 20")).contains(symbiont), out);
        assertTrue(part(out, "near").contains(symbiont), out);
    }

    /** C13: a silverfish killed with a sword awards 5 experience points, picked up by the player; with the run's x10 multiplier 50. */
    @Test
    void c13ExperienceMultiplierScalesTheAward() throws Exception {
        String out = Console.run(gameDir, "/give @s minecraft:netherite_sword", "tick", "/summon minecraft:silverfish 0.5 -59 0.5",
                "attack silverfish", "tick 2", "inv", "create", "click Storm Escape...", "click Yes", "scroll 18", "click 10", "click 10",
                "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", "/give @s minecraft:netherite_sword", "select 1",
                "tick", "/summon minecraft:silverfish 0.5 -59 0.5", "attack silverfish", "tick 2", "inv", "quit");
        assertTrue(out.substring(0, out.indexOf("> create")).contains("[inv] experience 5 points"), out);
        assertTrue(part(out, "inv").contains("[inv] experience 50 points"), out);
    }

    /**
     * C14: in Hard mode with 100+ Storm Points (a saved preset: symbiont cards, hard rules) the command block is Rainbow;
     * with rainbow beam damage on, the storm's tractor beam takes 1 health a second from the held player, 2 after five seconds
     * (a symbiont without AI already stands near, so the storm sends none whose random cards would hurt the player too).
     */
    @Test
    void c14RainbowTractorBeamDamageRamps() throws Exception {
        Files.createDirectories(gameDir.resolve("mdws-data"));
        Files.writeString(gameDir.resolve("mdws-data/storm-escape-presets.json"), "{\"presets\":{\"Max\":{\"mode\":\"HARD\","
                + "\"gameDifficulty\":\"EXTREME\",\"naturalRegeneration\":false,\"rainbowTractorBeamDamage\":true,\"symbiontSkillCards\":"
                + "[\"CORRUPTED_WARDEN\",\"OBSIDIAN_LAVA_PRISON\",\"LAVA_COBWEB_TRAP\",\"NEGATIVE_EFFECT_MIX\",\"CORRUPTED_CHARGED_CREEPER\","
                + "\"SUPER_TNT\",\"OBSIDIAN_ANVIL_PRISON\",\"SCRAMBLE_INVENTORY\",\"WITHER_SKELETONS\",\"OBSIDIAN_WATER_PRISON\"]}}}");
        String out = Console.run(gameDir, "create", "click Storm Escape...", "click Yes", "click Presets...", "click 1", "click Load", "screen",
                "click Challenge!", "/mdws summon rainbow final", "tick 5", "/execute in minecraft:overworld run tp @s 0 -59 0",
                "/summon witherstormmod:withered_symbiont 0.5 -60 60 {NoAI:1b}", "tick 40", "inv", "tick 80", "inv", "quit");
        assertTrue(out.contains("CycleButton \"Rainbow\" inactive"), out);
        assertTrue(out.contains("[command] Summoned the final Wither Storm (Rainbow)"), out);
        assertTrue(out.substring(out.indexOf("> tick 40"), out.indexOf("> tick 80")).contains("health 19.0"), out);
        assertTrue(part(out, "inv").contains("health 14.0"), out);
    }

    /**
     * C8's rule: GUARANTEED strikes on every thunder roll that lands in a targeted player's chunk without drawing, NEVER
     * never does, NORMAL and FREQUENT pass about 15% and 35% of rolls; unknown ids are NEVER. (Thunder's own roll keeps
     * the game's 1 in 100000 a chunk a tick, so a run needs about 100000 ticks for one roll in the player's chunk.)
     */
    @Test
    void c8LightningTargetingChances() {
        RandomSource random = RandomSource.m_216335_(8L);
        int normal = 0, frequent = 0;
        for (int i = 0; i < 10000; i++) {
            normal += StormLightningTargeting.NORMAL.allowsCustomStrike(random) ? 1 : 0;
            frequent += StormLightningTargeting.FREQUENT.allowsCustomStrike(random) ? 1 : 0;
            assertTrue(StormLightningTargeting.GUARANTEED.allowsCustomStrike(random));
            assertFalse(StormLightningTargeting.NEVER.allowsCustomStrike(random));
        }
        assertTrue(normal > 1300 && normal < 1700 && frequent > 3200 && frequent < 3800, normal + " " + frequent);
        assertEquals(StormLightningTargeting.NEVER, StormLightningTargeting.byId(4));
    }

    /**
     * C11's rule: a vein's size scales by the density (at least 1 block), the count of a placement by the vein count.
     * On the integrated server the run's saved choices apply (a dedicated server reads mdws-server.toml instead); in a run
     * the mixins scale the stand-in plains' coal and diamond features (c11OreOptionsScaleTheDiamondsOfNewChunks).
     */
    @Test
    void c11OreDensityAndVeinCountScale() {
        assertEquals(6, StormOreDensity.SPARSE.scaleSize(9));
        assertEquals(23, StormOreDensity.DENSE.scaleSize(9));
        assertEquals(1, StormOreDensity.SPARSE.scaleSize(1));
        assertEquals(6, StormOreVeinCount.MANY.scaleCount(4));
        assertEquals(2, StormOreVeinCount.MANY.scaleCount(1));
        assertEquals(1, StormOreVeinCount.FEW.scaleCount(1));
        assertEquals(7, StormOreVeinCount.NORMAL.scaleCount(7));
    }
}
