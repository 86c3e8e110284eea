/*
 * Drives a scripted game through Console.run and checks its printed output to test the world
 * systems: chronic wither, spicy, corrupted mobs and curses, the corrupted portal, symbiont cards,
 * pet space, practice battles and reversed gravity. Each test passes console lines, which are
 * commands, ticks and probes such as inv, near, screen and render, and gets back one transcript.
 * It then cuts that transcript at the echoed probe lines ("> inv", "> near") and asserts on each
 * slice. The run and lines helpers keep every call on the test's own directory and let a shared
 * menu path be prefixed to a script.
 */
package standin;

import static standin.Console.part;
import static standin.Console.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Group F of JOBS.md (world systems), run from the launcher's console. */
class WorldJobsTest {
    /**
     * JUnit gives each test a fresh directory, and every run within one test shares it, so a
     * config or preset file written there applies to that test's later runs.
     */
    @TempDir Path gameDir;

    /**
     * The tp has no target, so it moves the executing player, here into the corrupted dimension.
     */
    private static final String CORRUPTED = "/execute in mdws:corrupted_world run tp 0 80 0";
    private static final String OVERWORLD = "/execute in minecraft:overworld run tp 0 -60 0";
    /**
     * Tests append " 1 " or " 2 " with the trailing space, so the level matches exactly and 1
     * can't also match 10 or 12.
     */
    private static final String CHRONIC = "effect mdws:chronic_wither";
    /**
     * Opens the practice menu from world creation; lines() uses it as a prefix or inserts it after
     * other commands.
     */
    private static final String[] PRACTICE = {"create", "click Storm Escape...", "click Yes", "click Practice..."};

    /**
     * Binds every script in this class to the per-test directory.
     */
    private String run(String... lines) throws Exception {
        return Console.run(gameDir, lines);
    }

    /**
     * Returns a new array with first's lines followed by rest. Nesting works: lines(lines({a},
     * PRACTICE), b) gives a, the four PRACTICE steps, then b.
     */
    private static String[] lines(String[] first, String... rest) {
        List<String> all = new ArrayList<>(List.of(first));
        all.addAll(List.of(rest));
        return all.toArray(String[]::new);
    }

    /**
     * Timeline: nothing at 199 ticks; level 1 with infinite duration (-1) at tick 200; one health
     * lost after 1200 more ticks; level 2 after a further 12000; then death respawns the player in
     * the overworld without it.
     */
    @Test
    void f1ChronicWitherComesAfterTheDelayHurtsGrowsAndEndsWithDeathOutside() throws Exception {
        String out = run(CORRUPTED, "tick 199", "inv", "tick 1", "inv", "tick 1200", "inv", "tick 12000", "inv",
                "/kill", "tick 1", "inv");
        // Slice 0 is the output before the first inv, so inv[k] holds the output of the k-th inv
        // up to the next one.
        String[] inv = out.split("> inv");
        assertFalse(inv[1].contains(CHRONIC), out);
        assertTrue(inv[2].contains(CHRONIC + " 1 for -1 ticks"), out);
        assertTrue(inv[3].contains("health 19.0") && inv[3].contains(CHRONIC + " 1 "), out);
        assertTrue(inv[4].contains(CHRONIC + " 2 "), out);
        assertTrue(out.contains("[server] Player respawned in minecraft:overworld"), out);
        assertTrue(inv[5].contains("in minecraft:overworld") && !inv[5].contains(CHRONIC), out);
    }

    @Test
    void chronicWitherCommandClearsLeavingAndTheStew() throws Exception {
        // A clearing command restores the same level; leaving wipes it and coming back starts over.
        String out = run(CORRUPTED, "tick 200", "/effect clear @s", "tick 1", "inv", OVERWORLD, "tick 1", "inv",
                CORRUPTED, "tick 199", "inv", "tick 1", "inv");
        // inv[1] comes after /effect clear and still shows level 1; inv[2] is in the overworld;
        // inv[3] is back inside at tick 199, still clean; inv[4] is at tick 200.
        String[] inv = out.split("> inv");
        assertTrue(inv[1].contains(CHRONIC + " 1 "), out);
        assertFalse(inv[2].contains(CHRONIC), out);
        assertFalse(inv[3].contains(CHRONIC), out);
        assertTrue(inv[4].contains(CHRONIC + " 1 "), out);
        // The golden apple stew, eaten inside, cures it for good (with its message); death keeps the immunity.
        out = run(CORRUPTED, "tick 200", "/give @s witherstormmod:golden_apple_stew", "use", "tick 40", "inv",
                "/kill", CORRUPTED, "tick 400", "inv");
        assertTrue(out.contains("[chat] " + Console.english("message.mdws.chronic_wither.permanent_immunity")), out);
        // inv[1] is taken 40 ticks after eating, inv[2] after death and 400 ticks back inside,
        // well past the 200-tick onset.
        inv = out.split("> inv");
        assertFalse(inv[1].contains(CHRONIC) || inv[2].contains(CHRONIC), out);
        // Eaten outside the corrupted world it grants nothing.
        out = run("/give @s witherstormmod:golden_apple_stew", "use", "tick 40", CORRUPTED, "tick 200", "inv");
        // The stew was eaten in the overworld, so no immunity text may appear, and the effect
        // still arrives after 200 ticks in the corrupted world.
        assertFalse(out.contains("permanently immune"), out);
        assertTrue(part(out, "inv").contains(CHRONIC + " 1 "), out);
    }

    /**
     * Drinking (32 ticks) removes a 60-second spicy effect and leaves a glass bottle. Then
     * amplifier 19 for 30 seconds kills the player within one tick, with the spicy death message
     * naming "Player".
     */
    @Test
    void f2SpicyDealsSpicyDamageAndAPotionRemovesIt() throws Exception {
        String out = run("/effect give @s mdws:spicy 60", "/give @s minecraft:potion", "use", "tick 32", "inv",
                "/effect give @s mdws:spicy 30 19", "tick 1");
        // Keeps only the first inv slice and cuts it at the next "> " prompt, so later commands'
        // output can't satisfy the check.
        String inv = out.split("> inv")[1].split("> ")[0];
        assertTrue(inv.contains("minecraft:glass_bottle") && !inv.contains("mdws:spicy"), out);
        assertTrue(out.contains("[chat] " + Console.english("death.attack.spicy", "Player")), out);
    }

    /** A drink takes 1200 ticks off a longer spicy effect: 2000 - 32 drinking - 1200 leaves 768. */
    @Test
    void f2APotionShortensALongerSpicyEffect() throws Exception {
        // 100 seconds is the 2000 ticks in the arithmetic above; the effect shows as level 1.
        String out = run("/effect give @s mdws:spicy 100", "/give @s minecraft:potion", "use", "tick 32", "inv");
        assertTrue(out.contains("effect mdws:spicy 1 for 768 ticks"), out);
    }

    /**
     * The stone square spans x 252..348 and z -48..48 at y 63, which is 97 blocks on a side around
     * x 300, so mobs have ground to spawn on near the player.
     */
    @Test
    void f3WitherSkeletonsSpawnAtNightInTheWitherBiomeOnly() throws Exception {
        String ground = "/execute in mdws:corrupted_world run fill 252 63 -48 348 63 48 minecraft:stone";
        String kill = "/kill @e[type=minecraft:wither_skeleton]";
        String out = run(ground, "/time set night", "/execute in mdws:corrupted_world run tp 300 64 0", "tick 100", kill,
                "/time set day", "tick 100", kill, "/time set night", "/execute in mdws:corrupted_world run tp 100 64 0", "tick 100", kill);
        // Collects the number from each "Killed N entities" echo. Three kills must each print one:
        // the night one at x 300 gets 3 to 5, while the day one there and the night one at x 100
        // get 0.
        Matcher m = Pattern.compile("Killed (\\d+) entities").matcher(out);
        List<Integer> killed = new ArrayList<>();
        while (m.find()) killed.add(Integer.parseInt(m.group(1)));
        assertEquals(3, killed.size(), out);
        assertTrue(killed.get(0) >= 3 && killed.get(0) <= 5, out);
        assertEquals(List.of(0, 0), killed.subList(1, 3), out);
    }

    /**
     * Clearing item entities after each mob's death echoes what was lying there, so the echo names
     * each mob's drop: withered flesh for the sheep, tainted dust for the blaze.
     */
    @Test
    void f4CorruptedMobsDropCorruptionLoot() throws Exception {
        String out = run("/summon mdws:corrupted_sheep", "/kill @e[type=mdws:corrupted_sheep]", "/kill @e[type=minecraft:item]",
                "/summon mdws:corrupted_blaze", "/kill @e[type=mdws:corrupted_blaze]", "/kill @e[type=minecraft:item]");
        assertTrue(out.contains("Killed item.witherstormmod.withered_flesh"), out);
        assertTrue(out.contains("Killed item.witherstormmod.tainted_dust"), out);
    }

    /**
     * Enchantment corruption II cuts sharpness 5 to 3, and equipment corruption III adds 3 damage
     * per 20 ticks, so two 20-tick steps give Damage:6. The level-4 corruption is rejected. A
     * second sword with player corruption II is carried while a one-second spicy hit lands.
     */
    @Test
    void f5CorruptionCursesDrainDecayAndChangeDamage() throws Exception {
        String out = run("/give @s minecraft:iron_sword", "/enchant @s minecraft:sharpness 5", "/enchant @s mdws:enchantment_corruption 2",
                "/enchant @s mdws:equipment_corruption 3", "tick 20", "tick 20", "inv", "/enchant @s mdws:corruption 4",
                "select 1", "/give @s minecraft:iron_sword", "/enchant @s mdws:player_corruption 2", "/effect give @s mdws:spicy 1", "tick 1", "inv");
        String[] inv = out.split("> inv");
        // Sharpness 5 loses 2 levels once (not again on the next check); 3 durability every 20 ticks.
        assertTrue(inv[1].contains("{id:\"minecraft:sharpness\",lvl:3}") && inv[1].contains("Damage:6"), out);
        // /enchant refuses corruption 4 because the enchantment's maximum is 3.
        assertTrue(out.contains("Level 4 is higher than the maximum level of 3"), out);
        // A player carrying Player Corruption II takes 1 more from a 1-damage non-magic hit.
        assertTrue(inv[2].contains("health 18.0"), out);
        // A boost item carried, dropped and carried again takes the sharpness down once, not twice.
        String boost = "/give @s minecraft:iron_sword{Enchantments:[{id:\"mdws:corruption_boost\",lvl:1}]}";
        // Same sword and enchantment corruption II as above, plus a boost item that is carried,
        // dropped and given again. The expected lvl 2 is exactly one below the first run's 3.
        out = run("/give @s minecraft:iron_sword", "/enchant @s minecraft:sharpness 5", "/enchant @s mdws:enchantment_corruption 2",
                "select 1", boost, "tick 20", "drop", "tick 20", boost, "tick 20", "inv");
        assertTrue(part(out, "inv").contains("{id:\"minecraft:sharpness\",lvl:2}"), out);
    }

    /**
     * Builds a frame standing in the x-y plane at z 0: two blocks at y -60 and -56 (x 4..5) and
     * three-block sides at x 3 and 6 (y -59..-57). That leaves a 2-wide, 3-tall opening at x 4..5,
     * y -59..-57, with the corners left open.
     */
    private static List<String> portalFrame() {
        List<String> lines = new ArrayList<>();
        int[][] frame = {{4, -60}, {5, -60}, {4, -56}, {5, -56}, {3, -59}, {3, -58}, {3, -57}, {6, -59}, {6, -58}, {6, -57}};
        for (int[] f : frame) lines.add("/setblock " + f[0] + " " + f[1] + " 0 witherstormmod:tainted_dust_block");
        return lines;
    }

    /**
     * Lighting the bottom frame block makes the portal. Standing in it for 60 ticks, stepping out
     * for 1 and back for 79 still leaves the player in the overworld, and the 80th tick crosses.
     * Later, stepping off the linked portal for 300 ticks and back for 80 returns the player to
     * the overworld entry point.
     */
    @Test
    void f6CorruptedPortalTakesThePlayerToTheCorruptedWorldAndBackThroughTheLink() throws Exception {
        // portalFrame returns an ArrayList, so the portal steps can be appended to it.
        List<String> lines = portalFrame();
        lines.addAll(List.of("/give @s mdws:enhanced_flint_and_steel", "useon 4 -60 0", "/tp 4.5 -59 0.5", "tick 60", "/tp 0 -60 0", "tick 1",
                "/tp 4.5 -59 0.5", "tick 79", "inv", "tick 1", "inv",
                "/execute in mdws:corrupted_world run setblock 5 -64 2 minecraft:stone", "/tp ~1 ~ ~2", "tick 300", "/tp ~-1 ~ ~-2", "tick 80", "inv"));
        String out = run(lines.toArray(String[]::new));
        String[] inv = out.split("> inv");
        assertTrue(out.contains("[useon] SUCCESS on witherstormmod:tainted_dust_block"), out);
        // Stepping out for a tick restarts the 80-tick wait.
        assertTrue(inv[1].contains("in minecraft:overworld"), out);
        assertTrue(inv[2].contains("in mdws:corrupted_world"), out);
        assertTrue(inv[3].contains("Player at 4.5 -59.0 0.5 in minecraft:overworld"), out);
    }

    @Test
    void f7RuinNotesMessageAndTheAmuletPrompts() throws Exception {
        // The books lie in the ruin's structure (not shipped): the debug line completes the discoveries.
        String out = run(CORRUPTED, "/mdws debug corrupted_ruin_notes", "tick 20");
        assertTrue(out.contains("[chat] " + Console.english("message.mdws.corrupted_ruin.notes_received")), out);
        assertTrue(out.contains("[chat] " + Console.english("message.mdws.corrupted_ruin.signal.no_amulet")), out);
        // The signal line must print exactly once during the 20 ticks, not once per tick.
        assertEquals(1, count(out, "[chat] A faint signal"), out);
        // Same game directory: this run carries the amulet, and the prompt changes to asking for a
        // receiver.
        out = run("/give @s witherstormmod:amulet", CORRUPTED, "/mdws debug corrupted_ruin_notes");
        assertTrue(out.contains("[chat] " + Console.english("message.mdws.corrupted_ruin.signal.receiver_needed.normal")), out);
    }

    @Test
    void f13SymbiontCardsSpawnMobsApplyEffectsAndEvokersDropATotem() throws Exception {
        // Prefix for the debug cast; the skill name and target follow the trailing space.
        String cast = "/mdws debug symbiont_skill @e[type=witherstormmod:withered_symbiont,limit=1] ";
        String out = run("/summon witherstormmod:withered_symbiont 0 -60 10", cast + "wither_skeletons @s", "/kill @e[type=minecraft:wither_skeleton]",
                cast + "negative_effect_mix @s", "inv", cast + "corrupted_evokers @s", "/kill @e[type=mdws:corrupted_evoker,limit=1]",
                "/kill @e[type=minecraft:item]", cast + "nothing @s");
        // The wither_skeletons card's mobs are counted by the kill that follows: 10 of them.
        assertTrue(out.contains("Killed 10 entities"), out);
        assertTrue(out.contains("[inv] effect minecraft:wither 1 for 200 ticks"), out);
        assertTrue(out.contains("Killed item.minecraft.totem_of_undying"), out);
        assertTrue(out.contains("Unknown symbiont skill: nothing"), out);
    }

    /**
     * The first sheep, next to the player, must hurt the player within 80 ticks. Creative mode
     * then keeps the player out of the fight, so the second sheep's target is the bear. The zombie
     * stays idle, and attacking the sheep changes its target.
     */
    @Test
    void f4CorruptedMobsFightPlayersAndMobsRetaliateAndSpareAllies() throws Exception {
        // "near " with a trailing space differs from the earlier "near" line, so Console.after can
        // tell the two probes apart.
        String out = run("/summon mdws:corrupted_sheep 1.5 -60 0.5", "tick 80", "inv", "/gamemode creative", "/kill @e[type=mdws:corrupted_sheep]",
                "/summon mdws:corrupted_sheep 5.5 -60 0.5", "/summon minecraft:polar_bear 6.5 -60 0.5", "/summon witherstormmod:sickened_zombie 4.5 -60 0.5",
                "tick 80", "near", "attack corrupted_sheep", "near ");
        assertFalse(Console.after(out, "inv").contains("health 20.0"), out);
        String near = Console.after(out, "near");
        // Captures the bear's entity number and health, so the sheep's target can be matched by
        // number.
        Matcher bear = Pattern.compile("#(\\d+) minecraft:polar_bear .*health ([0-9.]+)").matcher(near);
        assertTrue(bear.find() && Float.parseFloat(bear.group(2)) < 30, out);
        // The sheep is still at 8.0, and its target number is the bear's.
        assertTrue(near.contains("Corrupted Sheep\" at 5.50 -60.00 0.50, health 8.0, target #" + bear.group(1)), out);
        // The sickened zombie's nearest mob is its corrupted ally: the target is refused.
        assertTrue(near.contains("sickened_zombie\" at 4.50 -60.00 0.50, health 20.0\n"), out);
        // After the player's hit the sheep has dropped from 8.0 to 7.0 and now targets #1.
        assertTrue(Console.after(out, "near ").contains("health 7.0, target #1"), out);
    }

    /** F4: a corrupted mob that turned on the player stops fighting once killed, while it lies dead. */
    @Test
    void f4KilledMobStopsFighting() throws Exception {
        // The hit makes the bear hostile, and the kill follows at once; 19 ticks later, while the
        // body still lies there, the player is still at full 20.0.
        String out = run("/summon mdws:corrupted_polar_bear 1.5 -60 0.5", "attack corrupted_polar_bear", "/kill @e[type=mdws:corrupted_polar_bear]",
                "tick 19", "inv");
        assertTrue(Console.after(out, "inv").contains("health 20.0"), out);
    }

    /** F4 rule: a sickened creeper's blast hurts the player and a plain mob, not its corrupted ally. */
    @Test
    void f4CorruptedBlastSparesAllies() throws Exception {
        // NoAI keeps the sheep and bear where they are; the creeper stands between them and 2
        // blocks from the player at spawn. Within 100 ticks the sheep must still be at its full
        // 8.0, while the bear must be below 30.0 and the player below 20.0.
        String out = run("/summon mdws:corrupted_sheep 3.5 -60 0.5 {NoAI:1b}", "/summon minecraft:polar_bear 2.5 -60 2.5 {NoAI:1b}",
                "/summon witherstormmod:sickened_creeper 2.5 -60 0.5", "tick 100", "near", "inv");
        assertTrue(part(out, "near").contains("Corrupted Sheep\" at 3.50 -60.00 0.50, health 8.0"), out);
        assertFalse(part(out, "near").contains("health 30.0") || part(out, "inv").contains("health 20.0"), out);
    }

    @Test
    void f13SymbiontCastsTheConfiguredLoadoutAndTheLightningCreeperCorrupts() throws Exception {
        // Fully qualified because this file imports only Path from java.nio.file.
        java.nio.file.Files.createDirectories(gameDir.resolve("config"));
        // Fills the ten loadout slots with only two skills, five each, so any cast must be one of
        // them.
        java.nio.file.Files.writeString(gameDir.resolve("config/mdws-server.toml"), "[storm_escape.symbiont_skill_loadout]\n"
                + "SKILL1=\"SMASH\"\nSKILL2=\"SMASH\"\nSKILL3=\"SMASH\"\nSKILL4=\"SMASH\"\nSKILL5=\"SMASH\"\nSKILL6=\"WITHER_SKULLS\"\n"
                + "SKILL7=\"WITHER_SKULLS\"\nSKILL8=\"WITHER_SKULLS\"\nSKILL9=\"WITHER_SKULLS\"\nSKILL10=\"WITHER_SKULLS\"\n");
        // One hit at tick 1, then near probes 60 and 160 ticks later; then the lightning creeper
        // card gets 36 ticks to explode beside the bookshelf placed 12 blocks off on both axes.
        String out = run("/setblock 12 -60 12 minecraft:bookshelf", "/summon witherstormmod:withered_symbiont 0.5 -60 3.5", "tick 1",
                "attack withered_symbiont", "tick 60", "near", "tick 100", "near ", "/mdws debug symbiont_skill @e[type=witherstormmod:withered_symbiont,limit=1] corrupted_charged_creeper @s",
                "tick 36", "block 12 -60 12");
        // Hit, it targets the player at once; two picks in a row never repeat the current spell, so both configured skills are cast.
        String first = Console.after(out, "near"), second = Console.after(out, "near ");
        assertTrue(first.contains("casting smash") && second.contains("casting wither_skulls")
                || first.contains("casting wither_skulls") && second.contains("casting smash"), out);
        assertTrue(out.contains("[log] [MDWS Lightning Creeper] explodeCreeper tail reached") && out.contains("powered=true"), out);
        assertTrue(out.contains("[block] mdws:corrupted_bookshelf"), out);
    }

    @Test
    void unchargedSickenedCreeperSwellsExplodesAndSkipsTheConversion() throws Exception {
        // A creeper summoned without charge still swells and explodes within 100 ticks, logging
        // powered=false and then the skipped conversion.
        String out = run("/summon witherstormmod:sickened_creeper 2.5 -60 0.5", "tick 100");
        assertTrue(out.contains("explodeCreeper tail reached") && out.contains("powered=false"), out);
        assertTrue(out.contains("[log] [MDWS Lightning Creeper] conversion skipped"), out);
    }

    /** F13: what a dying symbiont carries drops as its death ends and, like its loot, is spared by a storm that eats other items. */
    @Test
    void f13SymbiontDeathDropsAreSparedByTheStorm() throws Exception {
        // The storm and the symbiont share a position, so anything dropped there is within reach
        // of the storm. 25 ticks after the kill, the held sword lies there as one item. A second,
        // plain sword summoned on the same spot leaves still only one sword 2 ticks later,
        // alongside the tainted dust loot.
        String out = run("/summon witherstormmod:wither_storm 0 -60 8",
                "/summon witherstormmod:withered_symbiont 0 -60 8 {HandItems:[{id:\"minecraft:iron_sword\",Count:1b},{}]}", "tick 1",
                "/kill @e[type=witherstormmod:withered_symbiont]", "tick 25", "near", "/summon minecraft:item 0 -60 8 {Item:{id:\"minecraft:iron_sword\",Count:1b}}",
                "tick 2", "near ");
        String died = Console.after(out, "near"), later = Console.after(out, "near ");
        assertEquals(1, count(died, "item.minecraft.iron_sword"), out);
        assertEquals(1, count(later, "item.minecraft.iron_sword"), out);
        assertTrue(later.contains("item.witherstormmod.tainted_dust"), out);
    }

    @Test
    void f8BossRoomSpawnsTheNextSymbiontHoldsThePlayerAndReleasesOnDeath() throws Exception {
        // The player is teleported 37 blocks away yet is found at 3.5 -60 3.5 a tick later. Once
        // the symbiont is killed, the same teleport stands.
        String out = run("/setblock 3 -60 3 minecraft:structure_void", "tick 1", "/tp 40 -60 40", "tick 1", "inv",
                "/kill @e[type=witherstormmod:withered_symbiont]", "/tp 40 -60 40", "tick 1", "inv");
        String[] inv = out.split("> inv");
        // The first line is expected on entering, the second after the symbiont's death.
        assertTrue(out.contains("[chat] <Gedlv> I never expected that thing"), out);
        assertTrue(inv[1].contains("Player at 3.5 -60.0 3.5"), out);
        assertTrue(out.contains("[chat] <Gedlv> I know I probably can't stop him anymore."), out);
        assertTrue(inv[2].contains("Player at 40.5 -60.0 40.5"), out);
    }

    @Test
    void f9PetInternalSpaceEnterWorkbenchAndLeave() throws Exception {
        String snack = "interact wither_storm";
        // Spawns the pet and feeds it once in survival, then opens its screen, which shows Enter
        // hidden. Seven snacks in creative follow, then the screen again, Enter, a workbench
        // placed in the pet space, and Leave.
        String out = run("/give @s mdws:pet_wither_storm", "use", "/give @s mdws:magic_snack", snack, "select 1", "interact wither_storm",
                "screen", "esc", "select 0", "/gamemode creative", snack, snack, snack, snack, snack, snack, snack, "/gamemode survival",
                "select 1", "interact wither_storm",
                "click Enter", "tick 1", "inv", "esc", "/setblock 3 1 1 mdws:command_block_workbench", "useon 3 1 1", "screen",
                "click Leave", "tick 1", "inv");
        // In survival a magic snack does nothing: the pet stays at phase 0 and Enter is hidden.
        assertTrue(out.contains("widget 0 Button \"Enter\" hidden inactive"), out);
        String[] inv = out.split("> inv");
        // The dimension path ends in a 36-character id made of lowercase hex digits and hyphens.
        assertTrue(Pattern.compile("in mdws:pet_space/[0-9a-f-]{36}").matcher(inv[1]).find(), out);
        // The workbench screen lists Leave as its second widget.
        assertTrue(part(out, "screen").contains("widget 1 Button \"Leave\"\n"), out);
        // Leaving puts the player back in the overworld at 0.5 -60 0.5.
        assertTrue(inv[2].contains("Player at 0.5 -60.0 0.5 in minecraft:overworld"), out);
    }

    /** F10: the symbiont practice needs its arena; with none shipped it is not placed, so no story, no symbiont and no result follow. */
    @Test
    void f10PracticeSymbiontBattle() throws Exception {
        // The practice command runs once before the menu and once after Start. Each run prints the
        // not-in-arena message, which is why the count is 2.
        String out = run(lines(lines(new String[] {"/mdws practice start"}, PRACTICE), "click Start", "/mdws practice start", "tick 600",
                "/kill @e[type=witherstormmod:withered_symbiont]", "tick 1", "screen"));
        assertTrue(out.contains("[log] ERROR Practice structure mdws:g could not be loaded"), out);
        assertEquals(2, count(out, Console.english("message.mdws.practice.not_in_arena")), out);
        assertFalse(out.contains("Click [开始] when you are ready."), out);
        // With no arena, the symbiont kill finds 0 entities and no screen is open.
        assertTrue(out.contains("[command] Killed 0 entities") && part(out, "screen").contains("[screen] none"), out);
    }

    @Test
    void f11F12PracticeCommandBlockBattleStoryRestartAndVictory() throws Exception {
        // After Start and 61 ticks of story, a teleport is tried and a death follows, both inside
        // the battle. Four hits 5 ticks apart then end it, and a last death follows the victory.
        String out = run(lines(PRACTICE, "click 0", "click Start", "tick 61", "/tp 5 64 5", "tick 1", "inv", "/kill", "tick 1", "inv",
                "attack command_block", "tick 5", "attack command_block", "tick 5", "attack command_block", "tick 5", "attack command_block",
                "tick 1", "screen", "/kill", "tick 1", "inv"));
        String[] inv = out.split("> inv");
        assertTrue(out.contains(Console.english("message.mdws.internal.story.first_attack")), out);
        // The story holds the player where it began; the loadout is given.
        assertTrue(inv[1].contains("Player at 0.5 64.0 0.5 in witherstormmod:bowels") && inv[1].contains("command_block_sword"), out);
        // A death during the battle respawns the player still in the bowels.
        assertTrue(inv[2].contains("in witherstormmod:bowels"), out);
        assertTrue(part(out, "screen").contains("text: Victory"), out);
        // A death after the victory starts no new battle.
        assertTrue(inv[3].contains("in minecraft:overworld") && !out.substring(out.lastIndexOf("> /kill")).contains("Started command block battle"), out);
    }

    /**
     * F14: in the bowels reversed gravity lifts the player to the room's ceiling at y 70, unhurt (a rise is no fall); a jump
     * leaves it downward; restored, it falls back and the fall of 4.2 blocks hurts by 2.
     */
    @Test
    void f14ReversedGravityLiftsThePlayerToTheCeiling() throws Exception {
        // The stone at 0 63 0 is the floor the player lands on at y 64.
        String out = run("/execute in witherstormmod:bowels run tp 0.5 64 0.5", "/setblock 0 63 0 minecraft:stone",
                "/mdws gravity on", "tick 60", "inv", "jump", "inv", "tick 20", "inv", "/mdws gravity off", "tick 20", "inv");
        // inv[1] after lifting, inv[2] right after the jump, inv[3] 20 ticks later, inv[4] after
        // gravity is restored.
        String[] inv = out.split("> inv");
        // 68.2 is the y 70 ceiling minus the player's 1.8-block height, with the head against it.
        assertTrue(inv[1].contains("Player at 0.5 68.2 0.5 in witherstormmod:bowels, health 20.0"), out);
        assertTrue(inv[2].contains("Player at 0.5 67.8 0.5"), out);
        assertTrue(inv[3].contains("Player at 0.5 68.2 0.5"), out);
        // The fall from 68.2 to 64 is 4.2 blocks; 4.2 - 3 safe blocks = 1.2, rounded up to 2
        // damage, leaving 18.0.
        assertTrue(inv[4].contains("Player at 0.5 64.0 0.5 in witherstormmod:bowels, health 18.0"), out);
    }

    /**
     * F14: in the bowels with gravity reversed an item and an experience orb rise to the ceiling, where items slide as the
     * ceiling block's friction says (ice farther than stone); restored, they fall to the bowels' floor.
     */
    @Test
    void f14ItemsAndOrbsFallUpInReversedGravity() throws Exception {
        // Closes the Item tag and adds an x speed of 0.3. The bone starts under stone (z 1.5) and
        // the emerald under the ice row at z -3 (z -2.5).
        String slide = ",Count:1b},Motion:[0.3d,0.0d,0.0d]}";
        String out = run("/execute in witherstormmod:bowels run tp 0.5 64 0.5", "/fill -3 70 -3 3 70 3 minecraft:stone", "/fill -3 70 -3 20 70 -3 minecraft:ice",
                "/mdws gravity on", "/summon minecraft:item 2.5 64 -1.5 {Item:{id:\"minecraft:diamond\",Count:1b}}",
                "/summon minecraft:experience_orb 2.5 64 2.5 {Value:5}", "/summon minecraft:item 0.5 69.7 1.5 {Item:{id:\"minecraft:bone\"" + slide,
                "/summon minecraft:item 0.5 69.7 -2.5 {Item:{id:\"minecraft:emerald\"" + slide, "tick 30", "near", "/mdws gravity off", "tick 30", "near");
        // Slice 1 follows the probe under reversed gravity, slice 2 the one after it is restored.
        String up = out.split("> near")[1], down = out.split("> near")[2];
        assertTrue(up.contains("minecraft:item \"item.minecraft.diamond\" at 2.50 69.75 -1.50") && up.contains("minecraft:experience_orb \"entity.minecraft.experience_orb\" at 2.50 69.50 2.50"), out);
        // From x 0.5 the bone stops at 1.51 on stone, while the emerald slides to 5.92 on ice.
        assertTrue(up.contains("\"item.minecraft.bone\" at 1.51 69.75") && up.contains("\"item.minecraft.emerald\" at 5.92 69.75"), out);
        assertTrue(down.contains("minecraft:item \"item.minecraft.diamond\" at 2.50 64.00 -1.50") && down.contains("minecraft:experience_orb \"entity.minecraft.experience_orb\" at 2.50 64.00 2.50"), out);
    }

    /** F14 rule: reversed gravity is the bowels' own; a player who leaves them falls again. */
    @Test
    void f14LeavingTheBowelsRestoresGravity() throws Exception {
        // The player arrives 2 blocks above the overworld ground, and after 20 ticks must stand at
        // y -60, having fallen normally.
        String out = run("/execute in witherstormmod:bowels run tp 0.5 64 0.5", "/mdws gravity on", "tick 5",
                "/execute in minecraft:overworld run tp @s 0.5 -58 0.5", "tick 20", "inv");
        assertTrue(part(out, "inv").contains("Player at 0.5 -60.0 0.5 in minecraft:overworld"), out);
    }

    @Test
    void f15CommandBlockTakesTheAppearancesHitsAndTogglesGravity() throws Exception {
        // Mutable so the eight hit-and-wait pairs and the render probe can be appended.
        List<String> lines = new ArrayList<>(List.of("/give @s witherstormmod:command_block_sword", "/mdws summon repeating final", "tick 1"));
        // A hit every 40 ticks: the player lands after each flip of gravity; the room's low ceiling keeps each fall small.
        for (int i = 0; i < 8; i++) lines.addAll(List.of("attack command_block", "tick 40"));
        lines.add("render");
        String out = run(lines.toArray(String[]::new));
        // The sixth stage's burst of command block particles reaches the player in the repeating block's own particle.
        String particles = part(out, "render").substring(part(out, "render").indexOf("[render] particles received:"));
        assertTrue(particles.contains("mdws:repeating_command_block x") && !particles.contains("witherstormmod:command_block x"), out);
        // Exactly one death line, and it must come after the last attack.
        assertEquals(1, count(out, "died"), out);
        assertTrue(out.indexOf("died") > out.lastIndexOf("> attack"), out);
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.gravity.reversed")), out);
    }
}
