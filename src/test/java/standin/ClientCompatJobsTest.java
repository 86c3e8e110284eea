package standin;

import static standin.Console.after;
import static standin.Console.count;
import static standin.Console.english;
import static standin.Console.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Groups H and I: the client's screens, drawing and sound, and the optional mods, driven through the console. */
class ClientCompatJobsTest {
    private static final String[] HUNTER_VARIANT = {"join Bob", "join Carl", "/mdws_multiplayer", "click Leader Escape", "click Hunter Escape",
            "as Bob /mdws_multiplayer", "click Prepare", "as Carl /mdws_multiplayer", "click Players", "scroll 3", "click 17", "click 17",
            "click 15", "click Prepare", "as Bob click Ready", "as Carl click Ready", "click Start", "/summon witherstormmod:wither_storm 10 -59 10"};

    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        return runWith("", lines);
    }

    /** A start with the optional mods given as installed (the launcher's standin.mods option). */
    private String runWith(String mods, String... lines) throws Exception {
        String[] all = java.util.Arrays.copyOf(lines, lines.length + 1);
        all[lines.length] = "quit";
        return Console.runWith(gameDir, mods, all);
    }

    /** The output of the i-th console line (1-based), echo included. */
    private static String at(String out, int i) {
        return out.split("\n(?=> )")[i];
    }

    /** H1: performance data gives the page toggle; Overview comes back; Done closes; a demo without performance has Done only. */
    @Test
    void h1ResultScreenTogglesPagesAndCloses() throws Exception {
        String performance = english("screen.mdws.result.page.performance"), overview = english("screen.mdws.result.page.overview");
        String out = run("/mdws debug performance", "screen", "click " + performance, "screen", "click " + overview, "screen", "click Done",
                "screen", "/mdws result defeat", "screen");
        assertTrue(at(out, 2).contains("widget 1 Button \"" + performance + "\""), out);
        assertTrue(at(out, 4).contains("widget 1 Button \"" + overview + "\""), out);
        assertTrue(at(out, 4).contains(english("screen.mdws.result.field", english("screen.mdws.result.performance.total"), "8/10")), out);
        assertTrue(at(out, 6).contains("text: " + english("screen.mdws.result.type.victory")) && at(out, 6).contains(performance), out);
        assertTrue(at(out, 8).contains("[screen] none"), out);
        assertTrue(at(out, 10).contains(english("screen.mdws.result.type.defeat")) && !at(out, 10).contains("widget 1"), out);
    }

    /** H1: a solo defeat ends the game: Escape keeps the screen, Quit to Title stops the world. */
    @Test
    void h1DefeatQuitsToTitle() throws Exception {
        String out = run("create", "click Storm Escape...", "click Yes", "scroll 11", "click 7", "click 7", "click 7", "click Challenge!", "/kill",
                "/summon witherstormmod:wither_storm 0 -50 20", "tick 2", "/kill", "tick 2", "/kill", "tick 2", "esc", "screen",
                "click " + english("screen.mdws.result.quit_game"), "screen", "/mdws gravity status");
        String shown = part(out, "screen\n[screen] title: " + english("screen.mdws.result.title"));
        assertTrue(shown.contains("widget 0 Button \"" + english("screen.mdws.result.quit_game") + "\""), out);
        assertTrue(part(out, "click " + english("screen.mdws.result.quit_game")).contains("[server] stopped world1"), out);
        assertTrue(out.contains("(TitleScreen)"), out);
        assertTrue(part(out, "/mdws gravity status").contains("[host] no world loaded"), out);
    }

    /** H2: the pet menu opens its screen with Enter hidden and inactive below phase 7; a non-food item stays out of the feed slot. */
    @Test
    void h2PetScreen() throws Exception {
        String out = run("/give @s mdws:pet_wither_storm", "use", "/give @s minecraft:coal", "interact wither_storm", "screen", "slot 28", "slot 0");
        String shown = part(out, "screen");
        assertTrue(shown.contains("(PetWitherStormScreen)") && shown.contains("\"" + english("button.mdws.pet_wither_storm.enter") + "\" hidden inactive"), shown);
        assertTrue(out.contains("[slot] 0 holds nothing, carrying minecraft:coal"), out);
    }

    /** H3: with JEI the plugin's page is on the star and the four storm books; without JEI there are none. */
    @Test
    void h3JeiInformationPages() throws Exception {
        String out = runWith("jei", "jei", "jei mdws:storm_rainbow_command_block_book", "jei minecraft:coal");
        assertTrue(out.contains("[jei] plugin mdws:information: 2 information pages"), out);
        assertEquals(5, count(at(out, 1), " information:"), out);
        String book = part(out, "jei mdws:storm_rainbow_command_block_book");
        assertTrue(book.contains("[jei]   " + english("jei.mdws.storm_command_upgrade.title")), book);
        assertTrue(book.contains("[jei]   " + english("jei.mdws.storm_command_upgrade.cost")), book);
        assertTrue(out.contains("[jei] no information pages for minecraft:coal"), out);
        assertTrue(run("jei").contains("[jei] JEI is not loaded"));
    }

    /** H4: renderers, the overlay layer, the skull item renderer, the particles and the blocks' layers draw without error. */
    @Test
    void h4DrawingOnly() throws Exception {
        String out = run("/summon mdws:corrupted_piglin 3 -60 2", "/summon mdws:corrupted_giant 5 -60 2", "/give @s mdws:wither_storm_skull", "render");
        assertFalse(out.contains("[error]"), out);
        assertTrue(out.contains("mdws:corrupted_piglin #3 by CorruptedPiglinRenderer, layers [CorruptedEntityOverlayLayer], drawn with "
                + "[entity_cutout_no_cull:minecraft:textures/entity/piglin/piglin.png, entity_translucent:mdws:textures/entity/piglin/piglin.png]"), out);
        assertTrue(out.contains("mdws:corrupted_giant #5 by CorruptedGiantRenderer"), out);
        assertTrue(out.contains("(HEAD) by WitherStormSkullItemRenderer, drawn with [entity_cutout_no_cull:witherstormmod:textures/entity/wither_storm_head.png, eyes:"), out);
        assertTrue(out.contains("particle mdws:gravity_sweep_attack: GravitySweepParticle ended after 5 ticks"), out);
        assertTrue(out.contains("particle mdws:storm_command_block: CommandBlockParticle"), out);
        assertTrue(out.contains("block mdws:corrupted_portal in layer translucent") && out.contains("block mdws:blue_fire in layer cutout"), out);
    }

    /** H4: the Wither Storm mod's renderers as the mixins change them: corrupted fleece over the overlay pass, the boss block's tint. */
    @Test
    void h4WitherStormRenderers() throws Exception {
        String out = run("/summon witherstormmod:wither_storm 0 -50 20 {Phase:2}", "/summon mdws:corrupted_sheep 2 -60 2", "tick 50", "render",
                "/mdws summon repeating final", "tick 5", "render");
        assertFalse(out.contains("[error]"), out);
        assertTrue(at(out, 4).contains("by WitherStormRenderer"), out);
        assertTrue(at(out, 4).contains("SheepFurLayer], drawn with [entity_cutout_no_cull:minecraft:textures/entity/sheep/sheep.png, "
                + "entity_translucent:mdws:textures/entity/sheep/sheep.png, entity_cutout_no_cull:mdws:textures/entity/sheep/sheep_fur.png]"), out);
        assertTrue(at(out, 7).contains("by CommandBlockRenderer") && at(out, 7).contains("command_block.png=[#A05AC8]"), out);
    }

    private static double seconds(String out, String theme) {
        Matcher m = Pattern.compile(Pattern.quote(theme) + " at (\\d+\\.\\d+) s").matcher(out);
        return m.find() ? Double.parseDouble(m.group(1)) : -1;
    }

    /** H5: the intense theme takes over at the normal theme's position (10 s in, it starts at 10.05 s); the boss gone, nothing plays. */
    @Test
    void h5IntenseThemeKeepsPosition() throws Exception {
        String out = run("sounds", "/summon witherstormmod:withered_symbiont 0 -60 6", "tick 200", "sounds",
                "/effect give @e[type=witherstormmod:withered_symbiont] minecraft:instant_damage 1 5", "tick 60", "sounds",
                "/kill @e[type=witherstormmod:withered_symbiont]", "tick 60", "sounds");
        assertTrue(out.contains("[sounds] none"), out);
        assertTrue(out.contains("[sounds] witherstormmod:withered_symbiont.theme at 10.00 s"), out);
        double intense = seconds(at(out, 7), "intense_theme");
        assertTrue(intense > 10.5 && intense < 11.5, out);
        assertTrue(part(out, "sounds").contains("[sounds] none"), out);
    }

    /** H5: within 6 s of the loop's end the change waits for the wrap, and the intense theme starts from 0. */
    @Test
    void h5LateChangeWaitsForTheWrap() throws Exception {
        String out = run("/summon witherstormmod:withered_symbiont 0 -60 6", "tick 1040",
                "/effect give @e[type=witherstormmod:withered_symbiont] minecraft:instant_damage 1 5", "tick 60", "sounds", "tick 60", "sounds");
        assertTrue(seconds(out.substring(out.indexOf("> sounds")), "symbiont.theme") > 54, out);
        double intense = seconds(part(out, "sounds"), "intense_theme");
        assertTrue(intense >= 0 && intense < 3, out);
    }

    /** I1: with Wither Storm Delight and Farmer's Delight: the compat tab, the chili crop from its seeds, a feast served into a bowl only. */
    @Test
    void i1WitherStormDelightContent() throws Exception {
        String out = runWith("witherstorm_delight,farmersdelight", "creative mdws:witherstorm_delight", "/give @s mdws:chili_pepper_seeds",
                "useon 2 -61 2", "block 2 -60 2", "/give @s mdws:withered_big_bone_soup", "useon 4 -61 4", "useon 4 -60 4",
                "/give @s minecraft:bowl", "useon 4 -60 4", "inv", "block 4 -60 4");
        assertTrue(out.contains("mdws:chili_pepper_seeds x1") && out.contains("mdws:chili_pepper x1"), out);
        assertTrue(out.contains("mdws:cooking_pot_of_enchanted_golden_apple_stew"), out);
        assertTrue(out.contains("[server] data: 17 recipes"), out);
        assertTrue(out.contains("[block] mdws:chili_pepper_crop[age=0]"), out);
        assertTrue(at(out, 7).contains("[actionbar] farmersdelight.block.feast.use_container"), out);
        assertTrue(part(out, "inv").contains("mdws:bowl_of_withered_big_bone_soup x1"), out);
        assertTrue(part(out, "block 4 -60 4").contains("servings=3"), out);
        String without = run("creative mdws:witherstorm_delight", "/give @s mdws:chili_pepper_seeds");
        assertTrue(without.contains("[creative] no tab mdws:witherstorm_delight") && without.contains("Unknown item"), without);
    }

    /** I1: the Delight's dishes list their effect as Farmer's Delight's current tooltip option says, and comfort became nourishment. */
    @Test
    void i1DelightDishesFollowTheCurrentTooltipOptionAndNourish() throws Exception {
        String out = runWith("witherstorm_delight,farmersdelight", "/give @s witherstorm_delight:withered_cabbage_rolls", "tooltip",
                "/gamemode creative", "use", "tick 32", "inv");
        assertTrue(after(out, "tooltip").contains("[tooltip] effect.farmersdelight.nourishment (2:00)"), out);
        assertTrue(part(out, "inv").contains("[inv] effect farmersdelight:nourishment 1 for 2400 ticks"), out);
        java.nio.file.Files.writeString(gameDir.resolve("config/farmersdelight-common.toml"), "[client]\nfoodEffectTooltip = false\n");
        String off = runWith("witherstorm_delight,farmersdelight", "/give @s witherstorm_delight:withered_cabbage_rolls", "tooltip");
        assertFalse(off.contains("effect.farmersdelight"), off);
    }

    /** I1: the withered tomato vine ripens, climbs a rope above it as a roped vine, and ripe tomatoes are picked by hand. */
    @Test
    void i1WitheredTomatoVineClimbsARopeAndIsPicked() throws Exception {
        String out = runWith("witherstorm_delight,farmersdelight", "/setblock 5 -60 5 witherstorm_delight:withered_tomatoes",
                "/setblock 5 -59 5 farmersdelight:rope", "tick 20000", "block 5 -59 5", "useon 5 -60 5", "block 5 -60 5", "near");
        String climbed = after(out, "block 5 -59 5");
        assertTrue(climbed.contains("witherstorm_delight:withered_tomatoes[") && climbed.contains("ropelogged=true"), out);
        String picked = after(out, "block 5 -60 5");
        assertTrue(picked.contains("age=1") && picked.contains("ropelogged=false"), out);
        assertTrue(part(out, "near").contains("item.witherstorm_delight.withered_tomato\" at 5.50 -59.50 5.50"), out);
    }

    /** I1: taking from an emptied feast removes it and drops Farmer's Delight's cooking pot. */
    @Test
    void i1EmptiedFeastReturnsTheCookingPot() throws Exception {
        String out = runWith("witherstorm_delight,farmersdelight", "/give @s mdws:withered_big_bone_soup", "useon 4 -61 4", "/give @s minecraft:bowl 4",
                "useon 4 -60 4", "useon 4 -60 4", "useon 4 -60 4", "useon 4 -60 4", "block 4 -60 4", "useon 4 -60 4", "block 4 -60 4", "near");
        assertTrue(part(out, "block 4 -60 4").contains("[block] minecraft:air"), out);
        assertTrue(part(out, "near").contains("item.farmersdelight.cooking_pot\" at 4.50 -59.50 4.50"), out);
    }

    /** I1: a broken chili crop gives its seeds, and peppers when fully grown; a full feast gives itself, a partly eaten one its pot. */
    @Test
    void i1CropAndFeastDrops() throws Exception {
        String out = runWith("witherstorm_delight,farmersdelight", "/setblock 2 -60 2 mdws:chili_pepper_crop", "break 2 -60 2",
                "/setblock 3 -60 2 mdws:chili_pepper_crop[age=7]", "break 3 -60 2", "/setblock 4 -60 2 mdws:tentacle_hotpot", "break 4 -60 2",
                "/setblock 5 -60 2 mdws:tentacle_hotpot[servings=5]", "break 5 -60 2", "/setblock 6 -60 2 mdws:explosive_soul_fried_rice[servings=3]",
                "break 6 -60 2", "near");
        String near = part(out, "near");
        assertTrue(near.contains("\"Chili Pepper Seeds\" at 2.50") && near.contains("\"Chili Pepper Seeds\" at 3.50"), out);
        assertTrue(near.contains("\"Chili Pepper\" at 3.50") && near.contains("\"Tentacle Hotpot\" at 4.50"), out);
        assertTrue(near.contains("\"item.farmersdelight.cooking_pot\" at 5.50") && near.contains("command_cooking_pot\" at 6.50"), out);
        assertEquals(6, count(near, "minecraft:item"), out);
    }

    /** I2: the three diets gain the mod's foods once each (setup and server start both add); without Dragon Survival, no diets. */
    @Test
    void i2DragonDietsGainFoods() throws Exception {
        String out = runWith("dragonsurvival", "diets");
        for (String diet : new String[] {"cave: minecraft:coal", "forest: minecraft:cooked_beef", "sea: minecraft:egg"}) {
            assertTrue(out.contains("[diets] " + diet + ", "), out);
        }
        assertEquals(3, count(out, "mdws:corruption_inhibitor"), out);
        assertEquals(3, count(out, "witherstormmod:golden_apple_stew"), out);
        assertEquals(3, count(out, "mdws:enchanted_golden_apple_stew"), out);
        assertTrue(run("diets").contains("[diets] Dragon Survival is not loaded"));
    }

    /** I3: in the hunter variant one player becomes the storm (health 400), its ability key fires missiles once a cooldown, reset clears it. */
    @Test
    void i3StormAvatarWithWoodwalkers() throws Exception {
        String[] after = {"tick 200", "key key.walkers.ability", "as Bob key key.walkers.ability",
                "as Carl key key.walkers.ability", "tick", "key key.walkers.ability", "as Bob key key.walkers.ability",
                "as Carl key key.walkers.ability", "tick", "near", "inv", "as Bob inv", "as Carl inv", "/mdws reset", "tick",
                "/mdws debug storm_avatar status", "/mdws debug storm_avatar status Bob", "/mdws debug storm_avatar status Carl"};
        String[] lines = java.util.Arrays.copyOf(HUNTER_VARIANT, HUNTER_VARIANT.length + after.length);
        System.arraycopy(after, 0, lines, HUNTER_VARIANT.length, after.length);
        String out = runWith("walkers", lines);
        assertTrue(out.matches("(?s).*\\[chat\\] (Player|Bob|Carl) has become the Wither Storm!.*"), out);
        assertTrue(out.contains("[actionbar] " + english("message.mdws.multiplayer.identity.wither_storm.invulnerability", 50)), out);
        String near = out.substring(out.indexOf("> near"), out.indexOf("> /mdws reset"));
        assertTrue(near.contains(", health 400.0") && near.contains("witherstormmod:flaming_wither_skull"), near);
        // One use fires one skull or a three-skull spread; the other players have no shape and the second use is within the cooldown.
        int skulls = count(near, "witherstormmod:flaming_wither_skull");
        assertTrue(skulls == 1 || skulls == 3, near);
        assertEquals(3, count(out.substring(out.indexOf("> /mdws reset")), "Wither Storm avatar: false"), out);
    }

    /** I3: each morph mod is picked when it is the one loaded; become, status, stop. */
    @Test
    void i3IdentityMods() throws Exception {
        for (String[] mod : new String[][] {{"identity2", "Identity2"}, {"identity", "Identity"}}) {
            String out = runWith(mod[0], "/mdws debug storm_avatar on", "/mdws debug storm_avatar status", "/mdws debug storm_avatar off",
                    "/mdws debug storm_avatar status");
            assertTrue(out.contains("[command] Player (" + mod[1] + "): Wither Storm avatar: true"), out);
            assertTrue(part(out, "/mdws debug storm_avatar status").contains("avatar: false"), out);
        }
    }

    /** I3: Identity2's and Identity's ability keys fire the avatar's missiles (one or a three-skull spread); the avatar's boss bar is on screen. */
    @Test
    void i3IdentityModsAbilityKeys() throws Exception {
        for (String mod : new String[] {"identity2", "identity"}) {
            String key = "key key." + mod + ".ability";
            String[] after = {"tick 200", key, "as Bob " + key, "as Carl " + key, "tick", "near", "inv"};
            String[] lines = java.util.Arrays.copyOf(HUNTER_VARIANT, HUNTER_VARIANT.length + after.length);
            System.arraycopy(after, 0, lines, HUNTER_VARIANT.length, after.length);
            String out = runWith(mod, lines);
            int skulls = count(part(out, "near"), "witherstormmod:flaming_wither_skull");
            assertTrue(skulls == 1 || skulls == 3, out);
            assertTrue(part(out, "inv").contains("[inv] boss bar \"凋灵风暴（"), out);
        }
    }

    /** The hunter variant with the storm (so the avatar, whoever it is) at 100 -59 100, away from the others, at the phase given. */
    private static java.util.List<String> avatarAt100(int phase, String... after) {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of(HUNTER_VARIANT).subList(0, HUNTER_VARIANT.length - 1));
        lines.add("/summon witherstormmod:wither_storm 100 -59 100");
        lines.addAll(phase(phase));
        lines.addAll(java.util.List.of(after));
        return lines;
    }

    private static java.util.List<String> phase(int phase) {
        return java.util.Arrays.stream(new String[] {"Player", "Bob", "Carl"}).map(n -> "/mdws debug storm_avatar phase " + phase + " " + n).toList();
    }

    /** I3: at phase 5 a missile hit hurts and sends two side-head strikes per skull; a formidibomb spares the avatar (phase 7 drops to 6) and kills the others. */
    @Test
    void i3SideHeadStrikeAndFormidibomb() throws Exception {
        java.util.List<String> lines = avatarAt100(5, "/summon minecraft:giant 100 -59 108", "key key.walkers.ability", "as Bob key key.walkers.ability",
                "as Carl key key.walkers.ability", "tick 15", "near", "as Bob near", "as Carl near");
        lines.addAll(phase(7));
        lines.addAll(java.util.List.of("/summon witherstormmod:formidibomb 100 -59 100", "tick 81", "inv", "as Bob inv", "as Carl inv", "tick 925",
                "/summon witherstormmod:formidibomb 0 -59 0", "tick 81"));
        String out = runWith("walkers", lines.toArray(new String[0]));
        int skulls = count(out.substring(out.indexOf("> tick 15"), out.indexOf("> /mdws debug storm_avatar phase 7")), "witherstormmod:flaming_wither_skull");
        assertTrue(skulls == 2 || skulls == 6, out);
        // Each missile that hits the giant hurts it by 8 (a wither skull's hit from its owner), not only burns it.
        java.util.regex.Matcher giant = java.util.regex.Pattern.compile("minecraft:giant .*, health ([\\d.]+)").matcher(part(out, "near"));
        assertTrue(giant.find() && Float.parseFloat(giant.group(1)) < 95.0F, out);
        String blast = out.substring(out.indexOf("> /summon witherstormmod:formidibomb 100"), out.indexOf("> tick 925"));
        assertTrue(blast.contains("at 100.5 -59.0 100.5 in minecraft:overworld, health 1024.0"), blast);
        assertTrue(out.contains("[actionbar] 凋灵风暴阶段 6 |"), out);
        assertTrue(count(part(out, "/summon witherstormmod:formidibomb 0"), "[chat] death.attack.formidibomb") >= 2, out);
    }

    /** I3: a small formidibomb at phase 7 sends the avatar into the bowels unhurt. */
    @Test
    void i3SmallFormidibombOpensBowels() throws Exception {
        String out = runWith("walkers", avatarAt100(7, "/setblock 100 -59 103 mdws:small_f_bomb{Fuse:8,StartFuse:8}", "tick 12", "inv",
                "as Bob inv", "as Carl inv").toArray(new String[0]));
        assertTrue(out.contains("at 100.5 -59.0 100.5 in witherstormmod:bowels, health 1024.0"), out);
    }

    /** I4: CrackersLib's tooltips of the mod's config values are translatable by name, falling back to the value's comment. */
    @Test
    void i4ConfigTooltips() throws Exception {
        String out = run("config mdws", "config nosuchmod");
        assertTrue(out.contains("[config] mdws-client.toml visuals.tractor_beams_match_command_block_color "
                + "[gui.mdws.config.tractor_beams_match_command_block_color.description]: Whether Wither Storm tractor beams"), out);
        assertTrue(out.contains("storm_escape.common_rules.hard_mode [gui.mdws.config.hard_mode.description]: Whether new lobbies default to Hard Mode."), out);
        assertTrue(out.contains("[config] no config values for nosuchmod"), out);
    }
}
