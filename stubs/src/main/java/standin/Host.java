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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Queue;
import net.minecraft.client.Minecraft;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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

/**
 * Plays the game from console lines instead of its own loops: the integrated server and the client
 * tick in turn only when a line asks for it, and packets between them wait in an in-memory queue
 * that settle delivers, where the game runs the two on separate threads. Players added with join
 * share the one server, each with a client of its own in this process, and within swaps which of
 * them the host's fields serve.
 */
public final class Host {
    /** The console's output, the client and the server's player: those of the seat a line runs as (see {@link #within}). */
    PrintStream out;
    final HostForge forge;
    HostServer server = new HostServer(this);
    private int worlds;
    HostClient client = new HostClient(this);
    /** Players who joined the game from the console (join <name>), each with its own client; the host's own player is seat null. */
    private final Map<String, Seat> seats = new LinkedHashMap<>();
    private Seat current;
    private ServerPlayer homePlayer;
    private HostClient homeClient;
    private PrintStream homeOut;
    /** Packets in flight: each is handled on its receiving side at the next pump, in order. */
    private final Queue<Runnable> packets = new ArrayDeque<>();
    /** The lines for items and blocks: anvil, tooltip, break, block, near, creative, slot. */
    private final HostItems items = new HostItems(this);
    private final HostData data = new HostData(this);
    private final HostCompat compat = new HostCompat(this);

    private static BlockPos pos(String xyz) {
        String[] p = xyz.strip().split("\\s+");
        return BlockPos.m_274561_(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
    }

    private Host(PrintStream out, Path gameDir) {
        this.out = out;
        this.forge = new HostForge(out, gameDir);
    }

    public static void run(InputStream in, PrintStream out) throws Exception {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "")).toAbsolutePath();
        String mods = System.getProperty("standin.mods", "");
        Host host = new Host(out, gameDir);
        showModLog(out);
        host.start(mods.isBlank() ? List.of() : List.of(mods.split("\\s*,\\s*")));
        host.console(in);
    }

    /** The game's log as the console shows it: the mod's messages from INFO up, as "[log] ..." (this start's console only). */
    private static void showModLog(PrintStream out) {
        var context = (org.apache.logging.log4j.core.LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
        var config = context.getConfiguration();
        var appender = new org.apache.logging.log4j.core.appender.AbstractAppender("standin-console", null, null, true,
                org.apache.logging.log4j.core.config.Property.EMPTY_ARRAY) {
            @Override public void append(org.apache.logging.log4j.core.LogEvent e) {
                out.println("[log] " + (e.getLevel() == org.apache.logging.log4j.Level.INFO ? "" : e.getLevel() + " ") + e.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        var logger = new org.apache.logging.log4j.core.config.LoggerConfig("github.com.gengyoubo.mdws", org.apache.logging.log4j.Level.INFO, false);
        logger.addAppender(appender, org.apache.logging.log4j.Level.INFO, null);
        config.removeLogger("github.com.gengyoubo.mdws");
        config.addLogger("github.com.gengyoubo.mdws", logger);
        context.updateLoggers();
    }

    private void start(List<String> optionalMods) throws Exception {
        forge.scanClasses();
        // Packets to the server are credited to whichever player is current when they are sent,
        // and each target client receives its copy in this process at the next settle, where Forge
        // would send them through each player's connection.
        SimpleChannel.setTransport(new SimpleChannel.Transport() {
            @Override public void sendToServer(SimpleChannel channel, byte[] packet) {
                ServerPlayer sender = server.player;
                packets.add(() -> channel.receive(packet, NetworkDirection.PLAY_TO_SERVER, sender, Runnable::run));
            }

            @Override public void sendToClients(SimpleChannel channel, PacketDistributor.PacketTarget target, byte[] packet) {
                Object to = target.argument();
                if (!(to instanceof ServerPlayer) || to == playerOf(null))
                    packets.add(() -> within(null, () -> channel.receive(packet, NetworkDirection.PLAY_TO_CLIENT, null, client.mc)));
                for (Seat seat : seats.values()) {
                    if (to instanceof ServerPlayer && to != playerOf(seat)) continue;
                    packets.add(() -> within(seat, () -> {
                        seat.out.println("[packet] " + channel.describe(packet));
                        channel.receive(packet, NetworkDirection.PLAY_TO_CLIENT, null, client.mc);
                        client.mc.runAllTasks();
                    }));
                }
            }
        });
        NetworkHooks.setScreenOpener((player, provider, extra) -> client.openMenu(player, provider, extra));
        forge.load(optionalMods);
        // Unlike the game, which starts on the title screen, a survival world on Normal difficulty
        // is created and joined before the first console line is read.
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
            for (Seat seat : List.copyOf(seats.values())) if (seat != current) guard(() -> within(seat, () -> client.mc.runAllTasks()));
        }
        if (server == null) return;
        if (current == null && client.mc.f_91073_ == null && client.mc.f_91074_ == null) {
            // The client left the world (Quit): the integrated server stops and the title screen shows.
            server.stop();
            server = null;
            packets.clear();
            seats.clear();
            client.mc.m_91152_(null);
            return;
        }
        for (Seat seat : List.copyOf(seats.values())) if (seat != current) within(seat, this::settleView);
        if (current != null) within(null, this::settleView);
        settleView();
    }

    /** The current seat's view: a dead player respawns, the client catches up and prints what the player was sent. */
    private void settleView() {
        if (server.player.m_21224_() || server.player.m_213877_()) {
            out.println("[server] Player died");
            client.printMessages();
            // The death screen stays up while the server goes on: a tick passes before Respawn is clicked.
            guard(this::serverTick);
            if (server == null) return;
            // The respawn happens here without any click, where the game waits for the player to
            // press Respawn on the death screen.
            guard(server::respawn);
            settle();
            return;
        }
        guard(client::sync);
        client.printMessages();
    }

    /** A player who joined from the console: their server player, their own client (Minecraft, screens) and their lines' prefix. */
    private static final class Seat {
        ServerPlayer player;
        final HostClient client;
        final PrintStream out;

        Seat(ServerPlayer player, HostClient client, PrintStream home) {
            this.player = player;
            this.client = client;
            String prefix = "[" + player.m_36316_().getName() + "] ";
            this.out = new PrintStream(home, true, StandardCharsets.UTF_8) {
                @Override public void println(String x) { home.println(prefix + x); }
                @Override public void println(Object x) { println(String.valueOf(x)); }
                @Override public PrintStream format(String format, Object... args) {
                    for (String line : String.format(format, args).split("\\R")) println(line);
                    return this;
                }
            };
        }
    }

    /** Runs r as the seat's player (null: the host's own player): the server's player, the client, Minecraft's instance and the output are theirs meanwhile. */
    private void within(Seat seat, Runnable r) {
        Seat was = current;
        if (seat == was) {
            r.run();
            return;
        }
        enter(seat);
        try {
            r.run();
        } finally {
            enter(was);
        }
    }

    /** The seat's server player as it is now (a respawn replaces it). */
    private ServerPlayer playerOf(Seat seat) {
        return seat == current ? server.player : seat == null ? homePlayer : seat.player;
    }

    private void enter(Seat seat) {
        if (current == null) {
            homePlayer = server.player;
            homeClient = client;
            homeOut = out;
        } else {
            current.player = server.player;
        }
        current = seat;
        server.player = seat == null ? homePlayer : seat.player;
        client = seat == null ? homeClient : seat.client;
        out = seat == null ? homeOut : seat.out;
        // Minecraft.getInstance() in the game always gives its one client; here the instance is
        // swapped to the seat's client, so code run for that seat sees that seat's client.
        if (client.mc != null) Minecraft.setInstance(client.mc);
    }

    /** join <name>: another player logs in to the running server, with a client of their own. */
    private void join(String name) {
        if (server.server.m_6846_().m_11255_(name) != null) {
            out.println("[host] " + name + " is already in the game");
            return;
        }
        // Each joined player gets a whole client in this same process, where in the game every
        // other player's client is a separate program reaching the server over the network.
        Seat seat = new Seat(server.login(name), new HostClient(this), out);
        seats.put(name, seat);
        within(seat, seat.client::start);
    }

    /** as <name> <line>: a console line run by that player. */
    private void as(String name, String line) {
        Seat seat = seats.get(name);
        if (seat == null) {
            out.println("[host] no player " + name + " (join " + name + " first)");
            return;
        }
        if (line.equals("create") || line.startsWith("as ") || line.startsWith("join ")) {
            out.println("[host] only the host's own player can do that");
            return;
        }
        within(seat, () -> act(line));
    }

    /**
     * Where an exception thrown during the game's tick ends it with a crash report, here it is
     * printed with at most six stack frames and the console goes on with the next step.
     */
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
            guard(() -> {
                try {
                    act(cmd);
                } catch (BadLine | NumberFormatException | IndexOutOfBoundsException e) {
                    out.println("[host] bad line: " + e.getMessage());
                }
            });
            settle();
            // The host's own client left its world (Quit to Title): the integrated server stops, as the game does.
            if (server != null && current == null && client.mc.f_91073_ == null) leaveWorld();
        }
        out.println("[host] stopped");
    }

    private void act(String line) {
        if (server == null && !List.of("screen", "click", "type", "esc", "create", "scroll", "drag").contains(line.split("\\s+")[0])) {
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
                out.println("[attack] " + target.m_7755_().getString() + (!target.m_6084_() ? " died"
                        : target instanceof LivingEntity l ? String.format(", health %.1f/%.1f", l.m_21223_(), l.m_21233_()) : ""));
            }
            case "select" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new BadLine("hotbar slots are 0 to 8");
                server.player.m_150109_().f_35977_ = slot;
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
            case "jump" -> {
                // The jump key held for one tick.
                server.player.setJumping(true);
                tick(1);
                server.player.setJumping(false);
            }
            case "craft" -> data.craft(line.substring(5).strip().split("\\s+"));
            case "recipes" -> data.recipes(line.substring(7).strip());
            case "worldgen" -> data.worldgen(line.substring(8).strip().split("\\s+"));
            case "smith" -> data.smith(line.substring(5).strip().split("\\s+"));
            case "anvil" -> items.anvil(line.substring(5).strip().split("\\s+", 3));
            case "tooltip" -> items.tooltip(line.substring(7).strip().isEmpty() ? new String[0] : new String[] {line.substring(7).strip()});
            case "break" -> items.breakBlock(pos(line.substring(5)));
            case "drop" -> {
                ServerPlayer sp = server.player;
                ItemStack stack = sp.m_150109_().m_8020_(sp.m_150109_().f_35977_).m_41777_();
                sp.m_150109_().m_6836_(sp.m_150109_().f_35977_, ItemStack.f_41583_);
                if (stack.m_41619_()) out.println("[drop] empty hand");
                else out.println(sp.m_36176_(stack, true) == null ? "[drop] " + describe(stack) + " not dropped" : "[drop] dropped " + describe(stack));
            }
            case "block" -> items.block(pos(line.substring(5)));
            case "near" -> items.near();
            case "creative" -> items.creative(a.length > 1 ? a[1] : "mdws:main");
            case "slot" -> items.slot(line.substring(4).strip().split("\\s+"));
            case "button" -> items.button(Integer.parseInt(a[1]));
            case "suggest" -> server.suggest(line.substring(7).strip());
            case "jei" -> forge.jei(line.substring(3).strip());
            case "diets" -> compat.diets();
            case "sounds" -> compat.sounds();
            case "render" -> compat.render();
            case "config" -> compat.config(line.substring(6).strip());
            case "scroll" -> {
                if (client.mc.f_91080_ == null) out.println("[screen] none");
                else if (!client.mc.f_91080_.m_6050_(HostClient.WIDTH / 2.0, HostClient.HEIGHT / 2.0, -Double.parseDouble(a[1])))
                    out.println("[screen] scroll did nothing");
            }
            case "drag" -> client.drag(line.substring(5).strip().split("\\s+"));
            case "join" -> join(a[1]);
            case "as" -> as(a[1], a.length > 2 ? a[2] : "");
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
        if (server != null) leaveWorld();
        CreateWorldScreen.openFresh(client.mc, client.mc.f_91080_);
    }

    /** The current world is left: its server stops, the client is on the title screen (or the screen it already shows). */
    private void leaveWorld() {
        settle();
        server.stop();
        server = null;
        packets.clear();
        seats.clear();
        if (client.mc.f_91073_ != null) client.mc.m_91320_(null);
    }

    // ---- ticks ----

    void tick(int n) {
        // Each tick runs one whole server tick and only then the client's, in lockstep, unlike the
        // game, where the two run independently; the client side here only posts Forge's client
        // and level tick events around its entities' ticks, then ticks the open screen and the
        // sound manager.
        for (int i = 0; i < n && server != null; i++) {
            serverTick();
            settle();
            if (server == null) return;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Level cl = client.mc.f_91073_;
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, cl));
            tickEntities(cl);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, cl));
            if (client.mc.f_91080_ != null) client.mc.f_91080_.m_86600_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            client.mc.getSoundManager().tick();
            settle();
        }
    }

    private void serverTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server.server));
        List<ServerLevel> levels = new ArrayList<>();
        server.server.m_129785_().forEach(levels::add);
        for (ServerLevel level : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
        server.server.m_5705_(() -> true);
        for (ServerLevel level : levels) tickEntities(level);
        for (ServerLevel level : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server.server));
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
        // The held item's use is called straight on the client's and the server's player; Forge's
        // RightClickItem event, which the game posts first, is not posted here.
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
        // The click always lands on the center of the block's top face, whatever the player's
        // position or facing.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(sp, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            out.println("[useon] cancelled");
            return;
        }
        BlockState state = sp.m_9236_().m_8055_(pos);
        // Unlike the game's handling of a right click on a block, only the event's cancellation is
        // read, not its separate block and item results, the held item's onItemUseFirst is never
        // tried, and sneaking with an item in hand does not skip the block's own use.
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
        int slash = ref.lastIndexOf('/');
        if (slash > 0) {
            // <entity>/<n>: the n-th part (hit box) of a multipart entity, as Forge's getParts() lists them.
            Entity whole = entity(ref.substring(0, slash));
            Entity[] parts = whole.isMultipartEntity() ? whole.getParts() : null;
            int n = Integer.parseInt(ref.substring(slash + 1));
            if (parts == null || n < 0 || n >= parts.length) throw new BadLine("no part " + n + " of " + ref.substring(0, slash));
            return parts[n];
        }
        ServerPlayer sp = server.player;
        List<Entity> candidates = new ArrayList<>();
        for (Entity e : ((ServerLevel) sp.m_9236_()).m_8583_()) {
            if (e == sp) continue;
            String type = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
            if (ref.equals(String.valueOf(e.m_19879_())) || ref.equals(e.m_20148_().toString()) || ref.equals(type) || type.endsWith(":" + ref)) candidates.add(e);
        }
        return candidates.stream().min(Comparator.comparingDouble(e -> e.m_20280_(sp)))
                .orElseThrow(() -> new BadLine("no entity " + ref));
    }

    private void inventory() {
        ServerPlayer sp = server.player;
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack s = sp.m_150109_().m_8020_(i);
            if (!s.m_41619_()) out.println("[inv] " + i + (i == sp.m_150109_().f_35977_ ? "* " : " ") + describe(s));
        }
        out.println("[inv] selected slot " + sp.m_150109_().f_35977_);
        out.printf("[inv] %s at %.1f %.1f %.1f in %s, health %.1f, %s, food %d, saturation %.1f%n", sp.m_36316_().getName(), sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
                sp.m_9236_().m_46472_().m_135782_(), sp.m_21223_(), sp.f_8941_.m_9290_().m_46405_(), sp.m_36324_().m_38702_(), sp.m_36324_().m_38722_());
        if (sp.f_36079_ > 0) out.println("[inv] experience " + sp.f_36079_ + " points");
        for (MobEffectInstance e : sp.m_21220_()) {
            out.println("[inv] effect " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + " " + (e.m_19564_() + 1) + " for " + e.m_19557_() + " ticks");
        }
        for (net.minecraft.server.level.ServerBossEvent bar : net.minecraft.server.level.ServerBossEvent.shownTo(sp)) {
            out.printf("[inv] boss bar \"%s\" progress %.2f%n", bar.m_18861_().getString(), bar.m_142717_());
        }
    }

    static String describe(ItemStack s) {
        if (s.m_41619_()) return "nothing";
        return ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " x" + s.m_41613_() + " \"" + s.m_41786_().getString() + "\"" + (s.m_41782_() ? " " + s.m_41783_() : "");
    }

    /** A console line that can't be carried out as written. */
    static final class BadLine extends RuntimeException {
        BadLine(String message) {
            super(message);
        }
    }
}
