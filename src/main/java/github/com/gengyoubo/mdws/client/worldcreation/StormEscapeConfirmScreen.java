/*
 * A ConfirmScreen with fixed title and message keys. Its callback opens a StormEscapeOptionsScreen
 * for the given CreateWorldScreen when accepted and goes back to that same screen when declined.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public final class StormEscapeConfirmScreen extends ConfirmScreen {
    private static final Component TITLE = Component.m_237115_("screen.mdws.storm_escape.confirm.title");
    private static final Component MESSAGE = Component.m_237115_("screen.mdws.storm_escape.confirm.message");

    public StormEscapeConfirmScreen(CreateWorldScreen parent) {
        super(
            accepted -> Minecraft.m_91087_().m_91152_(accepted ? new StormEscapeOptionsScreen(parent) : parent),
            TITLE,
            MESSAGE
        );
    }
}
