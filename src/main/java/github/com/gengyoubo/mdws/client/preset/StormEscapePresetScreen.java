/*
 * Lets the player save the parent options screen's current settings under a typed name, or cycle
 * through, load and delete saved presets. presetNames is rebuilt from the keys of presets on every
 * reload, and selectedPresetIndex points into it. Every save or delete reloads from
 * StormEscapePresetStorage and then syncs the selection button label and the enabled state of the
 * buttons. Loading applies the chosen preset to the parent and returns to it. The outcome of the
 * last action is shown as a status line.
 */
package github.com.gengyoubo.mdws.client.preset;

import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeOptionsScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * 通过可编辑的名称或加载选定的预设来保存当前设置。
 */
public final class StormEscapePresetScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.mdws.storm_escape.presets.title");
    private static final Component NAME_LABEL = Component.m_237115_("screen.mdws.storm_escape.presets.name");
    private static final Component SAVED_LABEL = Component.m_237115_("screen.mdws.storm_escape.presets.saved");
    private static final Component NO_PRESETS = Component.m_237115_("screen.mdws.storm_escape.presets.none");

    private final StormEscapeOptionsScreen parent;
    /**
     * The order follows the key iteration order of the map returned by loadAll.
     */
    private final List<String> presetNames = new ArrayList<>();
    private Map<String, StormEscapePreset> presets = Map.of();
    private EditBox nameBox;
    private Button selectedPresetButton;
    private Button loadButton;
    private Button deleteButton;
    /**
     * Always kept within the range of presetNames by reloadPresets; it is 0 when the list is
     * empty.
     */
    private int selectedPresetIndex;
    /**
     * Starts empty, which means no status line is drawn.
     */
    private Component status = Component.m_237119_();

    public StormEscapePresetScreen(StormEscapeOptionsScreen parent) {
        super(TITLE);
        this.parent = parent;
    }

    protected void m_7856_() {
        // Presets are reloaded before the widgets are built, so the selection button's first label
        // matches what is in storage.
        this.reloadPresets();
        int centerX = this.f_96543_ / 2;

        this.nameBox = this.m_142416_(new EditBox(this.f_96547_, centerX - 140, 78, 280, 20, NAME_LABEL));
        this.nameBox.m_94199_(40);
        this.nameBox.m_257771_(Component.m_237115_("screen.mdws.storm_escape.presets.name_hint"));
        this.m_264313_(this.nameBox);

        this.selectedPresetButton = this.m_142416_(
                Button.m_253074_(this.selectedPresetLabel(), button -> this.selectNextPreset())
                        .m_252987_(centerX - 140, 128, 280, 20)
                        .m_253136_()
        );

        this.loadButton = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.mdws.storm_escape.presets.load"), button -> this.loadSelectedPreset())
                        .m_252987_(centerX - 155, 166, 100, 20)
                        .m_253136_()
        );
        this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.mdws.storm_escape.presets.save"), button -> this.saveCurrentPreset())
                        .m_252987_(centerX - 50, 166, 100, 20)
                        .m_253136_()
        );
        this.deleteButton = this.m_142416_(
                Button.m_253074_(Component.m_237115_("screen.mdws.storm_escape.presets.delete"), button -> this.deleteSelectedPreset())
                        .m_252987_(centerX + 55, 166, 100, 20)
                        .m_253136_()
        );
        this.m_142416_(
                Button.m_253074_(CommonComponents.f_130655_, button -> this.m_7379_())
                        .m_252987_(centerX - 50, this.f_96544_ - 28, 100, 20)
                        .m_253136_()
        );

        // Must run after all buttons exist, because updateSelectionWidgets returns early while
        // selectedPresetButton is null. With no presets, this disables cycling, loading and
        // deleting.
        this.updateSelectionWidgets();
    }

    public void m_86600_() {
        this.nameBox.m_94120_();
    }

    private void reloadPresets() {
        try {
            this.presets = StormEscapePresetStorage.loadAll();
            this.presetNames.clear();
            this.presetNames.addAll(this.presets.keySet());
            // Clamps the old index to the new list, for example index 5 with 3 names becomes 2,
            // and any index with 0 names becomes 0.
            this.selectedPresetIndex = Math.min(this.selectedPresetIndex, Math.max(0, this.presetNames.size() - 1));
        } catch (IOException exception) {
            // On a read failure the list is emptied so the selection buttons turn off, and an
            // error status replaces any earlier one.
            this.presets = Map.of();
            this.presetNames.clear();
            this.selectedPresetIndex = 0;
            this.status = Component.m_237115_("screen.mdws.storm_escape.presets.error");
        }
    }

    private void selectNextPreset() {
        if (this.presetNames.isEmpty()) {
            return;
        }

        // Wraps around, so with 3 names index 2 moves to 0.
        this.selectedPresetIndex = (this.selectedPresetIndex + 1) % this.presetNames.size();
        this.updateSelectionWidgets();
    }

    private void saveCurrentPreset() {
        try {
            // The raw text goes to storage, and an IllegalArgumentException from save is shown as
            // an invalid-name status. The status and reselection use the trimmed name, and
            // selection falls back to 0 if that name is not in the reloaded list.
            String name = this.nameBox.m_94155_();
            StormEscapePresetStorage.save(name, this.parent.createPreset());
            this.status = Component.m_237110_("screen.mdws.storm_escape.presets.saved_status", name.trim());
            // Reloading after the save makes the new name appear; a read failure here replaces the
            // saved status with the error status.
            this.reloadPresets();
            this.selectedPresetIndex = this.presetNames.indexOf(name.trim());
            if (this.selectedPresetIndex < 0) {
                this.selectedPresetIndex = 0;
            }
            this.updateSelectionWidgets();
        } catch (IllegalArgumentException exception) {
            this.status = Component.m_237115_("screen.mdws.storm_escape.presets.invalid_name");
        } catch (IOException exception) {
            this.status = Component.m_237115_("screen.mdws.storm_escape.presets.error");
        }
    }

    private void loadSelectedPreset() {
        String name = this.selectedPresetName();
        if (name == null) {
            return;
        }

        // Names and map are reloaded together, so a missing entry is unexpected and is reported as
        // an error rather than loaded.
        StormEscapePreset preset = this.presets.get(name);
        if (preset == null) {
            this.status = Component.m_237115_("screen.mdws.storm_escape.presets.error");
            return;
        }

        // The preset is applied before switching back, so the parent screen shows the loaded
        // values.
        this.parent.applyPreset(preset);
        Objects.requireNonNull(this.f_96541_).m_91152_(this.parent);
    }

    private void deleteSelectedPreset() {
        String name = this.selectedPresetName();
        if (name == null) {
            return;
        }

        try {
            StormEscapePresetStorage.delete(name);
            this.status = Component.m_237110_("screen.mdws.storm_escape.presets.deleted_status", name);
            // Reloading clamps the index, so deleting the last of 3 presets at index 2 leaves
            // index 1 selected.
            this.reloadPresets();
            this.updateSelectionWidgets();
        } catch (IOException exception) {
            this.status = Component.m_237115_("screen.mdws.storm_escape.presets.error");
        }
    }

    private String selectedPresetName() {
        // Safe to index here because reloadPresets keeps selectedPresetIndex within the list
        // whenever it is non-empty.
        return this.presetNames.isEmpty() ? null : this.presetNames.get(this.selectedPresetIndex);
    }

    private Component selectedPresetLabel() {
        String name = this.selectedPresetName();
        return name == null ? NO_PRESETS : Component.m_237113_(name);
    }

    private void updateSelectionWidgets() {
        // Returns early when called before the buttons have been created.
        if (this.selectedPresetButton == null) {
            return;
        }

        boolean hasPresets = !this.presetNames.isEmpty();
        this.selectedPresetButton.m_93666_(this.selectedPresetLabel());
        // Cycling, loading and deleting are enabled or disabled together, based only on whether
        // any preset exists.
        this.selectedPresetButton.f_93623_ = hasPresets;
        this.loadButton.f_93623_ = hasPresets;
        this.deleteButton.f_93623_ = hasPresets;
    }

    public void m_7379_() {
        // Returns to the parent without applying anything; the Done button also goes through here.
        Objects.requireNonNull(this.f_96541_).m_91152_(this.parent);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 36, 16777215);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.storm_escape.presets.info"), this.f_96543_ / 2, 54, 10526880);
        graphics.m_280430_(this.f_96547_, NAME_LABEL, this.f_96543_ / 2 - 140, 66, 16777215);
        graphics.m_280430_(this.f_96547_, SAVED_LABEL, this.f_96543_ / 2 - 140, 116, 16777215);
        // The status is drawn only when its text is non-empty.
        if (this.status != null && !this.status.getString().isEmpty()) {
            graphics.m_280653_(this.f_96547_, this.status, this.f_96543_ / 2, 202, 16777045);
        }
        // The superclass call comes last, so the widgets are drawn over the labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
