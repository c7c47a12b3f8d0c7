/*
 * Draws a movable designator slot on Xaero's world map screen, turns clicks on it into LOAD and
 * RETURN requests to the server, and marks the target held in TargetState as a dot on the map. The
 * render, press, drag and release handlers share static state. A press on the slot records the
 * button and position, a left-button drag moves the slot, and the release either saves the new
 * position or counts as a click. Map coordinates, camera and scale are read by reflection from the
 * map screen's private fields, resolved once and then cached. The slot position is kept in a
 * properties file in the config directory.
 */
package dev.dormelin.client;

import dev.dormelin.XaeroDormeLin;
import dev.dormelin.network.DesignatorActionPayload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

@EventBusSubscriber(modid = XaeroDormeLin.MOD_ID, value = Dist.CLIENT)
public final class MapDesignatorOverlay {
    private static final Logger LOGGER = LoggerFactory.getLogger(XaeroDormeLin.MOD_ID);
    /**
     * Compared by exact class name, so a subclass of the map screen does not match.
     */
    private static final String XAERO_MAP_SCREEN = "xaero.map.gui.GuiMap";
    private static final ResourceLocation DESIGNATOR_ID =
            ResourceLocation.fromNamespaceAndPath("projectexplosive", "icbm");
    private static final int SLOT_SIZE = 20;
    /**
     * Four GUI pixels, squared, so it can be compared with distanceSquared without a square root.
     */
    private static final double DRAG_THRESHOLD_SQUARED = 16.0D;
    private static final String SLOT_X_KEY = "slotX";
    private static final String SLOT_Y_KEY = "slotY";

    /**
     * slotY has no useful default here; loadSlotPosition sets it from the screen height on the
     * first render.
     */
    private static int slotX = 8;
    private static int slotY;
    /**
     * Set after the first load attempt, even a failed one, so the file is read at most once per
     * run.
     */
    private static boolean slotPositionLoaded;
    /**
     * Press state: it is set in onMouseButtonPressed, read by the drag and release handlers, and
     * cleared by release or reset.
     */
    private static boolean slotMouseDown;
    private static boolean slotMoved;
    private static int slotMouseButton;
    private static double slotPressX;
    private static double slotPressY;
    /**
     * The map screen instance last rendered; a new instance drops any pending press left over from
     * an earlier one.
     */
    private static Screen mapScreen;
    /**
     * Null until the first successful lookup; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static MapFields mapFields;
    /**
     * Keeps reflection failures from logging on every frame.
     */
    private static boolean fieldErrorLogged;

    private MapDesignatorOverlay() {
    }

    @SubscribeEvent
    public static void onRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        // Leaving the map clears the press state, so a later release is not taken as a slot click.
        if (!isMapScreen(screen)) {
            reset();
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            reset();
            return;
        }

        if (mapScreen != screen) {
            mapScreen = screen;
            slotMouseDown = false;
        }

        // Runs before drawing because it sets the first default slotY and re-clamps the slot after
        // a window resize.
        loadSlotPosition(screen);
        GuiGraphics graphics = event.getGuiGraphics();
        Item designator = getDesignator();
        boolean loaded = TargetState.isLoaded();
        int slotColor = loaded ? 0xFF3F573F : 0xFF333333;
        // A 2-pixel dark border around the slot; the press hit box in onMouseButtonPressed covers
        // the same area.
        graphics.fill(slotX - 2, slotY - 2, slotX + SLOT_SIZE + 2, slotY + SLOT_SIZE + 2, 0xCC111111);
        graphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, slotColor);
        graphics.renderOutline(slotX, slotY, SLOT_SIZE, SLOT_SIZE, 0xFFCCCCCC);
        // AIR means the designator id was not found as an item, so the text label is drawn
        // instead.
        if (loaded && designator != Items.AIR) {
            graphics.renderItem(new ItemStack(designator), slotX + 2, slotY + 2);
        } else {
            graphics.drawString(minecraft.font, "TD", slotX + 4, slotY + 6, 0xFFFFFFFF, false);
        }

        String status = loaded
                ? "Left-click: return  |  Right-click map: set target"
                : "Left-click: load Target Designator";
        graphics.drawString(minecraft.font, status, slotX + SLOT_SIZE + 6, slotY + 6, 0xFFFFFFFF, true);
        graphics.drawString(minecraft.font, "Drag slot to move", slotX + SLOT_SIZE + 6, slotY + 16,
                0xFFBBBBBB, false);
        if (TargetState.hasTarget()) {
            drawTargetDot(graphics, screen, minecraft);
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPressed(ScreenEvent.MouseButtonPressed.Pre event) {
        Screen screen = event.getScreen();
        if (!isMapScreen(screen)) {
            return;
        }

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        int button = event.getButton();
        // The hit box includes the border. With slotX 8 the box covers x from 6 up to, but not
        // including, 30.
        if (!inside(mouseX, mouseY, slotX - 2, slotY - 2, SLOT_SIZE + 4, SLOT_SIZE + 4)) {
            return;
        }

        slotMouseDown = true;
        slotMoved = false;
        slotMouseButton = button;
        slotPressX = mouseX;
        slotPressY = mouseY;
        // Cancelling stops the map from also panning or opening its menu for this press.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        // Only the left button moves the slot. A right press is still recorded so that its release
        // can count as a click.
        if (!isMapScreen(event.getScreen()) || !slotMouseDown || event.getMouseButton() != slotMouseButton
                || slotMouseButton != 0) {
            return;
        }

        slotMoved = true;
        // Each drag event adds its rounded delta (2.6 becomes 3), and clamping keeps the whole
        // slot on screen.
        slotX = clamp(slotX + (int) Math.round(event.getDragX()), 0, event.getScreen().width - SLOT_SIZE);
        slotY = clamp(slotY + (int) Math.round(event.getDragY()), 0, event.getScreen().height - SLOT_SIZE);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseButtonReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        Screen screen = event.getScreen();
        if (!isMapScreen(screen)) {
            return;
        }

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        int button = event.getButton();
        // A release of any other button, or one with no press on the slot, is left to the map.
        if (!slotMouseDown || button != slotMouseButton) {
            return;
        }

        // A drag is either a drag event or a release more than 4 pixels from the press. A press at
        // (10,10) and release at (13,13) gives 9+9=18, above 16, so it is not a click.
        boolean dragged = slotMoved
                || distanceSquared(mouseX, mouseY, slotPressX, slotPressY) > DRAG_THRESHOLD_SQUARED;
        // Cleared before acting, so the same press cannot be handled twice.
        slotMouseDown = false;
        slotMoved = false;
        if (dragged) {
            saveSlotPosition();
        } else {
            handleSlotClick(button);
        }
        event.setCanceled(true);
    }

    private static void handleSlotClick(int button) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        // Only the left button sends requests. The server decides whether LOAD succeeds, and the
        // slot changes only when TargetState is updated.
        if (button == 0) {
            if (TargetState.isLoaded()) {
                // Sends RETURN while loaded and LOAD otherwise. The slot shows the loaded state
                // from TargetState, not from this request.
                PacketDistributor.sendToServer(action(DesignatorActionPayload.RETURN));
            } else {
                Item designator = getDesignator();
                // Searches every slot the inventory reports, not only the hotbar, before asking
                // the server to load.
                if (designator != Items.AIR && hasDesignator(minecraft.player.getInventory(), designator)) {
                    PacketDistributor.sendToServer(action(DesignatorActionPayload.LOAD));
                } else {
                    minecraft.player.displayClientMessage(
                            Component.literal("Target Designator not found in your inventory."), true);
                }
            }
        } else if (button == 1) {
            if (!TargetState.isLoaded()) {
                minecraft.player.displayClientMessage(
                        Component.literal("Load a Target Designator into the map slot first."), true);
            } else {
                minecraft.player.displayClientMessage(
                        Component.literal("Right-click a map location and choose Set Target."), true);
            }
        }
    }

    /**
     * Called by GuiMapMixin after the map builds its right-click menu. Adds Set Target for the block under
     * the mouse; the server refuses it while no designator is loaded.
     */
    public static void addSetTargetOption(Screen screen, List<RightClickOption> options) {
        // A null point means the map has no dimension under the mouse or reflection failed, so no
        // entry is added.
        MapPoint point = readMapPoint(screen);
        if (point != null) {
            // options.size() makes the new entry's index its position at the end of the menu.
            options.add(new SetMapTargetOption(options.size(), (IRightClickableElement) screen, point.x(), point.y(),
                    point.z(), point.dimension()));
        }
    }

    /**
     * LOAD and RETURN carry no target, so only actionType changes between the requests this
     * builds.
     */
    private static DesignatorActionPayload action(int actionType) {
        return new DesignatorActionPayload(actionType, 0, 0, 0, "");
    }

    private static void drawTargetDot(GuiGraphics graphics, Screen screen, Minecraft minecraft) {
        try {
            MapFields fields = fieldsFor(screen.getClass());
            Object mapDimension = fields.dimension.get(screen);
            // The dot is drawn only when the dimension id string of the map view equals the one in
            // TargetState.
            if (!(mapDimension instanceof ResourceKey<?> dimension)
                    || !dimension.location().toString().equals(TargetState.dimension())) {
                return;
            }

            double scale = fields.scale.getDouble(screen);
            // Written as a negation so that NaN is rejected as well as zero and negative values.
            if (!(scale > 0.0D)) {
                return;
            }

            // The map scale is in window pixels; convert to GUI coordinates.
            double guiPerWindowPixelX = (double) screen.width / minecraft.getWindow().getWidth();
            double guiPerWindowPixelY = (double) screen.height / minecraft.getWindow().getHeight();
            // Offset from the screen centre by the block distance to the camera. For example,
            // width 480 over a window width of 960 gives 0.5; with scale 2, target x 110 and
            // cameraX 100, dotX = 240 + 10·2·0.5 = 250.
            double dotX = screen.width / 2.0D
                    + (TargetState.x() - fields.cameraX.getDouble(screen)) * scale * guiPerWindowPixelX;
            double dotY = screen.height / 2.0D
                    + (TargetState.z() - fields.cameraZ.getDouble(screen)) * scale * guiPerWindowPixelY;
            // The dot reaches 4 pixels out from its centre, so targets near or past the edge are
            // skipped rather than clipped.
            if (dotX < 2.0D || dotY < 2.0D || dotX >= screen.width - 2 || dotY >= screen.height - 2) {
                return;
            }

            int x = (int) Math.round(dotX);
            int y = (int) Math.round(dotY);
            // Three nested squares: a dark 8×8 outline, a red 6×6 body and a light 2×2 centre.
            graphics.fill(x - 4, y - 4, x + 4, y + 4, 0xFF111111);
            graphics.fill(x - 3, y - 3, x + 3, y + 3, 0xFFFF2020);
            graphics.fill(x - 1, y - 1, x + 1, y + 1, 0xFFFF7777);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            logMapFieldError(exception);
        }
    }

    private static MapPoint readMapPoint(Screen screen) {
        try {
            MapFields fields = fieldsFor(screen.getClass());
            Object dimension = fields.dimension.get(screen);
            if (!(dimension instanceof ResourceKey<?> key)) {
                return null;
            }
            // Unchecked because only the ResourceKey type is tested, not the registry it belongs
            // to.
            @SuppressWarnings("unchecked")
            ResourceKey<Level> levelKey = (ResourceKey<Level>) key;
            // These fields hold the block under the mouse, so the point matches the place that was
            // right-clicked.
            return new MapPoint(fields.x.getInt(screen), fields.y.getInt(screen),
                    fields.z.getInt(screen), levelKey);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            logMapFieldError(exception);
            return null;
        }
    }

    private static MapFields fieldsFor(Class<?> screenClass) throws NoSuchFieldException {
        // Resolved against the first class passed in. isMapScreen admits only one exact class
        // name, so later callers reuse the same fields.
        if (mapFields == null) {
            Field x = screenClass.getDeclaredField("mouseBlockPosX");
            Field y = screenClass.getDeclaredField("mouseBlockPosY");
            Field z = screenClass.getDeclaredField("mouseBlockPosZ");
            Field dimension = screenClass.getDeclaredField("mouseBlockDim");
            Field cameraX = screenClass.getDeclaredField("cameraX");
            Field cameraZ = screenClass.getDeclaredField("cameraZ");
            Field scale = screenClass.getDeclaredField("scale");
            // An inaccessible field is reported as NoSuchFieldException, so callers handle both
            // failures in one catch.
            if (!x.trySetAccessible() || !y.trySetAccessible() || !z.trySetAccessible()
                    || !dimension.trySetAccessible() || !cameraX.trySetAccessible()
                    || !cameraZ.trySetAccessible() || !scale.trySetAccessible()) {
                throw new NoSuchFieldException("Xaero map coordinate fields are not accessible");
            }
            mapFields = new MapFields(x, y, z, dimension, cameraX, cameraZ, scale);
        }
        return mapFields;
    }

    private static void loadSlotPosition(Screen screen) {
        if (!slotPositionLoaded) {
            Path file = positionFile();
            if (Files.exists(file)) {
                Properties properties = new Properties();
                try (InputStream input = Files.newInputStream(file)) {
                    properties.load(input);
                    // A missing key falls back to its default; slotY defaults to 8 pixels above
                    // the bottom, for example 212 on a screen 240 high.
                    slotX = Integer.parseInt(properties.getProperty(SLOT_X_KEY, "8"));
                    slotY = Integer.parseInt(properties.getProperty(SLOT_Y_KEY,
                            Integer.toString(screen.height - SLOT_SIZE - 8)));
                } catch (IOException | NumberFormatException exception) {
                    LOGGER.warn("Could not load the Target Designator slot position; using the default.", exception);
                    slotX = 8;
                    slotY = screen.height - SLOT_SIZE - 8;
                }
            } else {
                slotY = screen.height - SLOT_SIZE - 8;
            }
            slotPositionLoaded = true;
        }

        // Math.max(0, …) keeps the upper bound from going negative on a screen narrower than the
        // slot, which would pin the slot at 0.
        int clampedX = clamp(slotX, 0, Math.max(0, screen.width - SLOT_SIZE));
        int clampedY = clamp(slotY, 0, Math.max(0, screen.height - SLOT_SIZE));
        // Saves only when clamping moved the slot, for example after the window shrank, so normal
        // frames do not write the file.
        if (clampedX != slotX || clampedY != slotY) {
            slotX = clampedX;
            slotY = clampedY;
            saveSlotPosition();
        }
    }

    private static void saveSlotPosition() {
        Properties properties = new Properties();
        properties.setProperty(SLOT_X_KEY, Integer.toString(slotX));
        properties.setProperty(SLOT_Y_KEY, Integer.toString(slotY));
        Path file = positionFile();
        try {
            // Creates the config directory if it does not exist; the file is then overwritten
            // whole.
            Files.createDirectories(file.getParent());
            try (OutputStream output = Files.newOutputStream(file)) {
                properties.store(output, "Xaero Target Designator map slot position");
            }
        } catch (IOException exception) {
            // The position stays in memory, so it still applies until the game closes.
            LOGGER.error("Could not save the Target Designator slot position.", exception);
        }
    }

    private static Path positionFile() {
        return FMLPaths.CONFIGDIR.get().resolve("xaero-target-designator.properties");
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static double distanceSquared(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    private static boolean isMapScreen(Screen screen) {
        // Null-safe, so handlers can pass event screens directly.
        return screen != null && screen.getClass().getName().equals(XAERO_MAP_SCREEN);
    }

    private static Item getDesignator() {
        // The result is compared with AIR by callers to decide whether the designator exists.
        return BuiltInRegistries.ITEM.get(DESIGNATOR_ID);
    }

    private static boolean hasDesignator(Inventory inventory, Item designator) {
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(designator)) {
                return true;
            }
        }
        return false;
    }

    private static void logMapFieldError(Exception exception) {
        if (!fieldErrorLogged) {
            LOGGER.error("Could not read map coordinates or camera state from Xaero's World Map.", exception);
            fieldErrorLogged = true;
        }
    }

    /**
     * The range is half-open, so the right and bottom edges are outside.
     */
    private static boolean inside(double x, double y, int left, int top, int width, int height) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    /**
     * Only the press and screen tracking are cleared; the slot position and loaded flag persist.
     */
    private static void reset() {
        mapScreen = null;
        slotMouseDown = false;
        slotMoved = false;
    }

    private record MapPoint(int x, int y, int z, ResourceKey<Level> dimension) {
    }

    /**
     * Field handles for the cached map screen class; get and getDouble calls read them from a
     * given screen instance.
     */
    private record MapFields(Field x, Field y, Field z, Field dimension, Field cameraX, Field cameraZ,
                             Field scale) {
    }
}
