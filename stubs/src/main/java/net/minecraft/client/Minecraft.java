// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui(this);
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    private final ResourceManager resourceManager;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final int guiWidth;
    private final int guiHeight;
    private Entity cameraEntity;
    private boolean paused;
    private Consumer<CreateWorldScreen> worldCreator = screen -> { };

    public Minecraft(ResourceManager resourceManager, int guiWidth, int guiHeight) {
        this.resourceManager = resourceManager;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** The launcher's: which client is the current one, when the console acts as another player. */
    public static void setInstance(Minecraft minecraft) {
        instance = minecraft;
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        // Screens get the fixed width and height passed to this constructor, whereas Minecraft
        // sizes them from the window's GUI-scaled size.
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    public void m_91320_(Screen screen) {
        f_91073_ = null;
        f_91074_ = null;
        cameraEntity = null;
        m_91152_(screen);
    }

    public void setWorldCreator(Consumer<CreateWorldScreen> worldCreator) {
        this.worldCreator = worldCreator;
    }

    public void createWorld(CreateWorldScreen screen) {
        worldCreator.accept(screen);
    }

    public Entity m_91288_() {
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public boolean m_91104_() {
        // Nothing here ever sets this flag, so it is always false, whereas Minecraft reports
        // whether the game is paused.
        return paused;
    }

    public net.minecraft.client.sounds.SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    @Override
    public void execute(Runnable task) {
        // Tasks only run when runAllTasks is called, unlike Minecraft, which drains its queue on
        // the client thread by itself.
        tasks.add(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
