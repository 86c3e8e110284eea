// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;
    public Input f_108618_ = new Input();
    protected final Minecraft f_108619_;
    public float spinningEffectIntensity;
    public float oSpinningEffectIntensity;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.m_105144_());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            f_108619_.f_91065_.m_93063_(message, false);
        } else {
            f_108619_.f_91065_.getChatMessages().add(message);
        }
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Creative flight: while flying, the jump and sneak keys add the flying speed x3 up or down to the delta. */
    @Override
    public void aiStep() {
        handleNetherPortalClient();
        serverAiStep();
        int vertical = (f_108618_.jumping ? 1 : 0) - (f_108618_.shiftKeyDown ? 1 : 0);
        if (m_150110_().f_35935_ && f_108619_.m_91288_() == this && vertical != 0)
            m_20256_(m_20184_().add(0.0, vertical * m_150110_().getFlyingSpeed() * 3.0F, 0.0));
        super.aiStep();
    }

    /**
     * Empty here, so input impulses and jump never reach movement; Minecraft copies them in.
     */
    protected void serverAiStep() {
    }

    private void handleNetherPortalClient() {
        oSpinningEffectIntensity = spinningEffectIntensity;
        // Only decays, by 0.05 a tick down to 0; Minecraft also raises it inside a portal.
        spinningEffectIntensity = Math.max(0.0F, spinningEffectIntensity - 0.05F);
    }
}
