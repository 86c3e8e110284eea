/*
 * Keeps per-world practice settings in the world's saved data: whether a practice session is
 * running, its mode, and two ordered card lists, plus an on/off switch for the command-block
 * cards. begin and finish change that state and flag the data for saving, and the getters hand out
 * copies of the lists. load and m_7176_ form a pair: mode is written as an ordinal and cards as
 * enum names, then read back with clamping and a fallback for bad names.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.client.worldcreation.PracticeMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class PracticeWorldSavedData extends SavedData {
    private static final String DATA_NAME = "mdws_practice_world";

    /**
     * Starts false, so a newly created entry reports no running session until begin is called.
     */
    private boolean active;
    private PracticeMode mode = PracticeMode.SYMBIONT_BATTLE;
    /**
     * Both card lists start as copies of their defaults, and load replaces them only when the
     * matching list key is present, so a save without the key keeps the defaults.
     */
    private List<SymbiontSkillCard> symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.defaults());
    private boolean commandBlockFifthHitSkillsEnabled;
    private List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.defaults());

    public static PracticeWorldSavedData getOrCreate(ServerLevel level) {
        // Returns the stored entry for DATA_NAME, building it with load when one is found or with
        // the no-argument constructor when none is.
        return level.m_8895_().m_164861_(
                PracticeWorldSavedData::load,
                PracticeWorldSavedData::new,
                DATA_NAME);
    }

    public static PracticeWorldSavedData getIfPresent(ServerLevel level) {
        // Unlike getOrCreate, passes no factory, so no new entry is made when none is stored.
        return level.m_8895_().m_164858_(PracticeWorldSavedData::load, DATA_NAME);
    }

    public static PracticeWorldSavedData load(CompoundTag tag) {
        PracticeWorldSavedData data = new PracticeWorldSavedData();
        data.active = tag.m_128471_("Active");
        // Clamps the stored index into the enum's range: a negative value becomes 0 and one past
        // the end becomes the last mode, e.g. with three modes a stored 5 yields index 2.
        int modeIndex = Math.max(0, Math.min(PracticeMode.values().length - 1, tag.m_128451_("Mode")));
        data.mode = PracticeMode.values()[modeIndex];
        // 9 = list tag, 8 = string tag
        if (tag.m_128425_("SymbiontSkillCards", 9)) {
            List<SymbiontSkillCard> cards = new ArrayList<>();
            ListTag list = tag.m_128437_("SymbiontSkillCards", 8);
            for (int i = 0; i < list.size(); i++) {
                // One unknown name empties the whole list rather than skipping that card, so the
                // parsed result is all-or-nothing before normalize runs.
                try {
                    cards.add(SymbiontSkillCard.fromSerializedName(list.m_128778_(i)));
                } catch (IllegalArgumentException ignored) {
                    cards.clear();
                    break;
                }
            }
            // Copies the normalized result into a fresh ArrayList, whatever list type normalize
            // returns.
            data.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
        }
        data.commandBlockFifthHitSkillsEnabled = tag.m_128471_("CommandBlockFifthHitSkillsEnabled");
        if (tag.m_128425_("CommandBlockFifthHitSkillCards", 9)) {
            List<CommandBlockFifthHitSkillCard> cards = new ArrayList<>();
            for (int i = 0; i < tag.m_128437_("CommandBlockFifthHitSkillCards", 8).size(); i++) {
                try {
                    // Parses with valueOf, which matches the name() strings that m_7176_ writes
                    // for these cards.
                    cards.add(CommandBlockFifthHitSkillCard.valueOf(tag.m_128437_("CommandBlockFifthHitSkillCards", 8).m_128778_(i)));
                } catch (IllegalArgumentException ignored) {
                    cards.clear();
                    break;
                }
            }
            data.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(cards));
        }
        return data;
    }

    public void begin(
            PracticeMode mode,
            List<SymbiontSkillCard> cards,
            boolean commandBlockFifthHitSkillsEnabled,
            List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
        this.active = true;
        this.mode = mode;
        // Each list is normalized and copied, so later changes to the caller's lists do not reach
        // the saved state.
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
        this.commandBlockFifthHitSkillsEnabled = commandBlockFifthHitSkillsEnabled;
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(commandBlockFifthHitSkillCards));
        // Flags the data as changed so the new settings are written with the world.
        this.m_77762_();
    }

    public void finish() {
        // Only the flag is cleared; mode and cards stay as they were and are still saved and
        // returned by the getters.
        this.active = false;
        this.m_77762_();
    }

    public boolean isActive() {
        return this.active;
    }

    public PracticeMode getMode() {
        return this.mode;
    }

    public List<SymbiontSkillCard> getSymbiontSkillCards() {
        // Returns an unmodifiable copy, so callers cannot change the stored list.
        return List.copyOf(this.symbiontSkillCards);
    }

    public boolean areCommandBlockFifthHitSkillsEnabled() {
        return this.commandBlockFifthHitSkillsEnabled;
    }

    public List<CommandBlockFifthHitSkillCard> getCommandBlockFifthHitSkillCards() {
        return List.copyOf(this.commandBlockFifthHitSkillCards);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Active", this.active);
        tag.m_128405_("Mode", this.mode.ordinal());
        ListTag list = new ListTag();
        for (SymbiontSkillCard card : this.symbiontSkillCards) {
            list.add(StringTag.m_129297_(card.name()));
        }
        tag.m_128365_("SymbiontSkillCards", list);
        tag.m_128379_("CommandBlockFifthHitSkillsEnabled", this.commandBlockFifthHitSkillsEnabled);
        ListTag commandBlockList = new ListTag();
        for (CommandBlockFifthHitSkillCard card : this.commandBlockFifthHitSkillCards) {
            commandBlockList.add(StringTag.m_129297_(card.name()));
        }
        tag.m_128365_("CommandBlockFifthHitSkillCards", commandBlockList);
        return tag;
    }
}
