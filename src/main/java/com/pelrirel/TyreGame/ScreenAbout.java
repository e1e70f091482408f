/*
 * Builds the about screen. LoadResources sizes the screen to the game area, loads cached bitmaps
 * and adds the background, title, title line, footer and four stacked text images as display
 * objects. It keeps the back command bitmap aside and sets the dirty flag. The first MmgUpdate
 * that runs while the screen is unpaused and visible sees that flag and calls DrawScreen, which
 * builds a one-item menu routed to HandleAboutEvent. UnloadResources clears the screen and drops
 * every reference, so LoadResources must run again before reuse.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

public final class ScreenAbout extends MmgGameScreen {
    /**
     * Fixed at construction and only handed back through GetGameState.
     */
    private final GamePanel.GameStates state;
    
    //About text items
    private MmgBmp aboutText1, aboutText2, aboutText3, aboutText4;
    
    //Menu Items
    private MmgBmp menuBack;
    private MmgBmp menuTitle, menuTitleLine, menuFooterUrl;
    private HandleAboutEvent handleMenuEvent;
    private final GamePanel owner;
    private MmgMenuContainer menu;
    
    //Screen Items
    private boolean dirty = false;
    
    /**
     * The screen starts unready; only LoadResources sets ready to true.
     */
    public ScreenAbout(final GamePanel.GameStates State, final GamePanel Owner) {
        super();
        pause = false;
        ready = false;
        state = State;
        owner = Owner;
    }
    
    public final void LoadResources() {
        int mainY;
        MmgBmp imgBgroundAbout = null;
        String imgId = null, filePath = null;
        MmgBmp tmpBmp = null;
        final MmgPen tmpDraw = new MmgPen();
        tmpDraw.SetCacheOn(false);
       
        // The size and position come from the game area, so every Y offset below is measured from
        // this screen's top edge.
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
       
        this.SetPosition(MmgScreenData.GetPosition());        
        imgId = "menu_background.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        imgBgroundAbout = tmpBmp;
        if (imgBgroundAbout != null) {
            this.SetCenteredBackground(imgBgroundAbout);
        }
       
        //Load the about title
        imgId = "about_title.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        menuTitle = tmpBmp;
        if (menuTitle != null) {
            MmgHelper.CenterHor(menuTitle);
            // The title sits 60 scaled units below the screen top; the title line and all four
            // text rows are placed relative to it.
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
            // The footer's top sits 65 scaled units above the bottom edge; e.g. top 0 and height
            // 600 at unit scale gives Y 535.
            menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);            
        }
       
        mainY = 0;
        //Load the about text items
        imgId = "about_text.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        aboutText1 = tmpBmp;
        if (aboutText1 != null) {
            MmgHelper.CenterHor(aboutText1);
            // Text row n is placed at the title Y plus n title heights plus 20 scaled units; e.g.
            // title Y 60, height 40 and unit scale put rows 1 to 4 at 120, 160, 200 and 240.
            mainY = menuTitle.GetPosition().GetY() + ((menuTitle.GetHeight() * 1) + MmgHelper.ScaleValue(20));
            aboutText1.SetY(mainY);
            this.AddObj(aboutText1);
        }
        
        mainY = 0;
        //Load the about text items
        imgId = "name_alex_doe.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        aboutText2 = tmpBmp;
        if (aboutText2 != null) {
            MmgHelper.CenterHor(aboutText2);
            mainY = menuTitle.GetPosition().GetY() + ((menuTitle.GetHeight() * 2) + MmgHelper.ScaleValue(20));
            aboutText2.SetY(mainY);
            this.AddObj(aboutText2);
        }
        
        mainY = 0;
        //Load the about text items
        imgId = "name_sam_roe.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        aboutText3 = tmpBmp;
        if (aboutText3 != null) {
            MmgHelper.CenterHor(aboutText3);
            mainY = menuTitle.GetPosition().GetY() + ((menuTitle.GetHeight() * 3) + MmgHelper.ScaleValue(20));
            aboutText3.SetY(mainY);
            this.AddObj(aboutText3);
        }
        
        mainY = 0;
        //Load the about text items
        imgId = "name_waltz_music.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        aboutText4 = tmpBmp;
        if (aboutText4 != null) {
            MmgHelper.CenterHor(aboutText4);
            mainY = menuTitle.GetPosition().GetY() + ((menuTitle.GetHeight() * 4) + MmgHelper.ScaleValue(20));
            aboutText4.SetY(mainY);
            this.AddObj(aboutText4);
        }
       
        // The handler is created here because DrawScreen passes it to the back menu item.
        handleMenuEvent = new HandleAboutEvent(this, owner);
       
        //Load the menu items
        //Back Item
        imgId = "command_back.png";
        tmpBmp = null;
        filePath = "../cfg/drawable/" + imgId;
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(filePath, imgId);
        // The back bitmap is not added as a display object; it only appears once DrawScreen places
        // it and wraps it in a menu item.
        menuBack = tmpBmp;
       
        // Setting dirty makes the first qualifying update build the menu; ready is set only after
        // every load step.
        this.MakeDirty();
        ready = true;
    }
   
    /**
     * Rebuilds the menu from scratch on each call, with pause held so MmgDraw and MmgUpdate skip
     * the screen until the new menu is in place.
     */
    public final void DrawScreen() {
        pause = true;
        int mainY = 0;
        menu = new MmgMenuContainer();
        menu.SetMmgColor(null);
        // Dirty is cleared at the start, so a later MakeDirty queues exactly one more rebuild.
        dirty = false;
       
        //Back Menu Item
        if (menuBack != null) {
            // The back item's bottom edge lands 15 scaled units above the footer's bottom edge.
            mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuBack.GetHeight() - MmgHelper.ScaleValue(15);
            // Offsets the left edge from the screen centre; e.g. width 800, X 0 and unit scale
            // give (800 - 480) / 2 = 160.
            menuBack.SetX(((GetWidth() - MmgHelper.ScaleValue(480))/2) + this.GetX());
            menuBack.SetY(mainY);
            menuBack.SetIsVisible(true);
            // Selecting this item sends ABOUT_BACK with ABOUT_EVENT_TYPE to the HandleAboutEvent
            // built in LoadResources.
            menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "About Back", HandleAboutEvent.ABOUT_BACK, HandleAboutEvent.ABOUT_EVENT_TYPE, menuBack));
        }        
       
        //Set the new menu
        this.SetMenu(menu);
       
        //Allow the menu to respond
        this.SetMenuOn(true);
        pause = false;
    }
   
    /**
     * Undoes LoadResources: hides and pauses the screen, removes the background, menu and objects,
     * and nulls each bitmap and the handler.
     */
    public final void UnloadResources() {
        dirty = false;
       
        pause = true;
        this.SetIsVisible(false);
       
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
       
        //Clear the about text items
        aboutText1 = null;
        aboutText2 = null;
        aboutText3 = null;
        aboutText4 = null;
       
        menuBack = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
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
        // Queues a menu rebuild for the next unpaused, visible update.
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
            // the base update had nothing to do.
            if (dirty) {
                result = true;
                this.DrawScreen();
            }
        }
       
        return result;
    }
}
