// Stand-in for the Minecraft client with its integrated server, started here in place of the real game: it
// loads the mods on the class path the way NeoForge does, makes one world with one player, takes typed
// commands (see the README) and prints what a player would see.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.spongepowered.asm.mixin.injection.Inject;
import xaero.map.gui.GuiMap;

public final class Main {
    /**
     * Methods that the mods' mixin configs inject into. The stand-in can't weave, so the stand-in classes
     * ask here.
     */
    public static final Set<String> INJECTED = new HashSet<>();
    /**
     * Fixed at 2, so the 854 by 480 window gives a 427 by 240 map screen; the real client works
     * the scale out from its options and the window size.
     */
    private static final int GUI_SCALE = 2;
    private static boolean started;
    private static MinecraftServer server;
    private static double mouseX;
    private static double mouseY;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        newWorld();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                if (!line.isBlank()) {
                    command(line);
                }
            } catch (RuntimeException exception) {
                System.out.println("[error] " + exception);
            }
        }
    }

    /**
     * Loads every mod on the class path, once per JVM: constructs its @Mod class with the mod bus, registers
     * its client @EventBusSubscriber classes on the game bus, loads its language file and reads its mixin
     * config; then posts the payload registration.
     */
    public static synchronized void start(Path gameDir) throws Exception {
        if (started) {
            return;
        }
        started = true;
        FMLPaths.loadAbsolutePaths(gameDir);
        // Project Explosive registers its Target Designator under this id.
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("projectexplosive", "icbm"), new Item());
        IEventBus modBus = BusBuilder.builder().build();
        Enumeration<URL> modFiles = Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (modFiles.hasMoreElements()) {
            loadMod(Path.of(modFiles.nextElement().toURI()).getParent().getParent(), modBus);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    private static void loadMod(Path root, IEventBus modBus) throws Exception {
        String modId = null;
        String mixinConfig = null;
        String section = "";
        // Unlike NeoForge, which parses this file as TOML, only plain key = value lines under
        // [[mods]] and [[mixins]] are read, quotes are stripped, and a later modId or config
        // replaces an earlier one.
        for (String line : Files.readAllLines(root.resolve("META-INF/neoforge.mods.toml"))) {
            line = line.strip();
            if (line.startsWith("[")) {
                section = line;
            } else if (line.contains("=")) {
                String key = line.substring(0, line.indexOf('=')).strip();
                String value = line.substring(line.indexOf('=') + 1).strip().replace("\"", "");
                if (section.equals("[[mods]]") && key.equals("modId")) {
                    modId = value;
                } else if (section.equals("[[mixins]]") && key.equals("config")) {
                    mixinConfig = value;
                }
            }
        }

        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false,
                    Main.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }

        Gson gson = new Gson();
        Path language = root.resolve("assets/" + modId + "/lang/en_us.json");
        if (Files.exists(language)) {
            Component.LANGUAGE.putAll(gson.fromJson(Files.readString(language), new TypeToken<Map<String, String>>() {
            }.getType()));
        }
        if (mixinConfig != null) {
            JsonObject config = gson.fromJson(Files.readString(root.resolve(mixinConfig)), JsonObject.class);
            for (String side : new String[]{"mixins", "client"}) {
                for (JsonElement mixin : config.has(side) ? config.getAsJsonArray(side) : List.<JsonElement>of()) {
                    String name = config.get("package").getAsString() + "." + mixin.getAsString();
                    for (Method method : Class.forName(name).getDeclaredMethods()) {
                        Inject inject = method.getAnnotation(Inject.class);
                        if (inject != null) {
                            INJECTED.addAll(Arrays.asList(inject.method()));
                        }
                    }
                }
            }
        }
    }

    /**
     * A fresh world with one player, who joins it.
     */
    public static void newWorld() {
        server = new MinecraftServer();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.screen = null;
        minecraft.player = new ServerPlayer(server, server.overworld());
        post(new PlayerEvent.PlayerLoggedInEvent(minecraft.player));
    }

    public static void command(String line) {
        String[] words = line.strip().split("\\s+");
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = minecraft.player;
        switch (words[0]) {
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                ItemStack stack = new ItemStack(item, Integer.parseInt(words[2]));
                if (item == Items.AIR) {
                    System.out.println("Unknown item: " + words[1]);
                } else if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            case "map" -> {
                GuiMap map = new GuiMap(player.level().dimension());
                map.width = minecraft.getWindow().getWidth() / GUI_SCALE;
                map.height = minecraft.getWindow().getHeight() / GUI_SCALE;
                minecraft.screen = map;
            }
            case "camera" -> map().setCamera(number(words[1]), number(words[2]), number(words[3]));
            case "mouse" -> map().setMouseBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), words.length > 4 ? dimension(words[4]) : player.level().dimension());
            case "render" -> {
                if (minecraft.screen != null) {
                    post(new ScreenEvent.Render.Post(minecraft.screen, new GuiGraphics()));
                }
            }
            case "press" -> {
                mouseX = number(words[1]);
                mouseY = number(words[2]);
                int button = Integer.parseInt(words[3]);
                if (!post(new ScreenEvent.MouseButtonPressed.Pre(map(), mouseX, mouseY, button)).isCanceled()) {
                    map().mouseClicked(mouseX, mouseY, button);
                }
            }
            case "drag" -> {
                mouseX += number(words[1]);
                mouseY += number(words[2]);
                post(new ScreenEvent.MouseDragged.Pre(map(), mouseX, mouseY, Integer.parseInt(words[3]),
                        number(words[1]), number(words[2])));
            }
            case "release" -> {
                mouseX = number(words[1]);
                mouseY = number(words[2]);
                // Only the event is posted; the real client passes a release that is not canceled
                // on to the screen, and a drag likewise, which this stub never does.
                post(new ScreenEvent.MouseButtonReleased.Pre(map(), mouseX, mouseY, Integer.parseInt(words[3])));
            }
            case "choose" -> map().choose(Integer.parseInt(words[1]));
            case "close" -> minecraft.screen = null;
            case "tick" -> {
                for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                    // Only the overworld's time advances and only the Post tick event is posted;
                    // the real server ticks every level and posts Pre before Post.
                    server.overworld().tickTime();
                    post(new PlayerTickEvent.Post(player));
                }
            }
            case "inventory" -> {
                for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                    if (!player.getInventory().getItem(slot).isEmpty()) {
                        System.out.println("[inventory] " + slot + ": " + player.getInventory().getItem(slot));
                    }
                }
            }
            case "dimension" -> player.setLevel(server.getLevel(dimension(words[1])));
            case "border" -> player.level().getWorldBorder().setSize(number(words[1]));
            case "respawn" -> {
                minecraft.player = new ServerPlayer(server, server.overworld());
                post(new PlayerEvent.Clone(minecraft.player, player));
            }
            // Posts the login event again for the same player object, with no logout first and
            // nothing reloaded from save, unlike a real rejoin, which creates a new player.
            case "rejoin" -> post(new PlayerEvent.PlayerLoggedInEvent(player));
            default -> System.out.println("Unknown command: " + line);
        }
    }

    private static GuiMap map() {
        if (!(Minecraft.getInstance().screen instanceof GuiMap map)) {
            throw new IllegalStateException("The map is not open");
        }
        return map;
    }

    private static ResourceKey<Level> dimension(String id) {
        return new ResourceKey<>(ResourceLocation.parse(id));
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
