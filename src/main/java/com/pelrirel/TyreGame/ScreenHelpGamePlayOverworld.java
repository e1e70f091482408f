/*
 * Builds a help screen with a background, a title bitmap and its underline, a footer bitmap, a
 * large black "Detailed help text coming soon." label and one back button. LoadResources sizes the
 * screen from the game's screen data, loads cached bitmaps, positions them, adds them as drawable
 * objects and marks the screen dirty. On the first MmgUpdate that finds the screen unpaused,
 * visible and dirty, DrawScreen builds the menu whose back item is handled by a
 * HandleHelpGamePlayOverworldEvent. The pause flag makes MmgDraw and MmgUpdate return early, and
 * UnloadResources releases the references and clears ready.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFont;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

public final class ScreenHelpGamePlayOverworld extends MmgGameScreen {
    /**
     * MakeDirty and LoadResources set this flag and DrawScreen clears it; while it is true, each
     * unpaused, visible update rebuilds the menu.
     */
    private boolean dirty;
    private final GamePanel.GameStates state;
    /**
     * Return value of the latest MmgUpdate, reset to false whenever that method starts.
     */
    private boolean result;    
    
    //######Game play overworld##########################################################
    private MmgFont comingSoon;
    private MmgBmp gOverworldText1;
    private MmgBmp gOverworldText2;
    private MmgBmp gOverworldText3;
    private MmgBmp gOverworldText4;
    
    //######Menu bits and pieces#########################################################    
    private MmgBmp menuBack;
    private MmgBmp menuTitle;
    private MmgBmp menuTitleLine;
    private MmgBmp menuFooterUrl;
    private MmgMenuContainer menu;
    private HandleHelpGamePlayOverworldEvent handleMenuEvent;
    private final GamePanel owner;
            
    /**
     * Nothing is loaded here; the screen begins unpaused, clean and not ready.
     */
    public ScreenHelpGamePlayOverworld(GamePanel.GameStates GameState, GamePanel gamePanel) {
        this.dirty = false;
        this.pause = false;
        this.ready = false;
        this.state = GameState;
        this.owner = gamePanel;
    }        
    
    public void LoadResources() {
        // These must come first, since the placements below depend on this screen's Y and height.
        this.SetHeight(MmgScreenData.GetGameHeight());        
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        
        String resId;
        String res;
        MmgBmp resBmp;
        
        MmgBmp bg = null;
        MmgPen bgPen = new MmgPen();
        bgPen.SetCacheOn(false);
        
        //####Background######################################################
        resId = "menu_background.png";
        resBmp = null;
        res = "../cfg/drawable/menu_background.png";
        // Every bitmap is null-checked afterwards, and one that fails to load is just not shown.
        resBmp = TyreDatGameUtils.GetBasicCachedBmp(res, resId);
        bg = resBmp;        
        if (bg != null) {
            this.SetCenteredBackground(bg);
        }
        
        //Title///////////////////////////////////////////////////////////////
        resId = "game_play_overworld_title.png";
        resBmp = null;
        res = "../cfg/drawable/game_play_overworld_title.png";
        resBmp = TyreDatGameUtils.GetBasicCachedBmp(res, resId);
        this.menuTitle = resBmp;
        
        if (this.menuTitle != null) {
            MmgHelper.CenterHor(this.menuTitle);

            // The title goes 60 scaled units under the screen top and then 20 scaled units left of
            // centre, giving Y 60 at scale 1 for a screen at Y 0.
            this.menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.menuTitle.GetPosition().SetX(this.menuTitle.GetPosition().GetX() - MmgHelper.ScaleValue(20));

            this.AddObj(menuTitle);
        }
        
        //Title Line//////////////////////////////////////////////////////////
        resId = "menu_title_line.png";
        resBmp = null;
        res = "../cfg/drawable/menu_title_line.png";
        resBmp = TyreDatGameUtils.GetBasicCachedBmp(res, resId);
        this.menuTitleLine = resBmp;
        
        // The underline needs the title's Y, so it appears only if the title loaded; with the
        // title at 60 it lands at 90.
        if (this.menuTitleLine != null && this.menuTitle != null) {
            MmgHelper.CenterHor(this.menuTitleLine);

            this.menuTitleLine.GetPosition().SetY(this.menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.menuTitleLine.GetPosition().SetX(this.menuTitleLine.GetPosition().GetX() - MmgHelper.ScaleValue(20));            

            this.AddObj(menuTitleLine);
        }
        
        //Footer//////////////////////////////////////////////////////////////  
        resId = "mmg_url.png";
        resBmp = null;
        res = "../cfg/drawable/mmg_url.png";
        resBmp = TyreDatGameUtils.GetBasicCachedBmp(res, resId);
        this.menuFooterUrl = resBmp;   
        
        if (this.menuFooterUrl != null) {
            MmgHelper.CenterHor(this.menuFooterUrl);

            // The footer sits 65 scaled units over the screen bottom and is not shifted left, so
            // it is at 535 for a 600-high screen at Y 0 at scale 1.
            this.menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));            

            this.AddObj(menuFooterUrl);
        }
        
        int mainY = 0;
        
        this.comingSoon = MmgFontData.CreateDefaultMmgFontLg();
        if (this.menuTitle != null) {
            // The label begins 50 scaled units past the title's bottom, so a 40-high title at 60
            // gives 150; if the title is missing, mainY remains 0.
            mainY = this.menuTitle.GetPosition().GetY() + ((this.menuTitle.GetHeight() * 1) + MmgHelper.ScaleValue(50));
        }
        this.comingSoon.SetY(mainY);
        this.comingSoon.SetMmgColor(MmgColor.GetBlack());
        this.comingSoon.SetText("Detailed help text coming soon.");
        MmgHelper.CenterHor(this.comingSoon);
        // Matching the title's 20-unit left shift keeps the label in line with the heading.
        this.comingSoon.GetPosition().SetX(this.comingSoon.GetPosition().GetX() - MmgHelper.ScaleValue(20));
        this.AddObj(this.comingSoon);

        this.handleMenuEvent = new HandleHelpGamePlayOverworldEvent(this, this.owner);
        
        resId = "command_back.png";
        resBmp = null;
        res = "../cfg/drawable/command_back.png";
        // The back bitmap stays out of the object list, because DrawScreen puts it in the menu.
        resBmp = TyreDatGameUtils.GetBasicCachedBmp(res, resId);
        this.menuBack = resBmp;
        
        // The menu is built lazily by the first update once loading finishes.
        this.MakeDirty();
        this.ready = true;
        return;
    }
    
    public void DrawScreen() {
        // Pausing during the rebuild makes draw and update skip the screen rather than see a
        // partial menu.
        this.pause = true;
        
        // Each call makes a new container and hands it to SetMenu, so the back item never appears
        // twice.
        this.menu = new MmgMenuContainer();
        this.menu.SetMmgColor(null);
        
        // Clearing the flag before building stops later updates from rebuilding until MakeDirty
        // runs.
        this.dirty = false;
        
        if (this.menuBack != null) {
            // 15 scaled units above where LoadResources anchors the footer, so the button stays in
            // place without the footer bitmap. For example, 535 gives 520 at scale 1.
            int mainY = this.GetY() + this.GetHeight() - MmgHelper.ScaleValue(65) - MmgHelper.ScaleValue(15);
            
            // Centres a 480-unit slot, so an 800-wide screen at X 0 places the button at 160 at
            // scale 1.
            this.menuBack.SetX(((this.GetWidth() - MmgHelper.ScaleValue(480)) / 2) + this.GetX());
            this.menuBack.SetY(mainY);
            
            this.menuBack.SetIsVisible(true);
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(
                    this.handleMenuEvent, "Help Game Play Overworld Back", HandleHelpGamePlayOverworldEvent.HELP_GAME_PLAY_OVERWORLD_BACK, HandleHelpGamePlayOverworldEvent.HELP_GAME_PLAY_OVERWORLD_EVENT_TYPE, this.menuBack));
        }
        // Even with no back bitmap, the empty menu is set and turned on.
        this.SetMenu(this.menu);
        this.SetMenuOn(true);
        
        this.pause = false;
        return;
    }
        
    public void UnloadResources() {
        this.dirty = false;
        // With pause set and visibility off, draw and update return early during teardown.
        this.pause = true;
        this.SetIsVisible(false);
        this.SetBackground(null);
        this.SetMenu(null);        
        // Drops the title, underline, footer and label objects added while loading.
        this.ClearObjs();
        this.comingSoon = null;
        this.gOverworldText1 = null;
        this.gOverworldText2 = null;
        this.gOverworldText3 = null;
        this.gOverworldText4 = null;
        this.menuBack = null;
        this.menuTitle = null;
        this.menuTitleLine = null;
        this.menuFooterUrl = null;
        this.handleMenuEvent = null;
        this.menu = null;
        // Once ready is false, LoadResources has to be called again before the screen is reused.
        this.ready = false;
        return;
    }
    
    public GamePanel.GameStates GetGameState() {
        return this.state;
    }
    
    public boolean IsDirty() {
        return this.dirty;
    }
    
    public void SetDirty(boolean isDirty) {
        this.dirty = isDirty;
    }
    
    public void MakeDirty() {
        this.dirty = true;
    }
    
    @Override
    public void MmgDraw(MmgPen pen) {
        // Paused or hidden screens draw nothing; otherwise the base class does the drawing.
        if (this.pause) {
            return;
        }
        if (this.GetIsVisible() == false) {
            return;
        }
        
        super.MmgDraw(pen);
    }
    
    @Override
    public boolean MmgUpdate(int updateTick, long tickTs, long lastUpdate) {
        this.result = false;
        
        if (this.pause) {
            return this.result;
        }
        
        if (this.GetIsVisible() == false) {
            return this.result;
        }
        
        // Because the base update runs before the rebuild, it sees a newly built menu only on the
        // following tick.
        if (super.MmgUpdate(updateTick, tickTs, lastUpdate)) {
            this.result = true;
        }
        
        // A pending rebuild is reported as a change even if the base update found none.
        if (this.dirty) {
            this.result = true;
            this.DrawScreen();
        }
        
        return this.result;
    }
}
