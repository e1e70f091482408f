/*
 * Shows a help screen that pages through the enemy definitions in ResourceContainer.enemies, one
 * enemy at a time, with its picture in a frame and its stats beside it. LoadResources builds the
 * fixed layout, restores the last viewed position from GamePanel.VARS and sets dirty. The next
 * MmgUpdate then calls DrawScreen, which rebuilds the Prev/Next/Help menu, loads the current enemy
 * and fills the stat labels. Paging goes through the Inc/Dec methods followed by MakeDirty, so the
 * screen redraws on the following update. The pause flag is raised while the layout or menu is
 * being rebuilt, and drawing and updating are skipped until it clears.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreEnemy;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgLabelValuePair;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class ScreenHelpEnemyDesc extends MmgGameScreen
{
	/**
	 * Game state passed in at construction and reported by GetGameState; it is never changed
	 * afterwards.
	 */
	private final GamePanel.GameStates state;
	private MmgBmp menuPrev;
	private MmgBmp menuNext;
	private MmgBmp menuHelpMenu;
	private MmgBmp menuTitle;
	private MmgBmp menuTitleLine;
	private MmgBmp menuFooterUrl;
	private MmgBmp enemyFrame;
	private MmgBmp blackTile;
	private MmgLabelValuePair enemyNameLvp;
	private MmgLabelValuePair enemyApLvp;
	private MmgLabelValuePair enemyDpLvp;
	private MmgLabelValuePair enemyHpLvp;
	private MmgLabelValuePair enemyMpLvp;
	private MmgLabelValuePair enemyLvLvp;
	private MmgLabelValuePair enemySpeedLvp;
	private MmgLabelValuePair enemyHitTimeLvp;
	private MmgLabelValuePair enemyAiTypeLvp; 
	private MmgBmp menuCursor;
	private MmgMenuContainer menu;
	/**
	 * Image id of the console cursor bitmap; the two offsets below are scaled once, when the
	 * object is constructed.
	 */
	private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID;
	private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ENEMY_DESC_X);
	private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ENEMY_DESC_Y);
	private HandleHelpEnemyDescEvent handleMenuEvent;
	private final GamePanel owner;
	/**
	 * Row in ResourceContainer.enemies; enemySubIndex is the column within that row. Both *Max
	 * values are set in LoadResources and stay zero until then.
	 */
	private int enemyIndex;
	private int enemyIndexMax;
	private int enemySubIndex;
	private int enemySubIndexMax;
	/**
	 * Single enemy display object, created on the first DrawScreen and reused afterwards by
	 * swapping its data object.
	 */
	private TyreEnemy tEnm;
	private int paddingX;
	private int paddingY;
	private int spaceY;
	/**
	 * Set true when the screen must be rebuilt; MmgUpdate sees it and calls DrawScreen, which
	 * clears it.
	 */
	private boolean dirty = false;	
	/**
	 * Return value of MmgUpdate, kept as a field and reset at the start of each call.
	 */
	private boolean lret;
	
	/**
	 * Constructor for the ScreenHelpEnemyDesc object.
	 * 
	 * @param gameState
	 * @param Owner
	 */
	public ScreenHelpEnemyDesc(GamePanel.GameStates gameState, GamePanel Owner)
	{
		// pause and ready are inherited screen flags; the screen starts not ready until
		// LoadResources finishes.
		pause = false;
		ready = false;
		state = gameState;
		owner = Owner;
		enemyIndex = 0;
		enemyIndexMax = 0;
		enemySubIndex = 0;
		enemySubIndexMax = 0;
		tEnm = null;
	}
	
	/**
	 * Returns the enemy index.
	 * 
	 * @return
	 */
	public final int GetEnemyIndex()
	{
		return enemyIndex;
	}
	
	/**
	 * Returns the enemy sub index.
	 * 
	 * @return
	 */
	public final int GetEnemySubIndex()
	{
		return enemySubIndex;
	}
	
	/**
	 * Increments the enemy index.
	 */
	public final void IncEnemyIndex()
	{
		// Steps through sub entries first, then moves to sub 0 of the next row. With
		// enemySubIndexMax 3, (0,2) becomes (1,0). At the last row and last sub entry nothing
		// changes.
		if((enemySubIndex + 1) < enemySubIndexMax)
		{
			enemySubIndex++;
		}
		else if((enemyIndex + 1) < enemyIndexMax)
		{
			enemySubIndex = 0;
			enemyIndex++;
		}
		// Logs the resulting "row: sub" position.
		TyreDatGameUtils.wr(enemyIndex + ": " + enemySubIndex);
	}
	
	/**
	 * Decrements the enemy index value.
	 */
	public final void DecEnemyIndex()
	{
		// Mirror of IncEnemyIndex: from (1,0) it goes to (0, enemySubIndexMax - 1). At (0,0)
		// nothing changes.
		if((enemySubIndex - 1) >= 0)
		{
			enemySubIndex--;
		}
		else if((enemyIndex - 1) >= 0)
		{
			enemySubIndex = enemySubIndexMax - 1;
			enemyIndex--;
		}
	}
	
	/**
	 * Sets the enemy index value. 
	 * 
	 * @param index
	 */
	public final void SetEnemyIndex(int index)
	{
		// No range check here; an out-of-range value fails only later, when DrawScreen indexes
		// ResourceContainer.enemies.
		enemyIndex = index;
	}
	
	/**
	 * Returns the enemy index max value.
	 * 
	 * @return
	 */
	public final int GetEnemyIndexMax()
	{
		return enemyIndexMax;
	}
	
	/**
	 * Sets the enemy sub index value.
	 * 
	 * @param subIndex
	 */
	public final void SetEnemySubIndex(int subIndex)
	{
		enemySubIndex = subIndex;
	}
	
	/**
	 * Returns the enemy sub index max value.
	 * 
	 * @return
	 */
	public final int GetEnemySubIndexMax()
	{
		return enemySubIndexMax;
	}

	public final void LoadResources() 
	{
		// Paused for the whole build so MmgDraw and MmgUpdate skip the screen while it is half
		// assembled.
		pause = true;
		SetHeight(MmgScreenData.GetGameHeight());
		SetWidth(MmgScreenData.GetGameWidth());
		SetPosition(MmgScreenData.GetPosition());
        
		// Restores the position DrawScreen last stored, so returning to this screen shows the same
		// enemy. Missing keys fall back to the first entry.
		if(GamePanel.VARS.containsKey("enemyIndex"))
		{
		    // Stored values are autoboxed ints, so the cast to Integer and the unboxing match what
		    // DrawScreen puts.
		    enemyIndex = (Integer)GamePanel.VARS.get("enemyIndex");
		}
		else
		{
		    enemyIndex = 0;
		}
		
		if(GamePanel.VARS.containsKey("enemySubIndex"))
		{
		    enemySubIndex = (Integer)GamePanel.VARS.get("enemySubIndex");
		}
		else
		{
		    enemySubIndex = 0;
		}
		
		TyreDatGameUtils.wr("Found enemy index: " + enemyIndex + " with sub index: " + enemySubIndex);
		
		MmgBmp imgBground = null;
		// Pen with caching off; it is not used again in this method.
		MmgPen p = new MmgPen();
		p.SetCacheOn(false);
		
		String imgId = "menu_background.png";
        MmgBmp tmpBmp = null;
        String path = "../cfg/drawable/menu_background.png";
        
        // Each bitmap comes from the cache keyed by imgId. A null result just leaves that element
        // out, because every AddObj below is guarded.
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        imgBground = tmpBmp;
        
        if(imgBground != null)
        {
            SetCenteredBackground(imgBground);
        }
        
        imgId = "enemy_descriptions_title.png";
        tmpBmp = null;
        path = "../cfg/drawable/enemy_descriptions_title.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuTitle = tmpBmp;
        
        if(menuTitle != null)
        {
            MmgHelper.CenterHor(menuTitle);
            menuTitle.GetPosition().SetY(GetPosition().GetY() + MmgHelper.ScaleValue(60));
            AddObj(menuTitle);
        }
        
        imgId = "menu_title_line.png";
        tmpBmp = null;
        path = "../cfg/drawable/menu_title_line.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuTitleLine = tmpBmp;
        
        if(menuTitleLine != null)
        {
            MmgHelper.CenterHor(menuTitleLine);
            // Placed 30 scaled pixels below the title's top edge, so the title must already be
            // positioned.
            menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            AddObj(menuTitleLine);
        }
        
	    imgId = "mmg_url.png";
        tmpBmp = null;
        path = "../cfg/drawable/mmg_url.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuFooterUrl = tmpBmp;
        
        if(menuFooterUrl != null)
        {
            MmgHelper.CenterHor(menuFooterUrl);
            // Anchored 65 scaled pixels above the bottom of the screen. DrawScreen aligns the
            // command buttons to this footer's bottom edge.
            menuFooterUrl.GetPosition().SetY(GetPosition().GetY() + GetHeight() - MmgHelper.ScaleValue(65));
		    AddObj(menuFooterUrl);
        }
		
		// The event handler gets both this screen and the owning panel; every menu item built in
		// DrawScreen routes through this one instance.
		handleMenuEvent = new HandleHelpEnemyDescEvent(this, owner);
		
		// The command bitmaps are only loaded here, not added to the object list; DrawScreen
		// positions them and wraps them in menu items.
		imgId = "command_prev.png";
        tmpBmp = null;
        path = "../cfg/drawable/command_prev.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuPrev = tmpBmp;
        
        imgId = "command_next.png";
        tmpBmp = null;
        path = "../cfg/drawable/command_next.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuNext = tmpBmp;
        
        imgId = "command_help_menu.png";
        tmpBmp = null;
        path = "../cfg/drawable/command_help_menu.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        menuHelpMenu = tmpBmp;
        
        imgId = "enemy_frame_dark.png";
        tmpBmp = null;
        path = "../cfg/drawable/enemy_frame_dark.png";
        
        tmpBmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        
        enemyFrame = tmpBmp;
        
        MmgVector2 lpos;
        paddingX = MmgHelper.ScaleValue(10);
        paddingY = MmgHelper.ScaleValue(10);
        spaceY = MmgHelper.ScaleValue(4);
        // Centering first sets the frame's size-based position; Y and X are then overwritten
        // below.
        MmgHelper.CenterHorAndVert(enemyFrame);
        lpos = enemyFrame.GetPosition();
        // Top of the frame sits half a padding above the bottom of the title line, overlapping it
        // slightly.
        lpos.SetY(menuTitleLine.GetPosition().GetY() + menuTitleLine.GetHeight() - (paddingY / 2));
        // Same left edge as the Prev button in DrawScreen, minus paddingX plus 15 scaled. At width
        // 800 and scale 1: (800-420)/2 + 10 - 15 = 185.
        lpos.SetX(((GetWidth() - MmgHelper.ScaleValue(420)) / 2) + paddingX - MmgHelper.ScaleValue(15));
        enemyFrame.SetPosition(lpos);
        
        // The name row uses the label side for the enemy name (DrawScreen calls SetLabelText), so
        // its value text stays empty.
        enemyNameLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), 
        						  			 "Name:",
        						  			 MmgFontData.CreateDefaultNormalFontSm(),
        						  			 "",
        						  			 enemyFrame.GetPosition().Clone(),
        						  			 MmgColor.GetBlack());
    	//Shift pair over for frame position
    	enemyNameLvp.SetX(enemyNameLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
    	// First row starts 2*paddingY + 4 scaled pixels below the frame top, which is 24 at scale
    	// 1.
    	enemyNameLvp.SetY(enemyNameLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
    	AddObj(enemyNameLvp);
        
        enemyApLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
        					 	   "Attack Points:",
        					 	   MmgFontData.CreateDefaultNormalFontSm(),
        					 	   "",
        					 	   enemyFrame.GetPosition().Clone(),
        					 	   MmgColor.GetBlack());
    	//Shift pair over for frame position
    	enemyApLvp.SetX(enemyApLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
    	// Each following row is stacked directly under the previous one: its Y plus its height
    	// plus spaceY (4 scaled). Reordering rows means changing which pair each SetY refers to.
    	enemyApLvp.SetY(enemyNameLvp.GetY() + enemyNameLvp.GetHeight() + spaceY);
    	AddObj(enemyApLvp);
        
        enemyDpLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
							   "Defense Points:",
							   MmgFontData.CreateDefaultNormalFontSm(),
							   "",
							   enemyFrame.GetPosition().Clone(),
							   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyDpLvp.SetX(enemyDpLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyDpLvp.SetY(enemyApLvp.GetY() + enemyApLvp.GetHeight() + spaceY);
        AddObj(enemyDpLvp);
        
        enemyHpLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
					   "Life Points:",
					   MmgFontData.CreateDefaultNormalFontSm(),
					   "",
					   enemyFrame.GetPosition().Clone(),
					   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyHpLvp.SetX(enemyHpLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyHpLvp.SetY(enemyDpLvp.GetY() + enemyDpLvp.GetHeight() + spaceY);
        AddObj(enemyHpLvp);
        
        enemyMpLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
	   "Magic Points:",
	   MmgFontData.CreateDefaultNormalFontSm(),
	   "",
	   enemyFrame.GetPosition().Clone(),
	   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyMpLvp.SetX(enemyMpLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyMpLvp.SetY(enemyHpLvp.GetY() + enemyHpLvp.GetHeight() + spaceY);
        AddObj(enemyMpLvp);
        
        enemyLvLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
	   "Level:",
	   MmgFontData.CreateDefaultNormalFontSm(),
	   "",
	   enemyFrame.GetPosition().Clone(),
	   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyLvLvp.SetX(enemyLvLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyLvLvp.SetY(enemyMpLvp.GetY() + enemyMpLvp.GetHeight() + spaceY);
        AddObj(enemyLvLvp);
        
        enemySpeedLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
	   "Speed:",
	   MmgFontData.CreateDefaultNormalFontSm(),
	   "",
	   enemyFrame.GetPosition().Clone(),
	   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemySpeedLvp.SetX(enemySpeedLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemySpeedLvp.SetY(enemyLvLvp.GetY() + enemyLvLvp.GetHeight() + spaceY);
        AddObj(enemySpeedLvp);
        
        enemyHitTimeLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
	   "Hit Time:",
	   MmgFontData.CreateDefaultNormalFontSm(),
	   "",
	   enemyFrame.GetPosition().Clone(),
	   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyHitTimeLvp.SetX(enemyHitTimeLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyHitTimeLvp.SetY(enemySpeedLvp.GetY() + enemySpeedLvp.GetHeight() + spaceY);
        AddObj(enemyHitTimeLvp);
        
        enemyAiTypeLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), 
	   "AI:",
	   MmgFontData.CreateDefaultNormalFontSm(),
	   "",
	   enemyFrame.GetPosition().Clone(),
	   MmgColor.GetBlack());
        //Shift pair over for frame position
        enemyAiTypeLvp.SetX(enemyAiTypeLvp.GetX() + enemyFrame.GetWidth() - (paddingX * 3));
        enemyAiTypeLvp.SetY(enemyHitTimeLvp.GetY() + enemyHitTimeLvp.GetHeight() + spaceY);
        AddObj(enemyAiTypeLvp);
        
        // Black backdrop behind the enemy picture, inset from the frame. With a 200x200 frame at
        // scale 1 the tile is 100x150, shifted 25 right and 25 down from the frame's corner.
        int tileInset = 50;
        blackTile = new MmgBmp(MmgPen.CreateColorTile((enemyFrame.GetWidth() - (MmgHelper.ScaleValue(tileInset) * 2)),
        									  (enemyFrame.GetHeight() - (MmgHelper.ScaleValue(tileInset) * 1)),
        									  MmgColor.GetBlack()));
        blackTile.SetPosition(enemyFrame.GetPosition().Clone());
        blackTile.SetY(blackTile.GetY() + MmgHelper.ScaleValue((tileInset / 2)));
        blackTile.SetX(blackTile.GetX() + MmgHelper.ScaleValue((tileInset / 2)));
        
        //Add tile and image.
        AddObj(blackTile);
        // The tile is added before the frame, so it comes earlier in the object list than the
        // frame image.
        AddObj(enemyFrame);
        
        // Row count comes from the outer array. The sub entry count is read from row 0 and used as
        // the bound for every row.
        enemyIndexMax = ResourceContainer.enemies.length;
        enemySubIndexMax = ResourceContainer.enemies[0].length;
        
        //Add cursor
        tmpBmp = null;
        
        // Cursor image comes from the console bitmap cache, keyed by the id written as a string.
        tmpBmp = TyreDatGameUtils.GetDatCachedConsoleBmp(cursorId, "" + cursorId);
        
        menuCursor = tmpBmp;
        
        SetLeftCursor(menuCursor);
        SetMenuCursorLeftOffsetX(cursorOffsetX);
        SetMenuCursorLeftOffsetY(cursorOffsetY);
        
        //Set this here if you are ready to load menus!
        dirty = true;
    	// dirty is set just before ready and unpause, so the first update after loading triggers
    	// DrawScreen.
    	ready = true;
    	pause = false;	
	}
	
	@Override
	public final boolean ProcessAClick()
	{
		// The menu index maps straight to the container position. The items are added in Next,
		// Prev, Help order, so a given index means different buttons depending on which ones
		// DrawScreen included.
		int idx = GetMenuIdx();
 	    MmgMenuItem mmi = (MmgMenuItem)menu.GetContainer().get(idx);
 	    
 	    if(mmi != null)
 	    {
 		    ProcessMenuItemSel(mmi);
 		    return true;
 	    }
		
		return false;
	}
	
	public final boolean ProcessDpadRelease(int dir)
	{
		// Left and right do nothing on this screen. Back and front move the menu selection up and
		// down, and every path returns false.
		if(dir == DatConstants.NPC_DIR_LEFT)
		{
			return false;
		}
		else if(dir == DatConstants.NPC_DIR_RIGHT)
		{
			return false;
		}
		else if(dir == DatConstants.NPC_DIR_BACK)
		{
			MoveMenuSelUp();
		}
		else if(dir == DatConstants.NPC_DIR_FRONT)
		{
			MoveMenuSelDown();
		}
		
		return false;
	}

	public final void DrawScreen() 
	{
		pause = true;
		
		// A new container is built on every redraw, so the set of buttons always matches the
		// current position.
		menu = new MmgMenuContainer();
        menu.SetMmgColor(null);
        
        //Set can mod as complete
        dirty = false;
        
        int mainY; 
        
        // Next is offered unless the view is at the last row and the last sub entry. With 3 rows
        // and 2 sub entries, (2,1) hides it and (2,0) shows it.
        if((enemyIndex < (enemyIndexMax - 1)) || enemySubIndex < (enemySubIndexMax - 1))
        {
        	if(menuNext != null)
            {
                // Buttons are bottom-aligned with the footer image, lifted 15 scaled pixels above
                // its bottom edge.
                mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuNext.GetHeight() - MmgHelper.ScaleValue(15);
                // Right edge of Next sits at (width + 410)/2; at width 800 and scale 1 that is
                // 605, plus the screen X.
                menuNext.SetX(((GetWidth() + MmgHelper.ScaleValue(410)) / 2) + GetX() - menuNext.GetWidth());
                menuNext.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Enemy Desc Next", HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_NEXT, HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_TYPE, menuNext));
			}
        }
        
        // Prev is offered everywhere except the very first entry (0,0).
        if(enemyIndex > 0 || enemySubIndex > 0)
        {
        	if(menuPrev != null)
            {
                mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuPrev.GetHeight() - MmgHelper.ScaleValue(15);
                // Left edge of Prev is (width - 420)/2, which is 190 at width 800 and scale 1,
                // plus the screen X.
                menuPrev.SetX(((GetWidth() - MmgHelper.ScaleValue(420)) / 2) + GetX());
                menuPrev.SetY(mainY);
                menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Enemy Desc Prev", HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_PREV, HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_TYPE, menuPrev));
			}
        }
        
        if(menuHelpMenu != null)
        {
        	mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuHelpMenu.GetHeight() - MmgHelper.ScaleValue(15);
			// The help menu button is always added, centered horizontally, so the menu never ends
			// up empty.
			menuHelpMenu.SetX((GetWidth() - menuHelpMenu.GetWidth()) / 2 + GetX());
			menuHelpMenu.SetY(mainY);
			menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Enemy Desc Main Menu", HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_MAIN_MENU, HandleHelpEnemyDescEvent.HELP_ENEMY_DESC_EVENT_TYPE, menuHelpMenu));
		}
		
		// The first draw creates the enemy object 40 and 31 scaled pixels inside the frame's
		// corner and adds it. Later draws reuse it, so only one enemy object is ever in the object
		// list.
		if(tEnm == null)
		{
			tEnm = new TyreEnemy(ResourceContainer.enemies[enemyIndex][enemySubIndex]);
			tEnm.SetPosition(enemyFrame.GetPosition().Clone());
			tEnm.SetX(tEnm.GetX() + MmgHelper.ScaleValue(40));
			tEnm.SetY(tEnm.GetY() + MmgHelper.ScaleValue(31));
			tEnm.SetMmgColor(MmgColor.GetBlack());
			AddObj(tEnm);
		}
		else
		{
			// The new data object is swapped in and its resources are reloaded, which keeps the
			// position set at creation.
			tEnm.SetDatObj(ResourceContainer.enemies[enemyIndex][enemySubIndex]);
			tEnm.LoadResources();
		}
		
		String lname = tEnm.GetNameString();
		// Numeric stats are turned into display text by string concatenation; the AI type goes
		// through DatConstants for a readable name.
		String lap = tEnm.GetAttackPoints() + "";
		String ldp = tEnm.GetDefensePoints() + "";
		String llv = tEnm.GetLevel() + "";
		String lhp = tEnm.GetHitPoints() + "";
		String lmp = tEnm.GetMagicPoints() + "";
		String lspd = tEnm.GetSpeed() + "";
		String lht = tEnm.GetHitTime() + "";
		String lai = DatConstants.EnemyAiTypeToString(tEnm.GetAiType());
		
		// The name goes in as the label text of its pair, while all other rows fill the value text
		// beside a fixed label.
		enemyNameLvp.SetLabelText(lname);
		enemyApLvp.SetValueText(lap);
		enemyDpLvp.SetValueText(ldp);
		enemyLvLvp.SetValueText(llv);
		enemyHpLvp.SetValueText(lhp);
		enemyMpLvp.SetValueText(lmp);
		enemySpeedLvp.SetValueText(lspd);
		enemyHitTimeLvp.SetValueText(lht);
		enemyAiTypeLvp.SetValueText(lai);
		
		//Remember the current position for when the screen is reloaded
		GamePanel.VARS.put("enemyIndex", enemyIndex);
		// Written on every draw so that LoadResources can restore this exact entry later.
		GamePanel.VARS.put("enemySubIndex", enemySubIndex);
		
		TyreDatGameUtils.wr("AI Type: " + tEnm.GetAiType());
		
		SetMenuStart(0);
		// Stop is the last valid item index: with only the help button present, start and stop are
		// both 0.
		SetMenuStop(menu.GetCount() - 1);
		SetMenu(menu);
        SetMenuOn(true);
        
        pause = false;
	}

	public final void UnloadResources()
	{
		dirty = false;
		pause = true;
		// Hidden before teardown so no draw touches objects that are being cleared.
		SetIsVisible(false);
		SetBackground(null);
		SetMenu(null);
		ClearObjs();
        menuPrev = null;
        menuNext = null;
        menuHelpMenu = null;
        menuTitle = null;
        menuTitleLine = null;
        menuFooterUrl = null;
        if(tEnm != null)
        {
        	// The enemy object releases its own resources before the reference is dropped. A later
        	// DrawScreen would then create a fresh one.
        	tEnm.UnloadResources();
        }
        tEnm = null;
        enemyFrame = null;
        enemyNameLvp = null;
        enemyApLvp = null;
        enemyDpLvp = null;
        enemyLvLvp = null;
        enemyHpLvp = null;
        enemyMpLvp = null;
        enemySpeedLvp = null;
        enemyHitTimeLvp = null;
        menuCursor = null;
        handleMenuEvent = null;
		menu = null;
		// The indices are left as they are; the next LoadResources reloads them from
		// GamePanel.VARS anyway.
		ready = false;
	}
	
	/**
	 * Returns the game state for this menu.
	 * 
	 * @return
	 */
	public final GamePanel.GameStates GetGameState()
	{
		return state;
	}
	
	/**
	 * Returns if this screen is dirty and needs to be recreated.
	 * 
	 * @return
	 */
	public final boolean IsDirty()
	{
		return dirty;
	}
	
	/**
	 * Sets the dirty status.
	 * 
	 * @param isDirty
	 */
	public final void SetDirty(boolean isDirty)
	{
		dirty = isDirty;
	}
	
	/**
	 * Sets this menu as dirty.
	 */
	public final void MakeDirty()
	{
		dirty = true;
	}
	
	@Override
	public final void MmgDraw(MmgPen p)
	{
		// Draws only when the screen is neither paused nor hidden, which skips frames while
		// LoadResources or DrawScreen run.
		if(!pause)
		{
		    if(GetIsVisible())
		    {
			    super.MmgDraw(p); //Draw the contents of this screen.
		    }
		}
	}

	@Override
	public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
	{
		lret = false;
		
		if(!pause)
		{
		    if(GetIsVisible())
		    {
		        // Returns true when the base screen reports an update or when a rebuild happened
		        // this tick. DrawScreen runs inside the update, so the change shows on the next
		        // draw.
		        if(super.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
			    {
			        lret = true;
			    }
			    if(dirty)
			    {
			    	lret = true;
			    	DrawScreen();
			    }
		    }
		}
		
		return lret;
	}
}
