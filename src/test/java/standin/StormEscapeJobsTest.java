package standin;

import static standin.Console.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Group C: the solo Storm Escape run, from the Create World screen on, driven through the console. */
class StormEscapeJobsTest {
    private static final String[] OPTIONS = {"create", "click Storm Escape...", "click Yes"};

    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        String[] all = new String[OPTIONS.length + lines.length + 1];
        System.arraycopy(OPTIONS, 0, all, 0, OPTIONS.length);
        System.arraycopy(lines, 0, all, OPTIONS.length, lines.length);
        all[all.length - 1] = "quit";
        return Console.run(gameDir, all);
    }

    /** C1: the button opens the confirm screen, Yes the options, Challenge creates the world with the queued config. */
    @Test
    void c1ChallengeCreatesTheWorldWithTheQueuedConfig() throws Exception {
        String out = Console.run(gameDir, "create", "screen", "click Storm Escape...", "screen", "click Yes", "screen",
                "click Challenge!", "/worldborder get", "/gamerule keepInventory", "inv", "quit");
        assertTrue(out.contains("widget 2 Button \"" + Console.english("button.mdws.storm_escape") + "\""), out);
        assertTrue(out.contains("(StormEscapeConfirmScreen)"), out);
        assertTrue(out.contains("text: " + Console.english("screen.mdws.storm_escape.confirm.message")), out);
        assertTrue(out.contains("text: " + Console.english("screen.mdws.storm_escape.points", 2)), out);
        assertTrue(out.contains("CycleButton \"Classic\""), out);
        assertTrue(out.contains("currently 30 block(s) wide, centred on 0.0, 0.0"), out);
        assertTrue(out.contains("keepInventory is currently set to: false"), out);
        assertTrue(out.contains("0* witherstormmod:amulet x1"), out);
    }

    /** C1 branches: No goes back unchanged; a plain world queues no run; Cancel on the options keeps nothing. */
    @Test
    void c1NoAndCancelLeaveAPlainWorld() throws Exception {
        String out = Console.run(gameDir, "create", "click Storm Escape...", "click No", "screen", "click Storm Escape...",
                "click Yes", "click Cancel", "click Create New World", "/worldborder get", "inv", "quit");
        assertTrue(part(out, "screen").contains("(CreateWorldScreen)"), out);
        assertTrue(out.contains("currently 59999968 block(s) wide"), out);
        assertFalse(out.contains("witherstormmod:amulet"), out);
    }

    /** C2: an empty name gives the status line; two presets saved, one loaded back, one deleted, in the game dir's file. */
    @Test
    void c2PresetsSaveLoadDelete() throws Exception {
        String out = run("scroll 5", "click 3", "click Classic", "click Presets...", "screen", "type 0", "click Save", "screen",
                "type 0 Hard one", "click Save", "click Done", "click Hard", "click 3", "click Presets...", "type 0 Easy", "click Save",
                "click 1", "click Load", "screen", "click Presets...", "click Delete", "screen");
        assertTrue(out.contains("Button \"" + Console.english("screen.mdws.storm_escape.presets.none") + "\" inactive"), out);
        assertTrue(out.contains("text: " + Console.english("screen.mdws.storm_escape.presets.invalid_name")), out);
        String loaded = out.substring(out.indexOf("> click Load"));
        assertTrue(loaded.contains("text: " + Console.english("screen.mdws.storm_escape.points", 7)), out);
        assertTrue(loaded.contains("CycleButton \"Hard\""), out);
        assertTrue(part(out, "screen").contains("Deleted preset \"Hard one\""), out);
        String file = Files.readString(gameDir.resolve("mdws-data/storm-escape-presets.json"));
        assertTrue(file.contains("\"Easy\"") && !file.contains("Hard one"), file);
    }

    /**
     * C3: the symbiont card editor takes a card by drag, swaps two slots, scrolls the unused cards to the last one,
     * resets, Done hands the cards back; Start makes the flat practice world, where the practice stays off as its arena
     * (not shipped) can't be placed.
     */
    @Test
    void c3SymbiontCardEditorDragResetDone() throws Exception {
        String out = run("click Practice...", "click 1", "drag 200 56 50 56", "drag 50 56 50 70", "screen",
                "scroll 20", "drag 200 195 50 84", "screen", "click Reset",
                "drag 200 56 50 56", "click Done", "screen", "click Start", "block 0 -61 0");
        String dragged = out.substring(out.indexOf("> drag 50 56"), out.indexOf("> scroll 20"));
        assertTrue(dragged.indexOf("Shulker Bullets") < dragged.indexOf("Corrupted Warden")
                && dragged.indexOf("Corrupted Warden") < dragged.indexOf("Arrow Volley"), dragged);
        String scrolled = out.substring(out.indexOf("> drag 200 195"), out.indexOf("> click Reset"));
        assertTrue(scrolled.indexOf("Tentacles") < scrolled.indexOf(Console.english("screen.mdws.symbiont_skill.pulse")), scrolled);
        assertTrue(part(out, "screen").contains("Button \"" + Console.english("screen.mdws.symbiont_skills.configure", "+17") + "\""), out);
        assertTrue(out.contains("[log] ERROR Practice structure mdws:g could not be loaded")
                && !out.contains(Console.english("message.mdws.practice.symbiont.title")), out);
        assertTrue(out.contains("[block] minecraft:air"), out);
    }

    /** C3: the command-block practice shows its fifth-hit editor only with events on; Start creates the practice world. */
    @Test
    void c3PracticeCommandBlockBattleStarts() throws Exception {
        String out = run("click Practice...", "click 0", "click 3", "click 2", "screen", "click 3", "screen", "click Done", "click Start", "inv");
        assertTrue(out.contains("[screen] click on 3 did nothing"), out);
        assertTrue(out.contains("(CommandBlockFifthHitSkillSelectionScreen)"), out);
        assertTrue(out.contains("in witherstormmod:bowels"), out);
        assertTrue(out.contains("[inv] 0* witherstormmod:command_block_sword"), out);
    }

    /** C4: preparation protects the player and refuses placing, breaking and opening containers with a message. */
    @Test
    void c4PreparationRestrictsTheWorld() throws Exception {
        String out = run("click Challenge!", "/give @s minecraft:brown_mushroom 2", "select 1", "useon 3 -61 3", "break 3 -61 3",
                "/setblock 2 -60 2 chest", "useon 2 -60 2", "inv", "/weather thunder", "tick 101");
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.storm_escape.preparation.place_restricted")), out);
        assertTrue(out.contains("[break] minecraft:grass_block cancelled"), out);
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.storm_escape.preparation.break_restricted")), out);
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.storm_escape.preparation.container_restricted")), out);
        assertTrue(out.contains("effect minecraft:resistance 5 for -1 ticks"), out);
        assertTrue(part(out, "tick 101").contains("[weather] clear"), out);
    }

    /** C5, C6, C7: the first storm starts the run, a second is cancelled; a death counts; the amulet can't be tossed and comes back. */
    @Test
    void c5FirstStormStartsTheRunAndDeathsCount() throws Exception {
        String out = run("click Challenge!", "drop", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2",
                "/summon witherstormmod:wither_storm 5 -50 20", "tick", "near", "/worldborder get", "/give @s minecraft:brown_mushroom",
                "select 1", "useon 3 -61 3", "/kill", "tick 5", "inv", "/mdws result", "screen");
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.storm_escape.amulet_cannot_leave_inventory")), out);
        String near = part(out, "near");
        assertTrue(near.contains("witherstormmod:wither_storm") && !near.contains("at 5.50"), near);
        assertTrue(out.contains("[weather] thunderstorm"), out);
        assertTrue(out.contains("currently 59999968 block(s) wide"), out);
        assertTrue(out.contains("[useon] CONSUME"), out);
        assertTrue(part(out, "inv").contains("0* witherstormmod:amulet x1"), out);
        assertTrue(out.contains("text: Deaths: 1"), out);
    }

    /** C6: deaths in preparation don't count; with one revive the second death is a defeat: spectator and the result screen. */
    @Test
    void c6RevivesThenDefeat() throws Exception {
        String out = run("scroll 11", "click 7", "click 7", "click 7", "click Challenge!", "/kill", "/summon witherstormmod:wither_storm 0 -50 20",
                "tick 2", "/kill", "tick 2", "inv", "/kill", "tick 2", "inv", "screen");
        assertTrue(part(out, "click Challenge!").indexOf("survival") < part(out, "click Challenge!").indexOf("spectator"), out);
        assertTrue(part(out, "screen").contains("text: " + Console.english("screen.mdws.result.type.defeat")), out);
    }

    /** C8: with lightning NEVER a bolt spares the player in a run; outside a run it hurts. */
    @Test
    void c8LightningNeverSparesPlayers() throws Exception {
        String out = Console.run(gameDir, "/summon minecraft:lightning_bolt 0.5 -59 0.5", "tick", "inv", "create", "click Storm Escape...",
                "click Yes", "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2",
                "/summon minecraft:lightning_bolt 0.5 -59 0.5", "tick", "inv", "quit");
        assertTrue(out.contains("health 15.0"), out);
        assertTrue(part(out, "inv").contains("health 20.0"), out);
    }

    /** C9: in Hard mode with the dimensional lock the storm is re-created in the player's dimension, in the Nether flight band, with one boss bar. */
    @Test
    void c9DimensionalLockFollowsThePlayer() throws Exception {
        String out = run("click Classic", "scroll 71", "click 38", "scroll 8", "click 41", "screen", "click Challenge!",
                "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", "/execute in minecraft:the_nether run setblock 0 69 0 minecraft:stone",
                "/execute in minecraft:the_nether run tp @s 0 70 0", "tick 20", "near", "inv");
        assertTrue(out.contains("text: " + Console.english("screen.mdws.storm_escape.points", 17)), out);
        assertTrue(part(out, "near").contains("witherstormmod:wither_storm") && part(out, "near").contains("at 0.50 80.00"), out);
        assertEquals(1, Console.count(part(out, "inv"), "boss bar \"Wither Storm\""), out);
    }

    /** C9: in Hard mode the storm flies straight at the amulet holder; with pursuit speed x2 it covers twice the distance. */
    @Test
    void c9PursuitSpeedDoublesTheStormsFlight() throws Exception {
        double[] z = new double[2];
        for (int i = 0; i < 2; i++) {
            String out = run("click Classic", "scroll 79", i == 0 ? "screen" : "click 40", "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 30",
                    "tick 60", "near");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("wither_storm\" at 0\\.50 -50\\.00 ([\\d.]+)").matcher(part(out, "near"));
            assertTrue(m.find(), out);
            z[i] = Double.parseDouble(m.group(1));
        }
        // The storm finds its target on its 20th tick and flies 40 ticks: 0.3 a tick, then 0.6.
        assertTrue(Math.abs(30 - z[0] - 12) < 0.5 && Math.abs(30 - z[1] - 24) < 0.5, z[0] + " " + z[1]);
    }

    /**
     * C5: the storm's boss bar reaches the player's screen with its name and progress; a player who leaves the storm's
     * dimension loses it until it comes back; a storm removed by a reset takes it away.
     */
    @Test
    void c5StormBossBarOnScreen() throws Exception {
        String out = run("click Challenge!", "inv", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", "inv",
                "/execute in minecraft:the_nether run tp @s 0 70 0", "tick 2", "inv", "/execute in minecraft:overworld run tp @s 0 -60 0", "tick 2", "inv",
                "/mdws reset", "inv");
        String[] inv = out.split("> inv");
        assertFalse(inv[1].contains("boss bar") || inv[3].contains("boss bar"), out);
        assertTrue(inv[2].matches("(?s).*\\[inv\\] boss bar \"Wither Storm\" progress [01]\\.\\d\\d\n.*") && inv[4].contains("boss bar \"Wither Storm\""), out);
        assertTrue(out.contains("Removed 1 entities") && !inv[5].contains("boss bar"), out);
    }

    /** C4, C13: hunger's exhaustion takes saturation, then food, in a plain world; preparation keeps food full. */
    @Test
    void c4FoodFallsWithExhaustionButNotInPreparation() throws Exception {
        String[] hungry = {"/effect give @s minecraft:hunger 30 99", "jump", "tick 100", "inv"};
        String plain = Console.run(gameDir, hungry[0], hungry[1], hungry[2], hungry[3], "quit");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("food (\\d+), saturation 0\\.0").matcher(part(plain, "inv"));
        assertTrue(m.find() && Integer.parseInt(m.group(1)) < 18, plain);
        String prepared = run("click Challenge!", hungry[0], hungry[1], hungry[2], hungry[3]);
        assertTrue(part(prepared, "inv").contains("food 20, saturation 20.0"), prepared);
    }

    /** C14: with the status option on, the targeted player sees the storm's phase on the action bar once the run started. */
    @Test
    void c14StormStatusOnTheActionBar() throws Exception {
        String status = "[actionbar] " + Console.english("message.mdws.storm_escape.storm_status", 0, 0);
        String out = run("scroll 20", "click 12", "click Challenge!", "tick 20", "/summon witherstormmod:wither_storm 0 -50 20", "tick 20");
        assertTrue(part(out, "/summon").contains(status) && !out.substring(0, out.indexOf("> /summon")).contains(status), out);
    }

    /** C14: with the fall option on, a hit on the head whose beam lifts the player drops it unhurt; the next drop (storm killed) hurts. */
    @Test
    void c14TractorBeamFallProtection() throws Exception {
        String out = run("scroll 20", "click 11", "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20 {Phase:2}", "tick 50",
                "attack wither_storm/0", "tick 30", "inv", "tick 30", "/kill @e[type=witherstormmod:wither_storm]", "tick 30", "inv");
        String[] inv = out.split("> inv");
        // The storm flies up to the player, whom a healed head lifts again after the landing: the same drop hurts without the option (below).
        assertTrue(inv[1].contains("health 20.0"), out);
        // Landed: on the grass (-60) or in a hole the storm's clusters dug (down to bedrock).
        assertTrue(inv[2].matches("(?s).* -6[0-3]\\.0 .*") && !inv[2].contains("health 20.0"), out);
    }

    /** C14 rule: without the fall option the same drop after the head hit hurts. */
    @Test
    void c14WithoutTheOptionTheBeamDropHurts() throws Exception {
        String out = run("click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20 {Phase:2}", "tick 50", "attack wither_storm/0", "tick 30", "inv");
        assertFalse(part(out, "inv").contains("health 20.0"), out);
    }

    /** C6: the boss command block's death in the bowels is a victory, shown once the player is back in the overworld. */
    @Test
    void c6BossCommandBlockDeathIsVictory() throws Exception {
        String out = run("click Challenge!", "/mdws summon impulse final", "tick 5", "/give @s witherstormmod:command_block_sword", "select 1",
                "attack command_block", "tick 6", "attack command_block", "tick 6", "attack command_block", "tick 6", "attack command_block",
                "/execute in minecraft:overworld run tp @s 0 -59 0", "tick 2", "screen");
        assertTrue(out.contains("[attack] entity.witherstormmod.command_block died"), out);
        assertTrue(part(out, "screen").contains("text: " + Console.english("screen.mdws.result.type.victory")), out);
        assertTrue(part(out, "screen").contains("Deaths: 0"), out);
    }

    /** C7: in a menu, the protected amulet can't be thrown, shift-moved or put into the menu's own slot; it moves within the inventory. */
    @Test
    void c7AmuletStaysInTheInventoryInMenus() throws Exception {
        String out = run("click Challenge!", "/give @s mdws:pet_wither_storm", "select 1", "use", "tick 2", "interact wither_storm",
                "slot 28 drop", "slot 28 shift", "slot 28", "slot 0", "slot 29");
        String amulet = "witherstormmod:amulet x1 \"item.witherstormmod.amulet\" {MDWSStormEscapeAmulet:1}";
        assertTrue(part(out, "slot 28 drop").contains("[slot] 28 holds " + amulet + ", carrying nothing"), out);
        assertTrue(part(out, "slot 28 shift").contains("[slot] 28 holds " + amulet + ", carrying nothing"), out);
        assertTrue(part(out, "slot 0").contains("[slot] 0 holds nothing, carrying " + amulet), out);
        assertTrue(part(out, "slot 29").contains("[slot] 29 holds " + amulet), out);
    }

    /** Rules: Extreme pins the revives to zero (first death is a defeat); a hard rule left on is ignored in Classic mode. */
    @Test
    void extremeMeansNoRevivesAndClassicIgnoresHardRules() throws Exception {
        String out = run("click Classic", "scroll 79", "click 41", "click Hard", "scroll -68", "click 6", "click 6", "click 6", "screen",
                "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", "/execute in minecraft:the_nether run tp @s 0 70 0",
                "tick 20", "near", "/kill", "tick 2", "inv");
        assertTrue(out.contains("CycleButton \"" + Console.english("screen.mdws.storm_escape.revive_limit.0") + "\" inactive"), out);
        assertTrue(out.contains("text: " + Console.english("screen.mdws.storm_escape.points", 12)), out);
        assertTrue(part(out, "near").contains("[near] nothing"), out);
        assertTrue(part(out, "inv").contains("spectator"), out);
    }

    /** C8, C13: lightning NORMAL lets a bolt hurt the player; with natural regeneration off the health stays down (on: it heals). */
    @Test
    void c13NaturalRegenerationOff() throws Exception {
        String out = Console.run(gameDir, "/summon minecraft:lightning_bolt 0.5 -59 0.5", "tick 200", "inv", "create", "click Storm Escape...",
                "click Yes", "scroll 14", "click 9", "scroll 9", "click 14", "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20",
                "tick 2", "/summon minecraft:lightning_bolt 0.5 -59 0.5", "tick 200", "inv", "quit");
        assertTrue(out.contains("health 17.0"), out);
        assertTrue(part(out, "inv").contains("health 15.0"), out);
    }

    /**
     * C12: under the run's initial rules four consumed items count as two (evolution x0.5); a phase-0 storm's black hole
     * opens one minute into the run and lifts blocks into clusters, which it consumes.
     */
    @Test
    void c12InitialRulesHalveEvolutionAndOpenTheBlackHole() throws Exception {
        String item = "/summon minecraft:item 0 -50 20 {Item:{id:\"minecraft:brown_mushroom\",Count:1b}}";
        String out = run("scroll 20", "click 12", "click Challenge!", "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", item, item, item,
                item, "tick 20", "tick 1170", "near", "tick 40", "near", "tick 240");
        assertTrue(part(out, "tick 20").contains(Console.english("message.mdws.storm_escape.storm_status", 0, 2)), out);
        assertFalse(out.substring(out.indexOf("> near"), out.indexOf("> tick 40")).contains("witherstormmod:block_cluster"), out);
        assertTrue(part(out, "near").contains("witherstormmod:block_cluster"), out);
        String last = out.substring(out.lastIndexOf("entities consumed: ") + 19).split("\\R")[0];
        assertTrue(Integer.parseInt(last) > 2, out);
    }

    /** C10: after a settled game a super beacon resummons the storm as a new round, and the beacon is refunded. */
    @Test
    void c10BeaconRoundAfterASettledGame() throws Exception {
        String out = run("click Challenge!", "/mdws summon impulse final", "tick 5", "/give @s witherstormmod:command_block_sword", "select 1",
                "attack command_block", "tick 6", "attack command_block", "tick 6", "attack command_block", "tick 6", "attack command_block",
                "/execute in minecraft:overworld run tp @s 0 -59 0", "tick 2", "click Done", "/kill @e[type=witherstormmod:wither_storm]",
                "tick 410", "/give @s witherstormmod:super_beacon", "select 2", "useon 20 -61 20", "tick 210", "near", "inv");
        assertTrue(part(out, "near").contains("witherstormmod:wither_storm \"entity.witherstormmod.wither_storm\" at 20.50 -59.00 20.50"), out);
        assertTrue(part(out, "inv").contains("2* witherstormmod:super_beacon x1"), out);
    }

    /** C11: a new chunk of a run with diamonds Dense + Many holds more diamond ore than a plain world of the same seed; Sparse + Few less. */
    @Test
    void c11OreOptionsScaleTheDiamondsOfNewChunks() throws Exception {
        String fill = "/fill 32 -63 32 47 -63 47 air replace minecraft:diamond_ore";
        String out = Console.run(gameDir, fill, "create", "click Storm Escape...", "click Yes", "scroll 55", "click 32", "click 32", "click 33",
                "click 33", "click Challenge!", fill, "create", "click Storm Escape...", "click Yes", "scroll 55", "click 32", "click 33",
                "click Challenge!", fill, "quit");
        java.util.List<Integer> n = java.util.regex.Pattern.compile("Successfully filled (\\d+) block").matcher(out).results()
                .map(m -> Integer.parseInt(m.group(1))).toList();
        assertTrue(n.size() == 3 && n.get(1) > n.get(0) && n.get(0) > n.get(2) && n.get(2) > 0, out);
    }
}
