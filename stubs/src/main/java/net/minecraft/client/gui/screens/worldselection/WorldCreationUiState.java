// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Difficulty;

public class WorldCreationUiState {
    private SelectedGameMode gameMode = SelectedGameMode.SURVIVAL;
    private Difficulty difficulty = Difficulty.NORMAL;
    private final List<WorldCreationContext.DimensionsUpdater> dimensionUpdates = new ArrayList<>();

    public void m_267616_(SelectedGameMode gameMode) {
        this.gameMode = gameMode;
        if (gameMode == SelectedGameMode.HARDCORE) this.difficulty = Difficulty.HARD;
    }

    public SelectedGameMode getGameMode() {
        return gameMode;
    }

    public void m_267754_(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return gameMode == SelectedGameMode.HARDCORE ? Difficulty.HARD : difficulty;
    }

    /**
     * Updaters are only collected in a list here; Minecraft applies each one to the world settings
     * at once.
     */
    public void m_267717_(WorldCreationContext.DimensionsUpdater updater) {
        dimensionUpdates.add(updater);
    }

    public List<WorldCreationContext.DimensionsUpdater> getDimensionUpdates() {
        return dimensionUpdates;
    }

    public enum SelectedGameMode {
        SURVIVAL, HARDCORE, CREATIVE, DEBUG
    }
}
