// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Only a create and a cancel button are added in this stub, unlike Minecraft's screen, which also
 * has tabs of world options.
 */
public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;
    private final WorldCreationUiState uiState = new WorldCreationUiState();

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.m_237115_("selectWorld.create"));
        this.lastScreen = lastScreen;
    }

    public static void openFresh(Minecraft minecraft, Screen lastScreen) {
        minecraft.m_91152_(new CreateWorldScreen(lastScreen));
    }

    public WorldCreationUiState m_267748_() {
        return uiState;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("selectWorld.create"), button -> onCreate()).m_252987_(f_96543_ / 2 - 155, f_96544_ - 28, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> m_7379_()).m_252987_(f_96543_ / 2 + 5, f_96544_ - 28, 150, 20).m_253136_());
    }

    private void onCreate() {
        createNewWorld();
    }

    private void createNewWorld() {
        // Hands the screen straight to createWorld on the game object; Minecraft instead builds
        // the level settings itself and opens the world through its world-open flow.
        f_96541_.createWorld(this);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
