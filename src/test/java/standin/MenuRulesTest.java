package standin;

import static standin.Console.after;
import static standin.Console.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parts of E8, E11 and F5 that act inside the game's menus and fights: the anvil and enchanting menus, crafting, the cleaver's streak. */
class MenuRulesTest {
    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(lines));
        all.add("quit");
        return Console.run(gameDir, all.toArray(String[]::new));
    }

    private static final String SWORD = "/give @s minecraft:netherite_sword";

    /** F5: through the anvil menu the left item's corruption curse is not raised, and the cost drops by the total corruption level. */
    @Test
    void f5AnvilCapsCorruptionAndLowersCost() throws Exception {
        String out = run(SWORD, "/enchant @s mdws:wither_corruption 1", "/enchant @s minecraft:sharpness 3", SWORD, "select 1",
                "/enchant @s minecraft:sharpness 3", "anvil 0 1", SWORD, "/enchant @s mdws:wither_corruption 2", "anvil 0 1 ", "inv");
        // Sharpness 3 + 3 merges to 4 (price 4); the curse level 1 takes 1 off: cost 3.
        has(after(out, "anvil 0 1"), "{id:\"mdws:wither_corruption\",lvl:1}, {id:\"minecraft:sharpness\",lvl:4}", "cost 3, material 1");
        // The right sword's level 2 would raise it; it stays at the left's level 1, and the cost 2 - 1 gives 1.
        has(after(out, "anvil 0 1 "), "{id:\"mdws:wither_corruption\",lvl:1}, {id:\"minecraft:sharpness\",lvl:4}", "cost 1, material 1");
        has(after(out, "inv"), "[inv] 0 minecraft:netherite_sword", "wither_corruption\",lvl:1");
    }

    /** F5: a curse the left item lacks is taken over at its level; the lowered cost never goes below 1; an empty left slot gives nothing. */
    @Test
    void anvilCapOnlyForCursesOfTheLeftItem() throws Exception {
        String out = run(SWORD, SWORD, "select 1", "/enchant @s mdws:wither_corruption 2", "anvil 0 1", "anvil 5 0");
        has(after(out, "anvil 0 1"), "{Enchantments:[{id:\"mdws:wither_corruption\",lvl:2}]}, cost 1");
        has(after(out, "anvil 5 0"), "[anvil] the left slot is empty");
    }

    /**
     * F5: using an enchanting table opens its menu; the sword goes in and an option enchants it. Around plain bookshelves
     * (no corrupted ones counted) the offered costs stay vanilla: 15 power makes option 2 cost 30.
     */
    @Test
    void f5EnchantingTableMenu() throws Exception {
        String out = run(SWORD, "/setblock 0 -60 4 minecraft:enchanting_table", "/fill -2 -60 2 2 -59 2 minecraft:bookshelf",
                "/fill -2 -60 6 2 -59 6 minecraft:bookshelf", "button 0", "useon 0 -60 4", "screen", "button 1", "slot 29", "slot 0", "button 2",
                "slot 0", "slot 29", "esc", "inv");
        has(after(out, "button 0"), "[button] no menu open");
        has(after(out, "useon 0 -60 4"), "[useon] CONSUME on minecraft:enchanting_table");
        has(after(out, "screen"), "(EnchantmentScreen)");
        has(after(out, "button 1"), "[button] costs 0 0 0, 1 refused, slot 0 holds nothing");
        assertTrue(after(out, "button 2").matches("(?s).*costs \\d+ \\d+ 30, 2 pressed, slot 0 holds minecraft:netherite_sword x1 .*\\{Enchantments:\\[.*"), out);
        has(after(out, "inv"), "[inv] 0* minecraft:netherite_sword x1", "Enchantments");
    }

    /** F5: corrupted bookshelves power the table and move option 2's cost from 30 to the full-corruption 15. */
    @Test
    void f5CorruptedShelvesLowerTheCost() throws Exception {
        String out = run(SWORD, "/setblock 0 -60 4 minecraft:enchanting_table", "/fill -2 -60 2 2 -59 2 mdws:corrupted_bookshelf",
                "/fill -2 -60 6 2 -59 6 mdws:corrupted_bookshelf", "useon 0 -60 4", "slot 29", "slot 0", "button 2");
        assertTrue(after(out, "button 2").matches("(?s).*costs \\d+ \\d+ 15, 2 pressed.*"), out);
    }

    /** E8: on a repeating command block (8 hits) the cleaver's fifth hit in a row on it adds 1 to the 12.5 a hit, the sixth 2. */
    @Test
    void e8CleaverHitStreak() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/give @s mdws:command_block_cleaver", "/mdws summon repeating final", "tick 1"));
        for (int i = 0; i < 6; i++) lines.addAll(List.of("attack command_block" + " ".repeat(i), "tick 5"));
        String out = run(lines.toArray(String[]::new));
        has(after(out, "attack command_block   "), "health 50.0/100.0");
        has(after(out, "attack command_block    "), "health 36.5/100.0");
        has(after(out, "attack command_block     "), "health 22.0/100.0");
    }

    /** F13: a storm eats the items that reach it, but not what a withered symbiont dropped when it died. */
    @Test
    void f13SymbiontDropsAreNotEaten() throws Exception {
        String out = run("/summon witherstormmod:wither_storm 0.5 -60 10.5", "/summon witherstormmod:withered_symbiont 0.5 -60 10.5", "tick 1",
                "/kill @e[type=witherstormmod:withered_symbiont]", "/tp 0.5 -60 10.5", "/give @s minecraft:gunpowder", "drop", "near", "tick 2", "near ");
        has(after(out, "near"), "minecraft:item \"item.minecraft.gunpowder\" at 0.50 -58.77", "minecraft:item \"item.witherstormmod.tainted_dust\"");
        String later = after(out, "near ");
        // Items fall: the symbiont's, dropped at -59.00, have fallen to -59.12; the player's gunpowder is gone.
        assertTrue(Console.count(later, "gunpowder") == 1 && later.contains("item.witherstormmod.tainted_dust") && later.contains("gunpowder\" at 0.50 -59.12"), out);
    }

    /** E11: a formidibomb crafted around a command block book stores that book's appearance (impulse, 0); a grid without it crafts nothing. */
    @Test
    void e11CraftedBombStoresAppearance() throws Exception {
        String out = run("/give @s minecraft:gunpowder 17", "/give @s witherstormmod:command_block_book", "craft 0 0 0 0 1 0 0 0 0",
                "craft 0 0 0 0 0 0 0 0 0");
        has(after(out, "craft 0 0 0 0 1 0 0 0 0"), "[craft] witherstormmod:formidibomb -> witherstormmod:formidibomb x1",
                "{MDWSFormidibombCommandBlockAppearance:0}");
        has(after(out, "craft 0 0 0 0 0 0 0 0 0"), "[craft] no recipe matches the grid");
    }
}
