/*
 * Reads and writes Storm Escape rule presets as JSON in two forms: a named collection in one
 * shared file under the game directory, and single-preset files that also carry multiplayer
 * settings. save and delete reload the whole collection through loadAll, change one entry and
 * rewrite it through writeAll. writePreset and readPreset map each preset field to a JSON
 * property. Reading falls back to a default field by field, so a partial or damaged entry still
 * yields a complete preset, while unparseable JSON or a non-object root surfaces as IOException.
 */
package github.com.gengyoubo.mdws.client.preset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeMode;
import github.com.gengyoubo.mdws.client.worldcreation.StormInvulnerabilityTime;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.StormExperienceMultiplier;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreType;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import github.com.gengyoubo.mdws.common.world.StormPursuitSpeed;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class StormEscapePresetStorage {
    /**
     * Written as "version" at the root of both file kinds.
     */
    private static final int FORMAT_VERSION = 1;
    /**
     * Upper bound on name length checked by isValidName; String.length counts UTF-16 units, not
     * visible glyphs.
     */
    private static final int MAX_NAME_LENGTH = 40;
    /**
     * Shared by both writers so every file is pretty-printed.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Fixed location of the named collection, a "mdws-data" folder in the game directory; writeAll
     * creates that folder on demand.
     */
    private static final Path FILE = FMLPaths.GAMEDIR.get().resolve("mdws-data")
            .resolve("storm-escape-presets.json");

    private StormEscapePresetStorage() {
    }

    /**
     * Returns names in file order in a mutable LinkedHashMap, which save and delete edit in place.
     * A missing file gives an empty map rather than an error. An empty file parses to JSON null,
     * fails the object check and throws. Entries whose value is not an object, or whose key fails
     * isValidName, are silently dropped. Keys are not trimmed here, so a stored key such as " a"
     * is kept exactly as written.
     */
    public static Map<String, StormEscapePreset> loadAll() throws IOException {
        if (!Files.exists(FILE)) {
            return new LinkedHashMap<>();
        }
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            JsonElement rootElement = JsonParser.parseReader(reader);
            if (!rootElement.isJsonObject()) {
                throw new IOException("Preset data root is not an object");
            }
            JsonObject root = rootElement.getAsJsonObject();
            JsonObject profiles = objectValue(root, "presets");
            Map<String, StormEscapePreset> result = new LinkedHashMap<>();
            if (profiles == null) {
                return result;
            }
            for (var entry : profiles.entrySet()) {
                if (entry.getValue().isJsonObject() && isValidName(entry.getKey())) {
                    result.put(entry.getKey(), readPreset(entry.getValue().getAsJsonObject()));
                }
            }
            return result;
        } catch (RuntimeException exception) {
            throw new IOException("Preset data is invalid", exception);
        }
    }

    public static StormEscapePreset loadFile(Path file) throws IOException {
        return loadMultiplayerFile(file).rules();
    }

    /**
     * The multiplayer mode and the wither-sickness flag are always read from the outermost object,
     * never from the nested preset. For a storage file or a bare preset they therefore fall back
     * to LEADER_ESCAPE and false unless those keys sit at the top level.
     */
    public static MultiplayerPreset loadMultiplayerFile(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                throw new IOException("Preset data root is not an object");
            }
            JsonObject object = root.getAsJsonObject();
            // Accepts an exported single preset, a storage file (first entry is used) or a bare preset object
            if (object.has("preset") && object.get("preset").isJsonObject()) {
                object = object.getAsJsonObject("preset");
            } else if (object.has("presets") && object.get("presets").isJsonObject()) {
                JsonObject profiles = object.getAsJsonObject("presets");
                // An empty "presets" object throws IOException directly; this is not a
                // RuntimeException, so it escapes the wrapping catch unchanged.
                if (profiles.entrySet().isEmpty()) {
                    throw new IOException("No presets found");
                }
                // Takes the first entry in file order. If that entry is not an object,
                // getAsJsonObject throws and the catch below reports the data as invalid.
                object = profiles.entrySet().iterator().next().getValue().getAsJsonObject();
            }
            return new MultiplayerPreset(readPreset(object),
                    readEnum(root.getAsJsonObject(), "multiplayerMode", MultiplayerEscapeMode.class,
                        MultiplayerEscapeMode.LEADER_ESCAPE),
                    booleanValue(root.getAsJsonObject(), "huntersImmuneToWitherSickness", false));
        } catch (RuntimeException exception) {
            throw new IOException("Preset data is invalid", exception);
        }
    }

    /**
     * Writes straight to the given path with no temporary file, and does not create parent
     * directories, so the caller must pass a path whose folder already exists. The output has the
     * "preset" wrapper that loadMultiplayerFile checks first, so a saved file round-trips with its
     * mode and flag.
     */
    public static void saveMultiplayerFile(
            Path file, StormEscapePreset preset,
        MultiplayerEscapeMode mode, boolean huntersImmuneToWitherSickness) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("version", FORMAT_VERSION);
        root.addProperty("type", "mdws-multiplayer-preset");
        root.addProperty("multiplayerMode", mode.name());
        root.addProperty("huntersImmuneToWitherSickness", huntersImmuneToWitherSickness);
        root.add("preset", writePreset(preset));
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        }
    }

    /**
     * The name is trimmed before validation and storage, so "  Hard run  " is saved as "Hard run".
     * An invalid name throws IllegalArgumentException before any file is touched. If the existing
     * file cannot be parsed, loadAll throws and nothing is written. An existing name keeps its
     * position in the map and has its value replaced; a new name is appended at the end.
     */
    public static void save(String name, StormEscapePreset preset) throws IOException {
        String validName = validateName(name);
        Map<String, StormEscapePreset> presets = loadAll();
        presets.put(validName, preset);
        writeAll(presets);
    }

    /**
     * The name is neither trimmed nor validated, so it must match a stored key exactly. When no
     * key matches, the file is left untouched.
     */
    public static void delete(String name) throws IOException {
        Map<String, StormEscapePreset> presets = loadAll();
        if (presets.remove(name) != null) {
            writeAll(presets);
        }
    }

    private static void writeAll(Map<String, StormEscapePreset> presets) throws IOException {
        // Needed on the first save, when the data folder may not exist yet.
        Files.createDirectories(FILE.getParent());
        JsonObject root = new JsonObject();
        root.addProperty("version", FORMAT_VERSION);
        JsonObject profiles = new JsonObject();
        for (var entry : presets.entrySet()) {
            profiles.add(entry.getKey(), writePreset(entry.getValue()));
        }
        root.add("presets", profiles);
        // Write to a temporary file first so a failed write never corrupts the existing presets
        Path temporary = Files.createTempFile(FILE.getParent(), "storm-escape-presets-", ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException | RuntimeException exception) {
            // Removes the partial temporary file before rethrowing, so a failed write leaves no
            // stray file beside the presets.
            Files.deleteIfExists(temporary);
            throw exception;
        }
        try {
            Files.move(temporary, FILE, StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException exception) {
            // Some filesystems cannot rename atomically. In that case the file is still replaced,
            // but a reader may briefly observe the swap.
            Files.move(temporary, FILE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            Files.deleteIfExists(temporary);
            throw exception;
        }
    }

    /**
     * Every field is written by its enum constant name or as a boolean, matching the Enum.valueOf
     * and getAsBoolean lookups in readPreset.
     */
    private static JsonObject writePreset(StormEscapePreset preset) {
        JsonObject object = new JsonObject();
        object.addProperty("mode", preset.mode().name());
        object.addProperty("formidibombSkipsFakeDeath", preset.formidibombSkipsFakeDeath());
        object.addProperty("invulnerabilityTime", preset.invulnerabilityTime().name());
        object.addProperty("witherStormAbsorbsDiamondTierBlocks",
                preset.witherStormAbsorbsDiamondTierBlocks());
        object.addProperty("gameDifficulty", preset.gameDifficulty().name());
        object.addProperty("reviveLimit", preset.reviveLimit().name());
        object.addProperty("fullHungerDuringGame", preset.fullHungerDuringGame());
        object.addProperty("naturalRegeneration", preset.naturalRegeneration());
        object.addProperty("experienceMultiplier", preset.experienceMultiplier().name());
        object.addProperty("ignoresFallDamageAfterTractorBeamFailure",
                preset.ignoresFallDamageAfterTractorBeamFailure());
        object.addProperty("showsStormStatusWhenTargeted", preset.showsStormStatusWhenTargeted());
        object.addProperty("keepsInventoryOnDeath", preset.keepsInventoryOnDeath());
        object.addProperty("lightningTargeting", preset.lightningTargeting().name());
        object.addProperty("classicCommandBlockAppearance", preset.classicCommandBlockAppearance().name());
        object.addProperty("relentlessPursuit", preset.relentlessPursuit());
        object.addProperty("longingPursuit", preset.longingPursuit());
        object.addProperty("pursuitSpeed", preset.pursuitSpeed().name());
        object.addProperty("dimensionalLock", preset.dimensionalLock());
        object.addProperty("rainbowTractorBeamDamage", preset.rainbowTractorBeamDamage());
        JsonObject ores = new JsonObject();
        // Loops over every ore type, not only those present in the maps; a type missing from
        // either map is written as NORMAL, so each saved preset lists all ores.
        for (StormOreType type : StormOreType.values()) {
            JsonObject ore = new JsonObject();
            ore.addProperty("density", preset.oreDensities()
                    .getOrDefault(type, StormOreDensity.NORMAL).name());
            ore.addProperty("veinCount", preset.oreVeinCounts()
                    .getOrDefault(type, StormOreVeinCount.NORMAL).name());
            // The key is the ore type's id() rather than its constant name; readPreset looks ores
            // up by the same id.
            ores.add(type.id(), ore);
        }
        object.add("ores", ores);
        JsonArray symbiontSkills = new JsonArray();
        for (SymbiontSkillCard card : preset.symbiontSkillCards()) {
            symbiontSkills.add(card.name());
        }
        object.add("symbiontSkillCards", symbiontSkills);
        object.addProperty("commandBlockFifthHitSkillsEnabled",
                preset.commandBlockFifthHitSkillsEnabled());
        JsonArray commandBlockSkills = new JsonArray();
        for (CommandBlockFifthHitSkillCard card : preset.commandBlockFifthHitSkillCards()) {
            commandBlockSkills.add(card.name());
        }
        object.add("commandBlockFifthHitSkillCards", commandBlockSkills);
        return object;
    }

    /**
     * Each enum or boolean falls back to its own default independently. For example, an object
     * holding only {"gameDifficulty":"HARD"} gives HARD difficulty, CLASSIC mode, FIFTY_SECONDS
     * invulnerability, full hunger and natural regeneration on, and every other flag off. The
     * argument order must match the StormEscapePreset constructor.
     */
    private static StormEscapePreset readPreset(JsonObject object) {
        Map<StormOreType, StormOreDensity> densities = new EnumMap<>(StormOreType.class);
        Map<StormOreType, StormOreVeinCount> veinCounts = new EnumMap<>(StormOreType.class);
        // With no "ores" object, every type below falls back to NORMAL density and NORMAL vein
        // count.
        JsonObject ores = objectValue(object, "ores");
        // Both maps end up with an entry for every ore type, whatever the JSON contained.
        for (StormOreType type : StormOreType.values()) {
            JsonObject ore = ores == null ? null : objectValue(ores, type.id());
            densities.put(type, readEnum(
                    ore, "density", StormOreDensity.class, StormOreDensity.NORMAL));
            veinCounts.put(type, readEnum(
                    ore, "veinCount", StormOreVeinCount.class, StormOreVeinCount.NORMAL));
        }
        return new StormEscapePreset(
                readEnum(object, "mode", StormEscapeMode.class, StormEscapeMode.CLASSIC),
                booleanValue(object, "formidibombSkipsFakeDeath", false),
                readEnum(object, "invulnerabilityTime", StormInvulnerabilityTime.class,
                        StormInvulnerabilityTime.FIFTY_SECONDS),
                booleanValue(object, "witherStormAbsorbsDiamondTierBlocks", false),
                readEnum(object, "gameDifficulty", StormGameDifficulty.class, StormGameDifficulty.EASY),
                readEnum(object, "reviveLimit", StormReviveLimit.class, StormReviveLimit.UNLIMITED),
                booleanValue(object, "fullHungerDuringGame", true),
                booleanValue(object, "naturalRegeneration", true),
                readEnum(object, "experienceMultiplier", StormExperienceMultiplier.class,
                        StormExperienceMultiplier.NORMAL),
                booleanValue(object, "ignoresFallDamageAfterTractorBeamFailure", false),
                booleanValue(object, "showsStormStatusWhenTargeted", false),
                booleanValue(object, "keepsInventoryOnDeath", false),
                readEnum(object, "lightningTargeting", StormLightningTargeting.class,
                        StormLightningTargeting.NEVER),
                readEnum(object, "classicCommandBlockAppearance", CommandBlockAppearance.class,
                        CommandBlockAppearance.IMPULSE),
                booleanValue(object, "relentlessPursuit", false),
                booleanValue(object, "longingPursuit", false),
                readEnum(object, "pursuitSpeed", StormPursuitSpeed.class, StormPursuitSpeed.OFF),
                booleanValue(object, "dimensionalLock", false),
                booleanValue(object, "rainbowTractorBeamDamage", false),
            densities, veinCounts,
            readSymbiontSkillCards(object),
            booleanValue(object, "commandBlockFifthHitSkillsEnabled", false),
            readCommandBlockFifthHitSkillCards(object));
    }

    /**
     * A missing key, or a value that is not an array, gives the defaults. A single element that
     * fromSerializedName rejects, or that is not a string, discards the whole list for the
     * defaults rather than skipping that one element. A fully readable list goes through normalize
     * before being returned.
     */
    private static List<SymbiontSkillCard> readSymbiontSkillCards(JsonObject object) {
        if (object == null
                || !object.has("symbiontSkillCards")
                || !object.get("symbiontSkillCards").isJsonArray()) {
            return SymbiontSkillCard.defaults();
        }
        List<SymbiontSkillCard> cards = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray("symbiontSkillCards")) {
            try {
                cards.add(SymbiontSkillCard.fromSerializedName(element.getAsString()));
            } catch (RuntimeException ignored) {
                return SymbiontSkillCard.defaults();
            }
        }
        return SymbiontSkillCard.normalize(cards);
    }

    /**
     * Elements are matched with Enum.valueOf against the constant names that writePreset stores.
     * Any unreadable element replaces the whole list with the defaults, and a readable list is
     * passed through normalize.
     */
    private static List<CommandBlockFifthHitSkillCard> readCommandBlockFifthHitSkillCards(
            JsonObject object) {
        if (object == null
                || !object.has("commandBlockFifthHitSkillCards")
                || !object.get("commandBlockFifthHitSkillCards").isJsonArray()) {
            return CommandBlockFifthHitSkillCard.defaults();
        }
        List<CommandBlockFifthHitSkillCard> cards = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray("commandBlockFifthHitSkillCards")) {
            try {
                cards.add(CommandBlockFifthHitSkillCard.valueOf(element.getAsString()));
            } catch (RuntimeException ignored) {
                return CommandBlockFifthHitSkillCard.defaults();
            }
        }
        return CommandBlockFifthHitSkillCard.normalize(cards);
    }

    /**
     * Returns null both for an absent key and for a non-object value, and accepts a null parent;
     * callers treat all three cases as "use defaults".
     */
    private static JsonObject objectValue(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonObject()
                ? object.getAsJsonObject(key) : null;
    }

    /**
     * A missing key or a null parent gives the fallback. Any value Gson cannot read as a boolean,
     * such as an object or an array, also gives the fallback instead of failing the whole load.
     */
    private static boolean booleanValue(JsonObject object, String key, boolean fallback) {
        try {
            return object != null && object.has(key)
                    ? object.get(key).getAsBoolean() : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Enum.valueOf is case-sensitive, so "mode": "classic" throws IllegalArgumentException and
     * quietly becomes the fallback; only the exact constant name such as "CLASSIC" is accepted.
     * Non-string values are handled the same way.
     */
    private static <T extends Enum<T>> T readEnum(
            JsonObject object, String key, Class<T> type, T fallback) {
        try {
            return object != null && object.has(key)
                    ? Enum.valueOf(type, object.get(key).getAsString()) : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static String validateName(String name) {
        // A null name becomes empty, fails the check and produces the exception rather than a
        // NullPointerException.
        String trimmed = name == null ? "" : name.trim();
        if (!isValidName(trimmed)) {
            throw new IllegalArgumentException("Preset names must contain 1-"
                    + MAX_NAME_LENGTH + " visible characters");
        }
        return trimmed;
    }

    /**
     * Shared by save and load. The name must be non-null, not blank, at most 40 characters and
     * free of ISO control characters such as tabs or newlines. For example, a 41-character name,
     * or "a\tb", is rejected.
     */
    private static boolean isValidName(String name) {
        return name != null && !name.isBlank()
                && name.length() <= MAX_NAME_LENGTH
                && name.chars().noneMatch(Character::isISOControl);
    }

    /**
     * The result of loadMultiplayerFile: the game rules together with the multiplayer mode and the
     * hunters' wither-sickness immunity flag read from the file's root.
     */
    public record MultiplayerPreset(StormEscapePreset rules,
        MultiplayerEscapeMode mode, boolean huntersImmuneToWitherSickness) {
    }
}
