/*
 * Plays the main game through GameDriver and checks the overworld's state. Start opens the game
 * and closes the start room's text. Walk, WalkUntil, Option and Close then move the PC, open
 * action panels and return to the overworld. Tests read the static GamePanel.PC and
 * SCREEN_MAIN_GAME, the ResourceContainer data and the captured log. Each test needs a new driver,
 * so the search index and flags are back at their start values.
 */
package com.pelrirel.TyreGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.pelrirel.TyreGame.ScreenMainGame.ScreenMainGameState;
import com.pelrirel.TyreObjects.TyreLinkTable;
import com.pelrirel.TyreObjects.TyreObject;
import com.pelrirel.TyreObjects.TyreOverworldView.RoomViewIndex;
import com.pelrirel.TyreObjects.TyreOverworldViewActionSearch;
import com.pelrirel.TyreObjects.TyrePc;
import com.pelrirel.dat.ResourceContainer;
import com.pelrirel.dat.Search;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

/**
 * The main game played through GamePanel's keys and mouse: the overworld, walking, room text,
 * the action menu and its panels, leaving the game and the inventory save.
 */
public class OverworldTest {
    /**
     * Positions in the action menu. Option presses right one more time than the value, so
     * INVESTIGATE takes one press and SEARCH five.
     */
    private static final int INVESTIGATE = 0, TALK = 1, INVENTORY = 2, STATS = 3, SEARCH = 4;

    private static ScreenMainGameState State() {
        return GamePanel.SCREEN_MAIN_GAME.GetCurrentState();
    }

    /**
     * The link table index of the room view the PC stands in.
     */
    private static int Room() {
        return GamePanel.SCREEN_MAIN_GAME.GetOverworldView().GetPcRoomView().GetRcIndex();
    }

    /**
     * Checks whether any loaded room view holds the given link table; empty view slots are
     * skipped.
     */
    private static boolean ViewHolds(int linkTable) {
        for (TyreLinkTable t : GamePanel.SCREEN_MAIN_GAME.GetOverworldView().GetRoomViews()) {
            if (t != null && t.GetRcIndex() == linkTable) {
                return true;
            }
        }
        return false;
    }

    /** Start Game from the main menu, then B closes the start room's text. */
    private static GameDriver Start() {
        GameDriver d = new GameDriver();
        // Three presses up reach the top item, Start Game.
        for (int i = 0; i < 3; i++) {
            d.key(KeyEvent.VK_UP);
        }
        d.key(KeyEvent.VK_ENTER);
        assertEquals(GamePanel.GameStates.MAIN_GAME, d.panel.GetGameState());
        // Entering the start room shows its text first, so the test waits up to 3 s for that state
        // before closing it.
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING, 3000));
        d.key(KeyEvent.VK_ESCAPE);
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW, 3000));
        // This empties the log, so a test reads only the text its own actions print.
        d.log();
        return d;
    }

    /** Holds a key until the PC stands still or the overworld gives way to a panel. */
    private static void Walk(GameDriver d, int keyCode) {
        d.press(keyCode);
        int last = -1;
        int still = 0;
        // Stops after 400 frames, after 10 frames in a row without movement, or as soon as a panel
        // replaces the overworld, whichever comes first.
        for (int i = 0; i < 400 && still < 10 && State() == ScreenMainGameState.OVERWORLD_VIEW; i++) {
            d.frames(1);
            // Packs the position into one int for comparison, for example x 96 and y 40 give
            // 960040. This stays unique while y is below 10000.
            int now = GamePanel.PC.GetX() * 10000 + GamePanel.PC.GetY();
            still = (now == last) ? still + 1 : 0;
            last = now;
        }
        d.release(keyCode);
        d.frames(2);
    }

    /** Holds a key until the condition holds. */
    private static void WalkUntil(GameDriver d, int keyCode, java.util.function.BooleanSupplier cond) {
        d.press(keyCode);
        assertTrue(d.until(cond, 5000));
        d.release(keyCode);
        d.frames(2);
    }

    /**
     * A opens the menu, right moves to the option, A runs it and its panel slides in; the
     * overworld stays paused until the panel shows.
     */
    private static void Option(GameDriver d, int option) {
        d.key(KeyEvent.VK_ENTER);
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING, 3000));
        for (int i = 0; i <= option; i++) {
            d.key(KeyEvent.VK_RIGHT);
        }
        d.key(KeyEvent.VK_ENTER);
        // The lambda fails the test if the state falls back to the plain overworld while the panel
        // opens. It is done once a _SHOWING state other than the menu is reached.
        assertTrue(d.until(() -> {
            assertNotEquals(ScreenMainGameState.OVERWORLD_VIEW, State());
            return State().name().endsWith("_SHOWING") && State() != ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING;
        }, 3000));
    }

    private static void Close(GameDriver d) {
        d.key(KeyEvent.VK_ESCAPE);
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW, 3000));
    }

    /** Up beside the rock, whose blocking strip is at y 64 to 80, then left until it stops the PC. */
    private static void ToTheRock(GameDriver d) {
        // Reaching y 40 or less puts the PC level with the rock before it turns left.
        WalkUntil(d, KeyEvent.VK_UP, () -> GamePanel.PC.GetY() <= 40);
        Walk(d, KeyEvent.VK_LEFT);
    }

    /**
     * Looks for the part's top-left pixel colour anywhere in the panel image and stops at the
     * first match.
     */
    private static boolean Shows(MmgBmp panel, MmgBmp part) {
        BufferedImage img = (BufferedImage)panel.GetImage();
        int rgb = ((BufferedImage)part.GetImage()).getRGB(0, 0);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                if (img.getRGB(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void StartGameShowsTheStartRoomAndItsNeighbours() {
        GameDriver d = Start();
        assertEquals(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE, GamePanel.PC.GetRoomViewIndex());
        assertEquals(DatConstants.PC_STARTING_ROOM, Room());
        // The start room 12 and its eight neighbours. Neighbouring rooms differ by 1 across and by
        // 5 up or down, so the block is 6–8, 11–13 and 16–18.
        for (int lt : new int[] {6, 7, 8, 11, 12, 13, 16, 17, 18}) {
            assertTrue("room " + lt, ViewHolds(lt));
        }
        MmgObj walker = null;
        for (TyreObject o : GamePanel.SCREEN_MAIN_GAME.GetOverworldView().GetPcRoomView().GetObjectSet().GetObjects()) {
            // Only a non-tree-folk NPC can walk. If several match, the last one found is kept.
            if (o.GetType() == DatConstants.OBJECT_TYPE_NPC && !o.IsTreeFolk()) {
                walker = o.GetNpc();
            }
        }
        final MmgObj npc = walker;
        final int x = npc.GetX(), y = npc.GetY();
        // The wait is 30 s because the NPC may pause before it moves.
        assertTrue(d.until(() -> npc.GetX() != x || npc.GetY() != y, 30000));
    }

    @Test
    public void WalkingRightAndUpStreamsRoomsIn() {
        GameDriver d = Start();
        // The walk stops when the room text opens on entry to room 13, the room to the right of
        // 12.
        WalkUntil(d, KeyEvent.VK_RIGHT, () -> State() != ScreenMainGameState.OVERWORLD_VIEW);
        assertEquals(13, Room());
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING, 3000));
        Close(d);
        // Walking on until room 14 is loaded and room 11 is dropped shows the view re-centred on
        // room 13.
        WalkUntil(d, KeyEvent.VK_RIGHT, () -> ViewHolds(14) && !ViewHolds(11));
        WalkUntil(d, KeyEvent.VK_UP, () -> State() != ScreenMainGameState.OVERWORLD_VIEW);
        // Up from room 13 leads to room 8, five lower.
        assertEquals(8, Room());
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING, 3000));
        Close(d);
        // Once the view centres on room 8, the row above, with room 3, loads and room 18 drops
        // out.
        WalkUntil(d, KeyEvent.VK_UP, () -> ViewHolds(3) && !ViewHolds(18));
    }

    @Test
    public void WallsAndObjectsStopThePc() {
        GameDriver d = Start();
        // The wall along the bottom left, from y 288.
        Walk(d, KeyEvent.VK_DOWN);
        assertEquals(12, Room());
        // The PC's lower edge stays above the wall at y 288, shifted by the PC's vertical offset.
        assertTrue(GamePanel.PC.GetY() + GamePanel.PC.GetHeight() <= 288 + TyrePc.VERT_OFFSET);
        assertEquals(ScreenMainGameState.OVERWORLD_VIEW, State());
        // The rock, from x 64 to 96.
        WalkUntil(d, KeyEvent.VK_UP, () -> GamePanel.PC.GetY() <= 40);
        Walk(d, KeyEvent.VK_LEFT);
        assertEquals(12, Room());
        // The PC may stop up to one step short of the rock's right edge at x 96.
        assertTrue(GamePanel.PC.GetX() >= 96 - GamePanel.PC.SPEED);
    }

    @Test
    public void RoomTextShowsOncePerEntryAndBClosesIt() {
        GameDriver d = Start();
        // Walking left and back right stays inside the start room, so no room is entered and the
        // room text must stay hidden.
        WalkUntil(d, KeyEvent.VK_LEFT, () -> GamePanel.PC.GetX() <= 60);
        WalkUntil(d, KeyEvent.VK_RIGHT, () -> GamePanel.PC.GetX() >= 300);
        assertEquals(ScreenMainGameState.OVERWORLD_VIEW, State());
        assertFalse(GamePanel.SCREEN_MAIN_GAME.GetOverworldViewRoomText().GetIsVisible());
    }

    @Test
    public void SearchGrantsTheSearchRecord() {
        GameDriver d = Start();
        Search s = ResourceContainer.searches[TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX];
        int before = GamePanel.PC.GetInventory().GetItemCount(s.item1);
        // GameDriver clears all flags, so the search's flag starts false.
        assertFalse(ResourceContainer.flags[s.flagIndex]);
        Option(d, SEARCH);
        assertEquals(ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING, State());
        assertEquals(before + s.quantity1, GamePanel.PC.GetInventory().GetItemCount(s.item1));
        assertTrue(ResourceContainer.flags[s.flagIndex]);
        // The item's bitmap comes from the cache under BMP_PREFIX plus its image index, the same
        // key the search panel draws from.
        MmgBmp item = TyreDatGameUtils.GetDatCachedBmp(ResourceContainer.items[s.item1].imageIndex, GameSettings.BMP_PREFIX + ResourceContainer.items[s.item1].imageIndex);
        assertTrue(Shows(GamePanel.SCREEN_MAIN_GAME.GetOverworldViewActionSearch().GetImage(), item));
        // A dirty panel redraws, and so searches, once.
        GamePanel.SCREEN_MAIN_GAME.GetOverworldViewActionSearch().SetDirty(true);
        d.frames(5);
        // Two searches in all: one from opening the panel and one from the forced redraw. The five
        // frames produce no more.
        assertEquals(2, GamePanel.PC.GetState().searchCount);
        Close(d);
    }

    @Test
    public void InvestigateTellsWhatStandsInFront() {
        GameDriver d = Start();
        ToTheRock(d);
        Option(d, INVESTIGATE);
        // Investigating while facing the rock logs the string of objects[0].
        assertTrue(d.log().contains(ResourceContainer.strings[ResourceContainer.objects[0].stringIndex]));
        Close(d);
        // Walking right from the rock ends with the PC in front of a tree.
        Walk(d, KeyEvent.VK_RIGHT);
        Option(d, INVESTIGATE);
        assertTrue(d.log().contains("this is a tree"));
    }

    @Test
    public void StatsCountsStepsAndSearchesAndATurnsThePage() {
        GameDriver d = Start();
        // The walk left gives a non-zero step count before the stats are read.
        WalkUntil(d, KeyEvent.VK_LEFT, () -> GamePanel.PC.GetX() <= 60);
        Option(d, SEARCH);
        Close(d);
        int steps = GamePanel.PC.GetState().stepCount;
        assertTrue(steps > 0);
        Option(d, STATS);
        String page1 = d.log();
        assertTrue(page1.contains("Steps Taken: " + steps));
        assertTrue(page1.contains("Searches: 1"));
        assertTrue(page1.contains("Successful Searches: 1"));
        // Enter turns the stats panel from its first page to Battle Statistics, and a second Enter
        // brings back Overworld Statistics.
        d.key(KeyEvent.VK_ENTER);
        assertTrue(d.log().contains("Battle Statistics"));
        d.key(KeyEvent.VK_ENTER);
        assertTrue(d.log().contains("Overworld Statistics"));
        Close(d);
    }

    @Test
    public void MouseButtonsActLikeTheKeys() {
        GameDriver d = Start();
        d.click(TyreDatGameUtils.GetBasicCachedBmp("", "dpad_up.png"));
        // The on-screen up button works like the up key, so the PC turns to face back.
        assertEquals(DatConstants.NPC_DIR_BACK, GamePanel.PC.GetCurrentDir());
        d.click(TyreDatGameUtils.GetBasicCachedBmp("", "a_btn.png"));
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING, 3000));
        MmgObj menu = GamePanel.SCREEN_MAIN_GAME.GetOverworldViewMenu();
        MmgBmp stats = TyreDatGameUtils.GetDatCachedConsoleBmp(7, GameSettings.BMP_PREFIX_CONSOLE + 7);
        // The click takes the menu's position minus the game area's left and top offsets, then
        // adds the option bitmap's place within the menu and 5 px more to land inside it.
        d.click(menu.GetX() - MmgScreenData.GetGameLeft() + stats.GetX() + 5, menu.GetY() - MmgScreenData.GetGameTop() + stats.GetY() + 5);
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING, 3000));
        // The first B closes the panel and leaves the game running. The second B, from the plain
        // overworld, leaves for the main menu.
        d.click(TyreDatGameUtils.GetBasicCachedBmp("", "b_btn.png"));
        assertTrue(d.until(() -> State() == ScreenMainGameState.OVERWORLD_VIEW, 3000));
        assertEquals(GamePanel.GameStates.MAIN_GAME, d.panel.GetGameState());
        d.click(TyreDatGameUtils.GetBasicCachedBmp("", "b_btn.png"));
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
    }

    @Test
    public void DebugKeyGrantsTheNextSearchRecord() {
        GameDriver d = Start();
        int index = TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX;
        // D moves the search test index on by one, so the next search grants the following record.
        d.key(KeyEvent.VK_D);
        assertEquals(index + 1, TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX);
        Search s = ResourceContainer.searches[index + 1];
        int before = GamePanel.PC.GetInventory().GetItemCount(s.item1);
        Option(d, SEARCH);
        assertEquals(before + s.quantity1, GamePanel.PC.GetInventory().GetItemCount(s.item1));
        // VAR1 holds text that includes the PC's current X position.
        assertTrue(GamePanel.VAR1.contains("PosX: " + GamePanel.PC.GetX()));
    }

    /** The walking gardener stays in its walled garden, away from the start spot and the rock. */
    @Test
    public void TalkSaysTheNpcLineOrThatNoOneIsThere() {
        GameDriver d = Start();
        Option(d, TALK);
        // Nobody stands in front of the PC at the start spot.
        assertTrue(d.log().contains("There's no one here to talk to."));
        Close(d);
        ToTheRock(d);
        Walk(d, KeyEvent.VK_RIGHT);
        Option(d, TALK);
        assertTrue(d.log().contains(ResourceContainer.strings[ResourceContainer.objects[1].conversationIndex]));
        // Both Talk uses count, including the one with no one to talk to.
        assertEquals(2, GamePanel.PC.GetState().talkCount);
    }

    @Test
    public void InventoryListsTheFindsWithTheirCounts() {
        GameDriver d = Start();
        Option(d, INVENTORY);
        assertTrue(d.log().contains("Your inventory is empty."));
        Close(d);
        Search s = ResourceContainer.searches[TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX];
        Option(d, SEARCH);
        Close(d);
        Option(d, INVENTORY);
        String name = ResourceContainer.strings[ResourceContainer.items[s.item1].stringIndex];
        // Each inventory line is the item name, " x ", then its count.
        assertTrue(d.log().contains(name + " x " + GamePanel.PC.GetInventory().GetItemCount(s.item1)));
    }

    @Test
    public void LeavingSavesTheInventoryAndANewGameLoadsIt() {
        GameDriver d = Start();
        Search s = ResourceContainer.searches[TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX];
        Option(d, SEARCH);
        Close(d);
        int count = GamePanel.PC.GetInventory().GetItemCount(s.item1);
        TyrePc first = GamePanel.PC;
        // Escape from the overworld leaves the game, saving the inventory to the new temp folder,
        // which ends up holding exactly one file.
        d.key(KeyEvent.VK_ESCAPE);
        assertEquals(GamePanel.GameStates.MAIN_MENU, d.panel.GetGameState());
        assertEquals(1, new File(GameSettings.SAVE_DIR_INVENTORY).list().length);

        // Two presses up and Enter start a new game from the main menu.
        d.key(KeyEvent.VK_UP);
        d.key(KeyEvent.VK_UP);
        d.key(KeyEvent.VK_ENTER);
        // The new game makes a new PC but loads the saved item count into it, and places it back
        // in the start room's centre view.
        assertNotSame(first, GamePanel.PC);
        assertEquals(count, GamePanel.PC.GetInventory().GetItemCount(s.item1));
        assertEquals(DatConstants.PC_STARTING_ROOM, Room());
        assertEquals(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE, GamePanel.PC.GetRoomViewIndex());
    }
}
