package standin;

import static standin.Console.count;
import static standin.Console.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Console.english;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs B1–B13: the /mdws and /mdws_multiplayer commands, typed on the launcher's console. */
class CommandJobsTest {
    private static final String SYMBIONT = "@e[type=witherstormmod:withered_symbiont,limit=1]";

    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        return Console.run(gameDir, lines);
    }

    private static String cmd(String key, Object... args) throws Exception {
        return "[command] " + english(key, args);
    }

    /** B1: outside an arena practice start is refused; so it is in a practice world whose arena could not be placed (none is shipped). */
    @Test
    void practiceStartNeedsAPlacedArena() throws Exception {
        String out = run("/mdws practice start", "create", "click Storm Escape...", "click Yes", "click Practice...", "click Start",
                "/mdws practice start", "/mdws practice start", "quit");
        has(out, "[chat] " + english("message.mdws.practice.not_in_arena"));
        String started = out.substring(out.indexOf("> click Start"));
        has(started, "[log] ERROR Practice structure mdws:g could not be loaded", "[chat] " + english("message.mdws.practice.not_in_arena"));
        assertFalse(started.contains(english("message.mdws.practice.symbiont.story.origin")), out);
    }

    /** B2, B4: a storm of each appearance at the position; only one at a time; reset removes it, restores players, and says when nothing was there. */
    @Test
    void summonAndReset() throws Exception {
        String out = run("/mdws reset", "/mdws summon chain 5 -60 5", "/mdws summon rainbow", "/mdws reset",
                "/mdws summon rainbow ~ ~ ~2", "/gamemode spectator", "/effect give @s minecraft:resistance 60",
                "/effect give @s minecraft:speed 60", "/mdws reset", "inv", "quit");
        has(out, cmd("command.mdws.reset.nothing", 0));
        has(out, cmd("command.mdws.summon.success", "Chain", "5.5 -60.0 5.5"));
        has(out, cmd("command.mdws.summon.failed"));
        has(out, cmd("command.mdws.summon.success", "Rainbow", "0.5 -60.0 2.5"));
        assertEquals(2, count(out, cmd("command.mdws.reset.success", 1)), out);
        String player = out.substring(out.lastIndexOf("> inv"));
        has(player, "in minecraft:overworld, health 20.0, survival");
        has(player, "[inv] effect minecraft:speed");
        assertFalse(player.contains("minecraft:resistance"), player);
    }

    /** B4 final, B5: the final storm sends the player into the bowels, onto their floor, where reversing gravity is felt; auto switching is on. */
    @Test
    void finalSummonEntersTheBowels() throws Exception {
        String out = run("/mdws summon repeating final", "tick 200", "inv", "/mdws gravity on", "/mdws gravity auto off", "/mdws gravity", "quit");
        has(out, cmd("command.mdws.summon.final.success", "Repeating"));
        has(out, "Player at 0.5 64.0 0.5 in witherstormmod:bowels");
        String reversed = english("message.mdws.gravity.reversed");
        has(out, "[actionbar] " + reversed);
        has(out, "[command] " + english("command.mdws.gravity.status", reversed, english("message.mdws.gravity.automatic.enabled")));
        String normal = english("message.mdws.gravity.normal");
        has(out, "[command] " + english("command.mdws.gravity.status", reversed, english("message.mdws.gravity.automatic.disabled")));
        has(out, "[actionbar] " + normal);
        has(out, "[command] " + english("command.mdws.gravity.status", normal, english("message.mdws.gravity.automatic.disabled")));
    }

    /** B5: auto toggles without touching the reversed flag; status alone creates nothing. */
    @Test
    void gravityAutoToggles() throws Exception {
        String out = run("/mdws gravity auto", "/mdws gravity auto status", "/mdws gravity auto toggle", "/mdws gravity toggle", "quit");
        String normal = english("message.mdws.gravity.normal");
        assertEquals(2, count(out, "[command] " + english("command.mdws.gravity.status", normal, english("message.mdws.gravity.automatic.enabled"))), out);
        has(out, "[command] " + english("command.mdws.gravity.status", english("message.mdws.gravity.reversed"),
                english("message.mdws.gravity.automatic.disabled")));
        assertFalse(out.contains("[actionbar]"), out);
    }

    /** B3, B8: keep_inventory needs the run's data; the beacon settlement switch creates it. */
    @Test
    void keepInventoryNeedsRunData() throws Exception {
        String out = run("/mdws keep_inventory true", "/mdws debug beacon_settlement true", "/mdws keep_inventory true",
                "/mdws keep_inventory maybe", "quit");
        has(out, "[command] 当前世界没有 MDWS 风暴逃生规则数据。");
        has(out, cmd("command.mdws.debug.beacon_settlement.status", true));
        has(out, "[command] MDWS 死亡保留物品已开启，并已保存到当前世界。");
        has(out, "[command] Invalid boolean, expected 'true' or 'false' but found 'maybe'");
    }

    /** B6: without a run the result screen shows demo data for each type (debug performance: victory); in a run, the run's own. */
    @Test
    void resultScreens() throws Exception {
        String out = run("/mdws result wither_storm_wins", "screen", "esc", "/mdws result", "/mdws debug performance", "screen",
                "create", "click Storm Escape...", "click Yes", "click Challenge!", "/mdws result defeat", "screen", "quit");
        has(out, cmd("command.mdws.result.opened", english("screen.mdws.result.type.wither_storm_wins")));
        has(out, cmd("command.mdws.result.opened", english("screen.mdws.result.type.victory")));
        assertEquals(3, count(out, "[screen] title: " + english("screen.mdws.result.title")), out);
        String demo = out.substring(0, out.indexOf("> create")), live = out.substring(out.indexOf("> /mdws result defeat"));
        has(demo, "[screen] text: Time: 01:24:36");
        has(live, cmd("command.mdws.result.opened", english("screen.mdws.result.type.defeat")));
        has(live, "[screen] text: Time: 00:00:00");
        has(live, "[screen] text: Deaths: 0");
    }

    /** B7: debug victory summons the final storm and starts the finale; a second one cleans up the first. */
    @Test
    void debugVictory() throws Exception {
        String out = run("/mdws debug victory", "/mdws debug victory", "quit");
        assertEquals(2, count(out, cmd("command.mdws.debug.victory.triggered")), out);
        assertEquals(2, count(out, cmd("command.mdws.summon.final.success", "Impulse")), out);
        assertTrue(out.contains("[command] Cleaned up the debug finale ("), out);
    }

    /** B9: Tab lists the cards; a card with an effect is cast, others and unknown names are refused, and both must be living. */
    @Test
    void symbiontSkill() throws Exception {
        String out = run("/summon witherstormmod:withered_symbiont 3 -60 3", "suggest /mdws debug symbiont_skill " + SYMBIONT + " t",
                "/mdws debug symbiont_skill " + SYMBIONT + " corrupted_vexes @s", "/kill @e[type=mdws:corrupted_vex]",
                "/mdws debug symbiont_skill " + SYMBIONT + " arrows @s", "/mdws debug symbiont_skill " + SYMBIONT + " nope @s",
                "/mdws debug symbiont_skill @s tnt @s", "quit");
        has(out, "[suggest] block_cluster_throw, lava_cobweb_trap, powder_snow_trap, super_tnt, tentacles, throwing, tnt");
        has(out, "[command] Triggered corrupted_vexes on Player");
        has(out, "[command] Killed 10 entities");
        has(out, "[command] This card has no standalone debug effect yet: arrows");
        has(out, "[command] Unknown symbiont skill: nope");
        has(out, "[command] The symbiont and target must be living entities.");
    }

    /** B10: the notes book; the signal variant also gives the enhanced amulet with its receiver, to a named player. */
    @Test
    void corruptedRuinDebug() throws Exception {
        String out = run("/mdws debug corrupted_ruin_notes", "/mdws debug corrupted_ruin_signal Player", "/mdws debug corrupted_ruin_notes Nobody",
                "inv", "quit");
        has(out, cmd("command.mdws.debug.corrupted_ruin_notes.triggered", "Player"));
        has(out, cmd("command.mdws.debug.corrupted_ruin_signal.triggered", "Player"));
        has(out, "mdws:enhanced_amulet x1 \"Enhanced Amulet\" {MDWSSignalReceiver:1,MDWSAmuletMode:\"signal_receiver\"}");
        assertEquals(2, count(out, "minecraft:written_book x1"), out);
        has(out, "[command] No player was found");
    }

    /** B11: without a pet nothing is found; with one the Y readout toggles on and off. */
    @Test
    void petYReadout() throws Exception {
        String out = run("/mdws debug pet_wither_storm y", "/give @s mdws:pet_wither_storm", "use",
                "/mdws debug pet_wither_storm y", "/mdws debug pet_wither_storm y", "quit");
        has(out, cmd("command.mdws.debug.pet_wither_storm_y.not_found"));
        has(out, "[command] Pet storm Y readout enabled (Y ");
        has(out, cmd("command.mdws.debug.pet_wither_storm_y.disabled"));
    }

    /** B12: without a morph mod the avatar commands say so; status still answers. */
    @Test
    void stormAvatarWithoutMorphMod() throws Exception {
        String out = run("/mdws debug storm_avatar on", "/mdws debug storm_avatar start", "/mdws debug storm_avatar status", "quit");
        assertEquals(2, count(out, cmd("command.mdws.debug.storm_avatar.no_compat")), out);
        has(out, "[command] Player (No compatible morph mod): Wither Storm avatar: false");
    }

    /** B12 with Woodwalkers: on, status, phase (range checked), off, and off again fails. */
    @Test
    void stormAvatarWithWoodwalkers() throws Exception {
        String out = Console.runWith(gameDir, "walkers", "/mdws debug storm_avatar phase 3", "/mdws debug storm_avatar on @s", "/mdws debug storm_avatar status",
                "/mdws debug storm_avatar phase 3", "/mdws debug storm_avatar phase 99", "/mdws debug storm_avatar off",
                "/mdws debug storm_avatar off", "quit");
        has(out, "[command] Player 当前不是凋灵风暴化身。");
        has(out, cmd("command.mdws.debug.storm_avatar.enabled", "Player", "Woodwalkers"));
        has(out, cmd("command.mdws.debug.storm_avatar.status", "Player", "Woodwalkers", true));
        has(out, "[command] 已将 Player 的凋灵风暴化身阶段设置为 3。");
        has(out, "[command] Integer must not be more than 7, found 99");
        has(out, cmd("command.mdws.debug.storm_avatar.cleared", "Player", "Woodwalkers"));
        has(out, cmd("command.mdws.debug.storm_avatar.clear_failed", "Player", "Woodwalkers"));
    }

    /** B13 and op level 2: a second player without op can't open the lobby or run /mdws reset, but joins an open lobby. */
    @Test
    void multiplayerLobbyAndPermissions() throws Exception {
        String out = run("join Alex", "as Alex /mdws_multiplayer", "as Alex /mdws reset", "/mdws_multiplayer", "screen",
                "as Alex /mdws_multiplayer", "as Alex screen", "quit");
        has(out, "[Alex] " + cmd("command.mdws.multiplayer.no_permission"));
        has(out, "[Alex] [command] Incorrect argument for command");
        has(out, "[screen] title: " + english("screen.mdws.multiplayer.title") + " (MultiplayerStormEscapeScreen)");
        has(out, "[Alex] [screen] title: " + english("screen.mdws.multiplayer.title"));
    }
}
