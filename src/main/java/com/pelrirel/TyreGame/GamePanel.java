/*
 * Sets up the fixed-size game panel, fills the image cache, builds one screen per game state and
 * keeps them in an enum map. SwitchGameState makes one of them current. Each frame, UpdateGame
 * advances the current screen with a tick count, the time and the elapsed milliseconds, and
 * paintComponent clears to black and draws that screen through one reused pen. Key and mouse
 * listeners pass input straight to the current screen. The static PC, SCREEN_MAIN_GAME and VARS
 * give screens shared state that outlives a state switch.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyrePc;
import com.pelrirel.dat.ResourceContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;

import javax.swing.JPanel;

import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

/**
 * The game's panel: it owns the screens, switches between them, runs the update and draw loop
 * and forwards keys and mouse input to the current screen.
 */
public final class GamePanel extends JPanel implements KeyListener, MouseListener {
    /**
     * Each value keys exactly one screen; the constructor puts all fourteen into the map, so any
     * state can be switched to.
     */
    public static enum GameStates {
        MAIN_MENU,
        MAIN_GAME,
        ABOUT,
        HELP_MENU,
        HELP_PROLOGUE,
        HELP_ITEM_DESC,
        HELP_ITEM_DESC_ITEM_TEXT,
        HELP_ENEMY_DESC,
        HELP_GAME_PLAY_OVERWORLD,
        HELP_GAME_PLAY_BATTLE_MODE,
        HELP_CHAR_DESC,
        HELP_QUEST_DESC,
        HELP_ROOM_DESC,
        HELP_ROOM_DESC_ROOM_DETAILS
    }
    
    /**
     * Used as the panel's preferred size and as both the game and device size of MmgScreenData, at
     * scale 1.0.
     */
    public static final int SCREEN_WIDTH = 854;
    public static final int SCREEN_HEIGHT = 480;
    
    /**
     * The player character. A new one is made each time the main game starts.
     */
    public static TyrePc PC;
    /**
     * The same object the map holds for MAIN_GAME, kept static so it can be reached without the
     * panel.
     */
    public static ScreenMainGame SCREEN_MAIN_GAME;
    /**
     * Values handed between screens; kept across state switches.
     */
    public static final HashMap<String, Object> VARS = new HashMap<String, Object>();
    /**
     * Two debug lines drawn over the main game.
     */
    public static String VAR1 = "";
    public static String VAR2 = "";
    
    private final EnumMap<GameStates, MmgGameScreen> screens = new EnumMap<GameStates, MmgGameScreen>(GameStates.class);
    private GameStates gameState;
    private MmgGameScreen currentScreen;
    private final MmgPen pen = new MmgPen();
    /**
     * Post-incremented each frame, so the first update gets tick 0.
     */
    private int updateTick;
    /**
     * Zero means no frame has run yet; UpdateGame tests that to report 0 elapsed on the first
     * frame.
     */
    private long lastFrameMs;
    
    /**
     * Loads every image of AUTO_IMAGE_LOAD_DIR into the bitmap cache, makes the screens and
     * starts on the main menu.
     */
    public GamePanel() {
        // Runs before anything reads MmgScreenData, including the game offsets the mouse handlers
        // subtract.
        MmgScreenData.Init(SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_WIDTH, SCREEN_HEIGHT, 1.0);
        this.setPreferredSize(new Dimension(SCREEN_WIDTH, SCREEN_HEIGHT));
        // Focus is needed for key events to reach this listener.
        this.setFocusable(true);
        this.addKeyListener(this);
        this.addMouseListener(this);
        
        // listFiles gives null for a missing or unreadable folder, and then nothing is preloaded;
        // the suffix test is case-sensitive, so ".PNG" files are skipped.
        File[] files = new File(GameSettings.AUTO_IMAGE_LOAD_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".png")) {
                    TyreDatGameUtils.GetBasicCachedBmp(f.getPath(), f.getName());
                }
            }
        }
        
        // A first PC exists before any screen is built; SwitchGameState replaces it on every entry
        // to MAIN_GAME.
        PC = new TyrePc(ResourceContainer.player);
        SCREEN_MAIN_GAME = new ScreenMainGame(GameStates.MAIN_GAME, this);
        screens.put(GameStates.MAIN_MENU, new ScreenMainMenu(GameStates.MAIN_MENU, this));
        screens.put(GameStates.MAIN_GAME, SCREEN_MAIN_GAME);
        screens.put(GameStates.ABOUT, new ScreenAbout(GameStates.ABOUT, this));
        screens.put(GameStates.HELP_MENU, new ScreenHelp(GameStates.HELP_MENU, this));
        screens.put(GameStates.HELP_PROLOGUE, new ScreenHelpPrologue(GameStates.HELP_PROLOGUE, this));
        screens.put(GameStates.HELP_ITEM_DESC, new ScreenHelpItemDesc(GameStates.HELP_ITEM_DESC, this));
        screens.put(GameStates.HELP_ITEM_DESC_ITEM_TEXT, new ScreenHelpItemDescItemText(GameStates.HELP_ITEM_DESC_ITEM_TEXT, this));
        screens.put(GameStates.HELP_ENEMY_DESC, new ScreenHelpEnemyDesc(GameStates.HELP_ENEMY_DESC, this));
        screens.put(GameStates.HELP_GAME_PLAY_OVERWORLD, new ScreenHelpGamePlayOverworld(GameStates.HELP_GAME_PLAY_OVERWORLD, this));
        screens.put(GameStates.HELP_GAME_PLAY_BATTLE_MODE, new ScreenHelpGamePlayBattleMode(GameStates.HELP_GAME_PLAY_BATTLE_MODE, this));
        screens.put(GameStates.HELP_CHAR_DESC, new ScreenHelpNpcDesc(GameStates.HELP_CHAR_DESC, this));
        screens.put(GameStates.HELP_QUEST_DESC, new ScreenHelpQuestDesc(GameStates.HELP_QUEST_DESC, this));
        screens.put(GameStates.HELP_ROOM_DESC, new ScreenHelpRoomDesc(GameStates.HELP_ROOM_DESC, this));
        screens.put(GameStates.HELP_ROOM_DESC_ROOM_DETAILS, new ScreenHelpRoomDescRoomDetails(GameStates.HELP_ROOM_DESC_ROOM_DETAILS, this));
        
        // Leaves currentScreen set before the first update or paint, both of which call it without
        // a null check.
        SwitchGameState(GameStates.MAIN_MENU);
    }
    
    /**
     * Unloads the current screen, then loads, shows and unpauses the screen of the new state.
     * Starting the main game makes a new PC first.
     */
    public final void SwitchGameState(GameStates g) {
        // On the first switch there is no screen to unload.
        if (currentScreen != null) {
            currentScreen.UnloadResources();
        }
        // The new PC is made before the main game screen loads, so every entry to the main game,
        // from any state, starts a fresh player.
        if (g == GameStates.MAIN_GAME) {
            PC = new TyrePc(ResourceContainer.player);
        }
        gameState = g;
        currentScreen = screens.get(g);
        currentScreen.LoadResources();
        currentScreen.SetIsVisible(true);
        currentScreen.UnPause();
    }
    
    public final GameStates GetGameState() {
        return gameState;
    }
    
    public final MmgGameScreen GetCurrentScreen() {
        return currentScreen;
    }
    
    /**
     * One frame of the game loop; the clock is wall-clock milliseconds.
     */
    public final void UpdateGame() {
        final long now = System.currentTimeMillis();
        // With frames at 1000 and 1016 ms the screen gets 16 as elapsed time; the very first frame
        // gets 0.
        currentScreen.MmgUpdate(updateTick++, now, (lastFrameMs == 0) ? 0 : now - lastFrameMs);
        lastFrameMs = now;
    }
    
    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D)g;
        // The whole panel is cleared each frame, so anything the screen does not draw shows black.
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, getWidth(), getHeight());
        // One pen is kept and pointed at this paint's graphics each time.
        pen.SetGraphics(g2);
        currentScreen.MmgDraw(pen);
        // The debug lines are drawn last, over the screen, at x 5 with baselines 15 and 30.
        if (gameState == GameStates.MAIN_GAME) {
            g2.setColor(Color.WHITE);
            g2.drawString(VAR1, 5, 15);
            g2.drawString(VAR2, 5, 30);
        }
    }
    
    /**
     * Arrows map to the d-pad: up is NPC_DIR_BACK and down NPC_DIR_FRONT.
     */
    private static int KeyToDir(int keyCode) {
        // Keys other than the four arrows give -1, which both key handlers test to pass them on.
        switch (keyCode) {
            case KeyEvent.VK_LEFT: return DatConstants.NPC_DIR_LEFT;
            case KeyEvent.VK_RIGHT: return DatConstants.NPC_DIR_RIGHT;
            case KeyEvent.VK_UP: return DatConstants.NPC_DIR_BACK;
            case KeyEvent.VK_DOWN: return DatConstants.NPC_DIR_FRONT;
            default: return -1;
        }
    }
    
    @Override
    public final void keyPressed(KeyEvent e) {
        // Only arrows act on press; the button keys act on release in keyReleased.
        final int dir = KeyToDir(e.getKeyCode());
        if (dir != -1) {
            currentScreen.ProcessDpadPress(dir);
        }
    }
    
    /**
     * Arrows send the d-pad release; Enter or Space is A, Escape or Backspace is B, D is the
     * debug click.
     */
    @Override
    public final void keyReleased(KeyEvent e) {
        final int dir = KeyToDir(e.getKeyCode());
        if (dir != -1) {
            currentScreen.ProcessDpadRelease(dir);
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
            // A is sent on release, so holding the key sends it once.
            currentScreen.ProcessAClick();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            currentScreen.ProcessBClick();
        } else if (e.getKeyCode() == KeyEvent.VK_D) {
            // D is forwarded to every screen, not just the main game.
            currentScreen.ProcessDebugClick();
        }
    }
    
    @Override
    public final void keyTyped(KeyEvent e) {
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {
        // The game area's left and top offsets are subtracted, so screens get coordinates relative
        // to the game area rather than the panel.
        currentScreen.ProcessScreenPress(e.getX() - MmgScreenData.GetGameLeft(), e.getY() - MmgScreenData.GetGameTop());
    }
    
    @Override
    public final void mouseReleased(MouseEvent e) {
        currentScreen.ProcessScreenRelease(e.getX() - MmgScreenData.GetGameLeft(), e.getY() - MmgScreenData.GetGameTop());
    }
    
    @Override
    public final void mouseClicked(MouseEvent e) {
        currentScreen.ProcessScreenClick(e.getX() - MmgScreenData.GetGameLeft(), e.getY() - MmgScreenData.GetGameTop());
    }
    
    @Override
    public final void mouseEntered(MouseEvent e) {
    }
    
    @Override
    public final void mouseExited(MouseEvent e) {
    }
}
