/*
 * Shows a help page describing one game item at a time, taken from ResourceContainer.items by
 * index. LoadResources builds the fixed images and a column of label/value rows once, and restores
 * the index saved in GamePanel.VARS. It then sets dirty, so the next MmgUpdate calls DrawScreen.
 * DrawScreen rebuilds the button menu for the current index, refreshes the item picture and row
 * values, and writes the index and any readable text back to VARS. The pause flag keeps drawing
 * and updating off while a load or redraw is in progress.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreItem;
import com.pelrirel.dat.ResourceContainer;

import java.util.Hashtable;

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

public final class ScreenHelpItemDesc extends MmgGameScreen {
	/**
	 * Game state this screen stands for, fixed at construction and returned by GetGameState.
	 */
	private final GamePanel.GameStates state;
	private MmgBmp menuMore;
	private MmgBmp menuPrev;
	private MmgBmp menuNext;
	private MmgBmp menuHelpMenu;
	private MmgBmp menuTitle;
	private MmgBmp menuTitleLine;
	private MmgBmp menuFooterUrl;
	private MmgBmp itemFrame;
	private MmgBmp blackTile;
	private MmgLabelValuePair itemNameLvp;
	private MmgLabelValuePair itemApLvp;
	private MmgLabelValuePair itemCostLvp;
	private MmgLabelValuePair itemTypeLvp;
	private MmgLabelValuePair itemFlagLvp;
	private MmgLabelValuePair itemDpLvp;
	private MmgLabelValuePair itemTxtLvp;
	private MmgMenuContainer menu;
	private MmgBmp menuCursor;
	private HandleHelpItemDescEvent handleMenuEvent;
	private final GamePanel owner;
	/**
	 * Position in ResourceContainer.items of the item on display; DrawScreen indexes the array
	 * with it directly.
	 */
	private int itemIndex;
	/**
	 * Array length, set in LoadResources; it stays 0 before that, so IncItemIndex cannot advance
	 * an unloaded screen.
	 */
	private int itemIndexMax;
	/**
	 * Display object for the current item: created on the first DrawScreen, then reused by
	 * swapping its data object, and null again after UnloadResources.
	 */
	private TyreItem tItm;
	
	private int paddingX;
	private int paddingY;
	private int spaceY;
	
	//Display category by item name, overriding the generic item type.
	private final Hashtable<String,String> itemAdvType;
	
	/**
	 * Set at the end of LoadResources and by MakeDirty; MmgUpdate calls DrawScreen while it is
	 * true, and DrawScreen clears it.
	 */
	private boolean dirty;
	
	/**
	 * Reused on every update as the return value of MmgUpdate.
	 */
	private boolean lret;
	
	private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID;
	/**
	 * Offsets are scaled once when the screen is constructed, not on each load.
	 */
	private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ITEM_DESC_X);
	private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_ITEM_DESC_Y);
	
	/**
	 * Fills only the category override table; all images and rows are built later in
	 * LoadResources.
	 */
	public ScreenHelpItemDesc(GamePanel.GameStates State, GamePanel Owner) {
		super();
		dirty = false;
		pause = false;
		ready = false;
		state = State;
		owner = Owner;
		itemIndex = 0;
		itemIndexMax = 0;
		tItm = null;
		
		// Keys must match the item's name string exactly; DrawScreen looks the name up here, and
		// names not found keep the type text from DatConstants.ItemTypeToString.
		itemAdvType = new Hashtable<>();
		itemAdvType.put("Gold Coins", "Misc.");
		itemAdvType.put("Pile of Gold", "Misc.");
		itemAdvType.put("Injured Guard", "Misc.");
		itemAdvType.put("Sapling", "Misc.");
		itemAdvType.put("Bag of Stuff", "Misc.");
		itemAdvType.put("Antique Sword", "Misc.");
		itemAdvType.put("Sapling Life Force", "Misc.");
		itemAdvType.put("Restore Potion", "Medicine");
		itemAdvType.put("Anti-Poison Orb", "Medicine");
		itemAdvType.put("Anti-Stun Orb", "Medicine");
		itemAdvType.put("Anti-Sleep Orb", "Medicine");
		itemAdvType.put("Herbal Antidote", "Medicine");
		itemAdvType.put("Herbal Anti-Sleep", "Medicine");
		itemAdvType.put("Healing Herb", "Medicine");
		itemAdvType.put("Healing Salve", "Medicine");
		itemAdvType.put("Bale Fire Orb", "Special");
		itemAdvType.put("New Life Container", "Special");
		itemAdvType.put("Magical Warp", "Special");
		itemAdvType.put("Blizzard Staff", "Special");
		itemAdvType.put("Leather Armor", "Armor");
		itemAdvType.put("Chain Mail Armor", "Armor");
		itemAdvType.put("Plate Mail Armor", "Armor");
		itemAdvType.put("Magic Armor", "Armor");
		itemAdvType.put("Wooden Sword", "Sword");
		itemAdvType.put("Broad Sword", "Sword");
		itemAdvType.put("Long Sword", "Sword");
		itemAdvType.put("Magic Sword", "Sword");
		itemAdvType.put("Compass", "Navigation");
		itemAdvType.put("Torch", "Navigation");
		itemAdvType.put("Map", "Navigation");
		itemAdvType.put("Herterod's Myths p.41", "Mythos");
		itemAdvType.put("Herterod's Myths p.80", "Mythos");
		itemAdvType.put("Herterod's Myths p.17", "Mythos");
		itemAdvType.put("Herterod's Myths p.23", "Mythos");
		itemAdvType.put("Herterod's Myths p.145", "Mythos");
		itemAdvType.put("Fern's Letter", "Letters/Notes");
		itemAdvType.put("Kalin's Message", "Letters/Notes");
		itemAdvType.put("Majik Werks Cert.", "Letters/Notes");
		itemAdvType.put("Madeline's List", "Letters/Notes");
		itemAdvType.put("Strange Letter", "Letters/Notes");
		itemAdvType.put("Christoff's Letter", "Letters/Notes");
		itemAdvType.put("Smuggler's Code", "Letters/Notes");
		itemAdvType.put("Boffen's Directions", "Letters/Notes");
		itemAdvType.put("Bale Fire Orb Specs", "Letters/Notes");
		itemAdvType.put("Krysy's Note", "Letters/Notes");
		itemAdvType.put("Jimmy's Treasure", "Letters/Notes");
		itemAdvType.put("Torn Page", "Letters/Notes");
		itemAdvType.put("Wizzardo's Note", "Letters/Notes");
		itemAdvType.put("Door Pass #103", "Letters/Notes");
		itemAdvType.put("Toll Directions", "Letters/Notes");
		itemAdvType.put("Letter", "Letters/Notes");
		itemAdvType.put("Carrie's Treasure", "Letters/Notes");
		itemAdvType.put("Steve's Note", "Letters/Notes");
		itemAdvType.put("MW Ltd. Log Entry 1268", "Letters/Notes");
		itemAdvType.put("Hugh's Treasure", "Letters/Notes");
		itemAdvType.put("Caerie's Message", "Letters/Notes");
	}
	
	public final int GetItemIndex() {
		return itemIndex;
	}
	
	/**
	 * Advances only while the next index stays below itemIndexMax, so with a max of 10 an index of
	 * 9 stays 9; returns the resulting index and does not mark the screen dirty.
	 */
	public final int IncItemIndex() {
		if((itemIndex + 1) < itemIndexMax) {
			return ++itemIndex;
		} else {
			return itemIndex;
		}
	}
	
	/**
	 * Stops at 0 and returns the index unchanged there.
	 */
	public final int DecItemIndex() {
		if((itemIndex - 1) >= 0) {
			return --itemIndex;
		} else {
			return itemIndex;
		}
	}
	
	/**
	 * Stores the value with no range check, so callers must keep it within 0 to itemIndexMax - 1
	 * before the next DrawScreen.
	 */
	public final void SetItemIndex(int i) {
		itemIndex = i;
	}
	
	public final int GetItemIndexMax() {
		return itemIndexMax;
	}
	
	public final void LoadResources() {
		// Keeps MmgDraw and MmgUpdate inactive while the screen objects are only partly built.
		pause = true;
		
		SetHeight(MmgScreenData.GetGameHeight());
		SetWidth(MmgScreenData.GetGameWidth());
		SetPosition(MmgScreenData.GetPosition());
		// Restores the index that DrawScreen saved, so coming back to this screen shows the same
		// item; the stored value must be an Integer for the cast.
		if(GamePanel.VARS.containsKey("itemIndex")) {
			itemIndex = (Integer) GamePanel.VARS.get("itemIndex");
		} else {
			itemIndex = 0;
		}
		TyreDatGameUtils.wr("Found item index: " + itemIndex);
		
		MmgBmp background = null;
		
		MmgPen p = new MmgPen();
		p.SetCacheOn(false);//Do not cache background image.
		
		String imgId = "menu_background.png";
		MmgBmp loaded = null;
		String path = "../cfg/drawable/menu_background.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		background = loaded;
		
		if(background != null) {
			this.SetCenteredBackground(background);
		}
		
		imgId = "item_descriptions_title.png";
		loaded = null;
		path = "../cfg/drawable/item_descriptions_title.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuTitle = loaded;
		if(menuTitle != null) {
			MmgHelper.CenterHor(menuTitle);
			// Title sits 60 scaled units below the top of the screen.
			menuTitle.GetPosition().SetY(GetPosition().GetY() + MmgHelper.ScaleValue(60));
			AddObj(menuTitle);
		}
		
		imgId = "menu_title_line.png";
		loaded = null;
		path = "../cfg/drawable/menu_title_line.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuTitleLine = loaded;
		if(menuTitleLine != null) {
			MmgHelper.CenterHor(menuTitleLine);
			// Title line is placed 30 scaled units below the title, so the title must be loaded
			// before this step.
			menuTitleLine.GetPosition().SetY(menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
			AddObj(menuTitleLine);
		}
		
		imgId = "mmg_url.png";
		loaded = null;
		path = "../cfg/drawable/mmg_url.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuFooterUrl = loaded;
		if(menuFooterUrl != null) {
			MmgHelper.CenterHor(menuFooterUrl);
			// Footer sits 65 scaled units above the bottom edge; DrawScreen lines the command
			// buttons up against its bottom.
			menuFooterUrl.GetPosition().SetY(GetPosition().GetY() + GetHeight() - MmgHelper.ScaleValue(65));
			AddObj(menuFooterUrl);
		}
		
		handleMenuEvent = new HandleHelpItemDescEvent(this, owner);
		
		// The command images are only loaded here; DrawScreen positions them and wraps them in
		// menu items each time it runs.
		imgId = "command_more.png";
		loaded = null;
		path = "../cfg/drawable/command_more.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuMore = loaded;
		
		imgId = "command_prev.png";
		loaded = null;
		path = "../cfg/drawable/command_prev.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuPrev = loaded;
		
		imgId = "command_next.png";
		loaded = null;
		path = "../cfg/drawable/command_next.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuNext = loaded;
		
		imgId = "command_help_menu.png";
		loaded = null;
		path = "../cfg/drawable/command_help_menu.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		menuHelpMenu = loaded;
		
		imgId = "item_frame_dark.png";
		loaded = null;
		path = "../cfg/drawable/item_frame_dark.png";
		loaded = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
		itemFrame = loaded;
		
		paddingX = MmgHelper.ScaleValue(10);
		paddingY = MmgHelper.ScaleValue(10);
		spaceY = MmgHelper.ScaleValue(4);
		
		// Centering sets the frame's size-based position, then Y is moved to overlap the bottom of
		// the title line by half the padding, and X to the left edge of a column 420 scaled units
		// wide plus paddingX (width 800 at scale 1 gives 190 + 10 = 200).
		MmgHelper.CenterHorAndVert(itemFrame);
		MmgVector2 lpos = itemFrame.GetPosition();
		lpos.SetY(menuTitleLine.GetPosition().GetY() + menuTitleLine.GetHeight() - (paddingY / 2));
		lpos.SetX(((GetWidth() - MmgHelper.ScaleValue(420)) / 2) + paddingX);
		itemFrame.SetPosition(lpos);
		
		// Each row starts from its own clone of the frame position and is shifted right by the
		// frame width minus padding, so the rows sit beside the frame; the name row drops by twice
		// the padding plus 4 scaled units.
		itemNameLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Name:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemNameLvp.SetX(itemNameLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemNameLvp.SetY(itemNameLvp.GetY() + (2 * paddingY) + MmgHelper.ScaleValue(4));
		AddObj(itemNameLvp);
		
		itemApLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Attack:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemApLvp.SetX(itemApLvp.GetX() + itemFrame.GetWidth() - paddingX);
		// Every later row is placed at the previous row's Y plus its height plus spaceY, chaining
		// Name, Attack, Defense, Cost, Type, Flag and Text, so reordering rows means rewiring this
		// chain.
		itemApLvp.SetY(itemNameLvp.GetY() + itemNameLvp.GetHeight() + spaceY);
		AddObj(itemApLvp);
		
		itemDpLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Defense:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemDpLvp.SetX(itemDpLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemDpLvp.SetY(itemApLvp.GetY() + itemApLvp.GetHeight() + spaceY);
		AddObj(itemDpLvp);
		
		itemCostLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Cost:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemCostLvp.SetX(itemCostLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemCostLvp.SetY(itemDpLvp.GetY() + itemDpLvp.GetHeight() + spaceY);
		AddObj(itemCostLvp);
		
		itemTypeLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Type:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemTypeLvp.SetX(itemTypeLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemTypeLvp.SetY(itemCostLvp.GetY() + itemCostLvp.GetHeight() + spaceY);
		AddObj(itemTypeLvp);
		
		itemFlagLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Flag:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemFlagLvp.SetX(itemFlagLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemFlagLvp.SetY(itemTypeLvp.GetY() + itemTypeLvp.GetHeight() + spaceY);
		AddObj(itemFlagLvp);
		
		itemTxtLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Text:", MmgFontData.CreateDefaultNormalFontSm(), "", itemFrame.GetPosition().Clone(), MmgColor.GetBlack());
		itemTxtLvp.SetX(itemTxtLvp.GetX() + itemFrame.GetWidth() - paddingX);
		itemTxtLvp.SetY(itemFlagLvp.GetY() + itemFlagLvp.GetHeight() + spaceY);
		AddObj(itemTxtLvp);
		
		// The tile is 50 scaled units smaller than the frame in each dimension and shifted by half
		// that, which centers it inside the frame; it is added before the frame in the object
		// list.
		int tileInset = 50;
		blackTile = new MmgBmp(MmgPen.CreateColorTile((itemFrame.GetWidth() - MmgHelper.ScaleValue(tileInset)), (itemFrame.GetHeight() - MmgHelper.ScaleValue(tileInset)), MmgColor.GetBlack()));
		blackTile.SetPosition(itemFrame.GetPosition().Clone());
		blackTile.SetY(blackTile.GetY() + MmgHelper.ScaleValue(tileInset/2));
		blackTile.SetX(blackTile.GetX() + MmgHelper.ScaleValue(tileInset/2));
		AddObj(blackTile);
		
		AddObj(itemFrame);
		
		// Upper bound used by IncItemIndex and by DrawScreen to decide whether a Next button is
		// shown.
		itemIndexMax = ResourceContainer.items.length;
		
		//Assign the console cursor image.
		loaded = TyreDatGameUtils.GetDatCachedConsoleBmp(cursorId, cursorId + "");
		menuCursor = loaded;
		this.SetLeftCursor(menuCursor);
		this.SetMenuCursorLeftOffsetX(cursorOffsetX);
		this.SetMenuCursorLeftOffsetY(cursorOffsetY);
		
		// The first MmgUpdate after load runs DrawScreen, which creates the menu that
		// ProcessAClick reads.
		dirty = true;
		ready = true;
		
		pause = false;
	}
	
	@Override
	public final boolean ProcessAClick() {
		// Maps the current menu selection to its menu item; menu order depends on which buttons
		// DrawScreen added for this item.
		int idx = GetMenuIdx();
		MmgMenuItem mmi = (MmgMenuItem) menu.GetContainer().get(idx);
		
		if(mmi != null) {
			ProcessMenuItemSel(mmi);
			// Returns true only when an item exists at the selected index.
			return true;
		}
		return false;
	}
	
	public final boolean ProcessDpadRelease(int dir) {
		// Left and right are ignored; back moves the selection up and front moves it down, and
		// every path returns false.
		if(dir == DatConstants.NPC_DIR_LEFT || dir == DatConstants.NPC_DIR_RIGHT) {
			return false;
		} else {
			if(dir == DatConstants.NPC_DIR_BACK) {
				MoveMenuSelUp();
			} else if(dir == DatConstants.NPC_DIR_FRONT) {
				MoveMenuSelDown();
			}
		}
		
		return false;
	}
	
	public final void DrawScreen() {
		pause = true;
		
		// A fresh menu is built on every call, so only the buttons valid for the current item are
		// selectable.
		menu = new MmgMenuContainer();
		menu.SetMmgColor(null);
		
		dirty = false;
		
		int mainY = 0;
		
		// Next is offered only before the last item: with 10 items, indices 0 to 8 show it; it is
		// right-aligned to a column 410 scaled units wide.
		if(itemIndex < (itemIndexMax - 1) && menuNext != null) {
			// Button bottoms sit 15 scaled units above the bottom of the footer image.
			mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuNext.GetHeight() - MmgHelper.ScaleValue(15);
			menuNext.SetX((((GetWidth() + MmgHelper.ScaleValue(410)) / 2) + this.GetX()) - menuNext.GetWidth());
			menuNext.SetY(mainY);
			menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Next", HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_NEXT, HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_TYPE, menuNext));
		}
		
		// Prev is offered only after the first item and is left-aligned to the 420-unit column.
		if(itemIndex > 0 && menuPrev != null) {
			mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuPrev.GetHeight() - MmgHelper.ScaleValue(15);
			menuPrev.SetX((((GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.GetX()));
			menuPrev.SetY(mainY);
			menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Prev", HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_PREV, HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_TYPE, menuPrev));
		}
		
		// The help menu button is added whenever its image loaded, centered horizontally.
		if(menuHelpMenu != null) {
			mainY = (menuFooterUrl.GetY() + menuFooterUrl.GetHeight()) - menuHelpMenu.GetHeight() - MmgHelper.ScaleValue(15);
			menuHelpMenu.SetX((((GetWidth() - menuHelpMenu.GetWidth()) / 2) + this.GetX()));
			menuHelpMenu.SetY(mainY);
			menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc Main Menu", HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_MAIN_MENU, HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_TYPE, menuHelpMenu));
		}
		
		// First call creates the item view 40 and 30 scaled units inside the frame and adds it
		// once; later calls reload the same object with new data so it is not added twice.
		if(tItm == null) {
			tItm = new TyreItem(ResourceContainer.items[itemIndex]);
			tItm.SetPosition(itemFrame.GetPosition().Clone());
			tItm.SetX(tItm.GetX() + MmgHelper.ScaleValue(40));
			tItm.SetY(tItm.GetY() + MmgHelper.ScaleValue(30));
			tItm.SetMmgColor(MmgColor.GetBlack());
			AddObj(tItm);
		} else {
			tItm.SetDatObj(ResourceContainer.items[itemIndex]);
			tItm.LoadResources();
		}
		
		TyreDatGameUtils.wr("Item Type: " + tItm.GetItemType());
		TyreDatGameUtils.wr("Item Type Str: " + DatConstants.ItemTypeToString(tItm.GetItemType()));
		
		String lname = tItm.GetNameString();
		String ltype = DatConstants.ItemTypeToString(tItm.GetItemType());
		// Cost goes through CleanNegativeOnes with "0" as the replacement; a result of "0" is
		// shown as "n/a", while a cost of 25 shows "25 gc".
		String lcost = DatConstants.CleanNegativeOnes(tItm.GetCost() + "", "0");
		
		// Names of 20 or more characters get the extra-small bold font; "MW Ltd. Log Entry 1268"
		// has 22 characters and takes the small font.
		if(lname != null && lname.length() >= 20) {
			itemNameLvp.SetLabelFont(MmgFontData.CreateDefaultBoldFontExtraSm());
		} else {
			itemNameLvp.SetLabelFont(MmgFontData.GetFontBold());
		}
		
		// The name is shown as the row's label text, replacing "Name:", with an empty value.
		itemNameLvp.SetLabelText(lname);
		
		if(lcost.equals("0")) {
			itemCostLvp.SetValueText("n/a");
		} else {
			itemCostLvp.SetValueText(lcost + " gc");
		}
		
		// The override table takes priority over the generic type text.
		if(itemAdvType.containsKey(lname)) {
			ltype = itemAdvType.get(lname);
		}
		
		itemTypeLvp.SetValueText(ltype);
		
		// Attack and defense read "??? pts" only when the resolved type text is exactly "Armor" or
		// "Sword"; everything else shows "n/a".
		if(ltype.equals("Armor") || ltype.equals("Sword")) {
			itemApLvp.SetValueText("??? pts");
			itemDpLvp.SetValueText("??? pts");
		} else {
			itemApLvp.SetValueText("n/a");
			itemDpLvp.SetValueText("n/a");
		}
		
		// For a flag index of 5, the row reads "5 is " followed by the lowercase text of the flag
		// state.
		if(tItm.GetFlagIndex() != DatConstants.NEGATIVE_ONE) {
			itemFlagLvp.SetValueText(tItm.GetFlagIndex() + " is " + DatConstants.BoolToStringLower(tItm.GetFlagState()));
		} else {
			itemFlagLvp.SetValueText("No Flag");
		}
		
		// Readable items with a usable string index get a More button beside the Text row, and
		// their text is stored in VARS under itemDescReadString.
		if(tItm.GetItemType() == DatConstants.ITEM_TYPE_READABLE && !DatConstants.IsBadIndex(tItm.GetReadStringIndex())) {
			itemTxtLvp.SetValueText("");
			menuMore.SetX(itemTxtLvp.GetX() + itemTxtLvp.GetWidth() + itemTxtLvp.GetPaddingX());
			menuMore.SetY(itemTxtLvp.GetY());
			menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent, "Help Item Desc More", HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_MORE, HandleHelpItemDescEvent.HELP_ITEM_DESC_EVENT_TYPE, menuMore));
			GamePanel.VARS.put("itemDescReadString", tItm.GetReadString());
		} else {
			// Removing the key keeps a previous item's text from being left behind in VARS.
			GamePanel.VARS.remove("itemDescReadString");
			itemTxtLvp.SetValueText("n/a");
		}
		
		// Saves the index so LoadResources can restore it on the next visit.
		GamePanel.VARS.put("itemIndex", itemIndex);
		
		this.SetMenuStart(0);
		// Selection range covers every button added above, from 0 to count - 1.
		this.SetMenuStop(menu.GetCount()-1);
		this.SetMenu(menu);
		this.SetMenuOn(true);
		pause = false;
	}
	
	/**
	 * Hides the screen, clears its objects and drops references; LoadResources must run again
	 * before the screen can draw.
	 */
	public final void UnloadResources() {
		dirty = false;
		pause = true;
		SetIsVisible(false);
		
		this.SetBackground(null);
		this.SetMenu(null);
		this.ClearObjs();
		
		menuPrev = null;
		menuNext = null;
		menuHelpMenu = null;
		menuTitle = null;
		menuTitleLine = null;
		menuFooterUrl = null;
		// The item view is unloaded before its reference is dropped, and null makes the next
		// DrawScreen create a new one.
		if(tItm != null)
			tItm.UnloadResources();
		tItm = null;
		itemFrame = null;
		
		itemNameLvp = null;
		itemApLvp = null;
		itemCostLvp = null;
		itemTypeLvp = null;
		itemFlagLvp = null;
		menuCursor = null;
		
		handleMenuEvent = null;
		menu = null;
		ready = false;
	}
	
	public final GamePanel.GameStates GetGameState() {
		return state;
	}
	
	/**
	 * @return the dirty
	 */
	public final boolean IsDirty() {
		return dirty;
	}
	
	/**
	 * @param b the dirty to set
	 */
	public final void SetDirty(boolean b) {
		this.dirty = b;
	}
	
	public final void MakeDirty() {
		dirty = true;
	}
	
	@Override
	public final void MmgDraw(MmgPen p) {
		// Nothing is drawn while paused or hidden.
		if(!pause && GetIsVisible()) {
			super.MmgDraw(p);
		}
	}
	
	@Override
	public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
		lret = false;
		
		if(!pause && this.GetIsVisible()) {
			if(super.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
				lret = true;
			}
			
			if(dirty) {
				lret = true;
				DrawScreen();
			}
		}
		
		return lret;
	}
}
