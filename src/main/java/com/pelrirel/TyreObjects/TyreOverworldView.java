package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.HandleOverworldViewEvent;
import com.pelrirel.TyreGame.ScreenMainGame;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgRect;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreOverworldView extends MmgObj {
    /**
     * Positions 0 to 8 cover a 3x3 grid in row order, so the value is row * 3 + column;
     * centre-middle is 4. NONE and ALL are markers, not array indexes.
     */
    public static enum RoomViewIndex {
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
        
        RoomViewIndex(int id){
            this.id = id;
        }
        public int getValue(){
            return id;
        }
    }
    
    /**
     * Static, so a change applies to every view at once.
     */
    public static boolean IGNORE_ROOMS_OUTSIDE_OF_VIEW = true;
    
    private final int roomWidth;
    private final int roomHeight;
    private final int rooms;
    private TyreLinkTable[] roomViews;

    private TyreLinkTable pcRoomView;

    private boolean[] roomViewsLoaded; 
    private MmgVector2[] roomViewsPos;
    private boolean ready;
    
    private MmgBmp img;
    
    private int roomViewX;
    private int roomViewY;
    private BufferedImage ow;
    private Graphics2D owGraphics;
    private MmgPen owP;
    private BufferedImage owView;
    private Graphics2D owViewGraphics;
    private MmgPen owViewP;

    private int linkTableIndex;

    private RoomViewIndex startingRoomViewIndex;
    
    private MmgMenuContainer menu;
    private int menuIdx;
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
    private int tlen;
    private int ti;
    private int ttlen;
    private int tti;
    private boolean lret;
    private int ci;
    private int dw;
    private int dh;
    private int trvi;
    private int tlrvi;
    private int trrvi;
    private int tfrvi;
    private int tbrvi;
    private RoomViewIndex trv;
    private RoomViewIndex tlrv;
    private RoomViewIndex trrv;
    private RoomViewIndex tfrv;
    private RoomViewIndex tbrv;
    private String tmp;
    private int TW;
    private int TH;
    private int TWE;
    private int THE;
    private int pcX;
    private int pcY;
    private int pcW;
    private int pcH;
    
    private MmgVector2 offsetCenterTop;
    private MmgVector2 offsetCenterBottom;
    private MmgVector2 offsetRightMiddle;
    private MmgVector2 offsetLeftMiddle;
    private MmgVector2 offsetTopRightDiag;
    private MmgVector2 offsetTopLeftDiag;
    private MmgVector2 offsetBottomRightDiag;
    private MmgVector2 offsetBottomLeftDiag;
    
    
    private TyreLinkTable pcR;

    private int[] mirrorRooms;
    private int mc;
    
    private Hashtable<String, TyreLinkTable> roomViewCache;

    private boolean pause = false;
    private int tmpIdx;
    private boolean loadLeft;
    private int loadLeftIdx;
    private TyreLinkTable loadLeft1;
    private TyreLinkTable loadLeft2;
    private TyreLinkTable loadLeft3;

    private boolean loadRight;
    private int loadRightIdx;
    private TyreLinkTable loadRight1;
    private TyreLinkTable loadRight2;
    private TyreLinkTable loadRight3;
    private boolean loadTop;
    private int loadTopIdx;
    private TyreLinkTable loadTop1;
    private TyreLinkTable loadTop2;
    private TyreLinkTable loadTop3;
    private boolean loadBottom;
    private int loadBottomIdx;
    private TyreLinkTable loadBottom1;
    private TyreLinkTable loadBottom2;
    private TyreLinkTable loadBottom3;
    private ScreenMainGame mainGameScreen;
    
    private int exitAdj;
    private MmgVector2 irvPos;
    private boolean drawOneFrame;

    public TyreOverworldView(int lti, RoomViewIndex lrvi, int lroomWidth, int lroomHeight, ScreenMainGame mgs){
        this.roomWidth = lroomWidth;
        this.roomHeight = lroomHeight;
        // Always 9, one per grid position in RoomViewIndex.
        this.rooms = 9;
        this.linkTableIndex = lti;
        this.startingRoomViewIndex = lrvi;
        this.ready = false;
        this.roomViewCache = new Hashtable<String, TyreLinkTable>();
        this.loadLeft = false;
        this.loadLeftIdx = 0;
        this.loadRight = false;
        this.loadRightIdx = 0;
        this.mainGameScreen = mgs;
        // Scaled so the distance matches the current screen scale.
        this.exitAdj = MmgHelper.ScaleValue(3);

        LoadResources();
    }
    
    public TyreOverworldView(int lti, RoomViewIndex lrvi, MmgBmp lImg, int lroomWidth, int lroomHeight, ScreenMainGame mgs){
        this.roomWidth = lroomWidth;
        this.roomHeight = lroomHeight;
        this.rooms = 9;
        this.linkTableIndex = lti;
        this.startingRoomViewIndex = lrvi;
        this.ready = false;
        this.roomViewCache = new Hashtable<String, TyreLinkTable>();
        this.loadLeft = false;
        this.loadLeftIdx = 0;
        this.loadRight = false;
        this.loadRightIdx = 0;
        this.mainGameScreen = mgs;
        this.exitAdj = MmgHelper.ScaleValue(3);
        
        LoadResources();
        
        // Set after LoadResources, so this image replaces any that call may have set.
        this.img = lImg;
    }

    /**
     * Draws every room view, then unpauses.
     */
    public final void DrawOneFrame(){
        this.drawOneFrame = true;
        this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
        this.SetPaused(false);
    }
    
    public final ScreenMainGame GetMainGameScreen(){
        return this.mainGameScreen;
    }
    
    public final TyreLinkTable GetPcRoomView(){
        return this.pcRoomView;
    }
    
    /**
     * Only acts while the menu is on and built; the B button and the d-pad follow the same rule.
     */
    public final boolean ProcessAClick(){
        if(this.menuOn && menu != null){
            ProcessMenuItemSel(this.menuBtnAItm,0);
            return true;
        }
        else{
            return false;
        }
    }
    public final boolean ProcessBClick(){
        if(this.menuOn && menu != null){
            ProcessMenuItemSel(this.menuBtnBItm,0);
            return true;
        }
        else{
            return false;
        }
    }
    public final boolean ProcessDirClick(int dir){
        if(this.menuOn && menu != null){
            // NPC_DIR_BACK maps to the up item and NPC_DIR_FRONT to the down item.
            if(dir == DatConstants.NPC_DIR_BACK){
                this.ProcessMenuItemSel(this.menuDpadUpItm,0);
                return true;
            }
            else if(dir == DatConstants.NPC_DIR_FRONT){
                this.ProcessMenuItemSel(this.menuDpadDownItm,0);
                return true;
            }
            else if(dir == DatConstants.NPC_DIR_LEFT){
                this.ProcessMenuItemSel(this.menuDpadLeftItm,0);
                return true;
            }
            else if(dir == DatConstants.NPC_DIR_RIGHT){
                this.ProcessMenuItemSel(this.menuDpadRightItm,0);
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }
    /**
     * The player is set to walking before the direction is checked, so even an unrecognised
     * direction changes its state. An event is only dispatched, as a press, when the player is not
     * already facing that way.
     */
    public final boolean ProcessDirPress(int dir){
        if(this.menuOn && menu != null){
            GamePanel.PC.SetCurrentState(DatConstants.NPC_STATE_WALKING);
            GamePanel.PC.SetMsPerFrame(TyrePc.DEFAULT_MS_PER_FRAME_WALKING);
            
            if(dir == DatConstants.NPC_DIR_BACK){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_BACK){
                    this.ProcessMenuItemSel(this.menuDpadUpItm,1);
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_FRONT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_FRONT){
                    this.ProcessMenuItemSel(this.menuDpadDownItm,1);
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_LEFT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_LEFT){
                    this.ProcessMenuItemSel(this.menuDpadLeftItm,1);
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_RIGHT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_RIGHT){
                    this.ProcessMenuItemSel(this.menuDpadRightItm,1);
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }
    /**
     * Sets the player back to pacing and dispatches no event. Returns true only when the player is
     * not facing the released direction.
     */
    public final boolean ProcessDirRelease(int dir){
        if(this.menuOn && menu != null){
            GamePanel.PC.SetCurrentState(DatConstants.NPC_STATE_PACING);
            GamePanel.PC.SetMsPerFrame(TyrePc.DEFAULT_MS_PER_FRAME_PACING);
            
            if(dir == DatConstants.NPC_DIR_BACK){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_BACK){
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_FRONT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_FRONT){
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_LEFT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_LEFT){
                    return true;
                }
                else{
                    return false;
                }
            }
            else if(dir == DatConstants.NPC_DIR_RIGHT){
                if(GamePanel.PC.GetCurrentDir() != DatConstants.NPC_DIR_RIGHT){
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }
    
    public boolean ProcessScreenPress(MmgVector2 v){
        return this.ProcessScreenPress(v.GetX(), v.GetY());
    }
    
    /**
     * Hit test on item bounds, inclusive of the right and bottom edges. The first matching item
     * wins and becomes menuIdx. Every menu entry must be an MmgMenuItem or the cast throws.
     */
    public final boolean ProcessScreenPress(int x, int y){
        if(this.menuOn && menu != null){
            Object[] objs = menu.GetArray();

            MmgMenuItem item = null;
            if(objs != null){
                for(int i=0;i<objs.length;i++){
                    item = (MmgMenuItem)objs[i];
                    
                    if(x >= item.GetX() && x <= item.GetX() + item.GetWidth() && y >= item.GetY() && y <= item.GetY() + item.GetHeight()){
                        menuIdx = i;
                        //directional items set the pc to walking
                        if(item.GetEventPress().GetEventId() >= 0 && item.GetEventPress().GetEventId() <= 3){
                            GamePanel.PC.SetCurrentState(DatConstants.NPC_STATE_WALKING);
                            GamePanel.PC.SetMsPerFrame(TyrePc.DEFAULT_MS_PER_FRAME_WALKING);
                        }
                        ProcessMenuItemSel(item, 1);
                        return true;
                    }
                }
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
        // Reached when the menu has items but none contains the point.
        return false;
    }
    
    public final boolean ProcessScreenRelease(MmgVector2 v){
        return this.ProcessScreenRelease(v.GetX(), v.GetY());
    }
    
    /**
     * Mirrors the press handler: directional items put the player back to pacing, and the event is
     * sent as type 2.
     */
    public final boolean ProcessScreenRelease(int x, int y){
        if(this.menuOn && menu != null){
            Object[] objs = menu.GetArray();

            MmgMenuItem item = null;
            if(objs != null){
                for(int i=0;i<objs.length;i++){
                    item = (MmgMenuItem)objs[i];
                    
                    if(x >= item.GetX() && x <= item.GetX() + item.GetWidth() && y >= item.GetY() && y <= item.GetY() + item.GetHeight()){
                        menuIdx = i;
                        //directional items set the pc back to pacing
                        if(item.GetEventPress().GetEventId() >= 0 && item.GetEventPress().GetEventId() <= 3){
                            GamePanel.PC.SetCurrentState(DatConstants.NPC_STATE_PACING);
                            GamePanel.PC.SetMsPerFrame(TyrePc.DEFAULT_MS_PER_FRAME_PACING);
                        }
                        ProcessMenuItemSel(item, 2);
                        return true;
                    }
                }
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
        return false;
    }
    
    public final boolean ProcessScreenClick(MmgVector2 v){
        return this.ProcessScreenClick(v.GetX(), v.GetY());
    }
    
    /**
     * Clicks change no player state and send the event as type 0.
     */
    public final boolean ProcessScreenClick(int x, int y){
        if(this.menuOn && menu != null){
            Object[] objs = menu.GetArray();

            MmgMenuItem item = null;
            if(objs != null){
                for(int i=0;i<objs.length;i++){
                    item = (MmgMenuItem)objs[i];
                    
                    if(x >= item.GetX() && x <= item.GetX() + item.GetWidth() && y >= item.GetY() && y <= item.GetY() + item.GetHeight()){
                        menuIdx = i;
                        ProcessMenuItemSel(item, 0);
                        return true;
                    }
                }
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
        return false;
    }
    
    //0 = click
    //1 = down
    //2 = up
    public final void ProcessMenuItemSel(MmgMenuItem item, int type){
        if(item != null){
            MmgEvent me = item.GetEventPress();
            if(me != null){
                // Items with no target handler are silently ignored.
                if(me.GetTargetEventHandler() != null){
                    if(type == 0){
                        me.SetEventType(0);
                    }
                    else if(type == 1){
                        me.SetEventType(1);
                    }
                    else if(type == 2){
                        me.SetEventType(2);
                    }
                    me.GetTargetEventHandler().MmgHandleEvent(me);
                }
            }
        }
    }
    
    /**
     * The key is the index as text, so a second add for the same index replaces the first.
     * Hashtable rejects a null table with a NullPointerException.
     */
    public final void AddRoomViewCache(TyreLinkTable tlt, int index){
        roomViewCache.put(index + "", tlt);
    }
    
    /**
     * Keeps the player rect inside the 3x3 room area and scrolls the view toward the player's
     * facing direction. The player's room view index must be 0 to 8, since it indexes
     * roomViewsPos; NONE and ALL are negative. Returns a false result, with no scrolling, when the
     * rect would leave the area.
     */
    public final CollisionResult ScrollViewPort(MmgRect inRect){
        //allow view port scrolling according to pc position
        
        //check to see if view port can scroll in that direction
        
        //west
        if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetX() + inRect.GetLeft() < 0){
            return new CollisionResult(false);
        }
        
        //east
        if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetX() + inRect.GetRight() > this.roomWidth * 3){
            return new CollisionResult(false);
        }
        
        //north
        if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetY() + inRect.GetTop() < 0){
            return new CollisionResult(false);
        }
        
        //south
        if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetY() + inRect.GetBottom() > this.roomHeight * 3){
            return new CollisionResult(false);
        }
        
        //scroll view port in direction that pc is moving in as it approaches the edge of the screen/view port
        //west
        if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && roomViewX > 0){
            // Horizontal scrolling starts within three player widths of the view edge; vertical
            // scrolling, below, starts within one player height.
            if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetX() + inRect.GetLeft() - roomViewX <= GamePanel.PC.GetWidth() * 3){
                if(roomViewX - GamePanel.PC.SPEED >= 0){
                    roomViewX -= GamePanel.PC.SPEED;
                }
                else{
                    roomViewX = 0;
                }
            }
        }
        //east
        else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && roomViewX + this.GetWidth() < this.roomWidth * 3){
            if(roomViewX + this.GetWidth() - (this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetX() + inRect.GetRight()) <= GamePanel.PC.GetWidth() * 3){
                // The rightmost view start is roomWidth * 3 - view width - 1. For example, rooms
                // 100 wide and a view 200 wide give a limit of 99; a step that would pass it is
                // clamped to it.
                if(roomViewX + GamePanel.PC.SPEED <= (this.roomWidth * 3) - this.GetWidth() - 1){
                    roomViewX += GamePanel.PC.SPEED;
                }
                else{
                    roomViewX = ((this.roomWidth * 3) - this.GetWidth() - 1);
                }
            }
        }
        //north
        else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && roomViewY > 0){
            if(this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetY() + inRect.GetTop() - roomViewY <= GamePanel.PC.GetHeight() * 1){
                if(roomViewY - GamePanel.PC.SPEED >= 0){
                    roomViewY -= GamePanel.PC.SPEED;
                }
                else{
                    roomViewY = 0;
                }
            }
        }
        //south
        else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && roomViewY + this.GetHeight() < this.roomHeight * 3){
            if(roomViewY + this.GetHeight() - (this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetY() + inRect.GetBottom()) <= GamePanel.PC.GetHeight() * 1){
                if(roomViewY + GamePanel.PC.SPEED <= (this.roomHeight * 3) - this.GetHeight() - 1){
                    roomViewY += GamePanel.PC.SPEED;
                }
                else{
                    // A step that would pass the bottom edge is clamped instead of taken in full.
                    roomViewY = ((this.roomHeight * 3) - this.GetHeight());
                }
            }
        }
        
        //return collision result
        return new CollisionResult(true);
    }
    
    public final int GetLinkTableIndex(){
        return this.linkTableIndex;
    }
    public final void SetLinkTableIndex(int i){
        this.linkTableIndex = i;
    }
    
    public final RoomViewIndex GetStartingRoomViewIndex(){
        return this.startingRoomViewIndex;
    }
    public final void SetStartingRoomViewIndex(RoomViewIndex v){
        this.startingRoomViewIndex = v;
    }
    
    public final boolean IsReady(){
        return this.ready;
    }
    public final void SetReady(boolean b){
        this.ready = b;
    }
    
    public final MmgBmp GetImage(){
        return this.img;
    }
    public final void SetImage(MmgBmp lImg){
        this.img = lImg;
    }
    public final TyreLinkTable[] GetRoomViews(){
        return this.roomViews;
    }
    public final void SetRoomViews(TyreLinkTable[] s){
        this.roomViews = s;
    }

    /**
     * ow holds the whole 3x3 room area; owView is only the size of this view.
     */
    private void PrepBuffers(int w, int h){
        this.ow = create(this.roomWidth * 3, this.roomHeight * 3, false);
        this.owGraphics = (Graphics2D)this.ow.getGraphics();

        this.owView = create(this.GetWidth(), this.GetHeight(), false);
        this.owViewGraphics = (Graphics2D)this.owView.getGraphics();
    }
    
    /**
     * Builds an image in the shared graphics configuration's format; alpha chooses translucent
     * over opaque.
     */
    private BufferedImage create(int width, int height, boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }
}
