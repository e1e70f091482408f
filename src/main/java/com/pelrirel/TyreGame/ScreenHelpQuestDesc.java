/*
 * Shows a help screen with a title, a "coming soon" line of text in place of quest descriptions,
 * and one Back button. LoadResources loads and places the background, title, title line, footer
 * bitmap and text, then sets the dirty flag. The next MmgUpdate that runs while the screen is
 * unpaused and visible calls DrawScreen, which builds a menu holding only the Back button.
 * UnloadResources clears every reference and resets ready, so LoadResources has to run again
 * before reuse.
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

public final class ScreenHelpQuestDesc extends MmgGameScreen
{
    private final GamePanel.GameStates state;
    private MmgFont comingSoon;
    private MmgBmp gOverworldText1;
    private MmgBmp gOverworldText2;
    private MmgBmp gOverworldText3;
    private MmgBmp gOverworldText4;
    private MmgBmp menuBack;
    private MmgBmp menuTitle;
    private MmgBmp menuTitleLine;
    private MmgBmp menuFooterUrl;
    private MmgMenuContainer menu;
    private HandleHelpQuestDescEvent handleMenuEvent;
    private final GamePanel owner;
    
    /**
     * When true, the next visible, unpaused MmgUpdate calls DrawScreen to rebuild the menu and
     * then clears the flag.
     */
    private boolean dirty = false;
    /**
     * Scratch value reused by each MmgUpdate call for its return value.
     */
    private boolean result;

    public ScreenHelpQuestDesc(GamePanel.GameStates gameState,GamePanel gamePanel)
    {
        super();
        pause = false;
        ready = false;
	state = gameState;
	owner = gamePanel;
    }
    
    public final void LoadResources()
    {
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        
        MmgBmp background = null;
        MmgPen pen = new MmgPen();
        pen.SetCacheOn(false);
        

        String imgId = "menu_background.png";
        MmgBmp bmp = null;
        String path = "../cfg/drawable/menu_background.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        background = bmp;
        
        // If background is not null, assign it to the game screen.
        if(background != null)
        {
            this.SetCenteredBackground(background);
        }
        
        imgId = "quests_title.png";
        bmp = null;
        path = "../cfg/drawable/quests_title.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuTitle = bmp;
        
        if(menuTitle != null)
        {
            MmgHelper.CenterHor(menuTitle);
            // Sets the title's y to 60 scaled pixels below the screen top; the title line and the
            // text below are placed relative to it.
            menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            // Moves the centred title 20 scaled pixels left; the title line and the text get the
            // same shift so they stay lined up.
            menuTitle.GetPosition().SetX(menuTitle.GetPosition().GetX() - MmgHelper.ScaleValue(20));
            this.AddObj(menuTitle);
        }
        
        imgId = "menu_title_line.png";
        bmp = null;
        path = "../cfg/drawable/menu_title_line.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuTitleLine = bmp;
        
        if(menuTitleLine != null)
        {
            MmgHelper.CenterHor(menuTitleLine);
            // Sets the title line's y to 30 scaled pixels below the title's top edge.
            menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            menuTitleLine.GetPosition().SetX(menuTitleLine.GetPosition().GetX() - MmgHelper.ScaleValue(20));
            this.AddObj(menuTitleLine);
        }
        
        imgId = "mmg_url.png";
        bmp = null;
        path = "../cfg/drawable/mmg_url.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuFooterUrl = bmp;
        
        if(menuFooterUrl != null)
        {
            MmgHelper.CenterHor(menuFooterUrl);
            // Places the footer 65 scaled pixels above the screen bottom; the Back button in
            // DrawScreen is aligned to its bottom edge.
            menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);
        }
        
        int mainY = 0;
        comingSoon = MmgFontData.CreateDefaultMmgFontLg();
        // Sets the text's y to the title's bottom edge plus 50 scaled pixels.
        mainY = menuTitle.GetPosition().GetY() + ((menuTitle.GetHeight() * 1) + MmgHelper.ScaleValue(50));
        comingSoon.SetY(mainY);
        comingSoon.SetMmgColor(MmgColor.GetBlack());
        comingSoon.SetText("Detailed quest descriptions coming soon!");
        // Centring is done after the text is set, so it uses the width of this string.
        MmgHelper.CenterHor(comingSoon);
        comingSoon.GetPosition().SetX(comingSoon.GetPosition().GetX() - MmgHelper.ScaleValue(20));
        this.AddObj(comingSoon);
        
        handleMenuEvent = new HandleHelpQuestDescEvent(this,owner);
        
        imgId = "command_back.png";
        bmp = null;
        path = "../cfg/drawable/command_back.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuBack = bmp;
        
        // The menu is not built here; setting dirty makes the first update call DrawScreen to
        // build it.
        this.dirty = true;
        ready = true;
    }
    
    public final void DrawScreen()
    {
        // Pausing stops MmgDraw and MmgUpdate from using the menu while it is being replaced.
        pause = true;
	menu = new MmgMenuContainer();
	menu.SetMmgColor(null);
        this.dirty = false;
        
        int mainY;
        if(menuBack != null)
        {
            // The button's bottom edge sits 15 scaled pixels above the footer's bottom edge.
            mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuBack.GetHeight() - MmgHelper.ScaleValue(15);
            // Puts Back's left edge at the left side of a 480 pixel band centred on the screen,
            // e.g. width 800 at scale 1 gives x 160 plus the screen's x.
            menuBack.SetX(((this.GetWidth() - MmgHelper.ScaleValue(480)) / 2) + this.GetX());
            menuBack.SetY(mainY);
            menuBack.SetIsVisible(true);
            menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Quest Desc Back", HandleHelpQuestDescEvent.HELP_QUEST_DESC_BACK, HandleHelpQuestDescEvent.HELP_QUEST_DESC_EVENT_TYPE, menuBack));
        }
        
        // If the Back bitmap failed to load, an empty menu is still installed and turned on.
        this.SetMenu(menu);
	this.SetMenuOn(true);
        pause = false;
    }
    
    public final void UnloadResources()
    {
        // Clears all references and sets ready to false, so LoadResources must run before the
        // screen is shown again.
        this.dirty = false;
        pause = true;
        this.SetIsVisible(false);
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
        comingSoon = null;
        gOverworldText1 = null;
        gOverworldText2 = null;
        gOverworldText3 = null;
        gOverworldText4 = null;
        menuBack = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
        handleMenuEvent = null;
        menu = null;
        ready = false;
    }
    
    public final GamePanel.GameStates GetGameState()
    {
        return state;
    }
    
    public final boolean IsDirty()
    {
	return this.dirty;
    }
    
    public final void SetDirty(boolean b)
    {
	this.dirty = b;
    }
    
    public final void MakeDirty()
    {
	this.dirty = true;
    }
    
    @Override
    public final void MmgDraw(MmgPen pen)
    {
	// Nothing is drawn while paused, which covers a DrawScreen rebuild and the time after unload.
	if(!pause && this.GetIsVisible())
	{
            super.MmgDraw(pen);
	}
    }
    
    @Override
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
    {
	// Returns true if the base screen reported an update or the dirty flag forced a rebuild;
	// returns false when paused or hidden.
	result = false;
	if(!pause && this.GetIsVisible())
	{
            if(super.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
            {
                result = true;
            }
            if(dirty)
            {
                result = true;
                DrawScreen();
            }
	}
	return result;
    }
}
