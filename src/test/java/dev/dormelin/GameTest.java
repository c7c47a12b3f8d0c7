package dev.dormelin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;

/**
 * Drives the stand-in game: the mod is loaded once per JVM, and each test starts in a fresh world.
 */
abstract class GameTest {
    /** Gives a designator, opens the map and loads it with a left click on the slot at its default place. */
    static final String[] LOAD = {"give projectexplosive:icbm 1", "map", "render", "press 15 220 0", "release 15 220 0"};

    @BeforeEach
    void startFreshWorld() throws Exception {
        Main.start(Path.of("target", "run", getClass().getSimpleName()));
        Main.newWorld();
    }

    /** Runs the typed commands and returns what the game printed. */
    static String run(String... commands) {
        return printed(() -> Arrays.stream(commands).forEach(Main::command));
    }

    static String printed(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return output.toString();
    }

    /** Points the mouse at a block on the open map and chooses the first option of its right-click menu. */
    static String mark(String mouse) {
        return run(mouse, "press 200 100 1", "choose 0");
    }
}
