/*
 * Holds the client's last known designator state in static fields: whether a designator is loaded,
 * whether a target exists, and the target's position and dimension id. update overwrites all six
 * values together, and MapDesignatorOverlay reads them on each frame and on slot clicks.
 */
package dev.dormelin.client;

public final class TargetState {
    private static boolean loaded;
    private static boolean hasTarget;
    private static int x;
    private static int y;
    private static int z;
    private static String dimension = "";

    private TargetState() {
    }

    /**
     * Stores the values as given with no checks, so a target from another dimension is still kept;
     * the overlay filters by dimension when drawing.
     */
    public static void update(boolean isLoaded, boolean hasSavedTarget, int targetX, int targetY,
                              int targetZ, String targetDimension) {
        loaded = isLoaded;
        hasTarget = hasSavedTarget;
        x = targetX;
        y = targetY;
        z = targetZ;
        dimension = targetDimension;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean hasTarget() {
        return hasTarget;
    }

    public static int x() {
        return x;
    }

    public static int y() {
        return y;
    }

    public static int z() {
        return z;
    }

    public static String dimension() {
        return dimension;
    }
}
