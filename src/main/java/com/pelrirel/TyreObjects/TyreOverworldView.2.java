package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.HandleOverworldViewEvent;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreOverworldView extends MmgObj {
    /**
     * Slots 0 to 8 are row-major grid positions (index = row * 3 + column) and are used directly
     * as array indexes below. NONE (-1) and ALL (-2) are markers, not slots, so their getValue()
     * must never index roomViews.
     */
    public enum RoomViewIndex {
        ROOM_VIEW_INDEX_LEFT_TOP(0),
        ROOM_VIEW_INDEX_CENTER_TOP(1),
        ROOM_VIEW_INDEX_RIGHT_TOP(2),
        ROOM_VIEW_INDEX_LEFT_MIDDLE(3),
        ROOM_VIEW_INDEX_CENTER_MIDDLE(4),
        ROOM_VIEW_INDEX_RIGHT_MIDDLE(5),
        ROOM_VIEW_INDEX_LEFT_BOTTOM(6),
        ROOM_VIEW_INDEX_CENTER_BOTTOM(7),
        ROOM_VIEW_INDEX_RIGHT_BOTTOM(8),
        ROOM_VIEW_INDEX_NONE(-1),
        ROOM_VIEW_INDEX_ALL(-2);
        private final int id;
        RoomViewIndex(int id) { this.id = id; }
        public int getValue() { return id; }
    }
    // Builds the 3x3 grid of room views around the current room, fills the room view cache,
    // and lays out the on-screen menu buttons before the first draw.
    public final void LoadResources() {
        // Pause stays set for the whole load. It is cleared only at the end, after the first
        // screen and menu have been drawn.
        this.pause = true;
        // Size must be set before the button layout below, which positions buttons from
        // GetHeight() and GetWidth().
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
		int w = this.roomWidth;
		int h = this.roomHeight;
        TyreDatGameUtils.wr("RoomWidth: " + this.roomWidth + ", RoomHeight: " + this.roomHeight);
        // This is written through the class name, so it is static and switches the render mode for
        // every TyreNpc, not just this view.
        TyreLinkTable.NPC_RENDER_MODE = TyreNpc.NpcRenderMode.GAME;
		
        // Buffers are built only when missing, so a later reload reuses the existing graphics.
        if (this.owGraphics == null || this.owViewGraphics == null) {
            this.PrepBuffers(w, h);
        }
        // Each offset moves its named neighbour slot onto the center slot. For example, center top
        // at (w, 0) plus (0, h) gives (w, h), and bottom right at (2w, 2h) plus (-w, -h) gives (w,
        // h).
        this.offsetCenterTop = new MmgVector2(0, this.roomHeight);
        this.offsetCenterBottom = new MmgVector2(0, -this.roomHeight);
        this.offsetRightMiddle = new MmgVector2(-this.roomWidth, 0);
        this.offsetLeftMiddle = new MmgVector2(this.roomWidth, 0);
        this.offsetTopRightDiag = new MmgVector2(-this.roomWidth, this.roomHeight);
        this.offsetTopLeftDiag = new MmgVector2(this.roomWidth, this.roomHeight);
        this.offsetBottomRightDiag = new MmgVector2(-this.roomWidth, -this.roomHeight);
        this.offsetBottomLeftDiag = new MmgVector2(this.roomWidth, -this.roomHeight);
        // One entry per grid slot, matching RoomViewIndex 0 to 8.
        this.mirrorRooms = new int[9];
		
        this.owP = new MmgPen(this.owGraphics);
        this.owViewP = new MmgPen(this.owViewGraphics);
        // All three arrays are sized by rooms, but slots 0 to 8 are written below, so rooms must
        // be at least 9.
        this.roomViews = new TyreLinkTable[this.rooms];
        this.roomViewsLoaded = new boolean[this.rooms];
        this.roomViewsPos = new MmgVector2[this.rooms];
        
        for (int i = 0; i < this.rooms; i++) {
            this.roomViewsLoaded[i] = false;
        }
        // The position of a slot is (column * w, row * h). For example, slot 5 (row 1, column 2)
        // sits at (2w, h) and the center slot 4 sits at (w, h).
        this.roomViewsPos[0] = new MmgVector2(0, 0);
        this.roomViewsPos[1] = new MmgVector2(w, 0);
        this.roomViewsPos[2] = new MmgVector2(w * 2, 0);
        this.roomViewsPos[3] = new MmgVector2(0, h);
        this.roomViewsPos[4] = new MmgVector2(w, h);
        this.roomViewsPos[5] = new MmgVector2(w * 2, h);
        this.roomViewsPos[6] = new MmgVector2(0, h * 2);
        this.roomViewsPos[7] = new MmgVector2(w, h * 2);
        this.roomViewsPos[8] = new MmgVector2(w * 2, h * 2);
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[this.linkTableIndex], this.linkTableIndex);
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()].SetPosition(new MmgVector2(w, h));
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
        TyreLinkTable tlt = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()];
        
        // An edge slot is filled only when the center room links that way. Otherwise it stays null
        // and its loaded flag stays false.
        if (tlt.HasLinkLeft()) {
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tlt.GetLinkLeft()], tlt.GetLinkLeft());
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()].SetPosition(new MmgVector2(0, h));
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
            this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()] = true;
        }
        if (tlt.HasLinkTop()) {
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tlt.GetLinkTop()], tlt.GetLinkTop());
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()].SetPosition(new MmgVector2(w, 0));
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
            this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()] = true;
        }
        if (tlt.HasLinkRight()) {
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tlt.GetLinkRight()], tlt.GetLinkRight());
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()].SetPosition(new MmgVector2(w * 2, h));
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
            this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()] = true;
        }
        if (tlt.HasLinkBottom()) {
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tlt.GetLinkBottom()], tlt.GetLinkBottom());
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()].SetPosition(new MmgVector2(w, h * 2));
            this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
            this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()] = true;
        }
        // Corner rooms are reached through an already loaded edge neighbour.
        if (tlt.HasLinkLeft() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()];
            if (tmp.HasLinkTop()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkTop()], tmp.GetLinkTop());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetPosition(new MmgVector2(0, 0));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = true;
            }
        }
        // Left-bottom is tried through left-middle first. The check through center-bottom further
        // down only runs if this one left the slot unloaded.
        if (tlt.HasLinkLeft() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()];
            if (tmp.HasLinkBottom()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkBottom()], tmp.GetLinkBottom());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetPosition(new MmgVector2(0, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = true;
            }
        }
        // This is the second route to left-top, via center-top. It only fills the slot if the
        // route through left-middle did not. If the two routes name different rooms, the earlier
        // check decides, so reordering these blocks changes which room appears.
        if (tlt.HasLinkTop() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()];
            if (tmp.HasLinkLeft()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkLeft()], tmp.GetLinkLeft());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetPosition(new MmgVector2(0, 0));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = true;
            }
        }
        // Right-top is tried through center-top before right-middle. This is the opposite order
        // from left-top.
        if (tlt.HasLinkTop() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()];
            if (tmp.HasLinkRight()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkRight()], tmp.GetLinkRight());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()].SetPosition(new MmgVector2(w * 2, 0));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] = true;
            }
        }
        if (tlt.HasLinkRight() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()];
            if (tmp.HasLinkTop()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkTop()], tmp.GetLinkTop());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()].SetPosition(new MmgVector2(w * 2, 0));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP.getValue()] = true;
            }
        }
        // Right-bottom is tried through right-middle before center-bottom.
        if (tlt.HasLinkRight() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()];
            if (tmp.HasLinkBottom()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkBottom()], tmp.GetLinkBottom());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetPosition(new MmgVector2(w * 2, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = true;
            }
        }
        if (tlt.HasLinkBottom() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()];
            if (tmp.HasLinkLeft()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkLeft()], tmp.GetLinkLeft());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetPosition(new MmgVector2(0, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = true;
            }
        }
        if (tlt.HasLinkBottom() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM.getValue()];
            if (tmp.HasLinkRight()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkRight()], tmp.GetLinkRight());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetPosition(new MmgVector2(w * 2, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = true;
            }
        }
        if (this.roomViews != null) {
            if (this.roomViews.length > 0) {
                // Only filled slots are cached, keyed by each link table's rc index. Slots left
                // empty for a missing link are skipped.
                for (ci = 0; ci < this.rooms; ci++) {
                    if (this.roomViews[ci] != null) {
                        this.AddRoomViewCache(this.roomViews[ci], this.roomViews[ci].GetRcIndex());
                    }
                }
            }
        }
        TyreDatGameUtils.wr("RoomViewCache Size: " + this.roomViewCache.size());
        this.menu = new MmgMenuContainer();
        this.menu.SetMmgColor(null);
        // Each button bitmap is loaded through the shared bitmap cache under its file name as id.
        // A null result skips that button's layout block below.
        String imgId = "dpad_left.png";
        MmgBmp bmp = null;
        String path = "../cfg/drawable/dpad_left.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuDpadLeft = bmp;
        imgId = "dpad_right.png";
        bmp = null;
        path = "../cfg/drawable/dpad_right.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuDpadRight = bmp;
        imgId = "dpad_up.png";
        bmp = null;
        path = "../cfg/drawable/dpad_up.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuDpadUp = bmp;
        imgId = "dpad_down.png";
        bmp = null;
        path = "../cfg/drawable/dpad_down.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuDpadDown = bmp;
        imgId = "a_btn.png";
        bmp = null;
        path = "../cfg/drawable/a_btn.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuBtnA = bmp;
        imgId = "b_btn.png";
        bmp = null;
        path = "../cfg/drawable/b_btn.png";
        bmp = TyreDatGameUtils.GetBasicCachedBmp(path, imgId);
        this.menuBtnB = bmp;
        this.handleMenuEvent = new HandleOverworldViewEvent(this);
        int mainY;
        // The left pad anchors the whole layout. Every later block reads its position
        // unconditionally, and its own Y also uses the down pad's height. For example, a height of
        // 480, two 50-pixel pads and a scaled margin of 15 put it at y 365.
        if (this.menuDpadLeft != null) {
            mainY = this.GetHeight() - this.menuDpadDown.GetHeight() - this.menuDpadLeft.GetHeight() - MmgHelper.ScaleValue(15);
            this.menuDpadLeft.SetX(MmgHelper.ScaleValue(30));
            this.menuDpadLeft.SetY(mainY);
            this.menuDpadLeft.SetIsVisible(true);
            this.menuDpadLeftItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Left", 0, -1, this.menuDpadLeft);
            this.menu.Add(this.menuDpadLeftItm);
        }
        TyreDatGameUtils.wr("Left Button Pos: " + this.menuDpadLeft.GetPosition().ToString());
        if (this.menuDpadRight != null) {
            // The right pad shares the left pad's row and sits one left-pad width plus a scaled 30
            // to its right.
            mainY = this.menuDpadLeft.GetY();
            this.menuDpadRight.SetX(this.menuDpadLeft.GetX() + this.menuDpadLeft.GetWidth() + MmgHelper.ScaleValue(30));
            this.menuDpadRight.SetY(mainY);
            this.menuDpadRight.SetIsVisible(true);
            this.menuDpadRightItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Right", 1, -1, this.menuDpadRight);
            this.menu.Add(this.menuDpadRightItm);
        }
        if (this.menuDpadDown != null) {
            // The down pad sits a scaled 30 above the bottom edge. Its X overlaps the left pad's
            // right edge by a scaled 10, which places it between the left and right pads.
            mainY = this.GetHeight() - this.menuDpadDown.GetHeight() - MmgHelper.ScaleValue(30);
            this.menuDpadDown.SetX(this.menuDpadLeft.GetX() + this.menuDpadLeft.GetWidth() - MmgHelper.ScaleValue(10));
            this.menuDpadDown.SetY(mainY);
            this.menuDpadDown.SetIsVisible(true);
            this.menuDpadDownItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Down", 3, -1, this.menuDpadDown);
            this.menu.Add(this.menuDpadDownItm);
        }
        if (this.menuDpadUp != null) {
            // The up pad reuses the down pad's X so the two line up vertically, which means the
            // down pad must be placed first. Its Y overlaps the left pad's row by a scaled 15.
            mainY = this.menuDpadLeft.GetY() - this.menuDpadUp.GetHeight() + MmgHelper.ScaleValue(15);
            this.menuDpadUp.SetX(this.menuDpadDown.GetX());
            this.menuDpadUp.SetY(mainY);
            this.menuDpadUp.SetIsVisible(true);
            this.menuDpadUpItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Up", 2, -1, this.menuDpadUp);
            this.menu.Add(this.menuDpadUpItm);
        }
        if (this.menuBtnB != null) {
            // The A and B buttons sit a scaled 8 above the pad row.
            mainY = this.menuDpadLeft.GetY() - MmgHelper.ScaleValue(8);
            // B is anchored to the right edge with a scaled 30 margin. A is positioned from B, so
            // B must be placed before A.
            this.menuBtnB.SetX(this.GetWidth() - this.menuBtnB.GetWidth() - MmgHelper.ScaleValue(30));
            this.menuBtnB.SetY(mainY);
            this.menuBtnB.SetIsVisible(true);
            this.menuBtnBItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View B Button", 5, 0, this.menuBtnB);
            this.menu.Add(this.menuBtnBItm);
        }
        if (this.menuBtnA != null) {
            mainY = this.menuDpadLeft.GetY() - MmgHelper.ScaleValue(8);
            // A's X subtracts B's width, not A's own, so the gap between them is a scaled 15 only
            // when both bitmaps have the same width.
            this.menuBtnA.SetX(this.menuBtnB.GetX() - this.menuBtnB.GetWidth() - MmgHelper.ScaleValue(15));
            this.menuBtnA.SetY(mainY);
            this.menuBtnA.SetIsVisible(true);
            this.menuBtnAItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View A Button", 4, 0, this.menuBtnA);
            this.menu.Add(this.menuBtnAItm);
        }
        this.menuOn = true;
        // Center the visible area inside the overworld buffer.
        this.roomViewX = (this.ow.getWidth() - this.GetWidth()) / 2;
        this.roomViewY = (this.ow.getHeight() - this.GetHeight()) / 2;
        // The first draw happens while ready is still false. Ready is set only once both draws are
        // done.
        this.DrawScreen();
        this.DrawMenu();
        this.ready = true;
        this.pause = false;
    }
    private final int roomWidth;
    private final int roomHeight;
    /**
     * The number of grid slots the room arrays hold. It must be at least 9 for the fixed layout in
     * LoadResources.
     */
    private final int rooms;
    private TyreLinkTable[] roomViews;
    private boolean[] roomViewsLoaded;
    private MmgVector2[] roomViewsPos;
    private boolean ready;
    private int roomViewX;
    private int roomViewY;
    private BufferedImage ow;
    private Graphics2D owGraphics;
    private MmgPen owP;
    private Graphics2D owViewGraphics;
    private MmgPen owViewP;
    private int linkTableIndex;
    private MmgMenuContainer menu;
    private boolean menuOn;
    private HandleOverworldViewEvent handleMenuEvent;
    private MmgBmp menuDpadLeft;
    private MmgBmp menuDpadRight;
    private MmgBmp menuDpadUp;
    private MmgBmp menuDpadDown;
    private MmgBmp menuBtnA;
    private MmgBmp menuBtnB;
    private MmgMenuItem menuDpadLeftItm;
    private MmgMenuItem menuDpadRightItm;
    private MmgMenuItem menuDpadUpItm;
    private MmgMenuItem menuDpadDownItm;
    private MmgMenuItem menuBtnAItm;
    private MmgMenuItem menuBtnBItm;
    /**
     * A field used as the loop counter in LoadResources rather than a local variable.
     */
    private int ci;
    private MmgVector2 offsetCenterTop;
    private MmgVector2 offsetCenterBottom;
    private MmgVector2 offsetRightMiddle;
    private MmgVector2 offsetLeftMiddle;
    private MmgVector2 offsetTopRightDiag;
    private MmgVector2 offsetTopLeftDiag;
    private MmgVector2 offsetBottomRightDiag;
    private MmgVector2 offsetBottomLeftDiag;
    private int[] mirrorRooms;
    /**
     * Holds loaded link tables keyed by their rc index, filled from every non-null grid slot.
     */
    private Hashtable<String,TyreLinkTable> roomViewCache;
    private boolean pause = false;
}
