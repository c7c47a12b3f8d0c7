package dev.dormelin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;

/**
 * Drives the stand-in game: the mod is loaded once per JVM, and each test starts in a fresh world.
 */
abstract class GameTest {
    @BeforeEach
    void startFreshWorld() throws Exception {
        Main.start(Path.of("target", "run", getClass().getSimpleName()));
        Main.newWorld();
    }

    /** Runs the typed commands and returns what the game printed. */
    static String run(String... commands) {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            for (String command : commands) {
                Main.command(command);
            }
        } finally {
            System.setOut(console);
        }
        return output.toString();
    }
}
