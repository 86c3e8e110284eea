package github.com.gengyoubo.mdws.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A screen whose content scrolls vertically: the mouse wheel over the viewport, and dragging the
 * scroll bar that a subclass starts with draggingScrollBar, move the amount within 0..max.
 */
public abstract class AbstractScrollableScreen extends Screen {
    /**
     * Pixels moved per wheel step.
     */
    private static final double SCROLL_STEP = 18.0D;

    protected boolean draggingScrollBar;

    protected AbstractScrollableScreen(Component title) {
        super(title);
    }

    protected abstract double getMaxScrollAmount();

    protected abstract double getScrollAmount();

    protected abstract void setScrollAmount(double amount);

    protected abstract boolean isOverScrollViewport(double mouseX, double mouseY);

    protected abstract void scrollBarToMouse(double mouseY);

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.getMaxScrollAmount() > 0.0D && this.isOverScrollViewport(mouseX, mouseY)) {
            // A positive delta scrolls up.
            this.setScrollAmount(Mth.m_14008_(this.getScrollAmount() - delta * SCROLL_STEP, 0.0D, this.getMaxScrollAmount()));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.draggingScrollBar) {
            this.scrollBarToMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.draggingScrollBar) {
            this.draggingScrollBar = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }
}
