/*
 * Shows the prologue text one page at a time inside a ControlBgroundStory box, with More and Back
 * buttons to page through it and a button that returns to the help menu. LoadResources loads and
 * places the fixed bitmaps, splits the prologue string into lines and pages, and marks the screen
 * dirty. The next MmgUpdate that runs while the screen is unpaused and visible sees the flag and
 * calls DrawScreen, which rebuilds the menu and the text box for the current page index. The page
 * index is the shared state: the set, increment and decrement methods change it, but nothing is
 * redrawn until dirty is set again.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class ScreenHelpPrologue extends MmgGameScreen
{
    private final GamePanel.GameStates state;
    private MmgBmp menuBack;
    private MmgBmp menuMore;
    private MmgBmp menuHelpMenu;
    private MmgBmp menuTitle;
    private MmgBmp menuTitleLine;
    private MmgBmp menuFooterUrl;
    /**
     * Text box that holds the prologue split into pages; the page shown is chosen by PrepPage in
     * DrawScreen.
     */
    private ControlBgroundStory helpBsDesc;
    private MmgMenuContainer menu;
    private HandleHelpPrologueEvent handleMenuEvent;
    private final GamePanel owner;
    /**
     * Zero-based index of the page shown; IncrementPageIndex and DecrementPageIndex keep it within
     * 0 to page count minus 1.
     */
    private int pageIdx;
    
    /**
     * When true, the next visible, unpaused MmgUpdate calls DrawScreen and then clears the flag.
     */
    private boolean dirty = false;
    /**
     * Scratch value reused by each MmgUpdate call instead of a local variable.
     */
    private boolean result;

    public ScreenHelpPrologue(GamePanel.GameStates gameState,GamePanel gamePanel)
    {
        super();
        pause = false;
        ready = false;
	state = gameState;
	owner = gamePanel;
	pageIdx = 0;
    }
    
    public final void SetPageIndex(int pageIndex)
    {
        // Stores the value with no range check, unlike the increment and decrement methods, and
        // does not mark the screen dirty.
        pageIdx = pageIndex;
    }
    
    public final boolean DecrementPageIndex()
    {
        // Returns false at page 0 so the index never goes negative.
        if(pageIdx - 1 >= 0)
        {
            pageIdx--;
            return true;
        }
        return false;
    }
    
    public final boolean IncrementPageIndex()
    {
        // Stays within the last page, e.g. with 3 pages, 1 becomes 2, but at 2 the test 3 <= 2
        // fails and false is returned; needs helpBsDesc, so LoadResources must have run.
        if(pageIdx + 1 <= helpBsDesc.GetPageCount()-1)
        {
            pageIdx++;
            return true;
        }
        return false;
    }
    
    public final int GetPageIndex()
    {
        return pageIdx;
    }
    
    public final void LoadResources()
    {
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        // Every load starts on the first page, even if an index was set before.
        pageIdx = 0;
        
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
        
        imgId = "background_story_title.png";
        bmp = null;
        path = "../cfg/drawable/background_story_title.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuTitle = bmp;
        
        if(menuTitle != null)
        {
            MmgHelper.CenterHor(menuTitle);
            // Sets the title's y to 60 scaled pixels below the screen top; the title line below
            // and the text box are placed relative to it.
            menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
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
            menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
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
            // Places the footer 65 scaled pixels above the screen bottom; every button in
            // DrawScreen is aligned to this footer's bottom edge.
            menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);
        }
        
        handleMenuEvent = new HandleHelpPrologueEvent(this,owner);
        
        imgId = "command_back.png";
        bmp = null;
        path = "../cfg/drawable/command_back.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuBack = bmp;
        
        imgId = "command_more.png";
        bmp = null;
        path = "../cfg/drawable/command_more.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuMore = bmp;
        
        imgId = "command_help_menu.png";
        bmp = null;
        path = "../cfg/drawable/command_help_menu.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path,imgId);
        menuHelpMenu = bmp;
        
        helpBsDesc = new ControlBgroundStory();
        // Line height is the scaled font height plus 5 scaled pixels of spacing.
        helpBsDesc.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(5));
        helpBsDesc.SetHeight(MmgHelper.ScaleValue(205));
        helpBsDesc.SetWidth(MmgHelper.ScaleValue(410));
        // Scales the box's current padding values in place.
        helpBsDesc.SetPaddingX(MmgHelper.ScaleValue(helpBsDesc.GetPaddingX()));
        helpBsDesc.SetPaddingY(MmgHelper.ScaleValue(helpBsDesc.GetPaddingY()));
        MmgHelper.CenterHorAndVert(helpBsDesc);
        MmgVector2 position = helpBsDesc.GetPosition();
        position.SetY(menuTitleLine.GetPosition().GetY() + menuTitleLine.GetHeight() + MmgHelper.ScaleValue(10));
        // Runs after the line height and size are set above, before the text is split into pages.
        helpBsDesc.PrepLinesInBox(helpBsDesc.GetLinesInBox());
        // Wraps the prologue string at 370 scaled pixels, narrower than the 410 pixel box, and
        // works out the word, line and page counts that are logged below.
        helpBsDesc.PrepTextSplit(ResourceContainer.strings[DatConstants.STRINGS_PROLOGUE], MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), MmgHelper.ScaleValue(370));
        helpBsDesc.SetPosition(position);
        helpBsDesc.SetColor(MmgColor.GetBlack());
        TyreDatGameUtils.wr("Words: " + helpBsDesc.GetWordCount());
        TyreDatGameUtils.wr("Lines: " + helpBsDesc.GetLineCount());
        TyreDatGameUtils.wr("Pages: " + helpBsDesc.GetPageCount());
        // The text box is not added here; setting dirty makes the first update call DrawScreen,
        // which adds it along with the menu.
        this.dirty = true;
        ready = true;
    }
    
    public final void DrawScreen()
    {
        // Pausing stops MmgDraw and MmgUpdate from using the menu and objects while they are being
        // rebuilt.
        pause = true;
        menu = new MmgMenuContainer();
	menu.SetMmgColor(null);
        this.dirty = false;
        
        // Removes the box before it is added again below, so repeated redraws keep only one copy
        // in the object list.
        this.RemoveObj(helpBsDesc);
        
        int mainY;
        MmgVector2 position;
        // More appears only before the last page, e.g. with 3 pages on pages 0 and 1; Back below
        // appears only on pages 1 and 2.
        if(pageIdx < helpBsDesc.GetPageCount()-1 && menuMore != null)
        {
            // The button's bottom edge sits 15 scaled pixels above the footer's bottom edge.
            mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuMore.GetHeight() - MmgHelper.ScaleValue(15);
            // Puts More's right edge at the right side of a 410 pixel band centred on the screen,
            // e.g. width 800 at scale 1 gives a right edge of 605.
            menuMore.SetX(((this.GetWidth() + MmgHelper.ScaleValue(410)) / 2) - menuMore.GetWidth() + this.GetX());
            menuMore.SetY(mainY);
            menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Prologue More", HandleHelpPrologueEvent.HELP_PROLOGUE_MORE, HandleHelpPrologueEvent.HELP_PROLOGUE_EVENT_TYPE,menuMore));
        }
        if(pageIdx > 0 && menuBack != null)
        {
            mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuBack.GetHeight() - MmgHelper.ScaleValue(15);
            // Puts Back's left edge at the left side of a 420 pixel centred band, e.g. width 800
            // gives 190.
            menuBack.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.GetX());
            menuBack.SetY(mainY);
            menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Prologue Back", HandleHelpPrologueEvent.HELP_PROLOGUE_BACK, HandleHelpPrologueEvent.HELP_PROLOGUE_EVENT_TYPE, menuBack));
        }
        // Chooses the lines of the current page, then centres and re-places the box 5 scaled
        // pixels below the title line.
        helpBsDesc.PrepPage(pageIdx);
        MmgHelper.CenterHorAndVert(helpBsDesc);
        position = helpBsDesc.GetPosition();
        position.SetY(menuTitleLine.GetPosition().GetY() + menuTitleLine.GetHeight() + MmgHelper.ScaleValue(5));
        helpBsDesc.SetPosition(position);
        helpBsDesc.SetColor(MmgColor.GetBlack());
        this.AddObj(helpBsDesc);
        
        mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuHelpMenu.GetHeight() - MmgHelper.ScaleValue(15);
        // The help menu button is always centred and always added, so there is at least one menu
        // item on every page.
        menuHelpMenu.SetX(((this.GetWidth() - menuHelpMenu.GetWidth()) / 2) + this.GetX());
        menuHelpMenu.SetY(mainY);
        menuHelpMenu.SetIsVisible(true);
        menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Prologue Menu", HandleHelpPrologueEvent.HELP_PROLOGUE_HELP_MENU, HandleHelpPrologueEvent.HELP_PROLOGUE_EVENT_TYPE, menuHelpMenu));
        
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
        helpBsDesc = null;
        menuBack = null;
        menuMore = null;
        menuHelpMenu = null;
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
	// Nothing is drawn while paused, including during a DrawScreen rebuild and after unload.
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
