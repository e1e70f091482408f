/*
 * Shows the main menu: LoadResources reads every bitmap once, places the title, title line and
 * footer as screen objects, and keeps the three command images for the menu. LoadResources ends by
 * marking the screen dirty, so the next MmgUpdate calls DrawScreen, which builds the menu
 * container, its selection range and the click handler links. Clicks and d-pad releases then act
 * on that menu, so LoadResources must run before any input or update reaches the screen. The pause
 * flag is raised while resources load or the menu is built, and MmgDraw and MmgUpdate do nothing
 * while it is set or the screen is hidden.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

/**
 * The main menu: a title and three selectable commands, Start Game, Help and About, stacked
 * below the title line.
 */
public final class ScreenMainMenu extends MmgGameScreen {
    /**
     * Set once in the constructor and only returned by GetGameState.
     */
    private final GamePanel.GameStates state;
    
    //Menu command items
    private MmgBmp menuStartGame;
    private MmgBmp menuHelp;
    private MmgBmp menuAbout;
    private MmgBmp menuTitle, menuTitleLine, menuFooterUrl;
    
    //Add a cursor item
    private MmgBmp menuCursor;
    /**
     * Console image id of the left cursor; its decimal string is also the cache key used in
     * LoadResources.
     */
    private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID;
    /**
     * Offsets are scaled once, when the screen object is built, not on each load.
     */
    private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_X);
    private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_Y);
    
    //Menu Action Item
    private HandleMainMenuEvent handleMenuEvent;
    /**
     * Passed to HandleMainMenuEvent so menu selections can reach the game panel.
     */
    private final GamePanel owner;
    /**
     * Null until the first DrawScreen and replaced by each later one; ProcessAClick reads the
     * selected item from it.
     */
    private MmgMenuContainer menu;
    
    //Screen Items
    private boolean dirty = false;
    
    /**
     * Loads nothing: ready stays false until LoadResources finishes.
     */
    public ScreenMainMenu(final GamePanel.GameStates State, final GamePanel Owner) {
        super();
        dirty = false;
        pause = false;
        ready = false;
        state = State;
        owner = Owner;
    }
    
    /**
     * Pausing first keeps MmgDraw and MmgUpdate from touching half-loaded fields.
     */
    public final void LoadResources() {
        pause = true;
        MmgBmp imgBground = null;
        String imgId = null, filePath = null;
        
        // The screen takes the game area's size and position, and every Y below is measured from
        // this position.
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        
        imgId = "menu_background.png";
        filePath = "../cfg/drawable/" + imgId;
        imgBground = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        // When the background cannot be read, the screen simply has none.
        if (imgBground != null) {
            this.SetCenteredBackground(imgBground);
        }
        
        //Load the main menu title
        imgId = "main_menu_title.png";
        filePath = "../cfg/drawable/" + imgId;
        menuTitle = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        if (menuTitle != null) {
            MmgHelper.CenterHor(menuTitle);
            // The title sits 60 scaled units below the screen top; DrawScreen later lays out the
            // menu rows from this Y.
            menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.AddObj(menuTitle);
        }
        
        //Load the menu title line
        imgId = "menu_title_line.png";
        filePath = "../cfg/drawable/" + imgId;
        menuTitleLine = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        if (menuTitleLine != null) {
            MmgHelper.CenterHor(menuTitleLine);
            // The line is measured from the title's top, 30 scaled units down.
            menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.AddObj(menuTitleLine);
        }
        
        //Load the game url
        imgId = "mmg_url.png";
        filePath = "../cfg/drawable/" + imgId;
        menuFooterUrl = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        if (menuFooterUrl != null) {
            MmgHelper.CenterHor(menuFooterUrl);
            // Measured up from the bottom: y = top + height - 65 scaled, so a 600-high screen at
            // top 0 puts it at 535 at scale 1.
            menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);
        }
        
        // Built before DrawScreen runs, since each menu item's event carries this handler.
        handleMenuEvent = new HandleMainMenuEvent(this, owner);
        
        // Command images are drawn only through the menu that DrawScreen builds.
        imgId = "main_menu_start_game.png";
        filePath = "../cfg/drawable/" + imgId;
        menuStartGame = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        
        imgId = "main_menu_help.png";
        filePath = "../cfg/drawable/" + imgId;
        menuHelp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        
        imgId = "main_menu_about.png";
        filePath = "../cfg/drawable/" + imgId;
        menuAbout = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        
        menuCursor = TyreDatGameUtils.GetDatCachedConsoleBmp(this.cursorId, "" + this.cursorId);
        this.SetLeftCursor(menuCursor);
        this.SetMenuCursorLeftOffsetX(cursorOffsetX);
        this.SetMenuCursorLeftOffsetY(cursorOffsetY);
        
        // The first update after loading sees the flag and builds the menu.
        this.MakeDirty();
        ready = true;
        pause = false;
    }
    
    @Override
    public final boolean ProcessAClick() {
        final int idx = this.GetMenuIdx();
        // GetMenuIdx is taken as a position in the container, which holds the items in the order
        // DrawScreen added them.
        final MmgMenuItem mmi = (MmgMenuItem)menu.GetContainer().get(idx);
        if (mmi != null) {
            this.ProcessMenuItemSel(mmi);
            return true;
        }
        return false;
    }
    
    /**
     * Left and right are ignored. Back moves the selection up and front moves it down.
     */
    public final boolean ProcessDpadRelease(final int direction) {
        if (direction == DatConstants.NPC_DIR_BACK) {
            this.MoveMenuSelUp();
        } else if (direction == DatConstants.NPC_DIR_FRONT) {
            this.MoveMenuSelDown();
        }
        // The screen reports false whether or not the selection moved.
        return false;
    }
    
    public final void DrawScreen() {
        pause = true;
        // A fresh container each time, so rebuilding never stacks duplicate items.
        menu = new MmgMenuContainer();
        menu.SetMmgColor(null);
        // Cleared here so the menu is rebuilt once per MakeDirty, not on every update.
        dirty = false;
        
        // Rows are one title height apart, starting 20 below the title's bottom, in the order
        // of the handler's ids.
        MmgBmp[] items = { menuStartGame, menuHelp, menuAbout };
        String[] names = { "Main Menu Start Game", "Main Menu Help", "Main Menu About" };
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                MmgHelper.CenterHor(items[i]);
                // Row i sits at titleY + titleHeight * (i + 1) + 20 scaled; with the title at 60
                // and 40 high at scale 1, rows land at 120, 160 and 200.
                items[i].SetY(this.menuTitle.GetPosition().GetY() + (this.menuTitle.GetHeight() * (i + 1)) + MmgHelper.ScaleValue(20));
                // The event id is the array index (0, 1, 2) and the type 0, so a missing image
                // leaves a gap in ids but not in container positions.
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, names[i], i, 0, items[i]));
            }
        }
        
        this.SetMenuStart(0);
        // With all three images loaded the selectable range is 0 to 2.
        this.SetMenuStop(menu.GetCount() - 1);
        this.SetMenu(menu);
        this.SetMenuOn(true);
        pause = false;
    }
    
    public final void UnloadResources() {
        dirty = false;
        pause = true;
        // Hidden first, so draw and update stop before the fields below are cleared.
        this.SetIsVisible(false);
        
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
        
        menuStartGame = null;
        menuHelp = null;
        menuAbout = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
        menuCursor = null;
        handleMenuEvent = null;
        menu = null;
        // After this, LoadResources must run again before the screen is shown.
        ready = false;
    }
    
    public final GamePanel.GameStates GetGameState() {
        return state;
    }
    
    public final boolean IsDirty() {
        return dirty;
    }
    
    public final void SetDirty(final boolean value) {
        dirty = value;
    }
    
    public final void MakeDirty() {
        dirty = true;
    }
    
    @Override
    public final void MmgDraw(final MmgPen mmgPen) {
        if ((!pause) && (this.GetIsVisible())) {
            super.MmgDraw(mmgPen);
        }
    }
    
    /**
     * A field reused on every update rather than a local.
     */
    private boolean result;
    @Override
    public final boolean MmgUpdate(final int updateCount, final long msSinceStart, final long delta) {
        result = false;
        if ((!pause) && (this.GetIsVisible())) {
            // Reports a change when the base screen's objects changed.
            if (super.MmgUpdate(updateCount, msSinceStart, delta)) {
                result = true;
            }
            
            if (dirty) {
                result = true;
                // Rebuilds the menu on the update after MakeDirty; DrawScreen clears the flag.
                this.DrawScreen();
            }
        }
        return result;
    }
}
