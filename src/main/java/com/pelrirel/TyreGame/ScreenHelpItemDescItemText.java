package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class ScreenHelpItemDescItemText extends MmgGameScreen
{
    private final GamePanel.GameStates state; //The game state this screen represents
    private MmgBmp menuBack; //The back arrow graphic
    private MmgBmp menuMore; //The more arrow graphic
    private MmgBmp menuCancel; //The cancel text button
    private MmgBmp menuTitle; //Menu title graphic    
    private MmgBmp menuTitleLine; //Menu title line graphic    
    private MmgBmp menuFooterUrl; //Menu footer text graphic    
    private ControlBgroundStory helpItemText; //Help item text    
    private MmgBmp menuCursor; //Menu cursor graphic
    private MmgMenuContainer menu; //The menu objects
    private HandleHelpItemDescItemTextEvent handleMenuEvent; //Menu events handler
    private final GamePanel owner; //The game panel this screen is assigned to
    private int pageIdx; //Index of page active
    private boolean dirty; //Whether the screen needs to be redrawn
    /**
     * This is reset at the start of each update.
     */
    private boolean lret; //Get return value
    private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID; //Default menu cursor id
    /**
     * Offsets are scaled once, when the screen is constructed.
     */
    private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ITEM_TEXT_X); //Default menu cursor offset x
    private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ITEM_TEXT_Y); //Default menu cursor offset y
    //Constructor
    public ScreenHelpItemDescItemText(GamePanel.GameStates State, GamePanel Owner)
    {
        //Set the state value based on the input screen state
        dirty = false; //Not dirty
        pause = false;
        ready = false; //Not ready
        state = State; //Screen state
        owner = Owner; //Game panel
        // LoadResources resets this again.
        pageIdx = 0; //Starting page index zero
    }
    //Set page index to display
    public final void SetPageIndex(int index)
    {
        //Update
        pageIdx = index;
    }
    //Decrement the page index
    public final boolean DecrementPageIndex()
    {
        //Make sure we are within range
        if(pageIdx - 1 >= 0)
        {
            //Decrement
            pageIdx--;
            //Return true
            return true;
        }
        //Else return false
        return false;
    }
    //Increment the page index
    public final boolean IncrementPageIndex()
    {
        //Make sure we are within range
        if(pageIdx + 1 <= (helpItemText.GetPageCount() - 1))
        {
            //Increment
            pageIdx++;
            //Return true
            return true;
        }
        //Else return false
        return false;
    }
    //Get the index of the page we're on
    public final int GetPageIndex()
    {
        //Return page index
        return pageIdx;
    }
    //Load resources
    public final void LoadResources()
    {
        //Pause
        pause = true;
        //Start setting up the screen
        SetHeight(MmgScreenData.GetGameHeight()); //Screen height
        SetWidth(MmgScreenData.GetGameWidth()); //Screen width
        SetPosition(MmgScreenData.GetPosition()); //Screen position
        // Loading always starts at the first page, so an index set before LoadResources is
        // overwritten.
        pageIdx = 0; //Start with zero
        //Load the background bitmap
        {
            MmgBmp background = null; //Null background
            MmgPen pen = new MmgPen(); //Create pen
            pen.SetCacheOn(false); //Cache off
            //Get the background bitmap
            {
                //Create the id and path
                String imgId = "menu_background.png"; //ID
                MmgBmp bmp = null; //Null bitmap
                String path = "../cfg/drawable/menu_background.png"; //Path
                bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
                // When the bitmap fails to load, the screen simply has no background.
                background = bmp; //Set background
            }
            //Check results
            if (background != null)
            {
                //Link the background
                SetCenteredBackground(background);
            }
        }
        //Load the title text bitmap
        {
            //Create the id and path
            String imgId = "item_text_title.png"; //ID
            MmgBmp bmp = null; //Null bitmap
            String path = "../cfg/drawable/item_text_title.png"; //Path
            bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
            menuTitle = bmp; //Set bitmap
            //Check the bitmap
            if (menuTitle != null)
            {
                //Center the bitmap on screen                
                MmgHelper.CenterHor(menuTitle);
                //Update the y position                
                menuTitle.GetPosition().SetY((GetPosition().GetY() + MmgHelper.ScaleValue(60)));
                //Add the bitmap as an obj
                AddObj(menuTitle);
            }
        }
        //Load the title line txt bitmap
        {
            //Create the id and path
            String imgId = "menu_title_line.png"; //ID
            MmgBmp bmp = null; //Null bitmap
            String path = "../cfg/drawable/menu_title_line.png"; //Path
            bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
            // The title line is placed relative to menuTitle, so it relies on the title having
            // loaded first.
            menuTitleLine = bmp; //Set bitmap
            //Check the bitmap
            if (menuTitleLine != null)
            {
                //Center the bitmap on screen                
                MmgHelper.CenterHor(menuTitleLine);
                //Update the y position                
                menuTitleLine.GetPosition().SetY((menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30)));
                //Add the bitmap as an obj
                AddObj(menuTitleLine);
            }
        }
        //Load the url graphic
        {
            //Create the id and path
            String imgId = "mmg_url.png"; //ID
            MmgBmp bmp = null; //Null bitmap
            String path = "../cfg/drawable/mmg_url.png"; //Path
            bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
            // The footer sits 65 scaled pixels above the bottom of the screen. DrawScreen anchors
            // every menu button to this footer.
            menuFooterUrl = bmp; //Set bitmap
            //Check the bitmap
            if(menuFooterUrl != null)
            {
                //Center the bitmap on screen                
                MmgHelper.CenterHor(menuFooterUrl);
                //Update the y position                
                menuFooterUrl.GetPosition().SetY((GetPosition().GetY() + GetHeight()) - MmgHelper.ScaleValue(65));
                //Add the bitmap as an obj
                AddObj(menuFooterUrl);
            }
        }
        //Create the menu events
        {
            // The handler must exist before DrawScreen builds menu items that use it.
            handleMenuEvent = new HandleHelpItemDescItemTextEvent(this, owner); //Create
        }
        //Create menu items
        {
            //Load the menu back graphic
            {
                //Create the id and path
                String imgId = "command_back.png"; //ID
                MmgBmp bmp = null; //Null bitmap
                String path = "../cfg/drawable/command_back.png"; //Path
                bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
                menuBack = bmp; //Set bitmap
                menuBack = TyreDatGameUtils.GetBasicBmp("../cfg/drawable/command_back.png"); //Create the bitmap
            }
            //Load the menu more graphic
            {
                //Create the id and path
                String imgId = "command_more.png"; //ID
                MmgBmp bmp = null; //Null bitmap
                String path = "../cfg/drawable/command_more.png"; //Path
                bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
                menuMore = bmp; //Set bitmap
            }
            //Load the menu cancel button graphic
            {
                //Create the id and path
                String imgId = "command_cancel.png"; //ID
                MmgBmp bmp = null; //Null bitmap
                String path = "../cfg/drawable/command_cancel.png"; //Path
                bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId); //Load
                menuCancel = bmp; //Set bitmap
            }
        }
        //Create the story about text
        {
            //Create the story object
            helpItemText = new ControlBgroundStory(); //Create
            //Set some initial values
            helpItemText.SetLineHeight((MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(5))); //Line height, used to calculate lines per box
            helpItemText.SetHeight(MmgHelper.ScaleValue(205)); //Height
            helpItemText.SetWidth(MmgHelper.ScaleValue(410)); //Width
            // Each padding value is scaled from its current value, so scaling the same control
            // twice would scale it twice.
            helpItemText.SetPaddingX(MmgHelper.ScaleValue(helpItemText.GetPaddingX())); //Calculate based on initial set overridden value
            helpItemText.SetPaddingY(MmgHelper.ScaleValue(helpItemText.GetPaddingY())); //Calculate based on initial set overridden value
            //Position
            MmgHelper.CenterHorAndVert(helpItemText); //Center on screen position wise, updating the controls x and y
            //Set some more values
            MmgVector2 lpos = helpItemText.GetPosition(); //Control position
            // This needs menuTitleLine to have loaded above. The story starts 10 scaled pixels
            // below the bottom of the title line.
            lpos.SetY(
                    menuTitleLine.GetPosition().GetY()
                    + menuTitleLine.GetHeight()
                    + MmgHelper.ScaleValue(10)
                     ); //Position y value
            // This must follow the height and line height settings above, because the lines per
            // box are derived from them.
            helpItemText.PrepLinesInBox(helpItemText.GetLinesInBox()); //Line count
            String txt = "No item description text found."; //Default text when no item description is set
            //Set the item desc in the vars, if it exists
            if (GamePanel.VARS.containsKey("itemDescReadString")) //If the text exists
            {
                // Appending an empty string turns any stored value into text; a stored null shows
                // as "null".
                txt = GamePanel.VARS.get("itemDescReadString") + ""; //Text to display
            }            
            // Text wraps at 370 scaled pixels, narrower than the 410 box width.
            helpItemText.PrepTextSplit(
                txt, //Text to display
                MmgFontData.GetFontNorm(), //Font name
                MmgFontData.GetFontSize(), //Font size
                MmgHelper.ScaleValue(370) //Area to fill width
               );
            helpItemText.SetPosition(lpos); //Position
            helpItemText.SetColor(MmgColor.GetBlack()); //Color
            //Report
            TyreDatGameUtils.wr("Words: " + helpItemText.GetWordCount());
            TyreDatGameUtils.wr("Lines: " + helpItemText.GetLineCount());
            TyreDatGameUtils.wr("Pages: " + helpItemText.GetPageCount());
        }        
        //Load cursor graphic
        {
            // The numeric cursor id doubles as its cache key in text form.
            MmgBmp bmp = TyreDatGameUtils.GetDatCachedConsoleBmp(cursorId, cursorId + ""); //Get Bmp
            menuCursor = bmp; //Set Bmp
            SetLeftCursor(menuCursor); //Set cursor to use
            SetMenuCursorLeftOffsetX(cursorOffsetX); //Set cursor to use
            SetMenuCursorLeftOffsetY(cursorOffsetY); //Set cursor to use
        }
        //We're ready
        dirty = true; //We need to draw first time
        ready = true; //We are ready
        pause = false;
    }
    //Process screen when menu item is clicked
    @Override
    public final boolean ProcessAClick()
    {
        //Get the active index
        int idx = GetMenuIdx();
        //Get the idx item                
        MmgMenuItem mmi = (MmgMenuItem)menu.GetContainer().get(idx);
        ///Make sure item valid
        if (mmi != null)
        {
            //Call the menu item process
            ProcessMenuItemSel(mmi);
            //Return
            return true;
        }
        else
        {
            //Mark return
            return false;
        }
    }
    //Process screen dpad code release
    public final boolean ProcessDpadRelease(int dir)
    {
        //Process the dpad direction action on release
        if (dir == DatConstants.NPC_DIR_LEFT || dir == DatConstants.NPC_DIR_RIGHT)
        {
            // Left and right do nothing on this screen.
            return false;
        }
        else if (dir == DatConstants.NPC_DIR_BACK)
        {
            // Back on the dpad moves the selection up.
            MoveMenuSelUp();
        }
        else if (dir == DatConstants.NPC_DIR_FRONT)
        {
            // Front on the dpad moves the selection down.
            MoveMenuSelDown();
        }
        // This returns false even when the selection moved.
        return false;
    }
    //Draw this screen
    public final void DrawScreen()
    {
        // Pausing stops MmgDraw and MmgUpdate from touching the menu while it is half rebuilt.
        pause = true;
        //Clear the menu
        menu = new MmgMenuContainer(); //Store all menu items on screen
        // The menu is rebuilt from scratch on every redraw, so which page buttons exist always
        // follows the current pageIdx.
        menu.SetMmgColor(null); //Set the Mmg color to null
        dirty = false; //No longer dirty       
        //Remove the story
        RemoveObj(helpItemText);
        //Install the menu items
        {
            //Create variables
            int mainY = 0; //Used to place items on screen existing near top and bottom            
            //Install the more menu button, if page is less than total count minus one (since zero based start)
            if(pageIdx < (helpItemText.GetPageCount() - 1) && menuMore != null)
            {
                //Set y position
                mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuMore.GetHeight() - MmgHelper.ScaleValue(15);
                //Set the item x and y
                menuMore.SetX(((this.GetWidth() + MmgHelper.ScaleValue(410)) / 2) - menuMore.GetWidth() + this.GetX()); //x
                // The more button sits 15 scaled pixels above the footer's bottom edge. Its right
                // edge lines up with the right side of a 410-wide band centered on the screen. At
                // scale 1 with width 800 and a 50-wide button, x is (800 + 410) / 2 - 50 = 555. It
                // is only added while pages remain: with 3 pages, indices 0 and 1 show it and
                // index 2 does not.
                menuMore.SetY(mainY); //y
                //Add menu items
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Item Text More", HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_MORE, HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_EVENT_TYPE, menuMore)); //More next page
            }
            //Install the back menu button, if page is greater that zero
            if (pageIdx > 0 && menuBack != null)
            {
                //Set y position
                mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuBack.GetHeight() - MmgHelper.ScaleValue(15);
                //Set the item x and y
                menuBack.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.GetX()); //x
                // The back button's left edge sits at the left of a 420-wide centered band. At
                // scale 1 with width 800, x is (800 - 420) / 2 = 190. It is only added when
                // pageIdx is above zero.
                menuBack.SetY(mainY); //y
                //Add menu items
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Item Text Back", HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_BACK, HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_EVENT_TYPE, menuBack)); //More previous page
            }
            //Prepare the current page
            helpItemText.PrepPage(pageIdx);
            // Centering resets both x and y of the story after the page is prepared; the y is then
            // overridden below the title line.
            MmgHelper.CenterHorAndVert(helpItemText);
            //Set position
            MmgVector2 lpos = helpItemText.GetPosition(); //Control position
            // The redraw places the story 5 scaled pixels below the title line, replacing the 10
            // used in LoadResources, so this is the offset seen on screen.
            lpos.SetY(menuTitleLine.GetPosition().GetY() + menuTitleLine.GetHeight() + MmgHelper.ScaleValue(5)); //Position y value
            helpItemText.SetPosition(lpos);
            // The story was removed at the start of the redraw and is added back after this, so
            // repeated redraws never hold it twice in the object list.
            helpItemText.SetColor(MmgColor.GetBlack());
            //Add the story back            
            AddObj(helpItemText);
            //Install the main menu button
            {
                //Set y position
                mainY = menuFooterUrl.GetY() + menuFooterUrl.GetHeight() - menuCancel.GetHeight() - MmgHelper.ScaleValue(15);
                //Set the item x and y
                menuCancel.SetX(((this.GetWidth() - menuCancel.GetWidth()) / 2) + this.GetX()); //x
                menuCancel.SetY(mainY); //y
                // The cancel button is made visible on every redraw.
                menuCancel.SetIsVisible(true);
                //Add menu items
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Item Text Menu", HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_HELP_MENU, HandleHelpItemDescItemTextEvent.HELP_ITEM_DESC_ITEM_TEXT_EVENT_TYPE, menuCancel)); //Main menu
            }            
        }
        //Configure menu
        {
            SetMenuStart(0);
            // The cancel button is always added, so the count is 1 to 3 and the stop index is
            // never negative. Items are ordered more, back, cancel, whichever exist.
            SetMenuStop(menu.GetCount() - 1);
            SetMenu(menu); //Copy the menu items to the main menu
            SetMenuOn(true); //Indicate the menu can be used
        }
        pause = false;
    }
    //Unload resources
    public final void UnloadResources()
    {
        //Our screen is not dirty
        dirty = false;
        // The screen stays paused after unloading until LoadResources runs again.
        pause = true;
        //No longer visible
        SetIsVisible(false);
        //Remove the background
        SetBackground(null);
        //Remove the menu
        SetMenu(null);
        //Remove the objs
        ClearObjs(); //Remove all objs
        //Remove the bitmaps
        menuBack = null;
        menuMore = null;
        menuCancel = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
        menuCursor = null;
        //Remove the menu objects
        handleMenuEvent = null;
        menu = null;
        //We are not ready
        ready = false;
    }
    //Get the game state this screen represents
    public final GamePanel.GameStates GetGameState()
    {
        //Return the state
        return state;
    }
    //Check if this screen is dirty
    public final boolean IsDirty()
    {
        //Return whether or not we are dirty
        return dirty;
    }
    //Toggle the dirty value
    public final void SetDirty(boolean value)
    {
        //Toggle dirty value
        dirty = value;
    }
    //Flag for update
    public final void MakeDirty()
    {
        //Flag the screen dirty
        dirty = true;
    }
    //Draw this screen
    @Override
    public final void MmgDraw(MmgPen p)
    {
        //Determine if the screen is ready in content
        if (!pause && this.GetIsVisible())
        {
            // Drawing is skipped while paused, which covers loading, rebuilding and unloading.
            super.MmgDraw(p); //Base draw
        }
    }
    //Update this screen
    @Override
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
    {
        //Reset return
        lret = false;
        //Check ready and dirty status
        if (!pause && this.GetIsVisible())
        {
            //Base update
            if (super.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) { lret = true; }            
            //Check if dirty
            if (dirty)
            {
                //Redraw the screen, DrawScreen clears the dirty flag
                lret = true;
                // Changing pageIdx alone shows nothing until the dirty flag is set; the rebuild
                // happens here.
                DrawScreen();
            }
        }
        //Return results of the update
        return lret;
    }    
}
