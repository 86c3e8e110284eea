// The launcher's host: Forge's and Minecraft's part for the mod, then the console of a player's actions.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class Host {
    final PrintStream out;
    final HostForge forge;
    HostServer server = new HostServer(this);
    private int worlds;
    final HostClient client = new HostClient(this);
    /** Packets in flight: each is handled on its receiving side at the next pump, in order. */
    private final Queue<Runnable> packets = new ArrayDeque<>();

    private Host(PrintStream out, Path gameDir) {
        this.out = out;
        this.forge = new HostForge(out, gameDir);
    }

    public static void run(InputStream in, PrintStream out) throws Exception {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "")).toAbsolutePath();
        String mods = System.getProperty("standin.mods", "");
        Host host = new Host(out, gameDir);
        host.start(mods.isBlank() ? List.of() : List.of(mods.split("\\s*,\\s*")));
        host.console(in);
    }

    private void start(List<String> optionalMods) throws Exception {
        forge.scanClasses();
        SimpleChannel.setTransport(new SimpleChannel.Transport() {
            @Override public void sendToServer(SimpleChannel channel, byte[] packet) {
                packets.add(() -> channel.receive(packet, NetworkDirection.PLAY_TO_SERVER, server.player, Runnable::run));
            }

            @Override public void sendToClients(SimpleChannel channel, PacketDistributor.PacketTarget target, byte[] packet) {
                if (target.argument() instanceof ServerPlayer p && p != server.player) return;
                packets.add(() -> channel.receive(packet, NetworkDirection.PLAY_TO_CLIENT, null, client.mc));
            }
        });
        NetworkHooks.setScreenOpener((player, provider, extra) -> client.openMenu(player, provider, extra));
        forge.load(optionalMods);
        server.start(forge.gameDir, "world", Difficulty.NORMAL, GameType.SURVIVAL, false, List.of());
        client.start();
        settle();
        out.println("[host] ready");
    }

    void send(Runnable packet) {
        packets.add(packet);
    }

    /** Delivers packets until none are left, runs the client's queued work and brings the client's view up to date. */
    void settle() {
        for (int i = 0; i < 1000 && (!packets.isEmpty() || i == 0); i++) {
            Runnable p;
            while ((p = packets.poll()) != null) guard(p);
            guard(client.mc::runAllTasks);
        }
        if (server == null) return;
        guard(client::sync);
        client.printMessages();
    }

    private void guard(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException | LinkageError e) {
            out.println("[error] " + e);
            StackTraceElement[] st = e.getStackTrace();
            for (int i = 0; i < Math.min(6, st.length); i++) out.println("[error]   at " + st[i]);
        }
    }

    private void console(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            out.println("> " + line);
            String cmd = line;
            guard(() -> act(cmd));
            settle();
        }
        out.println("[host] stopped");
    }

    private void act(String line) {
        if (server == null && !List.of("screen", "click", "type", "esc", "create").contains(line.split("\\s+")[0])) {
            out.println("[host] no world loaded (use create)");
            return;
        }
        if (line.startsWith("/")) {
            server.runCommand(line);
            return;
        }
        String[] a = line.split("\\s+", 3);
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "use" -> use();
            case "useon" -> useOn(BlockPos.m_274561_(Double.parseDouble(a[1]), Double.parseDouble(a[2].split("\\s+")[0]), Double.parseDouble(a[2].split("\\s+")[1])));
            case "interact" -> out.println("[interact] " + interact(entity(a[1])));
            case "attack" -> {
                Entity target = entity(a[1]);
                server.player.attack(target);
                out.println("[attack] " + target.m_7755_().getString() + (target.m_6084_() ? "" : " died"));
            }
            case "select" -> {
                server.player.m_150109_().f_35977_ = Integer.parseInt(a[1]);
                out.println("[select] " + describe(server.player.m_21205_()));
            }
            case "key" -> {
                if (!client.press(line.substring(4).strip())) out.println("[key] no key mapping " + line.substring(4).strip());
            }
            case "create" -> openCreateWorld();
            case "screen" -> client.printScreen();
            case "click" -> client.click(line.substring(6).strip());
            case "type" -> client.type(a[1], a.length > 2 ? a[2] : "");
            case "esc" -> client.escape();
            case "inv" -> inventory();
            default -> out.println("[host] unknown line: " + line);
        }
    }

    /** Create World: the integrated server of the current world stops, one for the new world starts and the client joins it. */
    void createWorld(CreateWorldScreen screen) {
        WorldCreationUiState ui = screen.m_267748_();
        WorldCreationUiState.SelectedGameMode mode = ui.getGameMode();
        GameType type = mode == WorldCreationUiState.SelectedGameMode.CREATIVE ? GameType.CREATIVE
                : mode == WorldCreationUiState.SelectedGameMode.DEBUG ? GameType.SPECTATOR : GameType.SURVIVAL;
        server = new HostServer(this);
        try {
            server.start(forge.gameDir, "world" + ++worlds, ui.getDifficulty(), type, mode == WorldCreationUiState.SelectedGameMode.HARDCORE, ui.getDimensionUpdates());
        } catch (Exception e) {
            throw new IllegalStateException("Creating the world failed", e);
        }
        client.join(server.player);
        client.mc.m_91152_(null);
    }

    /** Create World is reached from the title screen: the current world is left (its server stops) first. */
    private void openCreateWorld() {
        if (server != null) {
            settle();
            server.stop();
            server = null;
            packets.clear();
            client.mc.m_91320_(null);
        }
        CreateWorldScreen.openFresh(client.mc, client.mc.f_91080_);
    }

    // ---- ticks ----

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server.server));
            List<ServerLevel> levels = new ArrayList<>();
            server.server.m_129785_().forEach(levels::add);
            for (ServerLevel level : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            server.server.m_5705_(() -> true);
            for (ServerLevel level : levels) tickEntities(level);
            for (ServerLevel level : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server.server));
            settle();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Level cl = client.mc.f_91073_;
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, cl));
            tickEntities(cl);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, cl));
            if (client.mc.f_91080_ != null) client.mc.f_91080_.m_86600_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            settle();
        }
    }

    private void tickEntities(Level level) {
        for (Entity e : List.copyOf(level.entityList())) {
            if (e.m_213877_() || e.m_9236_() != level) continue;
            guard(() -> {
                if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                e.m_8119_();
                if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            });
        }
    }

    // ---- the player's hands ----

    /** Right click in the air: the client's use, then the server's, with the held item. */
    private void use() {
        LocalPlayer lp = client.mc.f_91074_;
        ItemStack clientStack = lp.m_21205_();
        if (!clientStack.m_41619_()) {
            InteractionResultHolder<ItemStack> r = clientStack.m_41720_().m_7203_(lp.m_9236_(), lp, InteractionHand.MAIN_HAND);
            lp.m_21008_(InteractionHand.MAIN_HAND, r.m_19095_());
        }
        ServerPlayer sp = server.player;
        ItemStack stack = sp.m_21205_();
        if (stack.m_41619_()) {
            out.println("[use] empty hand");
            return;
        }
        InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(sp.m_9236_(), sp, InteractionHand.MAIN_HAND);
        sp.m_21008_(InteractionHand.MAIN_HAND, r.m_19095_());
        out.println("[use] " + r.m_19089_() + ", holding " + describe(sp.m_21205_()));
    }

    private void useOn(BlockPos pos) {
        ServerPlayer sp = server.player;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(sp, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            out.println("[useon] cancelled");
            return;
        }
        BlockState state = sp.m_9236_().m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, sp.m_9236_(), pos, sp, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.PASS && !sp.m_21205_().m_41619_()) {
            result = sp.m_21205_().m_41720_().m_6225_(new UseOnContext(sp, InteractionHand.MAIN_HAND, hit));
        }
        out.println("[useon] " + result + " on " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + ", holding " + describe(sp.m_21205_()));
    }

    private InteractionResult interact(Entity target) {
        return server.player.m_36157_(target, InteractionHand.MAIN_HAND);
    }

    /** An entity of the player's level by numeric id, uuid, or type id (the nearest one). */
    private Entity entity(String ref) {
        ServerPlayer sp = server.player;
        List<Entity> candidates = new ArrayList<>();
        for (Entity e : ((ServerLevel) sp.m_9236_()).m_8583_()) {
            if (e == sp) continue;
            String type = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
            if (ref.equals(String.valueOf(e.m_19879_())) || ref.equals(e.m_20148_().toString()) || ref.equals(type) || type.endsWith(":" + ref)) candidates.add(e);
        }
        return candidates.stream().min(Comparator.comparingDouble(e -> e.m_20280_(sp)))
                .orElseThrow(() -> new IllegalArgumentException("no entity " + ref));
    }

    private void inventory() {
        ServerPlayer sp = server.player;
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack s = sp.m_150109_().m_8020_(i);
            if (!s.m_41619_()) out.println("[inv] " + i + (i == sp.m_150109_().f_35977_ ? "* " : " ") + describe(s));
        }
        out.println("[inv] selected slot " + sp.m_150109_().f_35977_);
    }

    static String describe(ItemStack s) {
        if (s.m_41619_()) return "nothing";
        return ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " x" + s.m_41613_() + " \"" + s.m_41786_().getString() + "\"" + (s.m_41782_() ? " " + s.m_41783_() : "");
    }
}
