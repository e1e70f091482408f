/*
 * Shows one entry of ResourceContainer.linkTables at a time as a scaled TyreLinkTable preview
 * inside a frame, with its left, right, top and bottom link values in label-value pairs and menu
 * commands for previous, next, help menu and more. LoadResources loads the fixed images and label
 * pairs and records how many tables exist. DrawScreen rebuilds the menu for the current index and
 * creates or refreshes the single preview object. MmgUpdate calls DrawScreen whenever the dirty
 * flag is set, and the current index is saved in GamePanel.VARS under "linkTableIndex" so a later
 * LoadResources resumes at the same table.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreLinkTable;
import com.pelrirel.TyreObjects.TyreNpc;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgLabelValuePair;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;

/**
 * Screen state moves from constructed (ready false) to loaded by LoadResources, is drawn through
 * MmgUpdate, and is released by UnloadResources.
 */
public final class ScreenHelpRoomDesc extends MmgGameScreen {

    /**
     * Index and max stay 0 and the preview stays null until LoadResources and the first DrawScreen
     * fill them in.
     */
    public ScreenHelpRoomDesc(final GamePanel.GameStates State, final GamePanel Owner) {
        pause = false;
        ready = false;
        this.state = State;
        owner = Owner;
        this.linkTableIndex = 0;
        this.linkTableMax = 0;
        tLt = null;
    }

    public final int GetLinkTableIndex () {
        return this.linkTableIndex;
    }

    /**
     * Advances only while the next index is below linkTableMax, so it stops at the last table; for
     * example with max 3 and index 2 the check 3 < 3 fails and 2 is returned. It does not set
     * dirty, so the screen shows the change only after MakeDirty.
     */
    public final int IncLinkTableIndex () {
        if((this.linkTableIndex + 1) < this.linkTableMax) {
            return ++this.linkTableIndex;
        }
        return this.linkTableIndex;
    }

    /**
     * Stops at 0 and returns the unchanged index there; like the increment it does not mark the
     * screen dirty.
     */
    public final int DecLinkTableIndex () {
        if((this.linkTableIndex - 1) >= 0) {
            return --this.linkTableIndex;
        }
        return this.linkTableIndex;
    }

    /**
     * Stores the value without a range check; DrawScreen indexes ResourceContainer.linkTables with
     * it directly, so it must lie in 0 to linkTableMax - 1.
     */
    public final void SetLinkTableIndex (final int index) {
        this.linkTableIndex = index;
    }

    public final int GetLinkTableIndexMax () {
        return this.linkTableMax;
    }

    /**
     * Builds every object that DrawScreen later positions or reuses, so it must run before the
     * first DrawScreen.
     */
    public final void LoadResources() {
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());

        /* Setup the render mode for the tyres' npcs */
        TyreLinkTable.NPC_RENDER_MODE = TyreNpc.NpcRenderMode.PREVIEW;

        // Restores the index that DrawScreen saved; the cast relies on the value having been
        // stored as an Integer by the put in DrawScreen.
        if (GamePanel.VARS.containsKey("linkTableIndex")) {
            this.linkTableIndex = (Integer) GamePanel.VARS.get("linkTableIndex");
        } else {
            this.linkTableIndex = 0;
        }

        TyreDatGameUtils.wr("Found item index: " + this.linkTableIndex);

        MmgBmp background = null;
        MmgPen pen = new MmgPen();
        pen.SetCacheOn(false);

        String imgId = "menu_background.png";
        MmgBmp bmp = null;
        String path = "../cfg/drawable/menu_background.png";
        // The cached loader can yield null, which is why most images below are checked before use.
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        background = bmp;

        if (background != null) {
            this.SetCenteredBackground(background);
        }

        imgId = "room_previews_title.png";
        bmp = null;
        path = "../cfg/drawable/room_previews_title.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuTitle = bmp;

        if (this.menuTitle != null) {
            MmgHelper.CenterHor(this.menuTitle);
            // The title sits 60 scaled units below the top of the screen.
            this.menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.AddObj(menuTitle);
        }

        imgId = "menu_title_line.png";
        bmp = null;
        path = "../cfg/drawable/menu_title_line.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuTitleLine = bmp;

        if (this.menuTitleLine != null) {
            MmgHelper.CenterHor(this.menuTitleLine);
            // The divider line is placed relative to the title, 30 scaled units below the title's
            // top edge.
            this.menuTitleLine.GetPosition().SetY(this.menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.AddObj(menuTitleLine);
        }

        imgId = "mmg_url.png";
        bmp = null;
        path = "../cfg/drawable/mmg_url.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuFooterUrl = bmp;

        if (this.menuFooterUrl != null) {
            MmgHelper.CenterHor(this.menuFooterUrl);
            // The footer's top edge sits 65 scaled units above the screen bottom; DrawScreen
            // aligns the bottoms of the command buttons with the footer's bottom.
            this.menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() +
                this.GetHeight() - MmgHelper.ScaleValue(65));
            this.AddObj(menuFooterUrl);
        }

        /* Create handle room desc menu event object */
        this.handleMenuEvent = new HandleHelpRoomDescEvent(this, this.owner);

        // The command images are only loaded here, not added as objects; DrawScreen positions them
        // and wraps them as menu items.
        imgId = "command_more.png";
        bmp = null;
        path = "../cfg/drawable/command_more.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuMore = bmp;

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

        imgId = "room_frame_dark.png";
        bmp = null;
        path = "../cfg/drawable/room_frame_dark.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.roomFrame = bmp;
        // The frame is added as a screen object and its final position is the base for all four
        // label-value pairs.
        this.AddObj(roomFrame);

        this.paddingX = MmgHelper.ScaleValue(10);
        this.paddingY = MmgHelper.ScaleValue(10);
        this.spaceY = MmgHelper.ScaleValue(4);

        // After centering, the frame moves 11 scaled units down and 90 left; the preview in
        // DrawScreen also moves 90 left so it stays inside the frame.
        MmgHelper.CenterHorAndVert(this.roomFrame);
        this.roomFrame.GetPosition().SetY(this.roomFrame.GetPosition().GetY() +
            MmgHelper.ScaleValue(11));
        this.roomFrame.GetPosition().SetX(this.roomFrame.GetPosition().GetX() -
            MmgHelper.ScaleValue(90));

        // Each pair starts at the frame's position and is moved to the frame's right edge minus
        // paddingX, so the labels form a column beside the frame.
        this.linkTableLeftLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Left:",
            MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(),
            MmgColor.GetBlack());
        linkTableLeftLvp.SetX(linkTableLeftLvp.GetX() + roomFrame.GetWidth() -
            this.paddingX);
        // The first pair sits 2 * paddingY + 4 scaled units below the frame top, and each later
        // pair steps the same amount below the one before; if ScaleValue returned its input
        // unchanged the step would be 24.
        linkTableLeftLvp.SetY(linkTableLeftLvp.GetY() + 2 * this.paddingY + MmgHelper.ScaleValue(4));
        this.AddObj(linkTableLeftLvp);

        this.linkTableRightLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Right:",
            MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(),
            MmgColor.GetBlack());
        linkTableRightLvp.SetX(linkTableRightLvp.GetX() + roomFrame.GetWidth() -
            this.paddingX);
        linkTableRightLvp.SetY(linkTableLeftLvp.GetY() + (2 * this.paddingY) +
            MmgHelper.ScaleValue(4));
        this.AddObj(linkTableRightLvp);

        this.linkTableTopLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Top:",
            MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(),
            MmgColor.GetBlack());
        linkTableTopLvp.SetX(linkTableTopLvp.GetX() + roomFrame.GetWidth() -
            this.paddingX);
        linkTableTopLvp.SetY(linkTableRightLvp.GetY() + (2 * this.paddingY) +
            MmgHelper.ScaleValue(4));
        this.AddObj(linkTableTopLvp);

        this.linkTableBottomLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Bottom:",
            MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(),
            MmgColor.GetBlack());
        linkTableBottomLvp.SetX(linkTableBottomLvp.GetX() + roomFrame.GetWidth() -
            this.paddingX);
        linkTableBottomLvp.SetY(linkTableTopLvp.GetY() + (2 * this.paddingY) +
            MmgHelper.ScaleValue(4));
        this.AddObj(linkTableBottomLvp);

        // This count bounds IncLinkTableIndex and decides whether DrawScreen shows the next
        // command.
        this.linkTableMax = ResourceContainer.linkTables.length;

        // Setting dirty makes the next MmgUpdate call DrawScreen, which builds the menu and the
        // preview.
        this.dirty = true;
        this.ready = true;
    }

    /**
     * Pausing first makes MmgDraw and MmgUpdate skip the screen while a fresh menu container
     * replaces the old one.
     */
    public final void DrawScreen() {
        TyreDatGameUtils.wr("ScreenHelpRoomDesc DrawScreen");

        this.pause = true;

        this.menu = new MmgMenuContainer();
        this.menu.SetMmgColor(null);

        // Cleared at the start, so one dirty mark leads to exactly one rebuild.
        this.dirty = false;

        int mainY;

        // Next appears only when a later table exists; with max 3 and index 2, 2 < 2 fails and no
        // next item is added.
        if ((this.linkTableIndex < this.linkTableMax - 1) && (this.menuNext != null)) {
            // The button's bottom is aligned with the footer's bottom and raised 15 scaled units;
            // the prev and help menu buttons use the same rule.
            mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() -
                this.menuNext.GetHeight()) - MmgHelper.ScaleValue(15);

            /* Start the next command at the center screen then move right */
            this.menuNext.SetX(((this.GetWidth() + (MmgHelper.ScaleValue(410))) / 2) +
                this.GetX() - this.menuNext.GetWidth());

            this.menuNext.SetY(mainY);
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent,
                "Help Room Desc Next", HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_NEXT, HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_TYPE, this.menuNext));
        }

        // Prev appears only when an earlier table exists, so it is missing on the first table.
        if ((this.linkTableIndex > 0) && (this.menuPrev != null)) {
            mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() -
                this.menuPrev.GetHeight()) - MmgHelper.ScaleValue(15);

            // The prev button's left edge sits half of 420 scaled units left of the screen center,
            // while next's right edge sits half of 410 right of it.
            this.menuPrev.SetX(((this.GetWidth() - (
                MmgHelper.ScaleValue(420)))) / 2 + this.GetX());

            this.menuPrev.SetY(mainY);
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent,
                "Help Room Desc Prev", HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_PREV, HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_TYPE, this.menuPrev));
        }

        if (this.menuHelpMenu != null) {
            mainY = (this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() -
                this.menuHelpMenu.GetHeight()) - MmgHelper.ScaleValue(15);

            // The help menu button is centered horizontally between prev and next.
            this.menuHelpMenu.SetX(((this.GetWidth() -
                this.menuHelpMenu.GetWidth()) / 2) + this.GetX());

            this.menuHelpMenu.SetY(mainY);
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent,
                "Help Room Desc Main Menu", HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_MAIN_MENU, HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_TYPE, this.menuHelpMenu));
        }

        TyreDatGameUtils.wr("Loading Room: " + this.linkTableIndex);

        // The first call creates the preview and adds it once; later calls reuse that object, swap
        // in the new table data and reload it, so the object list never holds two previews.
        if (this.tLt == null) {
            this.tLt = new TyreLinkTable(ResourceContainer.linkTables[this.linkTableIndex],
                this.linkTableIndex);
            this.AddObj(tLt);
        } else {
            this.tLt.SetDatObj(ResourceContainer.linkTables[this.linkTableIndex]);
            this.tLt.LoadResources();
        }

        // Scales the preview image by SCALE (half size); it must run after any reload because
        // LoadResources replaces the image.
        this.tLt.SetImage(MmgBmpScaler.ScaleMmgBmp(this.tLt.GetImage(),
            SCALE, true));

        MmgHelper.CenterHorAndVert(this.tLt);

        // The four shifts move the centered preview 95 scaled units left and 3 down overall.
        this.tLt.GetPosition().SetX(this.tLt.GetPosition().GetX() - MmgHelper.ScaleValue(5));
        this.tLt.GetPosition().SetY(this.tLt.GetPosition().GetY() - MmgHelper.ScaleValue(7));
        this.tLt.GetPosition().SetY(this.tLt.GetPosition().GetY() + MmgHelper.ScaleValue(10));
        this.tLt.GetPosition().SetX(this.tLt.GetPosition().GetX() - MmgHelper.ScaleValue(90));

        int lleft = this.tLt.GetLinkLeft();
        int lright = this.tLt.GetLinkRight();
        int ltop = this.tLt.GetLinkTop();
        int lbottom = this.tLt.GetLinkBottom();
        String lleftStr = "n/a";
        String lrightStr = "n/a";
        String ltopStr = "n/a";
        String lbottomStr = "n/a";

        // Links that DatConstants flags as bad indexes are shown as "n/a" rather than as numbers.
        if (!DatConstants.IsBadIndex(lleft)) {
            lleftStr = lleft + "";
        }

        this.linkTableLeftLvp.SetValueText(lleftStr);

        if (!DatConstants.IsBadIndex(lright)) {
            lrightStr = lright + "";
        }

        this.linkTableRightLvp.SetValueText(lrightStr);

        if (!DatConstants.IsBadIndex(ltop)) {
            ltopStr = ltop + "";
        }

        this.linkTableTopLvp.SetValueText(ltopStr);

        if (!DatConstants.IsBadIndex(lbottom)) {
            lbottomStr = lbottom + "";
        }

        this.linkTableBottomLvp.SetValueText(lbottomStr);

        // More is placed one row step below the bottom pair and 12 scaled units further left.
        if (this.menuMore != null) {
            this.menuMore.SetX(this.linkTableBottomLvp.GetX() - MmgHelper.ScaleValue(12));
            this.menuMore.SetY(this.linkTableBottomLvp.GetY() + (2 * this.paddingY) + MmgHelper.ScaleValue(4));
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(handleMenuEvent,
                "Help Room Desc More", HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_MORE, HandleHelpRoomDescEvent.HELP_ROOM_DESC_EVENT_TYPE, this.menuMore));
        }

        // Saving the index here lets a later LoadResources, even after UnloadResources, reopen the
        // same table.
        GamePanel.VARS.put("linkTableIndex", this.linkTableIndex);

        // The menu is installed only after all items are added; pause is lifted last.
        this.SetMenu(menu);
        this.SetMenuOn(true);

        this.pause = false;
    }

    /**
     * Releases objects and images so LoadResources can run again; linkTableIndex and the saved
     * VARS entry are kept, so the screen resumes at the same table.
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
        this.menuMore = null;

        // The preview gets its own unload before the reference is dropped, because ClearObjs only
        // empties the object list.
        if (this.tLt != null) {
            this.tLt.UnloadResources();
        }

        this.tLt = null;
        this.roomFrame = null;
        this.handleMenuEvent = null;
        this.menu = null;
        this.ready = false;
    }

    public final GamePanel.GameStates GetGameState() {
        return this.state;
    }

    public final boolean IsDirty() {
        return this.dirty;
    }

    public final void SetDirty(final boolean dirtyValue) {
        this.dirty = dirtyValue;
    }

    public final void MakeDirty() {
        this.dirty = true;
    }

    @Override
    public final void MmgDraw(final MmgPen pen) {
        // Nothing is drawn while DrawScreen is rebuilding or while the screen is hidden.
        if (!this.pause) {
            if (!this.GetIsVisible()) {
                return;
            }

            super.MmgDraw(pen);
        }
    }

    @Override
    public final boolean MmgUpdate(final int updateTick, final long currentTimeMs,
        final long msSinceLastFrame) {
        // Reset every tick, so the return value reports only changes made during this update.
        this.redraw = false;

        if (!this.pause) {
            if (!this.GetIsVisible()) {
                return this.redraw;
            }

            /* Need to manually update the t lt because it is not inside the menu */
            if (this.tLt != null) {
                // A true result means the preview changed, so its new image is scaled again and a
                // redraw is requested.
                if (this.tLt.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
                    // Rescales the preview after its own update refreshes the image.
                    this.tLt.SetImage(MmgBmpScaler.ScaleMmgBmp(this.tLt.GetImage(), SCALE, true));
                    this.redraw = true;
                }
            }

            // A dirty flag, set by LoadResources or MakeDirty, triggers a full rebuild through
            // DrawScreen.
            if (this.dirty) {
                this.redraw = true;
                this.DrawScreen();
            }
        }

        return this.redraw;
    }

    private final GamePanel.GameStates state;
    /**
     * Command images loaded by LoadResources and turned into menu items by DrawScreen.
     */
    private MmgBmp menuMore;
    private MmgBmp menuPrev;
    private MmgBmp menuNext;
    private MmgBmp menuHelpMenu;
    private MmgBmp menuTitle;
    private MmgBmp menuTitleLine;
    private MmgBmp menuFooterUrl;
    private MmgBmp roomFrame;
    /**
     * Label-value pairs showing the current table's four link values beside the frame.
     */
    private MmgLabelValuePair linkTableLeftLvp;
    private MmgLabelValuePair linkTableRightLvp;
    private MmgLabelValuePair linkTableTopLvp;
    private MmgLabelValuePair linkTableBottomLvp;
    private MmgMenuContainer menu;
    private HandleHelpRoomDescEvent handleMenuEvent;

    /** Used for events */
    private final GamePanel owner;
    /**
     * Current table position, kept in 0 to linkTableMax - 1 by the increment and decrement
     * methods.
     */
    private int linkTableIndex;
    private int linkTableMax;
    /**
     * Single preview object reused across index changes and rebuilt only after UnloadResources.
     */
    private TyreLinkTable tLt;
    private int paddingX;
    private int paddingY;
    private int spaceY;

    /** Can be used to scale the image of the link tables */
    private static final double SCALE = 0.5;
    /**
     * True when the next MmgUpdate must call DrawScreen.
     */
    private boolean dirty = false;
    /**
     * Result of the latest MmgUpdate, true when the screen needs redrawing.
     */
    private boolean redraw;
}
