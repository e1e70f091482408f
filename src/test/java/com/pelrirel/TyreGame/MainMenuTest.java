/*
 * Checks the game's first screen and the moves out of the main menu. Each test builds a fresh
 * GameDriver and reaches screens by arrow keys and Enter, or by clicking cached button bitmaps. It
 * then reads GamePanel's game state, or the static help page index.
 */
package com.pelrirel.TyreGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;

/**
 * The start, the main menu, the About page and the help menu's pages, by keys and by mouse.
 */
public class MainMenuTest {
    private static MmgBmp Cached(String name) {
        // Cached bitmaps carry their on-screen position, so the tests click them or sample pixels
        // from them.
        return TyreDatGameUtils.GetBasicCachedBmp("", name);
    }

    /** Moves the main menu cursor to the top item. */
    private static void Top(GameDriver d) {
        // Three presses up move the cursor to the first item from the lower rows, so each test
        // starts from the same spot.
        for (int i = 0; i < 3; i++) {
            d.key(KeyEvent.VK_UP);
        }
    }

    @Test
    public void StartsOnTheDrawnMainMenu() {
        GameDriver d = new GameDriver();
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
        assertTrue(d.panel.GetCurrentScreen() instanceof ScreenMainMenu);

        BufferedImage img = new BufferedImage(GamePanel.SCREEN_WIDTH, GamePanel.SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        d.panel.paintComponent(g);
        g.dispose();
        MmgBmp start = Cached("main_menu_start_game.png");
        // The alpha byte is masked off on both sides because the drawn image is TYPE_INT_RGB. The
        // sample is taken 5 px inside the button, so it falls within the drawn button and not on
        // its edge.
        int expected = ((BufferedImage)start.GetImage()).getRGB(0, 0) & 0xffffff;
        assertEquals(expected, img.getRGB(start.GetX() + 5, start.GetY() + 5) & 0xffffff);
    }

    @Test
    public void AboutAndBackByKeys() {
        GameDriver d = new GameDriver();
        Top(d);
        // Two steps down from the top item select About, the third item.
        d.key(KeyEvent.VK_DOWN);
        d.key(KeyEvent.VK_DOWN);
        d.key(KeyEvent.VK_ENTER);
        assertEquals(GamePanel.GameStates.ABOUT, d.panel.GetGameState());
        d.key(KeyEvent.VK_ENTER);
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
    }

    @Test
    public void AboutAndBackByMouse() {
        GameDriver d = new GameDriver();
        d.click(Cached("main_menu_about.png"));
        assertEquals(GamePanel.GameStates.ABOUT, d.panel.GetGameState());
        // The About page's Back button returns to the main menu just as Enter did in the key test.
        d.click(Cached("command_back.png"));
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
    }

    @Test
    public void HelpPagesAndMainMenu() {
        // HELP_IDX is static and outlives a GamePanel, so it is reset here; otherwise an earlier
        // test could leave the help menu on page 2.
        ScreenHelp.HELP_IDX = ScreenHelp.HelpPages.PAGE_1;
        GameDriver d = new GameDriver();
        d.click(Cached("main_menu_help.png"));
        assertEquals(GamePanel.GameStates.HELP_MENU, d.panel.GetGameState());
        d.click(Cached("command_next.png"));
        assertEquals(ScreenHelp.HelpPages.PAGE_2, ScreenHelp.HELP_IDX);
        d.click(Cached("command_prev.png"));
        assertEquals(ScreenHelp.HelpPages.PAGE_1, ScreenHelp.HELP_IDX);
        d.click(Cached("command_main_menu.png"));
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
    }
}
