package com.pelrirel.TyreGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;

import com.pelrirel.TyreGame.GamePanel.GameStates;
import com.pelrirel.dat.Enemy;
import com.pelrirel.dat.Item;
import com.pelrirel.dat.LinkTable;
import com.pelrirel.dat.NpcData;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgFont;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgLabelValuePair;

/**
 * The help screens, driven with the keys a player uses: up/down move the menu cursor, Enter
 * chooses. The help menu's page 1 holds Background Story, Item Descriptions, Enemy Descriptions,
 * Game Play Overworld, Next, Main Menu; page 2 Game Play Battle Mode, Characters, Quests, Room
 * Previews, Prev, Main Menu.
 */
public class HelpScreensTest {
    private GameDriver d;

    @Before
    public void setUp() {
        // Statics that outlive a GamePanel: the help page and the indexes the screens hand on.
        ScreenHelp.HELP_IDX = ScreenHelp.HelpPages.PAGE_1;
        GamePanel.VARS.clear();
        d = new GameDriver();
    }

    // ---- driving ------------------------------------------------------------------------------

    private MmgGameScreen screen() {
        return d.panel.GetCurrentScreen();
    }

    private GameStates state() {
        return d.panel.GetGameState();
    }

    /** Moves the menu cursor to position pos with the arrows. */
    private void moveTo(int pos) {
        for (int guard = 0; screen().GetMenuIdx() != pos; guard++) {
            assertTrue("cursor cannot reach " + pos + " in " + state(), guard < 10);
            d.key(screen().GetMenuIdx() > pos ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
        }
    }

    private void choose(int pos) {
        moveTo(pos);
        d.key(KeyEvent.VK_ENTER);
    }

    /** The number of commands on screen: how far down the cursor goes. The cursor is left as found. */
    private int commands() {
        final int at = screen().GetMenuIdx();
        int last = -1;
        while (last != screen().GetMenuIdx()) {
            last = screen().GetMenuIdx();
            d.key(KeyEvent.VK_DOWN);
        }
        moveTo(at);
        return last + 1;
    }

    /** From the main menu (or the help menu) to one help topic. */
    private void openTopic(int page, int row, GameStates expected) {
        if (state() == GameStates.MAIN_MENU) {
            choose(1);
        }
        assertEquals(GameStates.HELP_MENU, state());
        if ((page == 2) != (ScreenHelp.HELP_IDX == ScreenHelp.HelpPages.PAGE_2)) {
            choose(4); // Next or Prev
        }
        choose(row);
        assertEquals(expected, state());
    }

    // ---- reading the screen -------------------------------------------------------------------

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /**
     * The texts the current screen draws: each visible label/value row as "label value", each
     * text line, and the lines of the text page. The engine offers no reader for them.
     */
    private List<String> shown() {
        final List<String> out = new ArrayList<>();
        for (Object o : (List<?>) field(screen(), "objs")) {
            if (o instanceof MmgLabelValuePair && ((MmgLabelValuePair) o).GetIsVisible()) {
                out.add((field(o, "labelText") + " " + field(o, "valueText")).trim());
            } else if (o instanceof MmgFont && ((MmgFont) o).GetIsVisible()) {
                out.add((String) field(o, "text"));
            } else if (o instanceof ControlBgroundStory && ((ControlBgroundStory) o).GetIsVisible()) {
                for (Object line : (List<?>) field(o, "page")) {
                    out.add((String) line);
                }
            }
        }
        // The screen also paints without failing.
        final BufferedImage img = new BufferedImage(GamePanel.SCREEN_WIDTH, GamePanel.SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = img.createGraphics();
        d.panel.paintComponent(g);
        g.dispose();
        return out;
    }

    private void assertShows(String... texts) {
        final List<String> s = shown();
        for (String t : texts) {
            assertTrue(state() + " shows " + s + ", not \"" + t + "\"", s.contains(t));
        }
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.trim().split("\\s+"));
    }

    /** The words on the current text page. */
    private List<String> pageWords() {
        final List<String> w = new ArrayList<>();
        for (String line : shown()) {
            if (!line.isEmpty()) {
                w.addAll(words(line));
            }
        }
        return w;
    }

    /**
     * Pages through a paged text with More (first command while there is a next page) and back
     * with Back, checking that the pages together show the whole text, that More is gone on the
     * last page and Back on the first. Ends on the first page.
     */
    private void pageThrough(String text, IntSupplier pageIndex) {
        final List<List<String>> pages = new ArrayList<>();
        final List<String> all = new ArrayList<>();
        assertEquals(0, pageIndex.getAsInt());
        assertEquals("More, Leave", 2, commands());
        pages.add(pageWords());
        all.addAll(pages.get(0));
        while (all.size() < words(text).size()) {
            choose(0); // More
            assertEquals(pages.size(), pageIndex.getAsInt());
            pages.add(pageWords());
            assertTrue("an empty page", !pages.get(pages.size() - 1).isEmpty());
            all.addAll(pages.get(pages.size() - 1));
        }
        assertEquals(words(text), all);
        final int last = pages.size() - 1;
        assertTrue("the text needs more than one page", last >= 1);
        // The last page: Back and the way out only, so More is gone.
        assertEquals("Back, Leave", 2, commands());
        for (int p = last; p > 0; p--) {
            choose(p == last ? 0 : 1); // Back
            assertEquals(p - 1, pageIndex.getAsInt());
            assertEquals(pages.get(p - 1), pageWords());
        }
        // The first page: More and the way out only, so Back is gone.
        assertEquals("More, Leave", 2, commands());
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    public void backgroundStoryPagesWithMoreAndBackThenReturnsToHelpMenu() {
        openTopic(1, 0, GameStates.HELP_PROLOGUE);
        final ScreenHelpPrologue s = (ScreenHelpPrologue) screen();
        pageThrough(ResourceContainer.strings[DatConstants.STRINGS_PROLOGUE], s::GetPageIndex);
        choose(1); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
    }

    private void assertItemShown(int i) {
        final Item it = ResourceContainer.items[i];
        final boolean readable = it.type == DatConstants.ITEM_TYPE_READABLE;
        assertEquals(i, GamePanel.VARS.get("itemIndex"));
        assertEquals(i, ((ScreenHelpItemDesc) screen()).GetItemIndex());
        assertShows(ResourceContainer.strings[it.stringIndex],
            "Cost: " + (it.cost <= 0 ? "n/a" : it.cost + " gc"),
            "Type: " + DatConstants.ItemTypeToString(it.type),
            "Attack: n/a", "Defense: n/a",
            "Flag: " + (it.flagsIndex < 0 ? "No Flag" : it.flagsIndex + " is " + ResourceContainer.flags[it.flagsIndex]),
            readable ? "Text:" : "Text: n/a");
    }

    @Test
    public void itemDescriptionsStepThroughEveryItemAndReadTheReadableOne() {
        final int n = ResourceContainer.items.length;
        final int readable = n - 1;
        assertEquals(DatConstants.ITEM_TYPE_READABLE, ResourceContainer.items[readable].type);
        openTopic(1, 1, GameStates.HELP_ITEM_DESC);
        assertEquals("Next, Help Menu", 2, commands());
        for (int i = 0; i < n; i++) {
            assertItemShown(i);
            if (i < n - 1) {
                choose(0); // Next
            }
        }
        // The last item: no Next, so Prev, Help Menu and More for its text.
        assertEquals(3, commands());
        choose(2); // More
        assertEquals(GameStates.HELP_ITEM_DESC_ITEM_TEXT, state());
        final String text = ResourceContainer.strings[ResourceContainer.items[readable].readStringsIndex];
        final ScreenHelpItemDescItemText t = (ScreenHelpItemDescItemText) screen();
        pageThrough(text, t::GetPageIndex);
        choose(1); // Cancel
        assertEquals(GameStates.HELP_ITEM_DESC, state());
        assertItemShown(readable);
        for (int i = n - 1; i > 0; i--) {
            choose(i == n - 1 ? 0 : 1); // Prev
            assertItemShown(i - 1);
        }
        assertEquals("Next, Help Menu", 2, commands());
        choose(1); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
    }

    private void assertEnemyShown(int row, int col) {
        final Enemy e = ResourceContainer.enemies[row][col];
        assertEquals(row, GamePanel.VARS.get("enemyIndex"));
        assertEquals(col, GamePanel.VARS.get("enemySubIndex"));
        assertShows(ResourceContainer.strings[e.stringIndex], "Attack Points: " + e.ap, "Defense Points: " + e.dp,
            "Life Points: " + e.hp, "Magic Points: " + e.mp, "Level: " + e.lv, "Speed: " + e.speed,
            "Hit Time: " + e.hitTime, "AI: " + DatConstants.EnemyAiTypeToString(e.aiType));
    }

    @Test
    public void enemyDescriptionsStepThroughEveryEnemyRowByRow() {
        final int rows = ResourceContainer.enemies.length;
        final int cols = ResourceContainer.enemies[0].length;
        final int n = rows * cols;
        openTopic(1, 2, GameStates.HELP_ENEMY_DESC);
        assertEquals("Next, Help Menu", 2, commands());
        for (int k = 0; k < n; k++) {
            assertEnemyShown(k / cols, k % cols);
            if (k < n - 1) {
                choose(0); // Next
            }
        }
        assertEquals("Prev, Help Menu", 2, commands());
        for (int k = n - 1; k > 0; k--) {
            choose(k == n - 1 ? 0 : 1); // Prev
            assertEnemyShown((k - 1) / cols, (k - 1) % cols);
        }
        assertEquals("Next, Help Menu", 2, commands());
        choose(1); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
    }

    private void assertCharShown(int i) {
        final NpcData c = ResourceContainer.npcs[i];
        assertEquals(i, GamePanel.VARS.get("charIndex"));
        assertEquals(i, ((ScreenHelpNpcDesc) screen()).GetCharIndex());
        assertShows(ResourceContainer.strings[c.stringIndex], "Can Walk: " + DatConstants.BoolToStringYesNo(c.canWalk),
            "Starting X: " + c.posX + " px", "Starting Y: " + c.posY + " px",
            "Starting Dir: " + DatConstants.NpcDirToString(c.dir), "Type: " + DatConstants.NpcTypeToString(c.npcType),
            "Speed: " + c.speed, "Walk Freeze: " + c.walkFreeze);
    }

    @Test
    public void charactersStepThroughEveryNpc() {
        final int n = ResourceContainer.npcs.length;
        openTopic(2, 1, GameStates.HELP_CHAR_DESC);
        assertEquals("Next, Help Menu", 2, commands());
        for (int i = 0; i < n; i++) {
            assertCharShown(i);
            if (i < n - 1) {
                choose(0); // Next
            }
        }
        assertEquals("Prev, Help Menu", 2, commands());
        for (int i = n - 1; i > 0; i--) {
            choose(i == n - 1 ? 0 : 1); // Prev
            assertCharShown(i - 1);
        }
        assertEquals("Next, Help Menu", 2, commands());
        choose(1); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
    }

    @Test
    public void questsOverworldAndBattlePagesShowAndBackReturnsToHelpMenu() {
        final Object[][] pages = {
            {2, 2, GameStates.HELP_QUEST_DESC, "Detailed quest descriptions coming soon!"},
            {1, 3, GameStates.HELP_GAME_PLAY_OVERWORLD, "Detailed help text coming soon."},
            {2, 0, GameStates.HELP_GAME_PLAY_BATTLE_MODE, "Detailed help text coming soon."},
        };
        for (Object[] p : pages) {
            openTopic((Integer) p[0], (Integer) p[1], (GameStates) p[2]);
            assertTrue(screen().GetIsVisible());
            assertShows((String) p[3]);
            assertEquals("Back only", 1, commands());
            choose(0); // Back
            assertEquals(GameStates.HELP_MENU, state());
        }
    }

    private static String link(int idx) {
        return DatConstants.IsBadIndex(idx) ? "n/a" : idx + "";
    }

    private void assertRoomShown(int i) {
        final LinkTable lt = ResourceContainer.linkTables[i];
        assertEquals(i, GamePanel.VARS.get("linkTableIndex"));
        assertEquals(i, ((ScreenHelpRoomDesc) screen()).GetLinkTableIndex());
        assertShows("Left: " + link(lt.linkLeft), "Right: " + link(lt.linkRight), "Top: " + link(lt.linkTop),
            "Bottom: " + link(lt.linkBottom));
    }

    private static String yesNo(boolean b) {
        return DatConstants.BoolToStringYesNo(b);
    }

    /** More on room i opens its details; Back returns to room i. */
    private void checkDetails(int i) {
        choose(commands() - 1); // More, the last command
        assertEquals(GameStates.HELP_ROOM_DESC_ROOM_DETAILS, state());
        assertEquals(i, ((ScreenHelpRoomDescRoomDetails) screen()).GetLinkTableIndex());
        final LinkTable lt = ResourceContainer.linkTables[i];
        assertShows("Enemy Level: " + lt.enemyLevel, "Frequency: " + lt.frequency,
            "Has Flag: " + yesNo(lt.flagIndex >= 0), "Has Objects: " + yesNo(lt.objectSetIndex >= 0),
            "Has Text: " + yesNo(lt.stringIndex >= 0), "Has Enemies: " + yesNo(lt.hasEnemies));
        assertEquals("Help Menu, Back", 2, commands());
        choose(1); // Back
        assertEquals(GameStates.HELP_ROOM_DESC, state());
        assertRoomShown(i);
    }

    @Test
    public void roomPreviewsStepThroughEveryRoomWithDetails() {
        final int n = ResourceContainer.linkTables.length;
        final int start = DatConstants.PC_STARTING_ROOM;
        openTopic(2, 3, GameStates.HELP_ROOM_DESC);
        assertEquals("Next, Help Menu, More", 3, commands());
        checkDetails(0);
        for (int i = 0; i < n; i++) {
            assertRoomShown(i);
            if (i == start) {
                checkDetails(i);
            }
            if (i < n - 1) {
                choose(0); // Next
            }
        }
        assertEquals("Prev, Help Menu, More", 3, commands());
        checkDetails(n - 1);
        for (int i = n - 1; i > 0; i--) {
            choose(i == n - 1 ? 0 : 1); // Prev
            assertRoomShown(i - 1);
        }
        // Help Menu from the details, then from the room list.
        choose(2); // More
        choose(0); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
        openTopic(2, 3, GameStates.HELP_ROOM_DESC);
        assertRoomShown(0);
        choose(1); // Help Menu
        assertEquals(GameStates.HELP_MENU, state());
    }
}
