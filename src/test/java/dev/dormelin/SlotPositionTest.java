/*
 * Checks that the slot's place comes from the properties file in the game's config folder, that a
 * drag moves it within the screen and writes it back, and that a press and release a few pixels
 * apart still count as a click.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The position is read once per game start, and each test class runs in a fresh game.
 */
class SlotPositionTest extends GameTest {
    @Test
    void savedPositionIsReadBackAndADragMovesAndSavesIt() throws Exception {
        Path file = Path.of("target", "run", "SlotPositionTest", "config", "xaero-target-designator.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "slotX=500\nslotY=30\n");
        // The screen is 427 wide, so slotX 500 is pulled back to 407, which is 427 less the
        // 20-pixel slot; y 30 fits and stays.
        assertTrue(run("map", "render").contains("[draw] outline 407 30 20 20"));

        // The press lands 3, 5 inside the slot; the drags take the mouse to 310, 85 then 310, 585,
        // so the slot goes to 307 and to y 220, the lowest it can sit on the 240-high screen.
        run("press 410 35 0", "drag -100 50 0", "drag 0 500 0", "release 310 585 0");
        assertTrue(run("render").contains("[draw] outline 307 220 20 20"));
        String saved = Files.readString(file);
        assertTrue(saved.contains("slotX=307") && saved.contains("slotY=220"));

        run("give projectexplosive:icbm 1");
        // A release 3 and 4 pixels away counts as a drag and sends nothing; 3 and 2 away still
        // loads.
        assertFalse(run("press 310 225 0", "release 313 229 0").contains("[to server]"));
        assertTrue(run("press 310 225 0", "release 313 227 0").contains("[to server]"));
    }
}
