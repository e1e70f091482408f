/*
 * Builds a two-page help menu. The static HELP_IDX selects which page DrawScreen lays out.
 * LoadResources adds the background, title, title line and footer as display objects, loads the
 * eight page images and three command images as plain bitmaps, and sets up a left cursor.
 * DrawScreen turns four page images plus Next or Prev, and Main Menu, into selectable items and
 * bounds the menu to them. ProcessDpadRelease moves the selection and ProcessAClick dispatches the
 * selected item to HandleHelpEvent. A change to HELP_IDX only shows once the screen is marked
 * dirty, because DrawScreen reads it only during a rebuild.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

public final class ScreenHelp extends MmgGameScreen {
    /**
     * PAGE_1 holds story, item, enemy and overworld help; PAGE_2 holds battle, character, quest
     * and room help.
     */
    public static enum HelpPages {
        PAGE_1,
        PAGE_2
    }
    /**
     * Static, so every instance shares one current page, and the page survives UnloadResources and
     * a later reload.
     */
    public static HelpPages HELP_IDX = HelpPages.PAGE_1;
   
    private final GamePanel.GameStates state;
   
    //Menu command items
    private MmgBmp menuPrev;
    private MmgBmp menuNext;
    private MmgBmp menuMainMenu;
    private MmgBmp menuTitle, menuTitleLine, menuFooterUrl;
   
    //Menu Items
    private MmgBmp helpBgroundStory;
    private MmgBmp helpItemDesc;
    private MmgBmp helpEnemyDesc;
    private MmgBmp helpGameOverworld;
    private MmgBmp helpGameBattle;
    private MmgBmp helpCharacters;
    private MmgBmp helpQuests;
    private MmgBmp helpRoomDesc;
    
    //Add a cursor item
    private MmgBmp menuCursor;
    /**
     * The cursor bitmap is looked up by this numeric id in LoadResources.
     */
    private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID;
    /**
     * These offsets are scaled once, when the object is built, and applied to the left cursor in
     * LoadResources.
     */
    private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_X);
    private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_Y);
    
    //Menu Action Item
    private HandleHelpEvent handleMenuEvent;
    private final GamePanel owner;
    private MmgMenuContainer menu;
    
    //Screen Items
    private boolean dirty = false;
   
    /**
     * The screen starts unready; only LoadResources sets ready to true.
     */
    public ScreenHelp(final GamePanel.GameStates State, final GamePanel Owner) {
        super();
        dirty = false;
        pause = false;
        ready = false;
        state = State;
        owner = Owner;
    }
    
    /**
     * Holds pause for the whole load so MmgDraw and MmgUpdate skip a half-built screen, then
     * releases it at the end.
     */
    public final void LoadResources() {
        pause = true;
        
        MmgBmp imgBground = null;
        String imgId = null, filePath = null;
        MmgBmp tmpBmp = null;
        final MmgPen tmpDraw = new MmgPen();
        tmpDraw.SetCacheOn(false);
        
        // The size and position come from the game area, so the title and footer offsets below are
        // measured from this screen's edges.
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        
        this.SetPosition(MmgScreenData.GetPosition());
        imgId = "menu_background.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        imgBground = tmpBmp;
        if (imgBground != null) {
            this.SetCenteredBackground(imgBground);
        }
        
        //Load the help title
        imgId = "help_title.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuTitle = tmpBmp;
        if (menuTitle != null) {
            MmgHelper.CenterHor(menuTitle);
            // The title sits 60 scaled units below the screen top; every help row on both pages is
            // placed relative to it.
            menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.AddObj(menuTitle);            
        }
        
        //Load the menu title line
        imgId = "menu_title_line.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuTitleLine = tmpBmp;
        if (menuTitleLine != null) {
            MmgHelper.CenterHor(menuTitleLine);
            menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.AddObj(menuTitleLine);            
        }
        
        //Load the game url
        imgId = "mmg_url.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuFooterUrl = tmpBmp;
        if (menuFooterUrl != null) {
            MmgHelper.CenterHor(menuFooterUrl);
            // The footer's top sits 65 scaled units above the bottom edge; the Prev, Next and Main
            // Menu items are aligned to its bottom edge.
            menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);            
        }
        
        // The handler is created before DrawScreen, which attaches it to every menu item.
        handleMenuEvent = new HandleHelpEvent(this, owner);
        
        //Load the menu items
        //Prev Item
        imgId = "command_prev.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        // The command bitmaps and the page images below are not added as display objects; they
        // appear only as menu items built by DrawScreen.
        menuPrev = tmpBmp;

        //Next Item
        imgId = "command_next.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuNext = tmpBmp;
        
        //Main Menu Item
        imgId = "command_main_menu.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuMainMenu = tmpBmp;
        
        //Load help background screen
        imgId = "background_story.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpBgroundStory = tmpBmp;
        
        //Load item descriptions screen
        imgId = "item_descriptions.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpItemDesc = tmpBmp;
        
        //Load enemy description screen
        imgId = "enemy_descriptions.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpEnemyDesc = tmpBmp;
        
        //Load overworld image
        imgId = "game_play_overworld.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpGameOverworld = tmpBmp;
        
        //Load battle mode image
        imgId = "game_play_battle_mode.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpGameBattle = tmpBmp;
        
        //Load character images
        imgId = "characters.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpCharacters = tmpBmp;
        
        //Load Quest screen
        imgId = "quests.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpQuests = tmpBmp;

        //Load room descriptions
        imgId = "room_previews.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        helpRoomDesc = tmpBmp;
        
        // The cursor comes from the console bitmap cache, with the same id passed as an int and as
        // its decimal string.
        tmpBmp = TyreDatGameUtils.GetDatCachedConsoleBmp(this.cursorId, "" + this.cursorId);
        menuCursor = tmpBmp;
        // The cursor is drawn left of the selected item, shifted by the offsets scaled at
        // construction.
        this.SetLeftCursor(menuCursor);
        this.SetMenuCursorLeftOffsetX(cursorOffsetX);
        this.SetMenuCursorLeftOffsetY(cursorOffsetY);
        
        // Setting dirty makes the first unpaused, visible update build the menu for the current
        // HELP_IDX page.
        this.MakeDirty();
        ready = true;
        pause = false;
    }
   
    @Override
    public final boolean ProcessAClick() {
        final int idx = this.GetMenuIdx();
        // This relies on DrawScreen having built menu, so the index must fall inside the range set
        // by SetMenuStart and SetMenuStop.
        final MmgMenuItem mmi = (MmgMenuItem)menu.GetContainer().get(idx);
        if (mmi != null) {
            this.ProcessMenuItemSel(mmi);
            return true;
        }
        return false;
    }

    /**
     * Vertical directions move the selection (back moves up, front moves down); left and right are
     * ignored, and every path returns false.
     */
    public final boolean ProcessDpadRelease(final int direction) {
        if ((direction == DatConstants.NPC_DIR_LEFT) || (direction == DatConstants.NPC_DIR_RIGHT)) {
            return false;
        } else if (direction == DatConstants.NPC_DIR_BACK) {
            this.MoveMenuSelUp();
        } else if (direction == DatConstants.NPC_DIR_FRONT) {
            this.MoveMenuSelDown();
        }
        return false;
    }

    /**
     * Rebuilds the whole menu for the current HELP_IDX page, with pause held so drawing and
     * updating skip the screen until the new menu is set.
     */
    public final void DrawScreen() {
        pause = true;
        int mainY = 0;
        menu = new MmgMenuContainer();
        menu.SetMmgColor(null);
        // Dirty is cleared at the start, so a later MakeDirty queues exactly one more rebuild.
        dirty = false;
        
        // Only the current page's images become items; the other page's bitmaps stay loaded but
        // are neither positioned nor selectable.
        if (HELP_IDX == HelpPages.PAGE_1) {
            //Background Story Item
            if (this.helpBgroundStory != null) {
                // Row n sits at the title Y plus n title heights plus 20 scaled units; e.g. title
                // Y 60, height 40 and unit scale put rows 1 to 4 at 120, 160, 200 and 240, on both
                // pages.
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 1) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpBgroundStory);
                helpBgroundStory.SetY(mainY);
                // Each item carries its own event id with HELP_EVENT_TYPE, and the shared handler
                // uses those to act on a selection.
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Background Story", HandleHelpEvent.HELP_BACKGROUND_STORY, HandleHelpEvent.HELP_EVENT_TYPE, helpBgroundStory));
            } 
            
            //Item Description Item
            if (this.helpItemDesc != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 2) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpItemDesc);
                helpItemDesc.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Description", HandleHelpEvent.HELP_ITEM_DESC, HandleHelpEvent.HELP_EVENT_TYPE, helpItemDesc));
            } 
            
            //Enemy Description Item
            if (this.helpEnemyDesc != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 3) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpEnemyDesc);
                helpEnemyDesc.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Enemy Description", HandleHelpEvent.HELP_ENEMY_DESC, HandleHelpEvent.HELP_EVENT_TYPE, helpEnemyDesc));
            } 
            
            //Game Overworld Item
            if (this.helpGameOverworld != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 4) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpGameOverworld);
                helpGameOverworld.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Game Overworld", HandleHelpEvent.HELP_GAME_PLAY_OVERWORLD, HandleHelpEvent.HELP_EVENT_TYPE, helpGameOverworld));
            } 
            
            //Next Menu Item
            if (this.menuNext != null) {
                // Next sits on the same bottom-aligned row as Main Menu, 15 scaled units above the
                // footer's bottom edge.
                mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight()) - this.menuNext.GetHeight() - MmgHelper.ScaleValue(15);
                // Right-aligns Next to a point right of centre; e.g. width 800, X 0, Next width
                // 100 and unit scale give (800 + 410) / 2 - 100 = 505.
                menuNext.SetX(((GetWidth() + MmgHelper.ScaleValue(410))/2) + this.GetX() - this.menuNext.GetWidth());
                menuNext.SetY(mainY);                
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Next", HandleHelpEvent.HELP_NEXT, HandleHelpEvent.HELP_EVENT_TYPE, menuNext));
            }
        } else if (HELP_IDX == HelpPages.PAGE_2) {
            //Game Battle Mode
            if (this.helpGameBattle != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 1) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpGameBattle);
                helpGameBattle.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Game Battle Mode", HandleHelpEvent.HELP_GAME_PLAY_BATTLE_MODE, HandleHelpEvent.HELP_EVENT_TYPE, helpGameBattle));
            } 
            
            //Character Descriptions
            if (this.helpCharacters != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 2) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpCharacters);
                helpCharacters.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Game Characters", HandleHelpEvent.HELP_CHAR_DESC, HandleHelpEvent.HELP_EVENT_TYPE, helpCharacters));
            } 
            
            //Quests
            if (this.helpQuests != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 3) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpQuests);
                helpQuests.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Game Quests", HandleHelpEvent.HELP_QUEST_DESC, HandleHelpEvent.HELP_EVENT_TYPE, helpQuests));
            } 
            
            //Room Descriptions
            if (this.helpRoomDesc != null) {
                mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 4) + MmgHelper.ScaleValue(20));
                MmgHelper.CenterHor(helpRoomDesc);
                helpRoomDesc.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Room Description", HandleHelpEvent.HELP_ROOM_DESC, HandleHelpEvent.HELP_EVENT_TYPE, helpRoomDesc));
            } 
            
            //Prev Menu Item
            if (this.menuPrev != null) {
                mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight()) - this.menuPrev.GetHeight() - MmgHelper.ScaleValue(15);
                // Left-aligns Prev to a point left of centre; e.g. width 800, X 0 and unit scale
                // give (800 - 420) / 2 = 190.
                menuPrev.SetX(((GetWidth() - MmgHelper.ScaleValue(420))/2) + this.GetX());
                menuPrev.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Prev", HandleHelpEvent.HELP_PREV, HandleHelpEvent.HELP_EVENT_TYPE, menuPrev));
            }
        }
        
        //Main Menu Item
        if (this.menuMainMenu != null) {
            // Main Menu shares the bottom row with Prev or Next, so the page command and Main Menu
            // line up.
            mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight()) - this.menuMainMenu.GetHeight() - MmgHelper.ScaleValue(15);
            // Centred horizontally; e.g. width 800, X 0 and a 200-wide bitmap give X 300.
            menuMainMenu.SetX(((GetWidth() - menuMainMenu.GetWidth())/2) + this.GetX());
            menuMainMenu.SetY(mainY);
            // Main Menu is added last on both pages, so it always has the highest menu index.
            menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Main Menu", HandleHelpEvent.HELP_MAIN_MENU, HandleHelpEvent.HELP_EVENT_TYPE, menuMainMenu));
        }
        
        // The selectable range covers every item added on this pass; with all bitmaps loaded a
        // page has six items, so the stop index is 5, while an empty menu gives a stop of -1.
        this.SetMenuStart(0);
        this.SetMenuStop(menu.GetCount() - 1);
        
        //Set the new menu
        this.SetMenu(menu);
        
        //Allow the menu to respond
        this.SetMenuOn(true);
        pause = false;
    }
   
    /**
     * Undoes LoadResources: hides and pauses the screen, removes the background, menu and objects,
     * and nulls each bitmap and the handler, leaving ready false.
     */
    public final void UnloadResources() {
        dirty = false;
        pause = true;
        this.SetIsVisible(false);
        
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
       
        helpBgroundStory = null;
        helpItemDesc = null;
        helpEnemyDesc = null;
        helpGameOverworld = null;
        helpGameBattle = null;
        helpCharacters = null;
        helpQuests = null;
        helpRoomDesc = null;
        menuPrev = null;
        menuNext = null;
        menuMainMenu = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
        menuCursor = null;
        handleMenuEvent = null;
        menu = null;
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
        // Queues a rebuild, which is how a HELP_IDX page change becomes visible.
        dirty = true;
    }
   
    @Override
    public final void MmgDraw(final MmgPen mmgPen) {
        // Nothing is drawn while a load or rebuild holds pause, or while the screen is hidden.
        if ((!pause) && (this.GetIsVisible())) {
            super.MmgDraw(mmgPen);
        }
    }
    
    /**
     * A field rather than a local, so it is reset to false at the start of every MmgUpdate.
     */
    private boolean result;
    @Override
    public final boolean MmgUpdate(final int updateCount, final long msSinceStart, final long delta) {
        result = false;
        if ((!pause) && (this.GetIsVisible())) {
            if (super.MmgUpdate(updateCount, msSinceStart, delta)) {
                result = true;
            }
            
            // The rebuild runs after the base update, and it makes the call report true even when
            // the base update changed nothing.
            if (dirty) {
                result = true;
                this.DrawScreen();
            }
        }
        return result;
    }
}
