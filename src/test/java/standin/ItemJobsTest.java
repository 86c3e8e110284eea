package standin;

import static standin.Console.after;
import static standin.Console.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs E1-E14 of JOBS.md: the mod's items and blocks, used as a player would through the launcher's console. */
class ItemJobsTest {
    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(lines));
        all.add("quit");
        return Console.run(gameDir, all.toArray(String[]::new));
    }

    /** E1: a placed small bomb's block entity counts down; flint and steel primes it with half the fuse (80 / 2 ticks). */
    @Test
    void e1PlacedBombCountsDownAndFireHalvesTheFuse() throws Exception {
        String out = run("/give @s mdws:small_f_bomb", "/give @s minecraft:flint_and_steel", "tick 1", "useon 0 -61 2", "block 0 -60 2",
                "tick 20", "block 0 -60 2 ", "select 1", "useon 0 -60 2", "near", "tick 39", "near ", "tick 1", "near  ");
        has(after(out, "block 0 -60 2"), "mdws:small_f_bomb", "Fuse:599,StartFuse:599");
        has(after(out, "block 0 -60 2 "), "Fuse:579");
        has(after(out, "near"), "witherstormmod:formidibomb");
        has(after(out, "near "), "witherstormmod:formidibomb");
        assertFalse(after(out, "near  ").contains("witherstormmod:formidibomb"), out); // exploded (its blast kills the player, who drops items)
    }

    /** E1: a carried bomb falls out as an entity at a quarter of its fuse; an explosion next to a placed one primes it. */
    @Test
    void e1CarriedBombDropsAndExplosionPrimesPlacedOne() throws Exception {
        String out = run("/give @s mdws:small_f_bomb", "tick 449", "inv", "tick 1", "near", "inv ",
                "/give @s mdws:small_f_bomb", "tick 1", "useon 5 -61 5", "/summon minecraft:tnt 5.5 -60 6.5", "tick 80", "near ", "block 5 -60 5");
        has(after(out, "inv"), "mdws:small_f_bomb x1", "Fuse:151,StartFuse:600");
        has(after(out, "near"), "witherstormmod:formidibomb");
        assertFalse(after(out, "inv ").contains("small_f_bomb"), out);
        has(after(out, "near "), "witherstormmod:formidibomb", "at 5.50 -60.00 5.50");
        has(after(out, "block 5 -60 5"), "minecraft:air");
    }

    /** E2: the kill key needs the worn skull; it kills the creature in sight, then recharges. */
    @Test
    void e2SkullKillKey() throws Exception {
        String out = run("/summon minecraft:ravager 0.5 -60 6.5", "key key.mdws.wither_storm_skull_kill", "/give @s mdws:wither_storm_skull", "use", "inv",
                "key key.mdws.wither_storm_skull_kill ", "tick 20", "near", "/summon minecraft:ravager 0.5 -60 8.5", "key key.mdws.wither_storm_skull_kill  ");
        has(after(out, "key key.mdws.wither_storm_skull_kill"), Console.english("message.mdws.wither_storm_skull.not_worn"));
        has(after(out, "inv"), "[inv] 39 mdws:wither_storm_skull");
        has(after(out, "key key.mdws.wither_storm_skull_kill "), Console.english("message.mdws.wither_storm_skull.killed", "entity.minecraft.ravager"));
        has(after(out, "near"), "[near] nothing");
        has(after(out, "key key.mdws.wither_storm_skull_kill  "), Console.english("message.mdws.wither_storm_skull.cooldown"));
    }

    /** E2: nothing in sight gives the invalid-target message. */
    @Test
    void e2SkullWithNothingInSight() throws Exception {
        String out = run("/give @s mdws:wither_storm_skull", "use", "/summon minecraft:ravager 6.5 -60 0.5", "key key.mdws.wither_storm_skull_kill", "near");
        has(out, Console.english("message.mdws.wither_storm_skull.invalid_target"), "minecraft:ravager");
    }

    /** E3: the pet item spawns a pet storm 3 blocks ahead and is used up, except in creative; the advancement needs the storm defeated. */
    @Test
    void e3PetItemSpawnsAheadAndIsUsedUp() throws Exception {
        String out = run("/give @s mdws:pet_wither_storm", "use", "near", "/gamemode creative",
                "/advancement grant @s only witherstormmod:main/wither_storm_defeated", "/give @s mdws:pet_wither_storm", "use ");
        has(after(out, "use"), "holding nothing");
        assertFalse(after(out, "use").contains("[chat]"), out);
        has(after(out, "near"), "witherstormmod:wither_storm", "at 0.50 -58.75 3.50");
        has(after(out, "use "), "holding mdws:pet_wither_storm x1",
                "[chat] Player has reached the goal [" + Console.english("advancements.mdws.pet_wither_storm.title") + "]");
    }

    /** E4: food in the feed slot grows the pet to 5; a treat unlocks 6 and 7; the magic snack advances only in creative. */
    @Test
    void e4PetMenuFeedingTreatsAndSnack() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/give @s mdws:pet_wither_storm", "use", "interact witherstormmod:wither_storm", "screen",
                "/give @s mdws:corrupted_gravel 576"));
        for (int s = 28; s <= 35; s++) lines.add("slot " + s + " shift");
        lines.addAll(List.of("slot 0 shift", "screen ", "/give @s mdws:small_f_bomb_treat 2", "slot 28 shift", "screen  ", "esc", "inv",
                "/give @s mdws:magic_snack", "select 1", "interact witherstormmod:wither_storm", "/gamemode creative",
                "interact witherstormmod:wither_storm ", "select 0", "interact witherstormmod:wither_storm  ", "slot 28 shift ", "screen   "));
        String out = run(lines.toArray(String[]::new));
        has(after(out, "screen"), "Phase: 0", Console.english("screen.mdws.pet_wither_storm.feed_remaining", 10), "\"Enter\" hidden");
        has(after(out, "screen "), "Phase: 5", Console.english("screen.mdws.pet_wither_storm.feed_max"));
        has(after(out, "screen  "), "Phase: 5", Console.english("screen.mdws.pet_wither_storm.phase_six_unlocked"));
        has(after(out, "inv"), "mdws:small_f_bomb_treat x1");
        has(after(out, "screen   "), "Phase: 6", Console.english("screen.mdws.pet_wither_storm.phase_seven_unlocked"));
    }

    /** E4, E13: at phase 7 Enter takes the player into the pet space; its workbench opens the menu, whose Leave brings them back. */
    @Test
    void e4EnterAndLeaveThroughWorkbench() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/gamemode creative", "/give @s mdws:pet_wither_storm", "use", "/give @s mdws:magic_snack", "select 1"));
        for (int i = 0; i < 7; i++) lines.add("interact witherstormmod:wither_storm");
        lines.addAll(List.of("select 2", "interact witherstormmod:wither_storm ", "screen", "click Enter", "inv",
                "/setblock 3 1 1 mdws:command_block_workbench", "useon 3 1 1", "screen ", "click Leave", "inv "));
        String out = run(lines.toArray(String[]::new));
        has(after(out, "screen"), "Phase: 7", "Button \"Enter\"\n");
        has(after(out, "inv"), "in mdws:pet_space/");
        has(after(out, "screen "), "Button \"Enter\" hidden", "Button \"Leave\"\n");
        has(after(out, "inv "), "in minecraft:overworld");
    }

    /** E5: the inhibitor is refused without sickness; eaten while sick it adds 10 minutes of inhibition and of sickness. */
    @Test
    void e5InhibitorOnlyWhileSick() throws Exception {
        String out = run("/give @s mdws:corruption_inhibitor 3", "use", "/effect give @s witherstormmod:wither_sickness 60", "use ", "tick 32", "inv");
        has(after(out, "use"), "FAIL", Console.english("message.mdws.corruption_inhibitor.not_infected"));
        has(after(out, "tick 32"), Console.english("message.mdws.corruption_inhibitor.applied", 10));
        has(after(out, "inv"), "mdws:corruption_inhibition 1 for 12000 ticks", "witherstormmod:wither_sickness 1 for 13168 ticks");
        // One of a stack is eaten: the rest stays and the bowl comes separately.
        has(after(out, "inv"), "mdws:corruption_inhibitor x2", "minecraft:bowl x1");
    }

    /** E5: doses stop at the 50-minute cap (the sixth tops it up, time having passed); one more right then is refused and kept. */
    @Test
    void e5InhibitorStopsAtTheCap() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/gamemode creative", "/give @s mdws:corruption_inhibitor", "/effect give @s witherstormmod:wither_sickness 60"));
        for (int i = 0; i < 6; i++) lines.addAll(List.of("use", "tick 32"));
        lines.addAll(List.of("use      ", "inv"));
        String out = run(lines.toArray(String[]::new));
        has(out, Console.english("message.mdws.corruption_inhibitor.applied", 50));
        has(after(out, "use      "), "FAIL", Console.english("message.mdws.corruption_inhibitor.maximum"));
    }

    /** E6: the stew cures wither sickness and gives its effects. */
    @Test
    void e6StewCuresSickness() throws Exception {
        String out = run("/give @s mdws:enchanted_golden_apple_stew", "/effect give @s witherstormmod:wither_sickness 60", "use", "tick 32", "inv");
        String inv = after(out, "inv");
        assertFalse(inv.contains("wither_sickness"), out);
        has(inv, "minecraft:bowl", "minecraft:regeneration 3", "minecraft:resistance 2");
    }

    /** E6: inside mdws:corrupted_world (reached through a lit corrupted portal) the stew leaves the sickness. */
    @Test
    void e6StewDoesNotCureInCorruptedWorld() throws Exception {
        List<String> lines = frame();
        lines.addAll(List.of("/give @s mdws:enhanced_flint_and_steel", "useon 4 -60 5", "/tp 4.5 -59 5.5", "tick 100", "/give @s mdws:enchanted_golden_apple_stew",
                "/effect give @s witherstormmod:wither_sickness 60", "select 1", "use", "tick 32", "inv"));
        String out = run(lines.toArray(String[]::new));
        has(after(out, "inv"), "in mdws:corrupted_world", "minecraft:bowl", "witherstormmod:wither_sickness", "minecraft:regeneration 3");
    }

    /** A 4x5 frame of tainted dust blocks (corners left out) standing on x 3..6 at z 5, its inside 4..5, -59..-57. */
    private static List<String> frame() {
        List<String> lines = new ArrayList<>();
        for (String c : new String[] {"4 -60", "5 -60", "4 -56", "5 -56", "3 -59", "3 -58", "3 -57", "6 -59", "6 -58", "6 -57"})
            lines.add("/setblock " + c + " 5 witherstormmod:tainted_dust_block");
        return lines;
    }

    /** E6: the immunity the stew grants keeps a later wither sickness from hurting; without it the sickness hurts. */
    @Test
    void e6ImmunityStopsSicknessDamage() throws Exception {
        String[] sick = {"/effect give @s witherstormmod:wither_sickness 60", "tick 40", "inv"};
        String plain = run(sick);
        has(after(plain, "inv"), "witherstormmod:wither_sickness", "health 19.0");
        String out = run("/give @s mdws:enchanted_golden_apple_stew", "use", "tick 32", "/effect clear @s", sick[0], sick[1], sick[2]);
        has(after(out, "inv"), "witherstormmod:wither_sickness", "health 20.0");
    }

    /** E7: in a tainted dust frame the enhanced flint and steel lights a corrupted portal; on grass it places blue fire three high. */
    @Test
    void e7FlintLightsPortalElseBlueFire() throws Exception {
        List<String> lines = frame();
        lines.addAll(List.of("/give @s mdws:enhanced_flint_and_steel", "useon 4 -60 5", "block 5 -57 5", "useon 0 -61 8", "block 0 -58 8", "useon 0 -60 20"));
        String out = run(lines.toArray(String[]::new));
        has(after(out, "useon 4 -60 5"), "SUCCESS", "{Damage:1}");
        has(after(out, "block 5 -57 5"), "mdws:corrupted_portal[axis=x]");
        has(after(out, "block 0 -58 8"), "mdws:blue_fire light 15");
        has(after(out, "useon 0 -60 20"), "FAIL");
    }

    /** E8: the cleaver's tooltip lines and its attack damage. */
    @Test
    void e8CleaverTooltip() throws Exception {
        String out = run("/give @s mdws:command_block_cleaver", "tooltip");
        has(out, Console.english("tooltip.mdws.command_block_cleaver.damage"), Console.english("tooltip.mdws.command_block_cleaver.enchantment"),
                "+49.0 attribute.name.generic.attack_damage");
    }

    /** E8: a plain sword can't hurt the storm's command block; the cleaver can, a quarter of its health a hit. */
    @Test
    void e8CleaverStrikesCommandBlock() throws Exception {
        String out = run("/summon witherstormmod:command_block 0.5 -60 2.5", "/give @s minecraft:netherite_sword", "tick 1", "attack witherstormmod:command_block",
                "/give @s mdws:command_block_cleaver", "select 1", "tick 20", "attack witherstormmod:command_block ", "near");
        has(after(out, "attack witherstormmod:command_block"), "health 100.0");
        has(after(out, "near"), "witherstormmod:command_block", "health 75.0");
    }

    /** E9: the anvil's fixed combinations, and that an accessory already installed gives no result. */
    @Test
    void e9AnvilCombinations() throws Exception {
        String out = run("/give @s mdws:enhanced_amulet", "/give @s mdws:symbiont_detector_accessory", "/give @s mdws:symbiont_detector_accessory",
                "anvil 0 1", "anvil 0 2", "/give @s minecraft:wither_skeleton_skull", "/give @s witherstormmod:withered_nether_star", "anvil 1 3",
                "/give @s witherstormmod:command_block_book 2", "anvil 3 4", "/give @s witherstormmod:withered_nether_star 2", "anvil 3 4 ", "inv");
        has(after(out, "anvil 0 1"), "result mdws:enhanced_amulet", "MDWSSymbiontDetector:1,MDWSAmuletMode:\"enhanced\"");
        has(after(out, "anvil 0 2"), "[anvil] no result");
        has(after(out, "anvil 1 3"), "result mdws:wither_storm_skull");
        has(after(out, "anvil 3 4"), "result mdws:universal_command_block_book");
        has(after(out, "anvil 3 4 "), "result mdws:storm_command_block_book");
        // The material cost of 1 takes one star of the two.
        has(after(out, "inv"), "[inv] 4 witherstormmod:withered_nether_star x1");
    }

    /** E9, E10: a book gives mdws:command_block, its bonus and unbreakable once; a withered star raises universal power to storm power. */
    @Test
    void e9BookGivesCommandPowerOnce() throws Exception {
        String out = run("/give @s minecraft:netherite_sword", "/give @s mdws:universal_chain_command_block_book", "anvil 0 1 Blade",
                "/give @s mdws:universal_command_block_book", "anvil 0 1", "/give @s witherstormmod:withered_nether_star", "anvil 0 2", "tooltip 0");
        has(after(out, "anvil 0 1 Blade"), "\"Blade\"", "{id:\"mdws:command_block\",lvl:1}", "Unbreakable:1", "MDWSCommandBlockBonus:5.0", "MDWSBookType:\"chain\"");
        has(after(out, "anvil 0 1"), "[anvil] no result");
        has(after(out, "anvil 0 2"), "MDWSCommandBlockBonus:9.0", "MDWSStormCommand:1");
        has(after(out, "tooltip 0"), "+9.0 attribute.name.generic.attack_damage");
    }

    /** E10: storm power doubles damage against storm creatures only; command ore gives way only to the storm pickaxe. */
    @Test
    void e10CommandPower() throws Exception {
        String out = run("/give @s minecraft:netherite_sword", "/give @s mdws:storm_command_block_book", "anvil 0 1", "tick 1",
                "/summon witherstormmod:withered_symbiont 0.5 -60 2.5", "/summon minecraft:ravager 0.5 -60 3.5",
                "attack witherstormmod:withered_symbiont", "attack minecraft:ravager", "near",
                "/setblock 2 -60 2 mdws:command_ore", "/give @s minecraft:netherite_pickaxe", "select 1", "break 2 -60 2",
                "/give @s mdws:storm_command_block_book", "anvil 1 2", "break 2 -60 2 ", "near ");
        has(after(out, "near"), "withered_symbiont\" at 0.50 -60.00 2.50, health 268.0", "ravager\" at 0.50 -60.00 3.50, health 84.0");
        has(after(out, "break 2 -60 2"), "mdws:command_ore does not give way");
        has(after(out, "break 2 -60 2 "), "broke mdws:command_ore");
        has(after(out, "near "), "minecraft:item \"Command Ore\" at 2.50 -59.50 2.50");
    }

    /** E10: command power on an armour piece adds its bonus to the piece's own armour in its slot. */
    @Test
    void e10ArmourBonus() throws Exception {
        String out = run("/give @s minecraft:diamond_chestplate", "/give @s mdws:universal_command_block_book", "anvil 0 1", "tooltip 0");
        has(after(out, "tooltip 0"), "When in chest:", "+8.0 attribute.name.generic.armor", "+4.0 attribute.name.generic.armor");
    }

    /** E10: an axe's blow disables a raised shield, but a shield with command power stays up. */
    @Test
    void e10CommandPowerShieldStaysUpAgainstAnAxe() throws Exception {
        String out = run("join Bob", "/give Bob minecraft:iron_axe", "/tp Bob 0.5 -60 2.5", "/tp @s 0.5 -60 0.5", "/give @s minecraft:shield", "use",
                "as Bob attack player", "as Bob attack player ", "/give @s minecraft:shield{Enchantments:[{id:\"mdws:command_block\",lvl:1s}]}", "select 1",
                "tick", "use", "as Bob attack player  ", "as Bob attack player   ");
        has(after(out, "as Bob attack player"), "[Bob] [attack] Player, health 20.0/20.0");
        has(after(out, "as Bob attack player "), "[Bob] [attack] Player, health 19.0/20.0");
        has(after(out, "as Bob attack player   "), "[Bob] [attack] Player, health 19.0/20.0");
    }

    /** E11: the phasometer's tooltip names it the storm phasometer; a super beacon shows its stored command-block appearance. */
    @Test
    void e11Tooltips() throws Exception {
        String out = run("/give @s witherstormmod:phasometer", "tooltip", "/give @s witherstormmod:tainted_glass 5", "/give @s witherstormmod:withered_nether_star",
                "/give @s witherstormmod:tainted_flesh_block 2", "/give @s witherstormmod:amulet", "craft 1 1 1 1 2 1 3 4 3", "tooltip 1");
        has(after(out, "tooltip"), "[tooltip] " + Console.english("item.mdws.storm_phasometer"));
        has(after(out, "tooltip 1"), "[tooltip] " + Console.english("tooltip.mdws.storm_command_block_appearance", "Impulse"));
    }

    /** E12: the mode key cycles the installed parts (the server's amulet follows); the detector names the symbiont's side. */
    @Test
    void e12AmuletModeKeyAndDetector() throws Exception {
        String key = "key key.mdws.enhanced_amulet_mode";
        String out = run(key, "/give @s mdws:enhanced_amulet", "/give @s mdws:symbiont_detector_accessory", "/give @s mdws:signal_receiver_accessory",
                "anvil 0 1", "anvil 0 2", key + " ", "inv", key + "  ", key + "   ", "/summon witherstormmod:withered_symbiont 10.5 -60 2.5", key + "    ", "tick 10");
        String mode = "message.mdws.enhanced_amulet.mode";
        has(after(out, key), Console.english("message.mdws.enhanced_amulet.not_in_inventory"));
        has(after(out, key + " "), Console.english(mode, Console.english("item.mdws.enhanced_amulet.mode.symbiont_detector")));
        has(after(out, "inv"), "MDWSAmuletMode:\"symbiont_detector\"");
        has(after(out, key + "  "), Console.english(mode, Console.english("item.mdws.enhanced_amulet.mode.signal_receiver")));
        has(after(out, key + "   "), Console.english(mode, Console.english("item.mdws.enhanced_amulet.mode.enhanced")));
        has(out, Console.english("message.mdws.enhanced_amulet.symbiont_direction", "\u4e1c"));
    }

    /** E12: the reveal key makes the storm glow while the amulet is carried, and toggles back; without one it refuses. */
    @Test
    void e12RevealKeyMakesStormGlow() throws Exception {
        String key = "key key.mdws.enhanced_amulet_reveal";
        String out = run(key, "/give @s mdws:enhanced_amulet", "/mdws summon impulse 0.5 -60 20", key + " ", "near", key + "  ", "near ");
        has(after(out, key), Console.english("message.mdws.enhanced_amulet.not_in_inventory"));
        has(after(out, "near"), "witherstormmod:wither_storm", ", glowing");
        assertFalse(after(out, "near ").contains("glowing"), out);
    }

    /** E12: the upgraded amulet in phasometer mode is held in use as a spyglass (still after 20 ticks), and the scope drawn is the phasometer's. */
    @Test
    void e12PhasometerScope() throws Exception {
        String out = run("/give @s mdws:enhanced_amulet", "/give @s mdws:storm_phasometer_accessory", "anvil 0 1",
                "key key.mdws.enhanced_amulet_mode", "screen", "use", "tick 20", "screen ");
        assertFalse(after(out, "screen").contains("scoping"), out);
        has(after(out, "screen "), "[screen] scoping, the overlay draws [witherstormmod:textures/misc/phasometer_scope.png]");
    }

    /** E13: blue fire burns what stands in it; the placed blocks keep their facing; the workbench does nothing outside a pet space. */
    @Test
    void e13Blocks() throws Exception {
        String out = run("/give @s mdws:enhanced_flint_and_steel", "useon 0 -61 8", "/tp 0.5 -60 8.5", "tick 1", "inv", "/tp 0.5 -60 0.5",
                "/give @s mdws:corrupted_beehive", "select 1", "useon 8 -61 8", "block 8 -60 8", "/give @s mdws:rainbow_command_block", "useon 9 -61 8",
                "block 9 -60 8", "/give @s mdws:corrupted_cobbled_deepslate_stairs", "useon 10 -61 8", "block 10 -60 8",
                "/setblock 11 -60 8 mdws:command_block_workbench", "useon 11 -60 8", "screen");
        has(after(out, "inv"), "health 14.0");
        has(after(out, "block 8 -60 8"), "mdws:corrupted_beehive[facing=north]");
        has(after(out, "block 9 -60 8"), "mdws:rainbow_command_block[", "conditional=false", "facing=north");
        has(after(out, "block 10 -60 8"), "mdws:corrupted_cobbled_deepslate_stairs[", "facing=north");
        has(after(out, "screen"), "[screen] none");
    }

    /** E13: a broken block of the mod drops its item; blue fire, which has none, drops nothing; a double slab two slabs; a corrupted ore its mineral, itself to silk touch. */
    @Test
    void e13BrokenBlocksDropTheirItems() throws Exception {
        String out = run("/setblock 2 -60 2 mdws:corrupted_cobbled_deepslate", "break 2 -60 2", "/setblock 3 -60 2 mdws:blue_fire", "break 3 -60 2", "near",
                "/setblock 4 -60 2 mdws:corrupted_deepslate_tiles_slab[type=double]", "break 4 -60 2", "/give @s minecraft:netherite_pickaxe",
                "/setblock 5 -60 2 mdws:corrupted_iron_ore", "break 5 -60 2", "/enchant @s minecraft:silk_touch", "/setblock 6 -60 2 mdws:corrupted_iron_ore",
                "break 6 -60 2", "near ");
        has(after(out, "break 3 -60 2"), "broke mdws:blue_fire");
        has(after(out, "near"), "minecraft:item \"Corrupted Cobbled Deepslate\" at 2.50 -59.50 2.50");
        assertTrue(Console.count(after(out, "near"), "minecraft:item") == 1, out);
        has(after(out, "near "), "\"Corrupted Deepslate Tile Slab\" at 4.50 -59.50 2.50, count 2", "\"item.minecraft.raw_iron\" at 5.50 -59.50 2.50, count 1",
                "\"Corrupted Iron Ore\" at 6.50 -59.50 2.50, count 1");
    }

    /** E14: the tab lists the items in ModCreativeTabs' order, the bomb with its fuse; a spawn egg spawns its corrupted mob. */
    @Test
    void e14CreativeTabAndSpawnEgg() throws Exception {
        String out = run("creative mdws:main", "/give @s mdws:corrupted_sheep_spawn_egg", "useon 0 -61 3", "near");
        has(after(out, "creative mdws:main"), "[creative] 0 mdws:enchanted_golden_apple_stew", "[creative] 1 mdws:chain_command_block_book",
                "[creative] 25 mdws:small_f_bomb x1 \"Small Formidibomb\" {Fuse:600,StartFuse:600}", "[creative] 73 mdws:corrupted_beehive",
                "[creative] 74 mdws:corrupted_sheep_spawn_egg");
        has(after(out, "near"), "mdws:corrupted_sheep \"Corrupted Sheep\" at 0.50 -60.00 3.50");
    }
}
