// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.util.ArrayList;

/**
 * A screen: a background, a list of objects drawn and updated in the order added, and a menu
 * with a selection and a cursor drawn left of the selected item. The Process* methods are the
 * input entry points the game's screens override.
 */
public class MmgGameScreen extends MmgObj {
    /**
     * The game's d-pad value for up (back).
     */
    public static final int DPAD_UP = 2;
    /**
     * The game's d-pad value for down (front).
     */
    public static final int DPAD_DOWN = 3;

    protected boolean pause;
    protected boolean ready;

    private final ArrayList<MmgObj> objs = new ArrayList<MmgObj>();
    private MmgBmp background;
    private MmgMenuContainer menu;
    private boolean menuOn;
    private int menuIdx;
    private int menuStart;
    private int menuStop;
    private boolean menuStopSet;
    private MmgBmp leftCursor;
    private int cursorOffsetX;
    private int cursorOffsetY;

    public MmgGameScreen() {
    }

    /**
     * Builds the screen; the game's screens override it. The game loop calls it on a switch.
     */
    public void LoadResources() {
    }

    /**
     * Clears the screen; the game's screens override it. The game loop calls it on a switch.
     */
    public void UnloadResources() {
    }

    /**
     * Lets draw and update run again after a load.
     */
    public void UnPause() {
        pause = false;
    }

    public void AddObj(MmgObj obj) {
        objs.add(obj);
    }

    /**
     * Removes the object; does nothing when it was not added.
     */
    public void RemoveObj(MmgObj obj) {
        objs.remove(obj);
    }

    public void ClearObjs() {
        objs.clear();
    }

    public void SetBackground(MmgBmp b) {
        background = b;
    }

    /**
     * Centres the bitmap in the game area and draws it behind everything.
     */
    public void SetCenteredBackground(MmgBmp b) {
        MmgHelper.CenterHorAndVert(b);
        background = b;
    }

    /**
     * Installs the menu (or removes it with null), keeping the selection index clamped to the
     * new menu's range.
     */
    public void SetMenu(MmgMenuContainer m) {
        menu = m;
        menuIdx = Math.max(menuStart, Math.min(menuIdx, GetMenuStop()));
    }

    public void SetMenuOn(boolean b) {
        menuOn = b;
    }

    public void SetMenuStart(int i) {
        menuStart = i;
    }

    public void SetMenuStop(int i) {
        menuStop = i;
        menuStopSet = true;
    }

    /**
     * The last selectable index: the one set, else the menu's last item.
     */
    private int GetMenuStop() {
        if (menuStopSet) {
            return menuStop;
        }
        return (menu == null) ? -1 : menu.GetCount() - 1;
    }

    public void SetLeftCursor(MmgBmp b) {
        leftCursor = b;
    }

    public void SetMenuCursorLeftOffsetX(int x) {
        cursorOffsetX = x;
    }

    public void SetMenuCursorLeftOffsetY(int y) {
        cursorOffsetY = y;
    }

    /**
     * Index of the selected item in the menu's container.
     */
    public int GetMenuIdx() {
        return menuIdx;
    }

    public void MoveMenuSelUp() {
        if (menuIdx > menuStart) {
            menuIdx--;
        }
    }

    public void MoveMenuSelDown() {
        if (menuIdx < GetMenuStop()) {
            menuIdx++;
        }
    }

    /**
     * Sends the item's press event to the event's target handler, when both are set.
     */
    public void ProcessMenuItemSel(MmgMenuItem item) {
        MmgEvent e = item.GetEventPress();
        if (e != null && e.GetTargetEventHandler() != null) {
            e.GetTargetEventHandler().MmgHandleEvent(e);
        }
    }

    private boolean HasMenuItems() {
        return menuOn && menu != null && menu.GetCount() > 0;
    }

    /**
     * With the menu on, chooses the selected item and returns true.
     */
    public boolean ProcessAClick() {
        if (HasMenuItems() && menuIdx >= 0 && menuIdx < menu.GetCount()) {
            ProcessMenuItemSel((MmgMenuItem) menu.GetContainer().get(menuIdx));
            return true;
        }
        return false;
    }

    public boolean ProcessBClick() {
        return false;
    }

    public boolean ProcessDpadPress(int dir) {
        return false;
    }

    /**
     * Up moves the menu selection up and down moves it down.
     */
    public boolean ProcessDpadRelease(int dir) {
        if (dir == DPAD_UP) {
            MoveMenuSelUp();
        } else if (dir == DPAD_DOWN) {
            MoveMenuSelDown();
        }
        return false;
    }

    public boolean ProcessScreenPress(int x, int y) {
        return false;
    }

    public boolean ProcessScreenRelease(int x, int y) {
        return false;
    }

    /**
     * x and y are relative to the game area. A click inside a menu item's bounds (edges included)
     * selects and chooses that item and returns true.
     */
    public boolean ProcessScreenClick(int x, int y) {
        if (HasMenuItems()) {
            for (int i = 0; i < menu.GetCount(); i++) {
                MmgMenuItem item = (MmgMenuItem) menu.GetContainer().get(i);
                int ix = item.GetX() - MmgScreenData.GetGameLeft();
                int iy = item.GetY() - MmgScreenData.GetGameTop();
                if (x >= ix && x <= ix + item.GetWidth() && y >= iy && y <= iy + item.GetHeight()) {
                    menuIdx = i;
                    ProcessMenuItemSel(item);
                    return true;
                }
            }
        }
        return false;
    }

    public void ProcessDebugClick() {
    }

    /**
     * Draws the background, the visible objects in the order added, then, with the menu on, the
     * menu and the cursor beside the selected item.
     */
    @Override
    public void MmgDraw(MmgPen p) {
        if (background != null) {
            background.MmgDraw(p);
        }
        for (int i = 0; i < objs.size(); i++) {
            MmgObj o = objs.get(i);
            if (o.GetIsVisible()) {
                o.MmgDraw(p);
            }
        }
        if (menuOn && menu != null) {
            menu.MmgDraw(p);
            if (leftCursor != null && menuIdx >= 0 && menuIdx < menu.GetCount()) {
                MmgMenuItem item = (MmgMenuItem) menu.GetContainer().get(menuIdx);
                int x = item.GetX() - leftCursor.GetWidth() - cursorOffsetX;
                int y = item.GetY() + (item.GetHeight() - leftCursor.GetHeight()) / 2 + cursorOffsetY;
                p.DrawBmp(leftCursor, x, y);
            }
        }
    }

    /**
     * Updates every added object; returns true if any changed.
     */
    @Override
    public boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
        boolean ret = false;
        for (int i = 0; i < objs.size(); i++) {
            if (objs.get(i).MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
                ret = true;
            }
        }
        return ret;
    }
}
