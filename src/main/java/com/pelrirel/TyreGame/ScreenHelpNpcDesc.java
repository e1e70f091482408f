/*
 * Shows one NPC record from ResourceContainer.npcs at a time: a framed sprite preview, eight
 * label/value rows and a bottom row of Prev, Next and Help Menu buttons. LoadResources builds the
 * fixed layout once, restores the last viewed index from GamePanel.VARS and sets the index bound
 * from the NPC array length. Any change that sets the dirty flag makes the next MmgUpdate call
 * DrawScreen. DrawScreen rebuilds the menu for the current index, loads or refreshes the NPC
 * sprite, fills in the row text and writes the index back to VARS. The pause flag keeps drawing
 * and updating off while the screen is being built or rebuilt.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreNpc;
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

public final class ScreenHelpNpcDesc extends MmgGameScreen {

    /**
     * Game state handed in at construction and returned unchanged by GetGameState.
     */
    private final GamePanel.GameStates state;

    private MmgBmp menuPrev;
    private MmgBmp menuNext;
    private MmgBmp menuHelpMenu;
    private MmgBmp menuTitle;
    private MmgBmp menuTitleLine;
    private MmgBmp menuFooterUrl;
    private MmgBmp charFrame;
    private MmgBmp blackTile;

    private MmgLabelValuePair charNameLvp;
    private MmgLabelValuePair charCanWalkLvp;
    private MmgLabelValuePair charDirLvp;
    private MmgLabelValuePair charTypeLvp;
    private MmgLabelValuePair charSpeedLvp;
    private MmgLabelValuePair charStartingXLvp;
    private MmgLabelValuePair charStartingYLvp;
    private MmgLabelValuePair charWalkFreezeLvp;

    private MmgBmp menuCursor;
    private MmgMenuContainer menu;
    private HandleHelpNpcDescEvent handleMenuEvent;

    private final GamePanel owner;

    /**
     * Position in ResourceContainer.npcs of the NPC being shown; kept at zero or above by
     * DecCharIndex and below charIndexMax by IncCharIndex.
     */
    private int charIndex;
    /**
     * Exclusive upper bound for charIndex. It stays zero until LoadResources sets it, so
     * IncCharIndex cannot move the index before then.
     */
    private int charIndexMax;
    /**
     * Sprite for the NPC being shown. DrawScreen creates it on first use and reuses it after that;
     * UnloadResources sets it back to null.
     */
    private TyreNpc tchr;

    private int paddingX;
    private int paddingY;
    private int spaceY;

    /**
     * When true, the next visible, unpaused MmgUpdate rebuilds the screen through DrawScreen.
     */
    private boolean dirty;
    /**
     * Scratch result for MmgUpdate, reset at the start of each call.
     */
    private boolean ret;

    //=== Cursor defs
    private int cursorId = DatConstants.CURSOR_CONSOLE_IMG_ID;
    /**
     * Cursor offsets are scaled once, when the field is initialised, and applied to the left
     * cursor in LoadResources.
     */
    private int cursorOffsetX = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_NPC_DESC_X);
    private int cursorOffsetY = MmgHelper.ScaleValue(DatConstants.CURSOR_OFFSET_HELP_NPC_DESC_Y);
    //===

    public ScreenHelpNpcDesc(final GamePanel.GameStates gameState, final GamePanel gamePanel) {
        this.dirty = false;
        this.pause = false;
        this.ready = false;
        this.state = gameState;
        this.owner = gamePanel;
        this.charIndex = 0;
        this.charIndexMax = 0;
        this.tchr = null;
    }

    //==================
    //== Screen Level
    //==================
    public final int GetCharIndex() {
        return this.charIndex;
    }

    /**
     * Advances only when one more step stays below charIndexMax and returns the resulting index.
     * With 5 NPCs, index 3 becomes 4, and a call at 4 returns 4 unchanged. It does not set dirty,
     * so the screen changes only when a redraw is requested.
     */
    public final int IncCharIndex() {
        if ((this.charIndex + 1) < this.charIndexMax) {
            return ++this.charIndex;
        }

        return this.charIndex;
    }

    /**
     * Steps back only while the result stays at 0 or above, so a call at 0 returns 0. Like
     * IncCharIndex, it leaves the dirty flag as it was.
     */
    public final int DecCharIndex() {
        if ((this.charIndex - 1) >= 0) {
            return --this.charIndex;
        }

        return this.charIndex;
    }

    /**
     * Stores the index exactly as given. DrawScreen uses it directly to index
     * ResourceContainer.npcs on the next redraw.
     */
    public final void SetCharIndex(final int index) {
        this.charIndex = index;
    }

    public final int GetCharIndexMax() {
        return this.charIndexMax;
    }

    /**
     * Pausing first makes MmgDraw and MmgUpdate skip this screen while its objects are being
     * created and positioned.
     */
    public final void LoadResources() {
        this.pause = true;
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());

        // Restores the index that DrawScreen saved in VARS, so coming back to this screen shows
        // the NPC last viewed. Without a saved value it starts at the first NPC.
        if (GamePanel.VARS.containsKey("charIndex")) {
            this.charIndex = (Integer) GamePanel.VARS.get("charIndex");
        } else {
            this.charIndex = 0;
        }

        TyreDatGameUtils.wr("Found char index: " + this.charIndex);

        String imgId;
        String path;
        MmgBmp bmp;
        MmgBmp background = null;
        MmgPen pen = new MmgPen();

        pen.SetCacheOn(false);

        //=== Background
        imgId = "menu_background.png";
        bmp = null;
        path = "../cfg/drawable/menu_background.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        background = bmp;

        // The background is set only when its bitmap loaded; a missing image leaves the screen
        // without one.
        if (background != null) {
            this.SetCenteredBackground(background);
        }

        //=== Menu Title
        imgId = "characters_title.png";
        bmp = null;
        path = "../cfg/drawable/characters_title.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuTitle = bmp;

        if (this.menuTitle != null) {
            MmgHelper.CenterHor(this.menuTitle);
            // Title sits 60 scaled pixels below the screen top, centred horizontally.
            this.menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.AddObj(this.menuTitle);
        }

        //=== Menu Title Accent Line
        imgId = "menu_title_line.png";
        bmp = null;
        path = "../cfg/drawable/menu_title_line.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuTitleLine = bmp;

        if (this.menuTitleLine != null) {
            MmgHelper.CenterHor(this.menuTitleLine);
            // The accent line is placed 30 scaled pixels below the title's Y, so it follows
            // wherever the title was put.
            this.menuTitleLine.GetPosition().SetY(this.menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.AddObj(this.menuTitleLine);
        }

        //=== Menu Footer URL
        imgId = "mmg_url.png";
        bmp = null;
        path = "../cfg/drawable/mmg_url.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuFooterUrl = bmp;

        if (this.menuFooterUrl != null) {
            MmgHelper.CenterHor(this.menuFooterUrl);
            // Footer sits 65 scaled pixels above the bottom of the screen. DrawScreen aligns the
            // buttons to the footer's bottom edge.
            this.menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(this.menuFooterUrl);
        }

        //=== Menu Click Event Handler
        this.handleMenuEvent = new HandleHelpNpcDescEvent(this, this.owner);

        // The Prev, Next and Help Menu bitmaps are only loaded here and not added as objects.
        // DrawScreen positions them and wraps them in menu items each time it rebuilds the menu.
        imgId = "command_prev.png";
        bmp = null;
        path = "../cfg/drawable/command_prev.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuPrev = bmp;

        imgId = "command_next.png";
        bmp = null;
        path = "../cfg/drawable/command_next.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuNext = bmp;

        imgId = "command_help_menu.png";
        bmp = null;
        path = "../cfg/drawable/command_help_menu.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuHelpMenu = bmp;

        imgId = "item_frame_dark.png";
        bmp = null;
        path = "../cfg/drawable/item_frame_dark.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.charFrame = bmp;

        // Padding and row spacing are scaled to the display, like every other pixel offset on this
        // screen.
        this.paddingX = MmgHelper.ScaleValue(10);
        this.paddingY = MmgHelper.ScaleValue(10);
        this.spaceY = MmgHelper.ScaleValue(4);

        // Centring sets a starting position, and both coordinates are then replaced. Y becomes
        // just under the accent line, lifted by half the padding. X becomes the left edge of a
        // 420-scaled-pixel column plus padding. For example, a width of 800 at scale 1 gives
        // (800-420)/2+10 = 200.
        MmgHelper.CenterHorAndVert(this.charFrame);

        MmgVector2 framePos = this.charFrame.GetPosition();
        framePos.SetY(this.menuTitleLine.GetPosition().GetY() + this.menuTitleLine.GetHeight() - (this.paddingY / 2));
        framePos.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.paddingX);
        this.charFrame.SetPosition(framePos);

        //name
        this.charNameLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Name:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        // Each row starts from a clone of the frame position, so moving the row leaves the frame
        // where it is. It is then moved right by the frame width minus padding, which puts the
        // text column beside the frame. The first row is also lowered by twice the padding plus 4
        // scaled pixels.
        this.charNameLvp.SetX(charNameLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charNameLvp.SetY(charNameLvp.GetY() + (this.paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.charNameLvp);

        //can walk
        this.charCanWalkLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Can Walk:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charCanWalkLvp.SetX(charCanWalkLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        // Each following row is placed below the row before it, by that row's height plus spaceY.
        // The rows therefore appear in creation order: Name, Can Walk, Starting X, Starting Y,
        // Starting Dir, Type, Speed, Walk Freeze.
        this.charCanWalkLvp.SetY(this.charNameLvp.GetY() + this.charNameLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charCanWalkLvp);

        //starting x
        this.charStartingXLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Starting X:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charStartingXLvp.SetX(charStartingXLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charStartingXLvp.SetY(this.charCanWalkLvp.GetY() + this.charCanWalkLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charStartingXLvp);

        //starting y
        this.charStartingYLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Starting Y:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charStartingYLvp.SetX(charStartingYLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charStartingYLvp.SetY(this.charStartingXLvp.GetY() + this.charStartingXLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charStartingYLvp);

        //starting dir
        this.charDirLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Starting Dir:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charDirLvp.SetX(charDirLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charDirLvp.SetY(this.charStartingYLvp.GetY() + this.charStartingYLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charDirLvp);

        //type
        this.charTypeLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Type:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charTypeLvp.SetX(charTypeLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charTypeLvp.SetY(this.charDirLvp.GetY() + this.charDirLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charTypeLvp);

        //speed
        this.charSpeedLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Speed:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charSpeedLvp.SetX(charSpeedLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charSpeedLvp.SetY(this.charTypeLvp.GetY() + this.charTypeLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charSpeedLvp);

        //walk freeze
        this.charWalkFreezeLvp = new MmgLabelValuePair(MmgFontData.CreateDefaultBoldFontSm(), "Walk Freeze:",
                MmgFontData.CreateDefaultNormalFontSm(), "", this.charFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.charWalkFreezeLvp.SetX(charWalkFreezeLvp.GetX() + this.charFrame.GetWidth() - this.paddingX);
        this.charWalkFreezeLvp.SetY(this.charSpeedLvp.GetY() + this.charSpeedLvp.GetHeight() + this.spaceY);
        this.AddObj(this.charWalkFreezeLvp);

        // The black tile is 50 scaled pixels smaller than the frame in each dimension and is moved
        // by half that inset, which centres it inside the frame. A 200x200 frame at scale 1 gives
        // a 150x150 tile at offset (25,25). The tile is added before charFrame, and the NPC sprite
        // is added later in DrawScreen.
        int tileInset = 50;
        this.blackTile = new MmgBmp(MmgPen.CreateColorTile(this.charFrame.GetWidth() - MmgHelper.ScaleValue(tileInset), this.charFrame.GetHeight() - MmgHelper.ScaleValue(tileInset), MmgColor.GetBlack()));
        this.blackTile.SetPosition(this.charFrame.GetPosition().Clone());
        this.blackTile.SetY(this.blackTile.GetY() + MmgHelper.ScaleValue(tileInset / 2));
        this.blackTile.SetX(this.blackTile.GetX() + MmgHelper.ScaleValue(tileInset / 2));
        this.AddObj(this.blackTile);

        this.AddObj(this.charFrame);

        // The cursor bitmap comes from the console data cache, keyed by the cursor id as a string.
        bmp = TyreDatGameUtils.GetDatCachedConsoleBmp(this.cursorId, "" + this.cursorId);
        this.menuCursor = bmp;
        this.SetLeftCursor(this.menuCursor);
        this.SetMenuCursorLeftOffsetX(this.cursorOffsetX);
        this.SetMenuCursorLeftOffsetY(this.cursorOffsetY);

        // The index bound is the number of NPC records available.
        this.charIndexMax = ResourceContainer.npcs.length;

        // Setting dirty makes the first update build the menu and the NPC preview through
        // DrawScreen.
        this.dirty = true;
        this.ready = true;
        this.pause = false;
    }

    /**
     * Looks up the menu item at the current selection index and hands it to ProcessMenuItemSel. It
     * returns true only when an item was found there.
     */
    @Override
    public final boolean ProcessAClick() {
        int idx = this.GetMenuIdx();
        MmgMenuItem mmi = (MmgMenuItem) this.menu.GetContainer().get(idx);

        if (mmi != null) {
            this.ProcessMenuItemSel(mmi);

            return true;
        }

        return false;
    }

    /**
     * Left and right are ignored. Back moves the menu selection up and front moves it down. The
     * method returns false on every path.
     */
    public final boolean ProcessDpadRelease(final int dir) {
        if (dir == DatConstants.NPC_DIR_LEFT || dir == DatConstants.NPC_DIR_RIGHT) {
            return false;
        } else if (dir == DatConstants.NPC_DIR_BACK) {
            this.MoveMenuSelUp();
        } else if (dir == DatConstants.NPC_DIR_FRONT) {
            this.MoveMenuSelDown();
        }

        return false;
    }

    /**
     * A new menu container is built on every redraw so the buttons match the current index. Next
     * is added only when the index is not the last one, and Prev only when it is above 0. With 3
     * NPCs, index 0 shows Next and Help Menu, index 1 shows all three, and index 2 shows Prev and
     * Help Menu. Items are added in the order Next, Prev, Help Menu, and menu selection indexes
     * follow that order.
     */
    public final void DrawScreen() {
        this.pause = true;
        int mainY;
        this.menu = new MmgMenuContainer();
        this.menu.SetMmgColor(null);
        this.dirty = false;

        if (this.charIndex < (this.charIndexMax - 1)) {
            if (this.menuNext != null) {
                // Buttons are bottom-aligned 15 scaled pixels above the footer's bottom edge. Next
                // is right-aligned to a 410-scaled-pixel column: X = (width+410)/2 + screen X -
                // button width.
                mainY = this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() - this.menuNext.GetHeight() - MmgHelper.ScaleValue(15);
                this.menuNext.SetX(((this.GetWidth() + MmgHelper.ScaleValue(410)) / 2) + this.GetX() - this.menuNext.GetWidth());
                this.menuNext.SetY(mainY);
                this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Help Char Desc Next", HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_NEXT, HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_TYPE, this.menuNext));
            }
        }

        if (this.charIndex > 0) {
            if (this.menuPrev != null) {
                mainY = this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() - this.menuPrev.GetHeight() - MmgHelper.ScaleValue(15);
                // Prev sits at the left edge of the same 420-scaled-pixel column used for the
                // frame, offset by the screen X.
                this.menuPrev.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.GetX());
                this.menuPrev.SetY(mainY);
                this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Help Char Desc Prev", HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_PREV, HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_TYPE, this.menuPrev));
            }
        }

        if (this.menuHelpMenu != null) {
            mainY = this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() - this.menuHelpMenu.GetHeight() - MmgHelper.ScaleValue(15);
            // Help Menu is centred horizontally between the other two buttons.
            this.menuHelpMenu.SetX(((this.GetWidth() - this.menuHelpMenu.GetWidth()) / 2) + this.GetX());
            this.menuHelpMenu.SetY(mainY);
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Help Char Desc Help Menu", HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_MAIN_MENU, HandleHelpNpcDescEvent.HELP_CHAR_DESC_EVENT_TYPE, this.menuHelpMenu));
        }

        // On the first redraw the sprite is created and added as a screen object. Later redraws
        // keep the same object, swap in the new record and reload its resources, so it is added
        // only once.
        if (this.tchr == null) {
            this.tchr = new TyreNpc(ResourceContainer.npcs[this.charIndex]);
            this.AddObj(this.tchr);
        } else {
            this.tchr.SetDatObj(ResourceContainer.npcs[this.charIndex]);
            this.tchr.LoadResources();
        }

        // Centres the sprite inside the black tile, then shifts it 8 scaled pixels left and 10
        // scaled pixels up.
        this.tchr.SetPosition(this.blackTile.GetPosition().Clone());
        this.tchr.SetX(this.tchr.GetX() + ((this.blackTile.GetWidth() - this.tchr.GetWidth()) / 2) - MmgHelper.ScaleValue(8));
        this.tchr.SetY(this.tchr.GetY() + ((this.blackTile.GetHeight() - this.tchr.GetHeight()) / 2) - MmgHelper.ScaleValue(10));

        //=== Name
        String lname = this.tchr.GetNameString();

        //=== Can Walk
        String lcw = DatConstants.BoolToStringYesNo(this.tchr.GetCanWalk());

        //== DIR
        String ldir = DatConstants.NpcDirToString(this.tchr.GetStartingDir());

        //=== Type
        String ltype = DatConstants.NpcTypeToString(this.tchr.GetNpcType());

        //=== Speed
        String lspeed = this.tchr.GetSpeed() + "";

        //=== SX
        String lsx = this.tchr.GetStartingPosX() + " px";

        //=== SY
        String lsy = this.tchr.GetStartingPosY() + " px";

        //=== Walk Freeze
        String lwf = this.tchr.GetWalkFreeze() + "";

        // The NPC name replaces the Name row's label text, while every other row gets its data as
        // value text.
        this.charNameLvp.SetLabelText(lname);
        this.charCanWalkLvp.SetValueText(lcw);
        this.charDirLvp.SetValueText(ldir);
        this.charTypeLvp.SetValueText(ltype);
        this.charSpeedLvp.SetValueText(lspeed);
        this.charStartingXLvp.SetValueText(lsx);
        this.charStartingYLvp.SetValueText(lsy);
        this.charWalkFreezeLvp.SetValueText(lwf);

        //=== Save character index reference
        GamePanel.VARS.put("charIndex", this.charIndex);

        // The current index has just been stored in VARS for LoadResources to restore later. The
        // new menu is installed and enabled before the pause is lifted.
        this.SetMenu(this.menu);
        this.SetMenuOn(true);
        this.pause = false;
    }

    /**
     * Turns the screen off and drops its objects and references. The NPC sprite unloads its own
     * resources before the reference is cleared. charIndex and the saved VARS entry are kept.
     * LoadResources must run again before the next DrawScreen, because the rows and button bitmaps
     * are now null.
     */
    public final void UnloadResources() {
        this.dirty = false;
        this.pause = true;

        this.SetIsVisible(false);
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();

        this.menuPrev = null;
        this.menuNext = null;
        this.menuHelpMenu = null;
        this.menuTitle = null;
        this.menuTitleLine = null;
        this.menuFooterUrl = null;
        if (this.tchr != null) {
            this.tchr.UnloadResources();
        }

        this.tchr = null;
        this.charFrame = null;

        this.charNameLvp = null;
        this.charCanWalkLvp = null;
        this.charDirLvp = null;
        this.charTypeLvp = null;
        this.charSpeedLvp = null;
        this.charStartingXLvp = null;
        this.charStartingYLvp = null;
        this.charWalkFreezeLvp = null;

        this.menuCursor = null;
        this.handleMenuEvent = null;
        this.menu = null;
        this.ready = false;
    }

    //==================
    //== Screen Level
    //==================
    public final GamePanel.GameStates GetGameState() {
        return this.state;
    }

    public final boolean IsDirty() {
        return this.dirty;
    }

    public final void SetDirty(final boolean isDirty) {
        this.dirty = isDirty;
    }

    public final void MakeDirty() {
        this.dirty = true;
    }

    /**
     * Draws only when the screen is neither paused nor hidden, so nothing is drawn while resources
     * load or the screen rebuilds.
     */
    @Override
    public final void MmgDraw(final MmgPen p) {
        if (!this.pause && this.GetIsVisible()) {
            super.MmgDraw(p);
        }
    }

    /**
     * Returns true when the base update reports a change or a redraw ran. The redraw itself
     * happens here, inside the update tick, whenever dirty is set.
     */
    @Override
    public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) {
        ret = false;

        if (!this.pause && this.GetIsVisible()) {
            if (super.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
                ret = true;
            }

            if (this.dirty) {
                ret = true;
                this.DrawScreen();
            }
        }

        return ret;
    }
}
