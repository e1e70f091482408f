package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreOverworldViewActionSearch;
import com.pelrirel.dat.ResourceContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;

/**
 * Drives a GamePanel as a player does, through its key and mouse listeners, and runs its frames
 * on the wall clock. Saves go to a new temporary folder, and the game's log lines are kept so a
 * test can read the texts the panels show. Each driver starts from the same search test index
 * and flags.
 */
final class GameDriver {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    final GamePanel panel;

    GameDriver() {
        try {
            GameSettings.SAVE_DIR_INVENTORY = Files.createTempDirectory("saves").toString() + "/";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setOut(new PrintStream(log, true));
        TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX = 0;
        Arrays.fill(ResourceContainer.flags, false);
        panel = new GamePanel();
        frames(2);
    }

    /** The game's log since the last call. */
    String log() {
        final String s = log.toString();
        log.reset();
        return s;
    }

    void press(int keyCode) {
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    void release(int keyCode) {
        panel.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** A key tap followed by two frames. */
    void key(int keyCode) {
        press(keyCode);
        release(keyCode);
        frames(2);
    }

    private MouseEvent mouse(int id, int x, int y) {
        return new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /** A mouse press, release and click at x, y, followed by two frames. */
    void click(int x, int y) {
        panel.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
        panel.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
        panel.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, x, y));
        frames(2);
    }

    /** A click in the middle of an object. */
    void click(MmgObj o) {
        click(o.GetX() + o.GetWidth() / 2, o.GetY() + o.GetHeight() / 2);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            panel.UpdateGame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs frames until the condition holds; false when it does not within the time. */
    boolean until(BooleanSupplier cond, long ms) {
        final long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frames(1);
        }
        return true;
    }
}
