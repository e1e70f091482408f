/*
 * Keeps a 3x3 grid of linked rooms around the current one, paints them into an off-screen buffer
 * three rooms wide and three rooms high, and shows a screen-sized window of that buffer with d-pad
 * and A/B buttons drawn over it. The constructors run LoadResources, which builds the grid,
 * buffers and buttons; it must finish before MmgUpdate or MmgDraw do any work. Each frame
 * MmgUpdate stages loading of a new row or column, shifts the grid by one room, updates and
 * repaints rooms, and moves GamePanel.PC between slots using mirror flags. ScrollViewPort moves
 * the window, and the Process methods pass input to the buttons' shared event handler.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.HandleOverworldViewEvent;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;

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
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Extends MmgObj, so the host draws it through MmgDraw and advances it through MmgUpdate. Its
 * width, height and position are copied from the screen data during LoadResources, and the window
 * buffer is sized from them, so resizing the object later does not resize that buffer.
 */
public final class TyreOverworldView extends MmgObj {
    /**
     * The nine slot values run row by row, left to right and top to bottom, so a slot's value is
     * row * 3 + column. For example, RIGHT_MIDDLE is 1 * 3 + 2 = 5. These values index roomViews,
     * roomViewsLoaded and roomViewsPos directly, and the shift code in MmgUpdate moves tables
     * between the arrays by these numbers.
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
        /**
         * The neighbour lookups return NONE when a step leaves the grid. Its value of -1 is not a
         * valid array index, so the update code checks for -1 before it indexes roomViews with a
         * looked-up value.
         */
        ROOM_VIEW_INDEX_NONE(-1),
        /**
         * ALL only has meaning as a DrawScreen argument, where it draws every non-null slot. The
         * neighbour lookups map it to NONE, and passing it to IsRoomViewIndexVisible would index
         * the arrays with -2.
         */
        ROOM_VIEW_INDEX_ALL(-2);
        
        private final int id;
        
        RoomViewIndex(int id){
            this.id = id;
        }
        /**
         * Returns the slot number given at construction. NONE and ALL return negative numbers,
         * which cannot be used as array indexes.
         */
        public int getValue(){
            return id;
        }
    }
    
    /**
     * A public static switch shared by every instance. When it is true, a single-slot DrawScreen
     * call skips a room whose buffer area does not overlap the visible window. A DrawScreen call
     * with ALL ignores it and draws every room.
     */
    public static boolean IGNORE_ROOMS_OUTSIDE_OF_VIEW = true;
    
    /**
     * Pixel size of one room. The overworld buffer and every bound in ScrollViewPort use three
     * times these values, one for each grid column or row.
     */
    private final int roomWidth;
    private final int roomHeight;
    /**
     * Both constructors fix this at 9 before LoadResources, because LoadResources sizes the slot
     * arrays from it and the loops in DrawScreen use it as their bound.
     */
    private final int rooms;
    /**
     * One table per grid slot, indexed by slot value. A slot is null where no linked room exists.
     * The shift code in MmgUpdate moves references between slots and resets each moved table's
     * position and slot index to match its new slot.
     */
    private TyreLinkTable[] roomViews;

    /**
     * The last table seen holding the PC. GetPcRoomView sets it, and so does the first update loop
     * when a room reports HasPc.
     */
    private TyreLinkTable pcRoomView;

    /**
     * Per-slot flags kept in step with roomViews. LoadResources uses them so each corner room is
     * loaded only once even though two edge rooms can reach it. Each shift sets a slot's flag to
     * whether its new reference is non-null.
     */
    private boolean[] roomViewsLoaded; 
    /**
     * The fixed top-left pixel of each slot inside the overworld buffer, set once in
     * LoadResources. For example, slot 5 sits at (2w, h). Shifted tables are repositioned to these
     * values, and ScrollViewPort and IsRoomViewIndexVisible read them.
     */
    private MmgVector2[] roomViewsPos;
    /**
     * Set true at the end of LoadResources and false by UnloadResources. This class reads it only
     * through IsReady.
     */
    private boolean ready;
    
    /**
     * The frame MmgDraw paints. DrawMenu rebuilds it around owView after every window copy. The
     * second constructor overwrites it with the bitmap it was given once LoadResources returns.
     */
    private MmgBmp img;
    
    /**
     * Top-left corner of the visible window inside the overworld buffer. ScrollViewPort keeps it
     * between 0 and three rooms minus the view size. Each grid shift moves it by one room so the
     * same scene stays on screen.
     */
    private int roomViewX;
    private int roomViewY;
    /**
     * The full 3x3 buffer, 3 * roomWidth by 3 * roomHeight pixels. Rooms paint into it through owP
     * at their own buffer positions.
     */
    private BufferedImage ow;
    private Graphics2D owGraphics;
    private MmgPen owP;
    /**
     * A buffer the size of this object. DrawMenu copies the window out of the overworld buffer
     * into it and then draws the buttons on top through owViewP.
     */
    private BufferedImage owView;
    private Graphics2D owViewGraphics;
    private MmgPen owViewP;

    /**
     * Index into ResourceContainer.linkTables of the room LoadResources puts in the centre slot.
     * The shifts in MmgUpdate do not change it, so Clone rebuilds around this room rather than the
     * room currently on screen.
     */
    private int linkTableIndex;

    /**
     * Kept and returned as given, and passed on by Clone. LoadResources does not read it to place
     * anything.
     */
    private RoomViewIndex startingRoomViewIndex;
    
    /* Menu */
    private MmgMenuContainer menu;
    /**
     * Position in the menu array of the last button hit by a screen press, release or click.
     */
    private int menuIdx;
    /**
     * Gates every input handler. It is false until LoadResources has built the buttons, and every
     * handler returns false while it is off or the menu is null.
     */
    private boolean menuOn;
    /**
     * One handler shared by all six buttons. Each button's press event names it as its target, and
     * ProcessMenuItemSel dispatches to it.
     */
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
     * Scratch counters kept as fields. ti and tlen drive the loop in UnloadResources, and tti and
     * ttlen drive the room loops in MmgUpdate.
     */
    private int tlen;
    private int ti;
    private int ttlen;
    private int tti;
    /**
     * The result MmgUpdate returns. It is set when a room update reports a change or a grid shift
     * completes, and it also decides whether DrawMenu runs at the end of the frame.
     */
    private boolean lret;
    /**
     * A field used as the loop counter in LoadResources and DrawScreen rather than a local variable.
     */
    private int ci;
    /**
     * Width and height of this object, cached at the start of IsRoomViewIndexVisible and DrawMenu.
     */
    private int dw;
    private int dh;
    /**
     * Slot values for the PC's own room (trvi) and for the left, right, front and back neighbours
     * looked up in MmgUpdate. They are paired with the enum fields below, recomputed before each
     * use, and -1 means the step left the grid.
     */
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
    /**
     * Debug text for the zone the PC's position fell into this frame. MmgUpdate resets it to
     * "UNKNOWN " each frame and copies it into GamePanel.VAR1.
     */
    private String zoneLabel;
    /**
     * Zone thresholds recomputed each update from the PC's height. TW and TH both equal that
     * height, even for horizontal tests, and TWE and THE equal half of it minus exitAdj. With a
     * height of 32 and exitAdj of 4 they come to 32, 32, 12 and 12.
     */
    private int TW;
    private int TH;
    private int TWE;
    private int THE;
    /**
     * The PC's position and size, read once near the start of each update. The zone tests use
     * these values rather than anything the room updates change later in the same frame.
     */
    private int pcX;
    private int pcY;
    private int pcW;
    private int pcH;
    
    /**
     * Vectors passed to SetMirrorPcOffset. Each one equals the change this class applies to the
     * PC's coordinates when it hands the PC to a neighbour in that direction. For example,
     * offsetCenterTop (0, roomHeight) matches the upward exit that sets Y to pcY + roomHeight, and
     * offsetLeftMiddle (roomWidth, 0) matches the leftward exit that sets X to pcX + roomWidth.
     */
    private MmgVector2 offsetCenterTop;
    private MmgVector2 offsetCenterBottom;
    private MmgVector2 offsetRightMiddle;
    private MmgVector2 offsetLeftMiddle;
    private MmgVector2 offsetTopRightDiag;
    private MmgVector2 offsetTopLeftDiag;
    private MmgVector2 offsetBottomRightDiag;
    private MmgVector2 offsetBottomLeftDiag;
    
    
    /**
     * The table in the PC's slot, read before the load stages and again before the zone tests. The
     * zone tests ask it which links exist.
     */
    private TyreLinkTable pcR;

    /**
     * Slots whose update reported a change while they were mirroring, ending at the first -1. mc
     * counts the entries. The second loop in MmgUpdate updates and redraws these slots again once
     * the zone tests have set their mirror flags.
     */
    private int[] mirrorRooms;
    private int mc;
    
    /**
     * Holds loaded link tables keyed by their rc index as a decimal string, so index 12 is "12",
     * filled from every non-null grid slot.
     */
    private Hashtable<String, TyreLinkTable> roomViewCache;

    /**
     * Set during LoadResources, DrawScreen and UnloadResources, and by DrawOneFrame after one
     * update. While it is set, MmgDraw paints nothing and MmgUpdate returns false at once.
     * DrawScreen always clears it when it finishes, whatever its earlier value.
     */
    private boolean pause = false;
    /**
     * Link index read from a room during a load stage. -1 means the room has no link that way.
     */
    private int tmpIdx;
    /**
     * State for loading the column to the left. The flag marks a load in progress, the step
     * counter runs 0 to 3 with one step per frame, and the three slots hold the new top, middle
     * and bottom rooms. The right, top and bottom groups below work the same way; for rows, 1 to 3
     * run left to right.
     */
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
    /**
     * The owning screen. MmgUpdate reads its state and switches it to the room-text animation, and
     * Clone passes it to the copy.
     */
    private ScreenMainGame mainGameScreen;
    
    /**
     * Pixels subtracted from half the PC's height to get TWE and THE, making the exit bands
     * narrower. Both constructors scale it from 3.
     */
    private int exitAdj;
    /**
     * Scratch reference to the buffer position of the slot being tested for visibility.
     */
    private MmgVector2 irvPos;
    /**
     * Set by DrawOneFrame. MmgUpdate clears it and pauses the view at the end of the next update
     * that runs.
     */
    private boolean drawOneFrame;

    /**
     * Builds the view around link table lti with rooms of the given size. lti must be a valid
     * index into ResourceContainer.linkTables, because LoadResources reads that entry at once.
     */
    public TyreOverworldView(int lti, RoomViewIndex lrvi, int lroomWidth, int lroomHeight, ScreenMainGame mgs){
        this.roomWidth = lroomWidth;
        this.roomHeight = lroomHeight;
        // This must be set before LoadResources runs, because LoadResources sizes the slot arrays
        // from it.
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

        // LoadResources also draws the first frame, so the object is ready to draw when the
        // constructor returns.
        LoadResources();
    }
    
    /**
     * Same as the other constructor, except that it also takes a starting bitmap.
     */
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
        
        // This runs after LoadResources, so lImg replaces the window image that LoadResources just
        // built. It stays on screen until the next DrawMenu call.
        this.img = lImg;
    }

    /**
     * Repaints every room into the overworld buffer and unpauses the view, so the next MmgUpdate
     * runs once and then pauses again through drawOneFrame. DrawScreen does not copy the window,
     * so the screen changes only if that update calls DrawMenu.
     */
    public final void DrawOneFrame(){
        this.drawOneFrame = true;
        this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
        this.SetPaused(false);
    }
    
    public final ScreenMainGame GetMainGameScreen(){
        return this.mainGameScreen;
    }
    
    /**
     * The room view in the PC's current slot, taken afresh on each call, so it is never null or
     * left behind by a handover while the view is paused.
     */
    public final TyreLinkTable GetPcRoomView(){
        // GamePanel.PC's slot must be one of the nine grid values. NONE or ALL would give a
        // negative array index here. The slot itself may hold null.
        this.pcRoomView = this.roomViews[GamePanel.PC.GetRoomViewIndex().getValue()];
        return this.pcRoomView;
    }
    
    /**
     * When the buttons are active, fires the A button's event as a click (type 0) and reports the
     * input as handled. Otherwise it returns false and does nothing.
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
    /**
     * Same as ProcessAClick, but for the B button.
     */
    public final boolean ProcessBClick(){
        if(this.menuOn && menu != null){
            ProcessMenuItemSel(this.menuBtnBItm,0);
            return true;
        }
        else{
            return false;
        }
    }
    /**
     * Maps PC direction constants to d-pad buttons: BACK fires up, FRONT fires down, and LEFT and
     * RIGHT fire their own buttons, all as clicks. An unknown direction returns false and fires
     * nothing.
     */
    public final boolean ProcessDirClick(int dir){
        if(this.menuOn && menu != null){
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
     * A direction press sets the PC to walking before the direction is checked, so even a press
     * that fires nothing changes the PC's state and frame rate. The button fires as a press (type
     * 1) only when the PC is not already facing that direction. A repeated press in the facing
     * direction returns false.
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
     * The reverse of ProcessDirPress. It sets the PC back to pacing at the pacing frame rate but
     * fires no button event. It returns true only when the released direction differs from the
     * PC's current facing.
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
    
    /**
     * Convenience overload that passes the vector's coordinates to the int form.
     */
    public boolean ProcessScreenPress(MmgVector2 v){
        return this.ProcessScreenPress(v.GetX(), v.GetY());
    }
    
    /**
     * Hit-tests the buttons in menu order and acts on the first one that contains the point, with
     * all four edges inclusive. For example, a button at x 30 and 64 wide is hit for x from 30 to
     * 94. The method returns false when no button is hit, when the menu array is null, or when the
     * buttons are off.
     */
    public final boolean ProcessScreenPress(int x, int y){
        if(this.menuOn && menu != null){
            Object[] objs = menu.GetArray();

            MmgMenuItem item = null;
            if(objs != null){
                for(int i=0;i<objs.length;i++){
                    // Every entry in the menu must be an MmgMenuItem; LoadResources adds only
                    // those.
                    item = (MmgMenuItem)objs[i];
                    
                    if(x >= item.GetX() && x <= item.GetX() + item.GetWidth() && y >= item.GetY() && y <= item.GetY() + item.GetHeight()){
                        menuIdx = i;
                        //directional items set the pc to walking
                        if(item.GetEventPress().GetEventId() >= HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_LEFT && item.GetEventPress().GetEventId() <= HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_DOWN){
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
        // Reached when the loop finds no button under the point.
        return false;
    }
    
    public final boolean ProcessScreenRelease(MmgVector2 v){
        return this.ProcessScreenRelease(v.GetX(), v.GetY());
    }
    
    /**
     * Uses the same hit test as ProcessScreenPress, but fires a release (type 2). A direction
     * button also sets the PC back to pacing.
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
                        if(item.GetEventPress().GetEventId() >= HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_LEFT && item.GetEventPress().GetEventId() <= HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_DOWN){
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
     * Uses the same hit test, but fires a click (type 0) and leaves the PC's state unchanged.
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
     * The key is the index as a decimal string, so table 12 is stored under "12". A second put for
     * the same index replaces the first entry.
     */
    public final void AddRoomViewCache(TyreLinkTable tlt, int index){
        roomViewCache.put(index + "", tlt);
    }
    
    /**
     * inRect is read in the coordinates of the room at the PC's slot; the slot's buffer position
     * is added to convert it to buffer coordinates. A rect that would leave the 3x3 area returns a
     * blocked result and leaves the window unchanged. Otherwise the window may move one step
     * toward the PC's facing, and the result allows the move whether or not the window scrolled.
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
            // The window scrolls west once the PC comes within three PC widths of its left edge.
            // Example: the slot is at x 320, the rect's left edge is 10, roomViewX is 300 and the
            // PC is 16 wide. Then 330 - 300 = 30 ≤ 48, so the window steps left by SPEED, for
            // example to 296, with 0 as the floor.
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
            // The east test measures the gap between the window's right edge and the rect's right
            // edge against three PC widths, the mirror image of the west test.
            if(roomViewX + this.GetWidth() - (this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetX() + inRect.GetRight()) <= GamePanel.PC.GetWidth() * 3){
                // The rightmost view start is roomWidth * 3 - view width. For example, rooms 100
                // wide and a view 200 wide give a limit of 100; a step that would pass it is
                // clamped to it.
                if(roomViewX + GamePanel.PC.SPEED <= (this.roomWidth * 3) - this.GetWidth()){
                    roomViewX += GamePanel.PC.SPEED;
                }
                else{
                    roomViewX = ((this.roomWidth * 3) - this.GetWidth());
                }
            }
        }
        //north
        else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && roomViewY > 0){
            // North and south use a margin of one PC height rather than three widths, so vertical
            // scrolling starts closer to the window edge.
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
            // Example: roomHeight 240 and a view height of 320 give a largest roomViewY of 720 -
            // 320 = 400.
            if(roomViewY + this.GetHeight() - (this.roomViewsPos[GamePanel.PC.GetRoomViewIndex().getValue()].GetY() + inRect.GetBottom()) <= GamePanel.PC.GetHeight() * 1){
                // This test subtracts one more than the east test, so a step that would land
                // exactly on the limit takes the else branch. Both branches end on the same value
                // in that case.
                if(roomViewY + GamePanel.PC.SPEED <= (this.roomHeight * 3) - this.GetHeight() - 1){
                    roomViewY += GamePanel.PC.SPEED;
                }
                else{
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
    /**
     * Changing the index does not reload the grid. LoadResources and Clone are the only readers,
     * so the change takes effect on the next reload or clone.
     */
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
    /**
     * Only sets the flag. It does not load or unload anything.
     */
    public final void SetReady(boolean b){
        this.ready = b;
    }
    
    public final MmgBmp GetImage(){
        return this.img;
    }
    /**
     * The next DrawMenu call replaces this image with a new wrap of the window buffer.
     */
    public final void SetImage(MmgBmp lImg){
        this.img = lImg;
    }
    public final TyreLinkTable[] GetRoomViews(){
        return this.roomViews;
    }
    /**
     * MmgUpdate and the shifts index slots 0 to 8 directly, and roomViewsLoaded and roomViewsPos
     * are not resized here, so a replacement array needs nine entries in slot order.
     */
    public final void SetRoomViews(TyreLinkTable[] s){
        this.roomViews = s;
    }

    /**
     * Creates both buffers and keeps their Graphics2D contexts. The width and height of this
     * object must be set first, as LoadResources does, because the window buffer is sized from
     * them.
     */
    private void PrepBuffers(int w, int h){
        // Opaque, so the rooms have to paint every pixel they want seen; nothing shows through
        // from behind.
        this.ow = create(this.roomWidth * 3, this.roomHeight * 3, false);
        this.owGraphics = (Graphics2D)this.ow.getGraphics();

        this.owView = create(this.GetWidth(), this.GetHeight(), false);
        this.owViewGraphics = (Graphics2D)this.owView.getGraphics();
    }
    
    /**
     * Uses the graphics configuration held by MmgBmpScaler so the images match the display format.
     * alpha selects translucent pixels; otherwise the image is opaque.
     */
    private BufferedImage create(int width, int height, boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }

    // Builds the 3x3 grid of room views around the current room, fills the room view cache,
    // and lays out the on-screen menu buttons before the first draw.
    public final void LoadResources() {
        // Pausing keeps MmgDraw and MmgUpdate away from the half-built grid. DrawScreen clears the
        // flag again near the end, and the last step here sets it false as well.
        this.pause = true;
        // The size and position must be set before PrepBuffers, because the window buffer and the
        // centring of the window both read them.
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
		int w = this.roomWidth;
		int h = this.roomHeight;
        TyreDatGameUtils.wr("RoomWidth: " + this.roomWidth + ", RoomHeight: " + this.roomHeight);
        // A static setting that affects every TyreLinkTable, not only the tables built here.
        TyreLinkTable.NPC_RENDER_MODE = TyreNpc.NpcRenderMode.GAME;
		
        // Buffers are only created when missing, so a repeat call reuses the existing buffers at
        // their old size.
        if (this.owGraphics == null || this.owViewGraphics == null) {
            this.PrepBuffers(w, h);
        }
        // Each offset is plus or minus one room in the direction that converts the PC's
        // coordinates into a neighbour's. Diagonals combine both axes; for example,
        // offsetTopLeftDiag is (roomWidth, roomHeight).
        this.offsetCenterTop = new MmgVector2(0, this.roomHeight);
        this.offsetCenterBottom = new MmgVector2(0, -this.roomHeight);
        this.offsetRightMiddle = new MmgVector2(-this.roomWidth, 0);
        this.offsetLeftMiddle = new MmgVector2(this.roomWidth, 0);
        this.offsetTopRightDiag = new MmgVector2(-this.roomWidth, this.roomHeight);
        this.offsetTopLeftDiag = new MmgVector2(this.roomWidth, this.roomHeight);
        this.offsetBottomRightDiag = new MmgVector2(-this.roomWidth, -this.roomHeight);
        this.offsetBottomLeftDiag = new MmgVector2(this.roomWidth, -this.roomHeight);
        // Nine entries, one per slot. MmgUpdate fills it with -1 before each use.
        this.mirrorRooms = new int[9];
		
        // The pens wrap the graphics contexts, so drawing through owP lands in the overworld
        // buffer and drawing through owViewP lands in the window buffer.
        this.owP = new MmgPen(this.owGraphics);
        this.owViewP = new MmgPen(this.owViewGraphics);
        this.roomViews = new TyreLinkTable[this.rooms];
        this.roomViewsLoaded = new boolean[this.rooms];
        this.roomViewsPos = new MmgVector2[this.rooms];
        
        // Clears every loaded flag, so this call tracks only the loads it makes itself.
        for (int i = 0; i < this.rooms; i++) {
            this.roomViewsLoaded[i] = false;
        }
        // Buffer positions laid out row by row. With w 320 and h 240, slot 4 (the centre) starts
        // at (320, 240) and slot 8 at (640, 480).
        this.roomViewsPos[0] = new MmgVector2(0, 0);
        this.roomViewsPos[1] = new MmgVector2(w, 0);
        this.roomViewsPos[2] = new MmgVector2(w * 2, 0);
        this.roomViewsPos[3] = new MmgVector2(0, h);
        this.roomViewsPos[4] = new MmgVector2(w, h);
        this.roomViewsPos[5] = new MmgVector2(w * 2, h);
        this.roomViewsPos[6] = new MmgVector2(0, h * 2);
        this.roomViewsPos[7] = new MmgVector2(w, h * 2);
        this.roomViewsPos[8] = new MmgVector2(w * 2, h * 2);
        // The centre room always comes from linkTableIndex. Each edge slot below is filled only
        // when the centre has a link that way, and otherwise stays null.
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[this.linkTableIndex], this.linkTableIndex);
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()].SetPosition(new MmgVector2(w, h));
        this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
        TyreLinkTable tlt = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE.getValue()];
        
        // Each edge room is given its fixed slot position and slot index as soon as it is built,
        // so DrawScreen paints it in the right place.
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
        if (tlt.HasLinkLeft() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE.getValue()];
            if (tmp.HasLinkBottom()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkBottom()], tmp.GetLinkBottom());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetPosition(new MmgVector2(0, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM.getValue()] = true;
            }
        }
        // This is the second route to the top-left corner. It is used only when the left room was
        // missing or had no top link.
        if (tlt.HasLinkTop() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP.getValue()];
            if (tmp.HasLinkLeft()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkLeft()], tmp.GetLinkLeft());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetPosition(new MmgVector2(0, 0));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP.getValue()] = true;
            }
        }
        // The top room's right link is the first route to the top-right corner. The right room's
        // top link is the fallback below.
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
        // The first route to the bottom-right corner, through the right room's bottom link.
        if (tlt.HasLinkRight() && !this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] && this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()]) {
            TyreLinkTable tmp = this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE.getValue()];
            if (tmp.HasLinkBottom()) {
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = new TyreLinkTable(ResourceContainer.linkTables[tmp.GetLinkBottom()], tmp.GetLinkBottom());
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetPosition(new MmgVector2(w * 2, h * 2));
                this.roomViews[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
                this.roomViewsLoaded[RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM.getValue()] = true;
            }
        }
        // Bottom corners reached through the bottom room's side links, used only when the side
        // rooms did not already supply them.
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
        // Every non-null slot goes into the cache under its resource index, so the load stages in
        // MmgUpdate reuse these tables instead of building new ones.
        if (this.roomViews != null) {
            if (this.roomViews.length > 0) {
                for (ci = 0; ci < this.rooms; ci++) {
                    if (this.roomViews[ci] != null) {
                        this.AddRoomViewCache(this.roomViews[ci], this.roomViews[ci].GetRcIndex());
                    }
                }
            }
        }
        TyreDatGameUtils.wr("RoomViewCache Size: " + this.roomViewCache.size());
        // A null colour for the container, so only the button bitmaps show over the scene.
        this.menu = new MmgMenuContainer();
        this.menu.SetMmgColor(null);
        // Each bitmap goes through the cached loader with its file name as the id, so repeated
        // loads of the same image share one bitmap.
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
        // One handler for all six buttons. It is passed this view so it can call back into it.
        this.handleMenuEvent = new HandleOverworldViewEvent(this);
        int mainY;
        // The d-pad left button anchors the layout: right, down, up, B and A are all placed from
        // its position. The log after this block and the later blocks read it without a null
        // check, so this bitmap must load.
        if (this.menuDpadLeft != null) {
            // The left button sits one d-pad height above the down button plus a margin. Example
            // at scale 1 with a height of 480 and 48-pixel buttons: 480 - 48 - 48 - 15 = 369.
            mainY = this.GetHeight() - this.menuDpadDown.GetHeight() - this.menuDpadLeft.GetHeight() - MmgHelper.ScaleValue(15);
            this.menuDpadLeft.SetX(MmgHelper.ScaleValue(30));
            this.menuDpadLeft.SetY(mainY);
            this.menuDpadLeft.SetIsVisible(true);
            this.menuDpadLeftItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Left", HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_LEFT, -1, this.menuDpadLeft);
            this.menu.Add(this.menuDpadLeftItm);
        }
        TyreDatGameUtils.wr("Left Button Pos: " + this.menuDpadLeft.GetPosition().ToString());
        if (this.menuDpadRight != null) {
            // The right button shares the left button's row, 30 scaled pixels past its right edge.
            // Example: x 30 + 48 + 30 = 108.
            mainY = this.menuDpadLeft.GetY();
            this.menuDpadRight.SetX(this.menuDpadLeft.GetX() + this.menuDpadLeft.GetWidth() + MmgHelper.ScaleValue(30));
            this.menuDpadRight.SetY(mainY);
            this.menuDpadRight.SetIsVisible(true);
            this.menuDpadRightItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Right", HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_RIGHT, -1, this.menuDpadRight);
            this.menu.Add(this.menuDpadRightItm);
        }
        if (this.menuDpadDown != null) {
            // Down sits 30 scaled pixels above the bottom edge and 10 pixels left of the left
            // button's right edge. Example: y 480 - 48 - 30 = 402 and x 30 + 48 - 10 = 68.
            mainY = this.GetHeight() - this.menuDpadDown.GetHeight() - MmgHelper.ScaleValue(30);
            this.menuDpadDown.SetX(this.menuDpadLeft.GetX() + this.menuDpadLeft.GetWidth() - MmgHelper.ScaleValue(10));
            this.menuDpadDown.SetY(mainY);
            this.menuDpadDown.SetIsVisible(true);
            this.menuDpadDownItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Down", HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_DOWN, -1, this.menuDpadDown);
            this.menu.Add(this.menuDpadDownItm);
        }
        if (this.menuDpadUp != null) {
            // Up shares the down button's x and overlaps the left row by 15 scaled pixels.
            // Example: y 369 - 48 + 15 = 336.
            mainY = this.menuDpadLeft.GetY() - this.menuDpadUp.GetHeight() + MmgHelper.ScaleValue(15);
            this.menuDpadUp.SetX(this.menuDpadDown.GetX());
            this.menuDpadUp.SetY(mainY);
            this.menuDpadUp.SetIsVisible(true);
            this.menuDpadUpItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View Dpad Up", HandleOverworldViewEvent.OVERWORLD_VIEW_DPAD_UP, -1, this.menuDpadUp);
            this.menu.Add(this.menuDpadUpItm);
        }
        if (this.menuBtnB != null) {
            // B is right-aligned 30 scaled pixels from the edge, 8 pixels above the d-pad row. A
            // is placed from B's position, so B must load before A can be placed.
            mainY = this.menuDpadLeft.GetY() - MmgHelper.ScaleValue(8);
            this.menuBtnB.SetX(this.GetWidth() - this.menuBtnB.GetWidth() - MmgHelper.ScaleValue(30));
            this.menuBtnB.SetY(mainY);
            this.menuBtnB.SetIsVisible(true);
            this.menuBtnBItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View B Button", HandleOverworldViewEvent.OVERWORLD_VIEW_B_BUTTON, 0, this.menuBtnB);
            this.menu.Add(this.menuBtnBItm);
        }
        if (this.menuBtnA != null) {
            mainY = this.menuDpadLeft.GetY() - MmgHelper.ScaleValue(8);
            // A's x is B's x minus B's width minus 15, so A's spacing comes from B's width, not
            // A's own.
            this.menuBtnA.SetX(this.menuBtnB.GetX() - this.menuBtnB.GetWidth() - MmgHelper.ScaleValue(15));
            this.menuBtnA.SetY(mainY);
            this.menuBtnA.SetIsVisible(true);
            this.menuBtnAItm = TyreDatGameUtils.GetBasicMenuItem(this.handleMenuEvent, "Overworld View A Button", HandleOverworldViewEvent.OVERWORLD_VIEW_A_BUTTON, 0, this.menuBtnA);
            this.menu.Add(this.menuBtnAItm);
        }
        // The input handlers start responding only once every button exists.
        this.menuOn = true;
        // Center the visible area inside the overworld buffer.
        this.roomViewX = (this.ow.getWidth() - this.GetWidth()) / 2;
        this.roomViewY = (this.ow.getHeight() - this.GetHeight()) / 2;
        // The rooms must be painted into the overworld buffer before DrawMenu copies the window
        // out of it; the reverse order would show an empty frame.
        this.DrawScreen();
        this.DrawMenu();
        // The view is usable only after the first window image exists.
        this.ready = true;
        this.pause = false;
    }

    public final boolean IsRoomViewIndexVisible(RoomViewIndex v) {
        return IsRoomViewIndexVisible(v.getValue());
    }

    /**
     * A slot counts as visible when its buffer area overlaps the window, with inclusive edges.
     * Example: with w 320, a window 480 wide and roomViewX 320, slot 0 (x 0 to 320) passes because
     * 320 >= 320, even though it only touches the edge. v must be 0 to 8.
     */
    public final boolean IsRoomViewIndexVisible(int v) {
        dw = GetWidth();
        dh = GetHeight();

        irvPos = this.roomViewsPos[v];

        // The horizontal test runs first. A failure on either axis returns false, so only a slot
        // that overlaps on both axes is drawn.
        if ((irvPos.GetX() + this.roomWidth) >= this.roomViewX && irvPos.GetX() <= (this.roomViewX + dw)) {//visible by horizontal
            if ((irvPos.GetY() + this.roomHeight) >= this.roomViewY && irvPos.GetY() <= (this.roomViewY + dh)) {//visible by vertical
                return true;
            } else {//not visible
                return false;
            }
        } else {//not visible
            return false;
        }
    }

    public final void DrawScreen() {
        DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
    }

    /**
     * Paints rooms into the overworld buffer only. The screen changes only after DrawMenu copies
     * the window out. Each table draws at the position set on it, which is why the shifts reset
     * positions before redrawing.
     */
    public final void DrawScreen(RoomViewIndex v) {
        // The closing line always clears the flag, so any call here also unpauses the view,
        // including the calls made inside LoadResources and DrawOneFrame.
        pause = true;
                        
        // ALL draws every non-null slot without any visibility check. It is used after shifts and
        // at load, when the whole buffer has to be repainted.
        if (RoomViewIndex.ROOM_VIEW_INDEX_ALL == v) {
            if (this.roomViews != null && this.roomViews.length > 0) {
                for (ci = 0; ci < rooms; ci++) {
                    if (this.roomViews[ci] != null) {
                        this.roomViews[ci].MmgDraw(owP);
                    }
                }
            }
        } else {
            // NONE draws nothing. Any other value must be a slot from 0 to 8.
            if (RoomViewIndex.ROOM_VIEW_INDEX_NONE == v) {//Do nothing if NONE
            } else {//Draw specified element
                if(this.roomViews[v.getValue()] != null) {
                    // Skipping a room outside the window leaves its old pixels in the overworld
                    // buffer. A later ALL draw or scroll shows that stale area until the room is
                    // drawn again.
                    if(IGNORE_ROOMS_OUTSIDE_OF_VIEW == true) {
                        if (this.IsRoomViewIndexVisible(v)) {                    
                            this.roomViews[v.getValue()].MmgDraw(owP);
                        } else {
                            TyreDatGameUtils.wr("Skipping drawing room...");
                        }
                    }
                    else {
                        this.roomViews[v.getValue()].MmgDraw(owP);
                    }
                }
            }
        }

        // Clears the flag whatever its value was when the call began.
        pause = false;
    }

    public final void DrawMenu() {
        // Copies the window rectangle starting at (roomViewX, roomViewY) into the window buffer at
        // the same size, so nothing is scaled. The buttons are then drawn over it, and the result
        // is wrapped as the new image. roomViewX and roomViewY must keep the window inside the
        // overworld buffer, which ScrollViewPort and the shifts maintain.
        dw = GetWidth();
        dh = GetHeight();

        //Background
        owViewGraphics.drawImage(ow, 0, 0, dw, dh, roomViewX, roomViewY, (roomViewX + dw), (roomViewY + dh), null);

        //Menu
        menu.MmgDraw(owViewP);

        //Set bitmap reference of overworld view buffer
        img = new MmgBmp(owView);
    }

    /**
     * Releases the buffers, rooms, buttons and cache and leaves the view paused, so MmgDraw and
     * MmgUpdate return without doing anything afterward.
     */
    public final void UnloadResources() {
        pause = true;

        img = null;
        ow = null;
        owGraphics = null;
        owView = null;
        owViewGraphics = null;
        owP = null;
        owViewP = null;

        // Tables in the grid are unloaded before the references are dropped. Tables held only by
        // the cache or the load slots are not unloaded here.
        if (this.roomViews != null && this.roomViews.length > 0) {
            for (ti = 0, tlen = this.roomViews.length; ti < tlen; ti++) {
                if (roomViews[ti] != null) {
                    roomViews[ti].UnloadResources();
                }
            }
        }
        
        // The slot arrays are nulled, and the update guard checks roomViews for null, so a later
        // MmgUpdate skips its main body even if unpaused.
        roomViews = null;
        roomViewsLoaded = null;
        roomViewsPos = null;
        ready = false;
        pcRoomView = null;
        startingRoomViewIndex = null;

        menu = null;
        handleMenuEvent = null;

        menuDpadLeft = null;
        menuDpadRight = null;
        menuDpadUp = null;
        menuDpadDown = null;
        menuBtnA = null;
        menuBtnB = null;
        menuDpadLeftItm = null;
        menuDpadRightItm = null;
        menuDpadUpItm = null;
        menuDpadDownItm = null;
        menuBtnAItm = null;
        menuBtnBItm = null;
        trv = null;
        tlrv = null;
        trrv = null;
        tfrv = null;
        tbrv = null;
        zoneLabel = null;

        offsetCenterTop = null;
        offsetCenterBottom = null;
        offsetRightMiddle = null;
        offsetLeftMiddle = null;
        offsetTopRightDiag = null;
        offsetTopLeftDiag = null;
        offsetBottomRightDiag = null;
        offsetBottomLeftDiag = null;
        pcR = null;
        mirrorRooms = null;
        roomViewCache = null;

        loadLeft1 = null;
        loadLeft2 = null;
        loadLeft3 = null;
        loadRight1 = null;
        loadRight2 = null;
        loadRight3 = null;
        loadTop1 = null;
        loadTop2 = null;
        loadTop3 = null;
        loadBottom1 = null;
        loadBottom2 = null;
        loadBottom3 = null;

        mainGameScreen = null;
    }

    public boolean IsPaused() {
        return this.pause;
    }

    /**
     * DrawScreen also clears this flag, so a pause set here lasts only until the next redraw.
     */
    public void SetPaused(boolean paused) {
        this.pause = paused;
    }

    @Override
    public final TyreOverworldView Clone() {
        TyreOverworldView ret = new TyreOverworldView(this.linkTableIndex, this.startingRoomViewIndex, this.roomWidth, this.roomHeight, this.mainGameScreen);
        ret.SetPosition(this.GetPosition());
        // Width and height are copied after the copy's buffers were built from the screen data, so
        // its window buffer keeps the screen size.
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }

    @Override
    public final void MmgDraw(MmgPen p) {
        if (!this.pause) {
            if (super.isVisible) {
                // The image is drawn at this object's position, which LoadResources copies from
                // the screen data.
                p.DrawBmp(this.img, this.GetPosition());
            }
        }
    }

    /**
     * Pure lookup of the slot one column left. The left column and any non-grid value return NONE.
     * For example, RIGHT_MIDDLE gives CENTER_MIDDLE and LEFT_BOTTOM gives NONE.
     */
    public final RoomViewIndex GetLeftRoomViewIndex(RoomViewIndex crvi) {
        //From Left
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {//Left side
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        } else//Any thing else
        {
            //Top Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
            }

            //Middle Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
            }

            //Bottom Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
            }
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * Pure lookup of the slot one column right. The right column and NONE or ALL return NONE. For
     * example, LEFT_TOP gives CENTER_TOP.
     */
    public final RoomViewIndex GetRightRoomViewIndex(RoomViewIndex crvi) {
        //From Right
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {//Left side
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
        } else//Any thing else
        {
            //Top Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }

            //Middle Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }

            //Bottom Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {//Right side
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * One row up, the direction the update code pairs with facing BACK. The top row and non-grid
     * values return NONE.
     */
    public final RoomViewIndex GetBackRoomViewIndex(RoomViewIndex crvi) {
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * One row down, paired with facing FRONT. The bottom row and non-grid values return NONE.
     */
    public final RoomViewIndex GetFrontRoomViewIndex(RoomViewIndex crvi) {
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * Diagonal lookups chain two steps, and NONE passes through the second step. For example,
     * CENTER_MIDDLE goes left to LEFT_MIDDLE and then down to LEFT_BOTTOM, while LEFT_MIDDLE goes
     * left to NONE and stays NONE.
     */
    public final RoomViewIndex GetLeftFrontRoomViewIndex(RoomViewIndex crvi) {
        return this.GetFrontRoomViewIndex(this.GetLeftRoomViewIndex(crvi));
    }

    public final RoomViewIndex GetRightFrontRoomViewIndex(RoomViewIndex crvi) {
        return this.GetFrontRoomViewIndex(this.GetRightRoomViewIndex(crvi));
    }

    /**
     * Up-left and up-right diagonals built the same way. For example, CENTER_BOTTOM gives
     * LEFT_MIDDLE and RIGHT_MIDDLE.
     */
    public final RoomViewIndex GetLeftBackRoomViewIndex(RoomViewIndex crvi) {
        return this.GetBackRoomViewIndex(this.GetLeftRoomViewIndex(crvi));
    }

    public final RoomViewIndex GetRightBackRoomViewIndex(RoomViewIndex crvi) {
        return this.GetBackRoomViewIndex(this.GetRightRoomViewIndex(crvi));
    }

	/**
	 * Per-frame driver, run in this order: start or advance a staged row or column load, update
	 * every room and repaint the changed ones, sort the PC's position into a zone that sets mirror
	 * flags or hands it to a neighbour slot, update and repaint the mirroring rooms, and copy the
	 * window once if anything changed. It returns whether the frame changed.
	 */
	@Override
	public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) 
	{
		// Paused views report no change and leave every room untouched, including staged loads.
		if(pause)
		{
			return false;
		}
		
		// Starts each frame at false. Room updates and completed shifts set it true.
		this.lret = false;
		
		// A hidden view or an unloaded grid skips all room work, but the drawOneFrame check at the
		// end still runs.
		if(this.isVisible && this.roomViews != null && this.roomViews.length > 0)
		{
			this.ttlen = this.roomViews.length;
			
			// The label stays at this value when no zone test below matches.
			this.zoneLabel = "UNKNOWN ";
			
			this.pcW = GamePanel.PC.GetWidth();
			this.pcH = GamePanel.PC.GetHeight();
			
			// Both thresholds come from the PC's height, so horizontal margins follow height
			// rather than width. Example: a height of 32 gives TW = TH = 32.
			this.TW = this.pcH / 1;
			this.TH = this.pcH / 1;
			
			// Half height minus exitAdj. Example: 32 / 2 - 4 = 12, which sets the depth of each
			// edge band and exit band.
			this.TWE = (this.pcH / 2) - this.exitAdj;
			this.THE = (this.pcH / 2) - this.exitAdj;

			this.pcX = GamePanel.PC.GetX();
			this.pcY = GamePanel.PC.GetY();
			
			this.trv = GamePanel.PC.GetRoomViewIndex();
			this.trvi = this.trv.getValue();
			
			// The PC's room before any shift this frame. The load stages read its links, and the
			// zone tests use it after it is read again.
			this.pcR = this.roomViews[this.trvi];

			// Starts a right load only when the PC faces right from a right-column slot and the
			// window has already scrolled past one room width. Example: with w 320 and a view 480
			// wide, roomViewX ranges from 0 to 480, and a load starts once it exceeds 320.
			if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM))
			{
				if(this.roomViewX > this.roomWidth)
				{
					// A load already in progress is not restarted, so its step counter keeps
					// advancing.
					if(!this.loadRight)
					{
						this.loadRight = true;
						this.loadRightIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM))
			{
				// The left trigger mirrors the right one: the window's right edge must be within
				// two room widths. Example with w 320 and a view 480 wide: roomViewX below 160.
				if((this.roomViewX + this.GetWidth()) < this.roomWidth * 2)
				{
					if(!this.loadLeft)
					{
						this.loadLeft = true;
						this.loadLeftIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM))
			{
				// Down trigger: the PC faces front from a bottom-row slot and the window has
				// scrolled more than one room height down.
				if(this.roomViewY > this.roomHeight)
				{
					if(!this.loadBottom)
					{
						this.loadBottom = true;
						this.loadBottomIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP))
			{
				// Up trigger: the PC faces back from a top-row slot and the window's bottom edge
				// lies within two room heights.
				if((this.roomViewY + this.GetHeight()) < this.roomHeight * 2)
				{
					if(!this.loadTop)
					{
						this.loadTop = true;
						this.loadTopIdx = 0;
					}
				}
			}
			
			// Advances one step per frame, but only while the PC still faces right. Turning away
			// lets the final else below clear every staged load, so a shift needs four frames in a
			// row facing one way.
			if(this.loadRight && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
			{
				// Step 0 follows the PC room's right link into the load slot for the PC's row: top
				// row into 1, middle into 2, bottom into 3. A missing link stores null, which
				// later blocks the shift.
				if(this.loadRightIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								// A table already in the cache is reused, so a room seen before
								// comes back as the same object with its state. Otherwise a new
								// table is built from the resource entry.
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					// The counter advances even when the lookup found nothing, so a failed step
					// still reaches step 3, where the missing room cancels the shift.
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 1)
				{
					// Step 1 walks vertically along the new column from the room found in step 0.
					// Middle takes 2's top into 1, top takes 1's bottom into 2, and bottom takes
					// 3's top into 2.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						//Get 1 BOTTOM
						if(this.loadRight1 != null)
						{
							this.tmpIdx = this.loadRight1.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						//Get 3 TOP
						if(this.loadRight3 != null)
						{
							this.tmpIdx = this.loadRight3.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 2)
				{
					// Step 2 fills the last slot from the new middle room: its bottom link into 3
					// for the middle and top rows, and its top link into 1 for the bottom row.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 3)
				{
					// The shift happens only when all three new rooms exist. A column with any gap
					// is discarded, and the grid stays as it was.
					if(this.loadRight1 != null && this.loadRight2 != null && this.loadRight3 != null)
					{
						
						// Columns move left one at a time: slot 0 takes 1, then 1 takes 2, and so
						// on along each row. Each source is read before it is overwritten, and the
						// old left column is dropped without being unloaded.
						this.roomViews[0] = this.roomViews[1];
	
						if(this.roomViews[0] != null)
						{
							// A moved table gets its new slot's fixed position and index, because
							// DrawScreen paints each table at the position set on it.
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[3] = this.roomViews[4];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[6] = this.roomViews[7];
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}

						this.roomViews[1] = this.roomViews[2];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[4] = this.roomViews[5];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[7] = this.roomViews[8];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						// The staged rooms fill the right column. Each gets the position and index
						// of that column.
						this.roomViews[2] = this.loadRight1;
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}
	
						this.roomViews[5] = this.loadRight2;
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						this.roomViews[8] = this.loadRight3;
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}
						
						// The grid moved one column left under the PC, so its slot moves one
						// column left too. Its coordinates are room-local, so they do not change.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}

						// The whole buffer is repainted, because every slot now holds a different
						// room.
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// The window moves back by one room so the same scene stays on screen.
						// Example: roomViewX 340 becomes 20 with w 320.
						this.roomViewX -= this.roomWidth * 1;
						this.lret = true;
					}
					
					// The load state resets whether or not the shift happened, so a failed column
					// is attempted again only after the trigger fires again.
					this.loadRight = false;
					this.loadRightIdx = 0;
					this.loadRight1 = null;
					this.loadRight2 = null;
					this.loadRight3 = null;
				}
			}
			else if(this.loadLeft && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
			{
				// Step 0 of a left load follows the PC room's left link into the slot for its row:
				// top into 1, middle into 2, bottom into 3.
				if(this.loadLeftIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						//2 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						//1 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						//3 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 1)
				{
					// Step 1 walks the new column vertically, as in the right load: middle takes
					// 2's top into 1, top takes 1's bottom into 2, and bottom takes 3's top into
					// 2.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						//Get 2 TOP 
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						//Get 1 BOTTOM
						if(this.loadLeft1 != null)
						{
							this.tmpIdx = this.loadLeft1.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						//Get 3 TOP
						if(this.loadLeft3 != null)
						{
							this.tmpIdx = this.loadLeft3.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 2)
				{
					// Step 2 completes the column from the new middle room, taking its bottom link
					// for the middle and top rows and its top link for the bottom row.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 3)
				{
					// The shift is applied only when the whole new left column exists.
					if(this.loadLeft1 != null && this.loadLeft2 != null && this.loadLeft3 != null)
					{
						// Columns move right, starting with the right column so no source is
						// overwritten before it is read. The old right column is dropped.
						this.roomViews[2] = this.roomViews[1];
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}

						this.roomViews[5] = this.roomViews[4];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}

						this.roomViews[8] = this.roomViews[7];
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}

						this.roomViews[1] = this.roomViews[0];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}

						this.roomViews[4] = this.roomViews[3];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}

						this.roomViews[7] = this.roomViews[6];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}

						// The staged rooms fill the emptied left column.
						this.roomViews[0] = this.loadLeft1;
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}

						this.roomViews[3] = this.loadLeft2;
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}

						this.roomViews[6] = this.loadLeft3;
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
						
						// The grid moved one column right under the PC, so its slot moves from the
						// left column to the centre column of the same row.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// The window moves right by one room to keep the same scene in view.
						// Example: roomViewX 100 becomes 420 with w 320.
						this.roomViewX += this.roomWidth * 1;
						
						this.lret = true;
					}
					
					this.loadLeft = false;
					this.loadLeftIdx = 0;
					this.loadLeft1 = null;
					this.loadLeft2 = null;
					this.loadLeft3 = null;
				}
			}
			else if(this.loadTop && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
			{
				// Step 0 of an upward load follows the top link of the PC's room into the slot for
				// its column: left into 1, centre into 2, right into 3.
				if(this.loadTopIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 1)
				{
					// Step 1 walks the new row horizontally: centre takes 2's left into 1, left
					// takes 1's right into 2, and right takes 3's left into 2.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadTop1 != null)
						{
							this.tmpIdx = this.loadTop1.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadTop3 != null)
						{
							this.tmpIdx = this.loadTop3.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 2)
				{
					// Step 2 completes the row from the new centre room: its right link for the
					// centre and left columns, and its left link for the right column.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 3)
				{
					// The shift happens only when the full new top row exists.
					if(this.loadTop1 != null && this.loadTop2 != null && this.loadTop3 != null)
					{
						// Rows move down, starting with the bottom row so each source is read
						// first. The old bottom row is dropped.
						this.roomViews[6] = this.roomViews[3];
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
	
						this.roomViews[7] = this.roomViews[4];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						this.roomViews[8] = this.roomViews[5];
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}

						this.roomViews[3] = this.roomViews[0];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[4] = this.roomViews[1];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[5] = this.roomViews[2];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						// The staged rooms fill the emptied top row.
						this.roomViews[0] = this.loadTop1;
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[1] = this.loadTop2;
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[2] = this.loadTop3;
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}
						
						// The grid moved one row down under the PC, so its slot drops from the top
						// row to the middle row of the same column.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// The window moves down one room so the same scene stays in view. Example:
						// roomViewY 150 becomes 390 with h 240.
						this.roomViewY += this.roomHeight * 1;
						this.lret = true;
					}
					
					this.loadTop = false;
					this.loadTopIdx = 0;
					this.loadTop1 = null;
					this.loadTop2 = null;
					this.loadTop3 = null;
				}
			}
			else if(this.loadBottom && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
			{
				// Step 0 of a downward load follows the bottom link of the PC's room into the slot
				// for its column.
				if(this.loadBottomIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}

								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 1)
				{
					// Step 1 walks the new bottom row horizontally from the room found in step 0,
					// using the same pattern as the upward load.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadBottom1 != null)
						{
							this.tmpIdx = this.loadBottom1.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadBottom3 != null)
						{
							this.tmpIdx = this.loadBottom3.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 2)
				{
					// Step 2 completes the row from the new centre room.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 3)
				{
					// The shift happens only when the full new bottom row exists.
					if(this.loadBottom1 != null && this.loadBottom2 != null && this.loadBottom3 != null)
					{
						// Rows move up, starting with the top row. The old top row is dropped, and
						// the staged rooms fill the bottom row.
						this.roomViews[0] = this.roomViews[3];
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[1] = this.roomViews[4];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[2] = this.roomViews[5];
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}

						this.roomViews[3] = this.roomViews[6];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[4] = this.roomViews[7];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[5] = this.roomViews[8];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						this.roomViews[6] = this.loadBottom1;
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
	
						this.roomViews[7] = this.loadBottom2;
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						this.roomViews[8] = this.loadBottom3;
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}
						
						// The grid moved one row up under the PC, so its slot rises from the
						// bottom row to the middle row.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// The window moves up by one room. Example: roomViewY 420 becomes 180 with
						// h 240.
						this.roomViewY -= this.roomHeight * 1;
						this.lret = true;
					}
					
					this.loadBottom = false;
					this.loadBottomIdx = 0;
					this.loadBottom1 = null;
					this.loadBottom2 = null;
					this.loadBottom3 = null;
				}
			}
			else
			{
				// Reached when no staged load matches the PC's current facing, including frames
				// with no load at all. Every load of every direction is cleared, so a partly built
				// column or row is lost.
				this.loadLeft = false;
				this.loadLeftIdx = 0;
				this.loadLeft1 = null;
				this.loadLeft2 = null;
				this.loadLeft3 = null;
				
				this.loadRight = false;
				this.loadRightIdx = 0;
				this.loadRight1 = null;
				this.loadRight2 = null;
				this.loadRight3 = null;
				
				this.loadTop = false;
				this.loadTopIdx = 0;
				this.loadTop1 = null;
				this.loadTop2 = null;
				this.loadTop3 = null;
				
				this.loadBottom = false;
				this.loadBottomIdx = 0;
				this.loadBottom1 = null;
				this.loadBottom2 = null;
				this.loadBottom3 = null;
			}
			
			// Cleared each frame. -1 ends the list that the second update loop walks.
			this.mirrorRooms[0] = -1;
			this.mirrorRooms[1] = -1;
			this.mirrorRooms[2] = -1;
			this.mirrorRooms[3] = -1;
			this.mirrorRooms[4] = -1;
			this.mirrorRooms[5] = -1;
			this.mirrorRooms[6] = -1;
			this.mirrorRooms[7] = -1;
			this.mirrorRooms[8] = -1;
			
			this.mc = 0;
			
			// Debug text. It lists the slots that were mirroring this frame and gets the PC's slot
			// appended after the zone tests.
			GamePanel.VAR2 = "";
			
			// Updates every non-null room once. A room that reports a change while mirroring is
			// put in mirrorRooms and redrawn later, after the zone tests have set this frame's
			// mirror offsets. Any other changed room is redrawn into the overworld buffer right
			// away.
			for(this.tti = 0; this.tti < this.ttlen; this.tti += 1)
			{
				if(this.roomViews[this.tti] != null)
				{
					if(this.roomViews[this.tti].MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
					{
						this.lret = true;
						
						if(this.roomViews[this.tti].IsMirrorPc())
						{
							GamePanel.VAR2 = GamePanel.VAR2 + this.tti + ", ";
						}
						
						if(this.roomViews[this.tti].IsMirrorPc())
						{
							this.mirrorRooms[this.mc] = this.tti;
							this.mc += 1;
						}
						else
						{	
							if(this.roomViews[this.tti].HasPc())
							{
								this.pcRoomView = this.roomViews[this.tti];
							}

							// Maps the loop index to the matching enum value, in the same
							// row-by-row order as the slot values.
							if(this.tti == 0)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							}
							else if(this.tti == 1)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							}
							else if(this.tti == 2)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							}
							else if(this.tti == 3)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							}
							else if(this.tti == 4)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							}
							else if(this.tti == 5)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							}
							else if(this.tti == 6)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							}
							else if(this.tti == 7)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							}
							else if(this.tti == 8)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							}
						}
					}
				}
			}
			
			// Read again because a shift earlier in this frame may have moved the PC's slot.
			this.trv = GamePanel.PC.GetRoomViewIndex();
			this.trvi = this.trv.getValue();
			
			this.pcR = this.roomViews[this.trvi];
			
			// The zone tests use pcX/pcY in the current room's own coordinates. Bounds overlap:
			// this test is strict, while some later ones are inclusive, so the first matching
			// branch wins and reordering changes which zone owns a boundary position. With TW = TH
			// = 32 and THE = 12, CENTER TOP covers pcY from -12 to 32, and CENTER TOP EXIT covers
			// pcY strictly between -24 and -12. A position matching no test leaves zoneLabel as "UNKNOWN
			// " and changes no mirror flags.
			if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH) 
			{
				// The room's inner area, with every margin strict. The first time the PC reaches
				// it after a handover, and only while the screen is in its plain overworld state,
				// the room's text is shown if its string index is valid, and the screen switches
				// to the text animation.
				this.zoneLabel = "CENTER MIDDLE ";
				
				if(!GamePanel.PC.HasReachedRoomCenter() && this.GetMainGameScreen().GetCurrentState() == ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW)
				{
					// Set before the text check, so a room with no text is also marked and is not
					// checked again until the next handover resets the flag.
					GamePanel.PC.SetReachedRoomCenter(true);
					
					if(!DatConstants.IsBadIndex(this.GetPcRoomView().GetStringIndex()))
					{
						this.mainGameScreen.GetOverworldViewRoomText().SetRoomText(ResourceContainer.strings[this.GetPcRoomView().GetStringIndex()]);
						TyreDatGameUtils.wr("Found room message: " + ResourceContainer.strings[this.GetPcRoomView().GetStringIndex()]);
						this.mainGameScreen.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN);		
					}
				}
				
				// Inside the centre no neighbour needs to show the PC, so every slot's mirror flag
				// is cleared.
				if(this.roomViews[0] != null)
				{
					this.roomViews[0].SetMirrorPc(false);
				}
				
				if(this.roomViews[1] != null)
				{
					this.roomViews[1].SetMirrorPc(false);
				}
				
				if(this.roomViews[2] != null)
				{
					this.roomViews[2].SetMirrorPc(false);
				}
				
				if(this.roomViews[3] != null)
				{
					this.roomViews[3].SetMirrorPc(false);
				}
				
				if(this.roomViews[4] != null)
				{
					this.roomViews[4].SetMirrorPc(false);
				}
				
				if(this.roomViews[5] != null)
				{
					this.roomViews[5].SetMirrorPc(false);
				}

				if(this.roomViews[6] != null)
				{
					this.roomViews[6].SetMirrorPc(false);
				}
				
				if(this.roomViews[7] != null)
				{
					this.roomViews[7].SetMirrorPc(false);
				}
				
				if(this.roomViews[8] != null)
				{
					this.roomViews[8].SetMirrorPc(false);
				}
			}
			else if(this.pcX >= this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth - this.TW && 
					this.pcY <= this.TH && this.pcY >= -(this.THE))
			{
				// The band along the top edge reaches THE pixels above the room. Example: with TH
				// 32 and THE 12, pcY runs from -12 to 32. The room above mirrors the PC only when
				// the PC faces back and this room has a top link.
				this.zoneLabel = "CENTER TOP ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
				{
					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
				}
				
				// The other neighbours stop mirroring: left, right, both upper diagonals, both
				// lower diagonals and the room below. Steps off the grid give NONE and are
				// skipped.
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					this.pcY > -(this.THE * 2) && this.pcY < -(this.THE))
			{
				// The exit band above the top edge. Example: pcY strictly between -24 and -12.
				// Facing back with a top link, the PC moves into the room above.
				this.zoneLabel = "CENTER TOP EXIT ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
				{
					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					// Only possible when the PC's slot is below the top row. From the top row the
					// lookup gives NONE, and the handover waits until a shift moves the slot down.
					if(this.tbrvi != -1)
					{
						// The room above owns the PC from now on, so it stops mirroring.
						this.roomViews[this.tbrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tbrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// Converts to the new room's coordinates. Example: pcY -15 with roomHeight
						// 240 becomes 225.
						GamePanel.PC.SetY(this.pcY + this.roomHeight);
						
						// The room the PC left now mirrors it from below, using the offset that
						// converts back.
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
				}
			}
			else if(this.pcX >= this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth - this.TW && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				// Bottom edge band, inclusive. Example: with roomHeight 240, TH 32 and THE 12, the
				// PC's bottom runs from 208 to 252. Facing front with a bottom link, the room
				// below mirrors it.
				this.zoneLabel = "CENTER BOTTOM ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
				{
					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
				}
				
				// The other neighbours stop mirroring, this time including the room above.
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					(this.pcY + this.pcH) < this.roomHeight + (this.THE * 2) && 
					(this.pcY + this.pcH) > this.roomHeight + (this.THE))
			{
				// The exit band below the bottom edge, with the PC's bottom strictly between
				// roomHeight + THE and roomHeight + 2 * THE.
				this.zoneLabel = "CENTER BOTTOM EXIT ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
				{
					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tfrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// Example: pcY 222 with roomHeight 240 becomes -18 in the room below.
						GamePanel.PC.SetY(this.pcY - this.roomHeight);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) &&  
					this.pcY >= this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight - this.TH)
			{
				// Left edge band, inclusive. Example: pcX from -12 to 32. Facing left with a left
				// link, the left room mirrors the PC.
				this.zoneLabel = "LEFT MIDDLE ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
				}
				
				// Clears mirrors on the room below and its two side neighbours, on the room above
				// and its two side neighbours, and on the right room. Only the left room may keep
				// its flag.
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < -(this.TWE) && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH)
			{
				// The exit band past the left edge, with pcX strictly between -2 * TWE and -TWE.
				this.zoneLabel = "LEFT MIDDLE EXIT ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tlrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// Example: pcX -15 with roomWidth 320 becomes 305 in the left room.
						GamePanel.PC.SetX(this.pcX + this.roomWidth);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					this.pcY >= this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight - this.TH)
			{
				// Right edge band, tested on the PC's right side. Example: with roomWidth 320, the
				// right side runs from 288 to 332. Facing right with a right link, the right room
				// mirrors the PC.
				this.zoneLabel = "RIGHT MIDDLE ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
					(this.pcX + this.pcW) < this.roomWidth + (this.TWE * 2) && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH)
			{
				// The exit band past the right edge, with the right side strictly between
				// roomWidth + TWE and roomWidth + 2 * TWE.
				this.zoneLabel = "RIGHT MIDDLE EXIT ";
			
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(trrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// Example: pcX 320 becomes 0 in the right room.
						GamePanel.PC.SetX(this.pcX - this.roomWidth);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) && 
					this.pcY <= this.TH && 
					this.pcY >= -(this.THE))
			{
				// Top-left corner. If the room links left or up, the left room, the room above and
				// the upper-left diagonal mirror the PC whatever its facing. The diagonal is
				// reached both as the back of the left room and as the left of the back room, and
				// both paths set the same offset.
				this.zoneLabel = "LEFT TOP ";
				
				if(this.pcR.HasLinkLeft() || this.pcR.HasLinkTop())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
					
					this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
					}

					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
					
					this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
					}
				}
				
				// Below-side neighbours and the right side stop mirroring. The corner's own
				// mirrors set above stay on.
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < this.TW && 
					this.pcY < this.TH && 
					this.pcY > -(this.THE * 2))
			{
				// Left exit strip of the top-left corner. It is tested before the upward strip, so
				// where the two overlap, facing left wins.
				if(this.pcX > -(this.TWE * 2) && 
						this.pcX < -(this.TWE) && 
						this.pcY < this.TH && 
						this.pcY > -(this.THE * 2))
				{
					// Facing left with a left link moves the PC to the left room. The rooms above,
					// the old room and the room at the old room's upper left then mirror it, with
					// offsets taken from the new room's coordinates after the X change.
					this.zoneLabel = "LEFT TOP EXIT 1 ";
					
					//LEFT -> TOP LEFT -> CENTER TOP
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tlrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX + this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
					}
				}
				else if(this.pcX > -(this.TWE * 2) && 
						this.pcX < this.TW && 
						this.pcY < -(this.THE) && 
						this.pcY > -(this.THE * 2))
				{
					// Upward exit strip of the corner. Facing back with a top link moves the PC to
					// the room above. The old room, its left neighbour and the left neighbour of
					// the new room then mirror it from below.
					this.zoneLabel = "LEFT TOP EXIT 3 ";
					
					//TOP -> TOP LEFT -> LEFT MIDDLE
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tbrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY + this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				// Bottom-left corner. This works like the top-left corner with front in place of
				// back: the left room, the room below and the lower-left diagonal mirror the PC.
				this.zoneLabel = "LEFT BOTTOM ";
				
				if(this.pcR.HasLinkLeft() || this.pcR.HasLinkBottom())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
					
					this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
					}

					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
					
					this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}

				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < this.TW && 
					(this.pcY + this.pcH) > this.roomHeight - this.TH && 
					(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
			{
				// Left exit strip of the bottom-left corner. It ends at roomHeight + THE, so past
				// that the downward strip below takes over.
				if(this.pcX > -(this.TWE * 2) && 
						this.pcX < -(this.TWE) && 
						(this.pcY + this.pcH) > this.roomHeight - this.TH && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE)
				{
					this.zoneLabel = "LEFT BOTTOM EXIT 1 ";
					
					//LEFT -> BOTTOM LEFT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tlrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							// Same conversion as the plain left exit: X gains one room width.
							GamePanel.PC.SetX(this.pcX + this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
					}
				}
				else if(this.pcX > -(this.TWE * 2) && 
						this.pcX < this.TW && 
						(this.pcY + this.pcH) > this.roomHeight + this.THE && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					// Downward exit strip. Facing front with a bottom link moves the PC to the
					// room below, and the rooms around the corner mirror it from the new room's
					// coordinates.
					this.zoneLabel = "LEFT BOTTOM EXIT 3 ";
					
					//BOTTOM -> BOTTOM LEFT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tfrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY - this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					this.pcY <= this.TH && 
					this.pcY >= -(this.THE))
			{
				// Top-right corner. If the room links right or up, the right room, the room above
				// and the upper-right diagonal mirror the PC.
				this.zoneLabel = "RIGHT TOP ";
				
				if(this.pcR.HasLinkRight() || this.pcR.HasLinkTop())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
					
					this.tbrv = this.GetBackRoomViewIndex(this.trrv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
					}

					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
					
					this.trrv = this.GetRightRoomViewIndex(this.tbrv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
					}
				}
				
				// The room below and the lower-left diagonal stop mirroring.
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
					(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
					this.pcY < this.TH && 
					this.pcY > -(this.THE * 2))
			{
				// Right exit strip. It spans the outer test's full vertical range, so the upward
				// strip below is reached only when the PC's right side is at most roomWidth + TWE.
				if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						this.pcY < this.TH && this.pcY > -(this.THE * 2))
				{
					this.zoneLabel = "RIGHT TOP EXIT 1 ";
					
					//RIGHT -> TOP RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(trrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							// Same conversion as the plain right exit: X loses one room width.
							GamePanel.PC.SetX(this.pcX - this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tbrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
					}
				}
				else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						this.pcY < -(this.THE) && 
						this.pcY > -(this.THE * 2))
				{
					// Upward exit strip of the top-right corner. Facing back with a top link moves
					// the PC into the room above.
					this.zoneLabel = "RIGHT TOP EXIT 3 ";
					
					//TOP -> TOP RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tbrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY + this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tbrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				// Bottom-right corner. If the room links right or down, the right room, the room
				// below and the lower-right diagonal mirror the PC.
				this.zoneLabel = "RIGHT BOTTOM ";
				
				if(this.pcR.HasLinkRight() || this.pcR.HasLinkBottom())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
					
					this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
					}

					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
					
					this.trrv = this.GetRightRoomViewIndex(this.tfrv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
					}
				}

				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
					(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
					(this.pcY + this.pcH) > this.roomHeight - this.TH && 
					(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
			{
				// Right exit strip. It covers the outer test's full vertical range, so the
				// downward strip below applies only when the PC's right side is at most roomWidth
				// + TWE.
				if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						(this.pcY + this.pcH) > this.roomHeight - this.TH && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					this.zoneLabel = "RIGHT BOTTOM EXIT 1 ";
					
					//RIGHT -> BOTTOM RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(trrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX - this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tfrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
					}
				}
				else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						(this.pcY + this.pcH) > this.roomHeight + this.THE && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					// Downward exit strip of the bottom-right corner. Facing front with a bottom
					// link moves the PC into the room below.
					this.zoneLabel = "RIGHT BOTTOM EXIT 3 ";
					
					//BOTTOM -> BOTTOM RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tfrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY - this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tfrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
					}
				}
			}
			
			// Debug text with the zone label and the room-local position read at the start of the
			// frame.
			GamePanel.VAR1 = (this.zoneLabel + " PosX: " + this.pcX + " PosY: " + this.pcY);
			
			GamePanel.VAR2 += (" RVI: " + GamePanel.PC.GetRoomViewIndex() + " HRC: " + GamePanel.PC.HasReachedRoomCenter());
			
			// Walks the recorded mirror slots in order until the -1 marker. Each one is updated
			// again now that its mirror flag and offset reflect this frame's zone. Only slots
			// still mirroring or holding the PC are redrawn.
			this.mc = 0;
			
			while(true)
			{
				if(this.mirrorRooms[this.mc] == -1)
				{
					break;
				}
				
				this.tti = this.mirrorRooms[this.mc];
				
				if(this.roomViews[this.tti] != null)
				{
					if(this.roomViews[this.tti].IsMirrorPc() || this.roomViews[this.tti].HasPc())
					{
						// The result is ignored. These slots already set lret in the first loop.
						this.roomViews[this.tti].MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame);
	
						if(this.tti == 0)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
						}
						else if(this.tti == 1)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.tti == 2)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
						}
						else if(this.tti == 3)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.tti == 4)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.tti == 5)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						else if(this.tti == 6)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
						}
						else if(this.tti == 7)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}
						else if(this.tti == 8)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
						}
					}
				}				
				
				this.mc += 1;
			}
			
			// The window is copied once per frame, after all room repaints, and only if something
			// changed.
			if(this.lret)
			{
				this.DrawMenu();
			}
		}
		
		// Pauses after the one frame that DrawOneFrame allowed. MmgUpdate and MmgDraw then stay
		// idle until something unpauses the view.
		if(this.drawOneFrame)
		{
			this.drawOneFrame = false;
			this.SetPaused(true);
		}
		
		return this.lret;
	}
}
