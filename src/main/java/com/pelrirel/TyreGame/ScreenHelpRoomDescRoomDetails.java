/*
 * Shows a help screen that previews one room link table: a scaled room image inside a frame, six
 * label/value rows describing it, and help-menu and back buttons. LoadResources builds the fixed
 * layout, reads the room index from GamePanel.VARS and sets the dirty flag. The next MmgUpdate
 * sees the flag and calls DrawScreen, which builds the button menu, creates or reloads the
 * TyreLinkTable, scales its image and fills in the row values. MmgUpdate also forwards ticks to
 * the link table and rescales its image whenever it reports a change. UnloadResources drops
 * everything, so LoadResources must run again before the screen is shown.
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
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class ScreenHelpRoomDescRoomDetails extends MmgGameScreen
{
    /**
     * Game state fixed at construction and reported by GetGameState.
     */
    private final GamePanel.GameStates state;
    private MmgBmp menuBack; //Back button.
    private MmgBmp menuHelpMenu; //Help menu button.
    private MmgBmp menuTitle; //Standard screen title.
    private MmgBmp menuTitleLine; //Line below the title.
    private MmgBmp menuFooterUrl; //The url on the footer.
    /**
     * Frame bitmap whose position anchors both the room image and every label/value row.
     */
    private MmgBmp roomFrame;
    private MmgLabelValuePair linkTableEnemyLevelLvp;
    private MmgLabelValuePair linkTableFlagIndexLvp;
    private MmgLabelValuePair linkTableFrequencyLvp;
    private MmgLabelValuePair linkTableHasObjectSetsLvp;
    private MmgLabelValuePair linkTableHasTextLvp;
    private MmgLabelValuePair linkTableHasEnemiesLvp;
    private MmgMenuContainer menu; //Menu the buttons are added to.
    private HandleHelpRoomDescRoomDetailsEvent handleMenuEvent; //Handle the buttons.
    private final GamePanel owner;
    /**
     * Index into ResourceContainer.linkTables of the room being previewed.
     */
    private int linkTableIndex;
    /**
     * Link table shown in the frame; created on the first DrawScreen and reused afterwards by
     * swapping its data object.
     */
    private TyreLinkTable tLt;
    private int paddingX;
    private int paddingY;
    private int spaceY;
    /**
     * Factor applied to the room image each time it is loaded or changes, e.g. a 400x300 image
     * becomes 120x90.
     */
    private static final double SCALE = 0.3;
    /**
     * When true, the next MmgUpdate calls DrawScreen; DrawScreen clears it.
     */
    private boolean dirty = false;

    /**
     * Loads nothing; LoadResources must be called before the screen can draw anything.
     */
    public ScreenHelpRoomDescRoomDetails(GamePanel.GameStates state, GamePanel owner)
    {
        super();
        this.pause = false;
        this.ready = false;
        this.state = state;
        this.owner = owner;
        this.linkTableIndex = 0;
        this.tLt = null;
    }

    public final int GetLinkTableIndex() 
    {
        return linkTableIndex;
    }

    /**
     * The new index is only used by the next DrawScreen, so call MakeDirty afterwards;
     * LoadResources overwrites it from GamePanel.VARS.
     */
    public final void SetLinkTableIndex(int index) 
    {
        linkTableIndex = index;
    }
    
    public final void LoadResources()
    {
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        
        // Static field, so this switches NPC rendering to preview mode for every TyreLinkTable,
        // not only the one on this screen.
        TyreLinkTable.NPC_RENDER_MODE = TyreNpc.NpcRenderMode.PREVIEW;
        
        // A missing key falls back to room 0; a stored value that is not an Integer throws
        // ClassCastException on the cast.
        if(GamePanel.VARS.containsKey("linkTableIndex"))
            this.linkTableIndex = (Integer)GamePanel.VARS.get("linkTableIndex");
        else
            this.linkTableIndex = 0;
        
        TyreDatGameUtils.wr("Found item index: " + this.linkTableIndex);
        
        MmgBmp background = null;

        MmgPen pen = new MmgPen();
        pen.SetCacheOn(false);
        
        //background Image
        String imageName = "menu_background.png";
        MmgBmp bmp = null;
        String imagePath = "../cfg/drawable/menu_background.png";
        
        // Bitmaps come from the cached loader by path and name; a null result means that element
        // is skipped.
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        background = bmp;
        
        //Draw the background if required.
        if (background != null)
            this.SetCenteredBackground(background);
        
        //Main Title
        imageName = "room_previews_title.png";
        bmp = null;
        imagePath = "../cfg/drawable/room_previews_title.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        this.menuTitle = bmp;

        if (this.menuTitle != null)
        {
            MmgHelper.CenterHor(this.menuTitle); //Center this horizontally.
            // Title top sits 60 scaled units below the screen top.
            this.menuTitle.GetPosition().SetY(this.GetPosition().GetY() + MmgHelper.ScaleValue(60));
            this.AddObj(this.menuTitle);
        }
        
        //Main Title line
        imageName = "menu_title_line.png";
        bmp = null;
        imagePath = "../cfg/drawable/menu_title_line.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        this.menuTitleLine = bmp;

        if (this.menuTitleLine != null)
        {
            MmgHelper.CenterHor(this.menuTitleLine); //Center this horizontally.
            // The line is placed 30 scaled units below the title's top, so it reads the title's
            // position.
            this.menuTitleLine.GetPosition().SetY(this.menuTitle.GetPosition().GetY() + MmgHelper.ScaleValue(30));
            this.AddObj(this.menuTitleLine);
        }
        
        //The mmg url.
        imageName = "mmg_url.png";
        bmp = null;
        imagePath = "../cfg/drawable/mmg_url.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        this.menuFooterUrl = bmp;
        
        if (this.menuFooterUrl != null)
        {
            MmgHelper.CenterHor(this.menuFooterUrl);
            // Footer top sits 65 scaled units above the screen bottom; the buttons are later
            // aligned to its bottom edge.
            this.menuFooterUrl.GetPosition().SetY(this.GetPosition().GetY() + this.GetHeight() - MmgHelper.ScaleValue(65)); //Place near the bottom.
            this.AddObj(this.menuFooterUrl);
        }
        
        // The handler gets this screen and the owning panel so button events can act on both.
        this.handleMenuEvent = new HandleHelpRoomDescRoomDetailsEvent(this, this.owner);
        
        imageName = "command_back.png";
        bmp = null;
        imagePath = "../cfg/drawable/command_back.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        // Both buttons are only loaded here; DrawScreen positions them and adds them to the menu.
        this.menuBack = bmp;
        
        imageName = "command_help_menu.png";
        bmp = null;
        imagePath = "../cfg/drawable/command_help_menu.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        this.menuHelpMenu = bmp;
        
        //Now the room frame ...
        imageName = "room_details_frame_dark.png";
        bmp = null;
        imagePath = "../cfg/drawable/room_details_frame_dark.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(imagePath, imageName);
        
        this.roomFrame = bmp;
        this.AddObj(this.roomFrame);
        
        this.paddingX = MmgHelper.ScaleValue(10);
        this.paddingY = MmgHelper.ScaleValue(10);
        this.spaceY = MmgHelper.ScaleValue(4);
        
        MmgHelper.CenterHorAndVert(this.roomFrame);
        
        MmgVector2 framePos = this.roomFrame.GetPosition();
        // Frame top starts at the bottom of the title line, pulled up by half of paddingY; at a
        // scale of 1 that is an overlap of 5 pixels.
        framePos.SetY(this.menuTitleLine.GetPosition().GetY() + this.menuTitleLine.GetHeight() - (paddingY / 2));
        // X centres a 420-unit-wide area and shifts it by paddingX minus 25; e.g. width 800 at
        // scale 1 gives (800-420)/2 + (10-25) = 175.
        framePos.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + (paddingX - MmgHelper.ScaleValue(25)));
        
        this.roomFrame.SetPosition(framePos);
        
        // Each row starts at a clone of the frame position so moving the row leaves the frame
        // alone, then moves to the frame's right edge minus paddingX. Its value stays empty until
        // DrawScreen fills it.
        this.linkTableEnemyLevelLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Enemy Level:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableEnemyLevelLvp.SetX(this.linkTableEnemyLevelLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        // The first row sits 2*paddingY+4 below the frame top; each later row is placed the same
        // distance below the previous row, 24 pixels apart at a scale of 1.
        this.linkTableEnemyLevelLvp.SetY(this.linkTableEnemyLevelLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableEnemyLevelLvp);
        
        this.linkTableFlagIndexLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Has Flag:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableFlagIndexLvp.SetX(this.linkTableFlagIndexLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        this.linkTableFlagIndexLvp.SetY(this.linkTableEnemyLevelLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableFlagIndexLvp);
        
        this.linkTableFrequencyLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Frequency:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableFrequencyLvp.SetX(this.linkTableFrequencyLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        this.linkTableFrequencyLvp.SetY(this.linkTableFlagIndexLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableFrequencyLvp);
        
        this.linkTableHasObjectSetsLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Has Objects:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableHasObjectSetsLvp.SetX(this.linkTableHasObjectSetsLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        this.linkTableHasObjectSetsLvp.SetY(this.linkTableFrequencyLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableHasObjectSetsLvp);
        
        this.linkTableHasTextLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Has Text:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableHasTextLvp.SetX(this.linkTableHasTextLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        this.linkTableHasTextLvp.SetY(this.linkTableHasObjectSetsLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableHasTextLvp);
        
        this.linkTableHasEnemiesLvp = new MmgLabelValuePair(MmgFontData.GetFontBold(), "Has Enemies:", MmgFontData.CreateDefaultNormalFontSm(), "", this.roomFrame.GetPosition().Clone(), MmgColor.GetBlack());
        this.linkTableHasEnemiesLvp.SetX(this.linkTableHasEnemiesLvp.GetX() + this.roomFrame.GetWidth() - paddingX);
        this.linkTableHasEnemiesLvp.SetY(this.linkTableHasTextLvp.GetY() + (paddingY * 2) + MmgHelper.ScaleValue(4));
        this.AddObj(this.linkTableHasEnemiesLvp);
        
        // Setting dirty makes the first MmgUpdate build the menu and load the room.
        this.dirty = true;
        this.ready = true;
    }

    /**
     * Rebuilds the menu and the room preview from linkTableIndex; it can run many times between
     * LoadResources and UnloadResources.
     */
    public final void DrawScreen()
    {
        // Pausing makes MmgDraw and MmgUpdate skip the screen while objects are rebuilt; pause is
        // lifted at the end.
        this.pause = true;

        //Menu holding the help menu and back buttons.
        this.menu = new MmgMenuContainer();
        // A fresh menu container is built on every call and replaces the previous one through
        // SetMenu below.
        this.menu.SetMmgColor(null);
        // Cleared before rebuilding so a MakeDirty made during the rebuild still triggers another
        // pass.
        this.dirty = false;

        /* Now for the buttons. */
        //Help menu.
        int mainY;
        
        if (this.menuHelpMenu != null)
        {
            // Button bottom is aligned 15 scaled units above the footer's bottom; e.g. footer at y
            // 535 with height 20 and a 40-high button gives 535+20-40-15 = 500.
            mainY = this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() - this.menuHelpMenu.GetHeight() - MmgHelper.ScaleValue(15);
            // The help-menu button is centred horizontally within the screen.
            this.menuHelpMenu.SetX(((this.GetWidth() - this.menuHelpMenu.GetWidth()) / 2) + this.GetX());
            this.menuHelpMenu.SetY(mainY);

            // The menu item binds the button image to the handler with the main-menu event id.
            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Help Room Desc Room Details Main Menu", HandleHelpRoomDescRoomDetailsEvent.HELP_ROOM_DESC_ROOM_DETAILS_EVENT_MAIN_MENU, HandleHelpRoomDescRoomDetailsEvent.HELP_ROOM_DESC_ROOM_DETAILS_EVENT_TYPE, this.menuHelpMenu));
        }

        //Back
        if (this.menuBack != null)
        {
            mainY = this.menuFooterUrl.GetY() + this.menuFooterUrl.GetHeight() - this.menuBack.GetHeight() - MmgHelper.ScaleValue(15);
            // The back button's left edge lines up with the left of the same 420-wide area used to
            // place the frame.
            this.menuBack.SetX(((this.GetWidth() - MmgHelper.ScaleValue(420)) / 2) + this.GetX());
            this.menuBack.SetY(mainY);

            this.menu.Add(TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Help Room Desc Room Details Back", HandleHelpRoomDescRoomDetailsEvent.HELP_ROOM_DESC_ROOM_DETAILS_EVENT_BACK, HandleHelpRoomDescRoomDetailsEvent.HELP_ROOM_DESC_ROOM_DETAILS_EVENT_TYPE, this.menuBack));
        }
        
        TyreDatGameUtils.wr("Loading Room: " + this.linkTableIndex);

        // The first call creates the link table and adds it to the object list once; later calls
        // reuse it with new data, so it is never added twice.
        if (this.tLt == null)
        {
            // linkTableIndex must lie inside linkTables, otherwise the array access throws.
            this.tLt = new TyreLinkTable(ResourceContainer.linkTables[this.linkTableIndex], this.linkTableIndex);
            this.AddObj(this.tLt);
        }
        else
        {
            this.tLt.SetDatObj(ResourceContainer.linkTables[this.linkTableIndex]);
            this.tLt.LoadResources();
        }
        
        // The image is rescaled after every create or reload so the preview always appears at
        // SCALE size.
        this.tLt.SetImage(MmgBmpScaler.ScaleMmgBmp(this.tLt.GetImage(), SCALE, true));

        TyreDatGameUtils.wr("RoomWidth: " + this.tLt.GetWidth() + " GetHeight: " + this.tLt.GetHeight());

        // Room image is inset 40 by 30 scaled units from the frame's top-left corner.
        this.tLt.GetPosition().SetX(this.roomFrame.GetPosition().GetX() + MmgHelper.ScaleValue(40));
        this.tLt.GetPosition().SetY(this.roomFrame.GetPosition().GetY() + MmgHelper.ScaleValue(30));
        
        String lenemyLevel = this.tLt.GetEnemyLevel() + "";
        String hasFlag = "Yes";
        String frequency = this.tLt.GetFrequency() + "";
        String hasObjects = "Yes";
        String hasText = "Yes";
        String hasEnemies = "Yes";
        
        // IsBadIndex marks a reference the room does not have, so that row shows No.
        if(DatConstants.IsBadIndex(this.tLt.GetFlagIndex()))
            hasFlag = "No";
        
        if(DatConstants.IsBadIndex(this.tLt.GetObjectSetIndex()))
            hasObjects = "No";
        
        if(DatConstants.IsBadIndex(this.tLt.GetStringIndex()))
            hasText = "No";
        
        if(!this.tLt.GetHasEnemies())
            hasEnemies = "No";
        
        this.linkTableEnemyLevelLvp.SetValueText(lenemyLevel);
        this.linkTableFlagIndexLvp.SetValueText(hasFlag);
        this.linkTableFrequencyLvp.SetValueText(frequency);
        this.linkTableHasObjectSetsLvp.SetValueText(hasObjects);
        this.linkTableHasTextLvp.SetValueText(hasText);
        this.linkTableHasEnemiesLvp.SetValueText(hasEnemies);
        
        // Installs the new menu so its buttons draw and take input.
        this.SetMenu(this.menu);
        this.SetMenuOn(true);

        this.pause = false;
    }

    /**
     * Releases the link table's resources before dropping it, so the next DrawScreen after a
     * reload creates a new one.
     */
    public final void UnloadResources()
    {
        this.dirty = false;
        this.pause = true;
        this.SetIsVisible(false);
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
        this.menuHelpMenu = null;
        this.menuTitle = null;
        this.menuTitleLine = null;
        this.menuFooterUrl = null;
        this.menuBack = null;
        if(this.tLt != null)
            this.tLt.UnloadResources();
        this.tLt = null;
        this.roomFrame = null;
        this.handleMenuEvent = null;
        this.menu = null;
        this.ready = false;
    }

    public final GamePanel.GameStates GetGameState() 
    {
        return this.state;
    }

    public final boolean IsDirty() 
    {
        return this.dirty;
    }

    public final void SetDirty(boolean value) 
    {
        this.dirty = value;
    }

    /**
     * Forces DrawScreen on the next update, e.g. after SetLinkTableIndex.
     */
    public final void MakeDirty()
    {
        this.dirty = true;
    }
    
    @Override
    public final void MmgDraw(MmgPen pen)
    {
        // Drawing is skipped while DrawScreen rebuilds or while the screen is hidden.
        if (this.pause || !this.GetIsVisible())
            return; //Do not draw if paused or not visible.
        super.MmgDraw(pen);
    }
    /**
     * Holds the result of the current MmgUpdate call; reset at its start.
     */
    private boolean updated;
    
    @Override
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
    {
        this.updated = false;

        //Do not update if the game is paused, or if we are not visible
        if (this.pause || !this.GetIsVisible())
            return this.updated;

        //Firstly, check for any animated updates ...
        if (this.tLt != null)
        {
            // When the link table reports a change such as an animation step, its new image is
            // full size again and must be rescaled.
            if(this.tLt.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
            {
                this.updated = true;
                this.tLt.SetImage(MmgBmpScaler.ScaleMmgBmp(this.tLt.GetImage(), SCALE, true));
            }
        }

        // The rebuild runs after the link table update, so a new room replaces whatever that
        // update produced.
        if (this.dirty)
        {
            this.updated = true;
            this.DrawScreen();
        }
        
        // True when either the room image changed or the screen was rebuilt in this tick.
        return this.updated;
    }

}
