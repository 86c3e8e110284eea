// The launcher's host, Minecraft's client part: Minecraft, the client level and LocalPlayer, screens and keys.
package standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import java.util.Optional;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.GameRules;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.ForgeRegistries;

final class HostClient {
    static final int WIDTH = 427, HEIGHT = 240;
    final Host host;
    Minecraft mc;
    private int chatShown, containerId;
    /** The weather the player last saw (the game's rain and thunder events), printed when it changes. */
    private String weatherShown;
    private Component overlayShown;

    HostClient(Host host) {
        this.host = host;
    }

    void start() {
        mc = new Minecraft(id -> {
            String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
            if (HostClient.class.getClassLoader().getResource(path) == null) return Optional.empty();
            return Optional.of(new Resource("mod_resources", () -> {
                InputStream in = HostClient.class.getClassLoader().getResourceAsStream(path);
                if (in == null) throw new java.io.FileNotFoundException(path);
                return in;
            }));
        }, WIDTH, HEIGHT);
        mc.setWorldCreator(host::createWorld);
        join(host.server.player);
    }

    /** The client's view of the server player: its level (a new client level when the dimension changes) and its state. */
    void join(ServerPlayer sp) {
        ServerLevel level = sp.m_284548_();
        ClientLevel cl = new ClientLevel(level.m_46472_(), level.m_6042_(), HostServer.SEED, new GameRules(), level.m_9598_());
        ClientPacketListener connection = mc.f_91074_ != null ? mc.f_91074_.f_108617_ : new ClientPacketListener(sp.m_36316_());
        host.server.server.m_129784_().forEach(k -> connection.m_105151_().add(k));
        LocalPlayer lp = new LocalPlayer(mc, cl, connection);
        lp.m_20234_(sp.m_19879_());
        lp.m_20084_(sp.m_20148_());
        mc.f_91073_ = cl;
        mc.f_91074_ = lp;
        cl.m_7967_(lp);
        sync();
    }

    /** What the game's own packets carry to the client: dimension, position, inventory, selected slot, the level's entities. */
    void sync() {
        ServerPlayer sp = host.server.player;
        LocalPlayer lp = mc.f_91074_;
        if (lp == null) return;
        if (sp.f_36096_ != sp.f_36095_ && !sp.f_36096_.m_6875_(sp)) {
            // The server closes a menu that is no longer valid for the player, and the client's screen closes with it.
            sp.f_36096_.m_6877_(sp);
            sp.f_36096_ = sp.f_36095_;
            lp.f_36096_ = lp.f_36095_;
            if (mc.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) mc.m_91152_(null);
        }
        if (mc.f_91073_.m_46472_() != sp.m_9236_().m_46472_()) {
            join(sp);
            return;
        }
        String weather = sp.m_9236_().m_46470_() ? "thunderstorm" : sp.m_9236_().m_46471_() ? "rain" : "clear";
        if (weatherShown != null && !weather.equals(weatherShown)) host.out.println("[weather] " + weather);
        weatherShown = weather;
        copyState(sp, lp);
        lp.setGameMode(sp.f_8941_.m_9290_());
        if (sp.f_36096_ != sp.f_36095_ && !(mc.f_91080_ instanceof AbstractContainerScreen<?>)) {
            // The container's screen was closed: the server's menu closes too, as the close packet does.
            sp.f_36096_.m_6877_(sp);
            sp.f_36096_ = sp.f_36095_;
            lp.f_36096_ = lp.f_36095_;
        }
        ClientLevel cl = mc.f_91073_;
        Map<Integer, Entity> shown = new HashMap<>();
        for (Entity e : cl.entityList()) if (e != lp) shown.put(e.m_19879_(), e);
        for (Entity e : ((ServerLevel) sp.m_9236_()).m_8583_()) {
            if (e == sp) continue;
            Entity copy = shown.remove(e.m_19879_());
            if (copy == null) {
                copy = e.m_6095_().m_20615_(cl);
                if (copy == null) continue;
                copy.m_20234_(e.m_19879_());
                copyState(e, copy);
                cl.m_7967_(copy);
            } else {
                copyState(e, copy);
            }
        }
        shown.values().forEach(Entity::m_146870_);
        // The storms' heads as the game syncs them: each head's target (the client's copy of it) and injury; and the time of day.
        for (Entity e : ((ServerLevel) sp.m_9236_()).m_8583_()) {
            if (!(e instanceof nonamecrackers2.witherstormmod.common.entity.WitherStormEntity storm)
                    || !(cl.m_6815_(e.m_19879_()) instanceof nonamecrackers2.witherstormmod.common.entity.WitherStormEntity copy)) continue;
            for (var head : storm.getHeadManager().getHeads()) {
                var target = head.getTarget() == null ? null : cl.m_6815_(head.getTarget().m_19879_());
                copy.getHeadManager().getHead(head.getIndex()).copyFrom(head, target instanceof LivingEntity living ? living : null);
            }
        }
        cl.m_8615_(sp.m_9236_().m_46468_());
    }

    /** The entity's saved state (position, inventory, health, effects, data) and its synced entity data, as the client's copy shows them. */
    private static void copyState(Entity from, Entity to) {
        if (to instanceof LivingEntity living) living.m_21221_().clear();
        to.m_20258_(from.m_20240_(new CompoundTag()));
        to.m_20088_().copyValues(from.m_20088_());
    }

    /** Chat and action-bar messages the server sent to the player reach the client's Gui, which prints them. */
    void printMessages() {
        for (ServerPlayer.Message m : List.copyOf(host.server.player.messages())) {
            if (m.actionBar()) mc.f_91065_.m_93063_(m.text(), false);
            else mc.f_91065_.getChatMessages().add(m.text());
        }
        host.server.player.messages().clear();
        List<Component> chat = mc.f_91065_.getChatMessages();
        for (; chatShown < chat.size(); chatShown++) host.out.println("[chat] " + chat.get(chatShown).getString());
        Component overlay = mc.f_91065_.getOverlayMessage();
        if (overlay != null && overlay != overlayShown) host.out.println("[actionbar] " + overlay.getString());
        overlayShown = overlay;
    }

    // ---- screens ----

    /** NetworkHooks.openScreen: the server's menu now, the client's menu and screen from the extra data when the packet arrives. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void openMenu(ServerPlayer player, MenuProvider provider, byte[] extra) {
        int id = ++containerId;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        host.send(() -> {
            LocalPlayer lp = mc.f_91074_;
            MenuType<?> type = menu.m_6772_();
            AbstractContainerMenu clientMenu = type.create(id, lp.m_150109_(), new FriendlyByteBuf(extra));
            MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor(type);
            if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + ForgeRegistries.MENU_TYPES.getKey(type));
            lp.f_36096_ = clientMenu;
            mc.m_91152_((Screen) constructor.m_96214_(clientMenu, lp.m_150109_(), provider.m_5446_()));
        });
    }

    List<GuiEventListener> widgets() {
        return mc.f_91080_ == null ? List.of() : new ArrayList<>(mc.f_91080_.m_6702_());
    }

    void printScreen() {
        if (mc.f_91074_ != null && mc.f_91074_.m_150108_()) {
            // While the player scopes, the HUD draws the spyglass overlay: its texture and any text over it.
            GuiGraphics hud = new GuiGraphics(WIDTH, HEIGHT);
            mc.f_91065_.render(hud, 1.0F);
            host.out.println("[screen] scoping, the overlay draws " + hud.getDrawnTextures() + (hud.getDrawnText().isEmpty() ? "" : " and " + hud.getDrawnText()));
        }
        Screen screen = mc.f_91080_;
        if (screen == null) {
            host.out.println("[screen] none");
            return;
        }
        host.out.println("[screen] title: " + screen.m_96636_().getString() + " (" + screen.getClass().getSimpleName() + ")");
        List<GuiEventListener> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            GuiEventListener w = widgets.get(i);
            StringBuilder line = new StringBuilder("[screen] widget ").append(i).append(' ').append(w.getClass().getSimpleName());
            if (w instanceof AbstractWidget a) {
                line.append(" \"").append(a.m_6035_() == null ? "" : a.m_6035_().getString()).append('"');
                line.append(a.f_93624_ ? "" : " hidden").append(a.f_93623_ ? "" : " inactive");
            }
            if (w instanceof EditBox box) line.append(" value=\"").append(box.m_94155_()).append('"');
            host.out.println(line);
        }
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        screen.m_88315_(graphics, -1, -1, 0.0F);
        for (String text : graphics.getDrawnText()) host.out.println("[screen] text: " + text);
    }

    GuiEventListener widget(String ref) {
        List<GuiEventListener> widgets = widgets();
        if (ref.matches("\\d+")) {
            int i = Integer.parseInt(ref);
            return i < widgets.size() ? widgets.get(i) : null;
        }
        for (GuiEventListener w : widgets) {
            if (w instanceof AbstractWidget a && a.m_6035_() != null && a.m_6035_().getString().equalsIgnoreCase(ref)) return w;
        }
        return null;
    }

    void click(String ref) {
        GuiEventListener w = widget(ref);
        if (!(w instanceof AbstractWidget a)) {
            host.out.println("[screen] no widget " + ref);
            return;
        }
        double x = a.m_252754_() + a.m_5711_() / 2.0, y = a.m_252907_() + a.m_93694_() / 2.0;
        if (!mc.f_91080_.m_6375_(x, y, 0)) host.out.println("[screen] click on " + ref + " did nothing");
    }

    void type(String ref, String text) {
        GuiEventListener w = widget(ref);
        if (w == null) {
            host.out.println("[screen] no widget " + ref);
            return;
        }
        mc.f_91080_.m_7522_(w);
        w.m_93692_(true);
        if (w instanceof EditBox box) box.m_94144_("");
        for (char ch : text.toCharArray()) mc.f_91080_.m_5534_(ch, 0);
    }

    /** The mouse's left button pressed at x1 y1, moved to x2 y2 and released there. */
    void drag(String[] xy) {
        if (mc.f_91080_ == null || xy.length < 4) {
            host.out.println(mc.f_91080_ == null ? "[screen] none" : "[screen] drag needs x1 y1 x2 y2");
            return;
        }
        double x1 = Double.parseDouble(xy[0]), y1 = Double.parseDouble(xy[1]), x2 = Double.parseDouble(xy[2]), y2 = Double.parseDouble(xy[3]);
        Screen screen = mc.f_91080_;
        boolean pressed = screen.m_6375_(x1, y1, 0);
        screen.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
        if (!screen.m_6348_(x2, y2, 0) && !pressed) host.out.println("[screen] drag did nothing");
    }

    void escape() {
        Screen before = mc.f_91080_;
        if (before == null) host.out.println("[screen] none");
        else before.m_7933_(256, 0, 0);
        if (before instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> && mc.f_91080_ != before) closeContainer();
    }

    /** Closing a container screen: the client's player is back to its inventory menu, and the close reaches the server, whose menu is removed. */
    void closeContainer() {
        LocalPlayer lp = mc.f_91074_;
        lp.f_36096_ = lp.f_36095_;
        ServerPlayer sp = host.server.player;
        host.send(() -> {
            if (sp.f_36096_ == sp.f_36095_) return;
            sp.f_36096_.m_6877_(sp);
            sp.f_36096_ = sp.f_36095_;
        });
    }

    boolean press(String name) {
        KeyMapping key = KeyMapping.ALL.get(name);
        if (key == null) {
            for (KeyMapping k : KeyMapping.ALL.values()) {
                if (k.m_90860_().endsWith("." + name) || Component.m_237115_(k.m_90860_()).getString().equalsIgnoreCase(name)) key = k;
            }
        }
        if (key == null) return false;
        if (mc.f_91080_ != null) {
            // With a screen open the key goes to the screen, not to the game's key mappings.
            mc.f_91080_.m_7933_(key.getDefaultKey(), 0, 0);
            return true;
        }
        key.m_7249_(true);
        key.click();
        host.tick(1);
        key.m_7249_(false);
        return true;
    }
}
