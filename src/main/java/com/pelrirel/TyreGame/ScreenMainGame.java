/*
 * Runs the main game screen: a room view plus seven slide-in panels (a menu, five action panels
 * and a room text panel), with a ScreenMainGameState value deciding which of them gets input.
 * LoadResources builds the room view and the panels, makes this screen the event handler of every
 * panel, and gives each panel a finish event id and a start event id. Button, d-pad and screen
 * input is routed by the current state. The panels' tween events come back through MmgHandleEvent,
 * which calls ChangeState to pause or unpause the room view and to start each panel's slide in or
 * out. LoadResources must run before any input or event arrives, because the views it creates are
 * null until then.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreLinkTable;
import com.pelrirel.TyreObjects.TyreOverworldView;
import com.pelrirel.TyreObjects.TyreOverworldViewActionInventory;
import com.pelrirel.TyreObjects.TyreOverworldViewActionInvestigate;
import com.pelrirel.TyreObjects.TyreOverworldViewActionSearch;
import com.pelrirel.TyreObjects.TyreOverworldViewActionStats;
import com.pelrirel.TyreObjects.TyreOverworldViewActionTalk;
import com.pelrirel.TyreObjects.TyreOverworldViewMenu;
import com.pelrirel.TyreObjects.TyreOverworldViewRoomText;

import java.awt.Color;
import java.awt.Graphics2D;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgGameScreen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Implements MmgEventHandler so that each panel created in LoadResources can report its tween
 * events back to MmgHandleEvent on this same object.
 */
public final class ScreenMainGame extends MmgGameScreen implements MmgEventHandler {

    /**
     * Ids come in finish/start pairs, with the finish id even and the start id one above it.
     * LoadResources hands each panel its pair, and MmgHandleEvent compares incoming event ids
     * against these constants.
     */
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_MENU = 100;
    public static final int MMG_POSITION_TWEEN_REACH_START_MENU = 101;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVESTIGATE = 102;
    public static final int MMG_POSITION_TWEEN_REACH_START_ACTION_INVESTIGATE = 103;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ACTION_SEARCH = 104;
    public static final int MMG_POSITION_TWEEN_REACH_START_ACTION_SEARCH = 105;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ACTION_STATS = 106;
    public static final int MMG_POSITION_TWEEN_REACH_START_ACTION_STATS = 107;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ROOM_TEXT = 108;
    public static final int MMG_POSITION_TWEEN_REACH_START_ROOM_TEXT = 109;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_LINK_TABLE = 110;
    public static final int MMG_POSITION_TWEEN_REACH_START_LINK_TABLE = 111;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_BATTLE_LINK = 112;
    public static final int MMG_POSITION_TWEEN_REACH_START_BATTLE_LINK = 113;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ACTION_TALK = 114;
    public static final int MMG_POSITION_TWEEN_REACH_START_ACTION_TALK = 115;
    public static final int MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVENTORY = 116;
    public static final int MMG_POSITION_TWEEN_REACH_START_ACTION_INVENTORY = 117;
    
    /**
     * The GamePanel state this screen was built for. It is fixed at construction and only read
     * back through GetGameState.
     */
    private final GamePanel.GameStates state;
    private MmgMenuContainer menu;
    /**
     * When true, the next MmgUpdate calls DrawScreen and reports a change. LoadResources and
     * MakeDirty set it, and DrawScreen clears it, so each MakeDirty causes one rebuild.
     */
    private boolean dirty = false;
    /**
     * Built last in LoadResources from this screen and the owner panel, and set to null again by
     * UnloadResources.
     */
    private HandleMainGameEvent handleMenuEvent;
    
    private final GamePanel owner;
    /**
     * Return value of MmgUpdate, kept as a field and reset to false at the start of every call.
     */
    private boolean lret;
    
    /**
     * Room view. It takes d-pad and most screen input only while currentState is OVERWORLD_VIEW,
     * and ChangeState pauses it when leaving that state and unpauses it when entering it.
     */
    private TyreOverworldView overworldView;
    private TyreOverworldView overworldViewLinkTable;
    
    /**
     * Drives every input router and both phases of ChangeState. It starts at OVERWORLD_VIEW in the
     * constructor.
     */
    private ScreenMainGameState currentState;
    /**
     * Holds the state that ChangeState last left. It stays null until the first ChangeState call
     * or SetPrevState call.
     */
    private ScreenMainGameState prevState;
    
    private TyreOverworldViewMenu overworldViewMenu;
    
    private TyreOverworldViewActionInvestigate overworldViewActionInvestigate;
    private TyreOverworldViewActionSearch overworldViewActionSearch;
    private TyreOverworldViewActionStats overworldViewActionStats;
    private TyreOverworldViewRoomText overworldViewRoomText;
    private TyreOverworldViewActionTalk overworldViewActionTalk;
    private TyreOverworldViewActionInventory overworldViewActionInventory;
    
    /**
     * Each popup has three states: ANIMATE_IN while its slide-in runs, SHOWING once its finish
     * event arrives, and ANIMATE_OUT until its start event arrives. The battle and link table
     * states have no enter branch in ChangeState, so entering one only changes currentState, and
     * every input router returns false for them.
     */
    public static enum ScreenMainGameState {
        
        OVERWORLD_VIEW                                  (0),
        
        OVERWORLD_VIEW_MENU_ANIMATE_IN                  (1),
        OVERWORLD_VIEW_MENU_SHOWING                     (2),
        OVERWORLD_VIEW_MENU_ANIMATE_OUT                 (3),
        
        OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN    (4),
        OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING       (5),
        OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT   (6),
        
        OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN         (7),
        OVERWORLD_VIEW_ACTION_SEARCH_SHOWING            (8),
        OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT        (9),
        
        OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN           (10),
        OVERWORLD_VIEW_ACTION_TALK_SHOWING              (11),
        OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT          (12),
        
        OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN          (13),
        OVERWORLD_VIEW_ACTION_STATS_SHOWING             (14),
        OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT         (15),
        
        OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN      (16),
        OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING         (17),
        OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT     (18),
        
        BATTLE_VIEW_ANIMATE_IN                          (19),
        BATTLE_VIEW_SHOWING                             (20),
        BATTLE_VIEW_ANIMATE_OUT                         (21),
        
        BATTLE_VIEW_RESULT_ANIMATE_IN                   (22),
        BATTLE_VIEW_RESULT_SHOWING                      (23),
        BATTLE_VIEW_RESULT_ANIMATE_OUT                  (24),
        
        BATTLE_VIEW_SPOILS_ANIMATE_IN                   (25),
        BATTLE_VIEW_SPOILS_SHOWING                      (26),
        BATTLE_VIEW_SPOILS_ANIMATE_OUT                  (27),
        
        BATTLE_VIEW_DEATH_ANIMATE_IN                    (28),
        BATTLE_VIEW_DEATH_SHOWING                       (29),
        BATTLE_VIEW_DEATH_ANIMATE_OUT                   (30),
        
        OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN      (31),
        OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING         (32),
        OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT     (33),
        
        OVERWORLD_VIEW_ACTION_LINK_TABLE_ANIMATE_IN     (34),
        OVERWORLD_VIEW_ACTION_LINK_TABLE_SHOWING        (35),
        OVERWORLD_VIEW_ACTION_LINK_TABLE_ANIMATE_OUT    (36)
        
        ;
        
        /**
         * Numeric value returned by getValue. The ids run from 0 to 36 in declaration order, so
         * they equal each constant's ordinal; for example, BATTLE_VIEW_SHOWING gives 20.
         */
        private final int id;
        
        ScreenMainGameState(int i) { id = i; }
        
        public int getValue() { return id; }
    }

    
    /**
     * Static, so every instance shares these values. They start as the unscaled room size and are
     * overwritten with the scaled size each time LoadResources runs.
     */
    public static int SCALED_ROOM_WIDTH = DatConstants.ROOM_WIDTH;
    public static int SCALED_ROOM_HEIGHT = DatConstants.ROOM_HEIGHT;
    
    /**
     * Leaves the screen not ready. Views, panels and the event handler exist only after
     * LoadResources, even though currentState already names OVERWORLD_VIEW.
     */
    public ScreenMainGame(GamePanel.GameStates State, GamePanel Owner) {
        pause = false;
        ready = false;
        state = State;
        currentState = ScreenMainGameState.OVERWORLD_VIEW;
        owner = Owner;
    }
    
    
    public final ScreenMainGameState GetCurrentState() {
        return currentState;
    }
    
    /**
     * Assigns the state directly, without the leave and enter actions of ChangeState. No pausing,
     * visibility change or animation happens, and prevState is left as it was.
     */
    public final void SetCurrentState(ScreenMainGameState s) {
        currentState = s;
    }
    
    public final ScreenMainGameState GetPrevState() {
        return prevState;
    }
    
    public final void SetPrevState(ScreenMainGameState s) {
        prevState = s;
    }
    
    /**
     * Copies currentState into prevState, the same step ChangeState takes before it changes
     * anything.
     */
    public final void SetPrevState() {
        prevState = currentState;
    }
    
    
    public TyreOverworldViewMenu GetOverworldViewMenu() {
        return overworldViewMenu;
    }
    
    /**
     * Each panel setter here only swaps the field. The new panel is not passed to AddObj and is
     * not given this screen as event handler or the event ids that LoadResources sets up.
     */
    public void SetOverworldViewMenu(TyreOverworldViewMenu o) {
        overworldViewMenu = o;
    }
    
    
    public TyreOverworldViewActionInvestigate GetOverworldViewActionInvestigate() {
        return overworldViewActionInvestigate;
    }
    
    public void SetOverworldViewActionInvestigate(TyreOverworldViewActionInvestigate o) {
        overworldViewActionInvestigate = o;
    }
    
    
    public TyreOverworldViewActionSearch GetOverworldViewActionSearch() {
        return overworldViewActionSearch;
    }
    
    public void SetOverworldViewActionSearch(TyreOverworldViewActionSearch o) {
        overworldViewActionSearch = o;
    }
    
    
    public TyreOverworldViewActionStats GetOverworldViewActionStats() {
        return overworldViewActionStats;
    }
    
    public void SetOverworldViewActionStats(TyreOverworldViewActionStats o) {
        overworldViewActionStats = o;
    }
    
    
    public TyreOverworldViewRoomText GetOverworldViewRoomText() {
        return overworldViewRoomText;
    }
    
    public void SetOverworldViewRoomText(TyreOverworldViewRoomText o) {
        overworldViewRoomText = o;
    }
    
    
    public TyreOverworldViewActionTalk GetOverworldViewActionTalk() {
        return overworldViewActionTalk;
    }
    
    public void SetOverworldViewActionTalk(TyreOverworldViewActionTalk o) {
        overworldViewActionTalk = o;
    }
    
    
    public TyreOverworldViewActionInventory GetOverworldViewActionInventory() {
        return overworldViewActionInventory;
    }
    
    public void SetOverworldViewActionInventory(TyreOverworldViewActionInventory o) {
        overworldViewActionInventory = o;
    }
    
    
    /**
     * Order matters: the screen is sized first, then the room size is scaled, then the room view
     * and PC are set up, then every panel is built hidden. The event handler comes last, and only
     * after all of that are dirty and ready set.
     */
    public final void LoadResources() {
        this.SetHeight(MmgScreenData.GetGameHeight());
        this.SetWidth(MmgScreenData.GetGameWidth());
        this.SetPosition(MmgScreenData.GetPosition());
        
        // Scaled room size. It is stored in the static fields and also passed to the room view and
        // used to place the PC.
        int w = MmgHelper.ScaleValue(DatConstants.ROOM_WIDTH);
        int h = MmgHelper.ScaleValue(DatConstants.ROOM_HEIGHT);
        
        SCALED_ROOM_WIDTH = w;
        SCALED_ROOM_HEIGHT = h;
        
        // The room view is built for the starting room in the centre-middle view slot, at the
        // scaled size, with this screen as its owner.
        overworldView = new TyreOverworldView(DatConstants.PC_STARTING_ROOM, TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE, w, h, this);
        
        this.AddObj(overworldView);
        
        // The PC is a static shared through GamePanel. Its render mode is set before its own
        // LoadResources runs, and its height is read only after that load.
        GamePanel.PC.SetPcRenderMode(TyreLinkTable.NPC_RENDER_MODE);
        GamePanel.PC.LoadResources();
        // The PC starts in the view's starting slot, at a walkable spot left of the room's centre.
        GamePanel.PC.SetRoomViewIndex(overworldView.GetStartingRoomViewIndex());
        // For example, with w = 640, h = 480 and a PC height of 32, the position is (160, 224): a
        // quarter of the way across and centred vertically.
        GamePanel.PC.SetPosition(new MmgVector2(w / 4, (h - GamePanel.PC.GetHeight()) / 2));
        
        // One background bitmap object is passed to all seven panels.
        MmgBmp bground = TyreDatGameUtils.GetBasicCachedBmp("../cfg/drawable/popup_window_base.png", "popup_window_base.png");
        // Five option images for the menu, read by index from the console set. Each cache key is
        // the prefix string with the index appended, for example BMP_PREFIX_CONSOLE + 4 for
        // opts[0].
        MmgBmp[] opts = new MmgBmp[5];
        
        opts[0] = TyreDatGameUtils.GetDatCachedConsoleBmp(4, GameSettings.BMP_PREFIX_CONSOLE + 4);
        opts[1] = TyreDatGameUtils.GetDatCachedConsoleBmp(5, GameSettings.BMP_PREFIX_CONSOLE + 5);
        opts[2] = TyreDatGameUtils.GetDatCachedConsoleBmp(6, GameSettings.BMP_PREFIX_CONSOLE + 6);
        opts[3] = TyreDatGameUtils.GetDatCachedConsoleBmp(7, GameSettings.BMP_PREFIX_CONSOLE + 7);
        opts[4] = TyreDatGameUtils.GetDatCachedConsoleBmp(8, GameSettings.BMP_PREFIX_CONSOLE + 8);
        
        // The menu's selection image, read from the console set in the same way as the options.
        MmgBmp sel = TyreDatGameUtils.GetDatCachedConsoleBmp(14, GameSettings.BMP_PREFIX_CONSOLE + 14);
        
        // Every panel is wired the same way: this screen as handler, its own finish and start ids,
        // and hidden until ChangeState makes it visible on ANIMATE_IN.
        overworldViewMenu = new TyreOverworldViewMenu(sel, opts, bground, this, 4, 4, 2, 2);
        overworldViewMenu.SetEventHandler(this);
        overworldViewMenu.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_MENU);
        overworldViewMenu.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_MENU);
        overworldViewMenu.SetIsVisible(false);
        
        this.AddObj(overworldViewMenu);
        
        overworldViewActionInvestigate = new TyreOverworldViewActionInvestigate(bground, this, 4, 4, 2, 2);
        overworldViewActionInvestigate.SetEventHandler(this);
        overworldViewActionInvestigate.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVESTIGATE);
        overworldViewActionInvestigate.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ACTION_INVESTIGATE);
        overworldViewActionInvestigate.SetIsVisible(false);
        
        this.AddObj(overworldViewActionInvestigate);
        
        overworldViewActionSearch = new TyreOverworldViewActionSearch(bground, this, 4, 4, 2, 2);
        overworldViewActionSearch.SetEventHandler(this);
        overworldViewActionSearch.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ACTION_SEARCH);
        overworldViewActionSearch.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ACTION_SEARCH);
        overworldViewActionSearch.SetIsVisible(false);
        
        this.AddObj(overworldViewActionSearch);
        
        overworldViewActionStats = new TyreOverworldViewActionStats(bground, this, 4, 4, 2, 2);
        overworldViewActionStats.SetEventHandler(this);
        overworldViewActionStats.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ACTION_STATS);
        overworldViewActionStats.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ACTION_STATS);
        overworldViewActionStats.SetIsVisible(false);
        
        this.AddObj(overworldViewActionStats);
        
        
        // Unlike the five action panels, the room text panel has no menu option event in
        // MmgHandleEvent, and its ANIMATE_IN branch in ChangeState does not slide the menu out.
        overworldViewRoomText = new TyreOverworldViewRoomText(bground, this, 4, 4, 2, 2);
        overworldViewRoomText.SetEventHandler(this);
        overworldViewRoomText.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ROOM_TEXT);
        overworldViewRoomText.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ROOM_TEXT);
        overworldViewRoomText.SetIsVisible(false);
        
        this.AddObj(overworldViewRoomText);
        
        overworldViewActionTalk = new TyreOverworldViewActionTalk(bground, this, 4, 4, 2, 2);
        overworldViewActionTalk.SetEventHandler(this);
        overworldViewActionTalk.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ACTION_TALK);
        overworldViewActionTalk.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ACTION_TALK);
        overworldViewActionTalk.SetIsVisible(false);
        
        this.AddObj(overworldViewActionTalk);
        
        overworldViewActionInventory = new TyreOverworldViewActionInventory(bground, this, 4, 4, 2, 2);
        overworldViewActionInventory.SetEventHandler(this);
        overworldViewActionInventory.SetFinishEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVENTORY);
        overworldViewActionInventory.SetStartEventId(ScreenMainGame.MMG_POSITION_TWEEN_REACH_START_ACTION_INVENTORY);
        overworldViewActionInventory.SetIsVisible(false);
        
        this.AddObj(overworldViewActionInventory);
        
        
        // Created only after every panel exists, so whatever it reads from this screen is already
        // in place.
        handleMenuEvent = new HandleMainGameEvent(this, this.owner);
        
        
        // Setting dirty makes the first MmgUpdate build the menu container. ready is set last,
        // after every field it depends on has been assigned.
        this.dirty = true;
        this.ready = true;
    }
    
    /**
     * Rebuilds the screen's menu as an empty container with no colour and switches it on. pause is
     * held true during the swap and released at the end.
     */
    public final void DrawScreen() {
        pause = true;
        menu = new MmgMenuContainer();
        menu.SetMmgColor(null);
        dirty = false;
        
        
        this.SetMenu(menu);
        this.SetMenuOn(true);
        pause = false;
    }

    /**
     * Hides the screen and drops its background, menu and child objects. The room view, menu
     * panel, graphics, event handler and menu container references are set to null, so
     * LoadResources must run again before any input.
     */
    public final void UnloadResources() {
        dirty = false;
        pause = true;
        
        this.SetIsVisible(false);
        this.SetBackground(null);
        this.SetMenu(null);
        this.ClearObjs();
        
        overworldView = null;
        overworldViewMenu = null;
        g = null;
        handleMenuEvent = null;
        menu = null;
        ready = false;
    }
    
    public final HandleMainGameEvent GetHandleMenuEvent() {
        return handleMenuEvent;
    }
    
    public final TyreOverworldView GetOverworldView() {
        return overworldView;
    }
    
    public final void SetOverworldView(TyreOverworldView owv) {
        overworldView = owv;
    }
    
    /**
     * Flips the room view's paused flag. It requires LoadResources to have run, because it reads
     * overworldView directly.
     */
    public final void ToggleOverworldPause() {
        if (this.GetOverworldView().IsPaused()) this.GetOverworldView().SetPaused(false);
        else this.GetOverworldView().SetPaused(true);
    }
    
    public final void SetOverworldPaused(boolean b) {
        this.GetOverworldView().SetPaused(b);
    }
    
    public final boolean GetOverworldPaused() {
        return this.GetOverworldView().IsPaused();
    }
    
    public final GamePanel.GameStates GetGameState() {
        return state;
    }
    
    public final boolean IsDirty() {
        return dirty;
    }
    
    public final void SetDirty(boolean b) {
        dirty = b;
    }
    
    /**
     * Same effect as SetDirty(true). The rebuild happens on the next MmgUpdate, not here.
     */
    public final void MakeDirty() {
        dirty = true;
    }
    
    
    /**
     * Works in two phases: it first acts on leaving currentState, then on entering the new one.
     * The parameter shadows the final field of the same name, so inside this method state means
     * the target. For example, choosing Investigate from the menu calls this with
     * INVESTIGATE_ANIMATE_IN. That shows the panel, slides the menu out and slides the panel in,
     * and the later events move the screen to SHOWING and finally back to OVERWORLD_VIEW.
     */
    public final void ChangeState(ScreenMainGameState state) {
        // prevState is recorded before any change, so it always names the state being left, even
        // when the target is the same state.
        this.prevState = this.currentState;
        
        // Leave the current state
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            // Leaving the room view sets the PC to the pacing state and pauses the view. Entering
            // OVERWORLD_VIEW again unpauses the view but does not set the PC's state here.
            GamePanel.PC.SetCurrentState(DatConstants.NPC_STATE_PACING);
            overworldView.SetPaused(true);
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING) {
            
        }
        
        
        // The leave branch for popup states does nothing, so only the enter actions below differ
        // between popup transitions.
        currentState = state;
        
        // Enter the new state
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            overworldView.SetPaused(false);
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_IN) {
            // The menu is made visible before its slide starts so that it is drawn during the
            // slide-in. Its finish event then moves the screen to MENU_SHOWING.
            overworldViewMenu.SetIsVisible(true);
            overworldViewMenu.AnimateInStart();
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT) {
            // The panel stays visible while it slides out. MmgHandleEvent hides it when its start
            // event arrives.
            overworldViewMenu.AnimateOutStart();
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN) {
            // Each action panel's ANIMATE_IN follows the same four steps: show the panel, slide
            // the menu out, let the panel rebuild through its own DrawScreen, then start its slide
            // in.
            overworldViewActionInvestigate.SetIsVisible(true);
            
            // The menu's start event arrives while currentState is an action state, not
            // MENU_ANIMATE_OUT, so MmgHandleEvent only hides the menu and leaves the action panel
            // in charge.
            overworldViewMenu.AnimateOutStart();
            // The panel's DrawScreen runs before AnimateInStart, so whatever it builds is in place
            // when the slide begins.
            overworldViewActionInvestigate.DrawScreen();
            overworldViewActionInvestigate.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT) {
            overworldViewActionInvestigate.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN) {
            overworldViewActionSearch.SetIsVisible(true);
            
            overworldViewMenu.AnimateOutStart();
            overworldViewActionSearch.DrawScreen();
            overworldViewActionSearch.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT) {
            overworldViewActionSearch.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN) {
            overworldViewActionStats.SetIsVisible(true);
            
            overworldViewMenu.AnimateOutStart();
            overworldViewActionStats.DrawScreen();
            overworldViewActionStats.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT) {
            overworldViewActionStats.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN) {
            overworldViewActionTalk.SetIsVisible(true);
            
            overworldViewMenu.AnimateOutStart();
            overworldViewActionTalk.DrawScreen();
            overworldViewActionTalk.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT) {
            overworldViewActionTalk.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN) {
            overworldViewActionInventory.SetIsVisible(true);
            
            overworldViewMenu.AnimateOutStart();
            overworldViewActionInventory.DrawScreen();
            overworldViewActionInventory.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT) {
            overworldViewActionInventory.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING) {
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN) {
            // The room text panel slides in without touching the menu, so it can open straight
            // from the room view.
            this.overworldViewRoomText.SetIsVisible(true);
            
            this.overworldViewRoomText.DrawScreen();
            this.overworldViewRoomText.AnimateInStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT) {
            this.overworldViewRoomText.AnimateOutStart();
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING) {
            
        }
    }
    
    
    
    /**
     * In the overworld, A opens the menu, and while the menu is showing, A is passed to it. Every
     * other listed popup state swallows A by returning true, except stats showing, where A turns
     * the page. False comes back only for states not listed, such as battle and link table.
     */
    @Override
    public final boolean ProcessAClick() {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_IN);
            return true;
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING) {
            
            // The menu acts on its current selection. A chosen action comes back as one of the
            // menu option events matched in MmgHandleEvent, which is the only path shown from a
            // menu choice to an action panel.
            overworldViewMenu.ProcessAClick();
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING) {
            
            // A turns to the page that the stats panel announces.
            overworldViewActionStats.TogglePage();
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Increments a static counter on the search panel class, which all instances share. There is
     * no upper bound or wrap here.
     */
    public final void ProcessDebugClick() {
        TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX++;
    }
    
    /**
     * In the room view, B goes to the view itself. During any slide it is swallowed. In each
     * SHOWING state it starts that panel's slide out. False is returned only for states not
     * listed, such as battle and link table.
     */
    public final boolean ProcessBClick() {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessBClick();
            
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING) {
            
            // The menu's selection is reset before every close from the menu or an action panel,
            // whichever panel is being closed.
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT) {
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING) {
            
            // Closing an action panel goes straight to its ANIMATE_OUT. The menu is already hidden
            // by then, and the panel's start event returns the screen to OVERWORLD_VIEW.
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING) {
            
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING) {
            
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN
                || currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING) {
            
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING) {
            
            overworldViewMenu.ResetSelIndex();
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_OUT);
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT) {
            
            return true;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING) {
            
            // Room text closes without resetting the menu selection, because the room text panel
            // does not open through the menu.
            this.ChangeState(ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_OUT);
            return true;
        }
        
        return false;
    }
    
    /**
     * D-pad clicks and presses reach only the room view, and only in OVERWORLD_VIEW. Every other
     * state returns false.
     */
    public final boolean ProcessDpadClick(int dir) {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessDirClick(dir);
        }
        
        return false;
    }
    
    public final boolean ProcessDpadPress(int dir) {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessDirPress(dir);
        }
        
        return false;
    }
    
    /**
     * Releases also reach the menu while it is showing, so the menu handles left and right on
     * release rather than on press.
     */
    public final boolean ProcessDpadRelease(int dir) {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessDirRelease(dir);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING) {
            // Up and down releases are not passed to the menu and return false.
            if (dir == DatConstants.NPC_DIR_LEFT || dir == DatConstants.NPC_DIR_RIGHT) {
                TyreDatGameUtils.wr("process dir release: "+dir);
                overworldViewMenu.ProcessDpadRelease(dir);
                return true;
            }
            
            return false;
        }
        
        return false;
    }
    
    @Override
    public final boolean ProcessScreenClick(int x, int y) {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessScreenClick(x, y);
        }
        
        return false;
    }

    public final boolean ProcessScreenPress(int x, int y) {
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessScreenPress(x, y);
        }
        
        return false;
    }
    
    /**
     * While any popup is SHOWING, the release goes to the room view first. During slides, and in
     * battle and link table states, it returns false without forwarding.
     */
    public final boolean ProcessScreenRelease(int x, int y) {
        TyreDatGameUtils.wr("ScreenMainGame: ProcessScreenRelease: "+x+", "+y);
        if (currentState == ScreenMainGameState.OVERWORLD_VIEW) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING) {
            
            // If the room view accepts the release, the menu never sees it and this method returns
            // false. The menu gets the release only when the room view returns false.
            if (!overworldView.ProcessScreenRelease(x, y)) {
                return overworldViewMenu.ProcessScreenRelease(x, y);
            }
            
            return false;
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        } else if (currentState == ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING) {
            return overworldView.ProcessScreenRelease(x, y);
        }
        
        return false;
    }
    
    private Graphics2D g;
    private Color c;
    
    /**
     * Draws nothing while paused or hidden. Otherwise the children are drawn first, and then the
     * bands above and below the game area are painted over.
     */
    @Override
    public final void MmgDraw(MmgPen p) {
        if (pause || !this.GetIsVisible()) return;
        super.MmgDraw(p);
        g = (Graphics2D) p.GetGraphics();
        
        // Fill the screen areas below and above the game area
        c = g.getColor();
        g.setColor(Color.DARK_GRAY);
        // For example, with a screen height of 600, a game top of 60 and a game height of 480, the
        // lower band starts at y = 541 and is 59 rows tall. The upper band covers rows 0 to 58, so
        // rows 59 and 540 are not filled here.
        g.fillRect(0, MmgScreenData.GetGameTop() + MmgScreenData.GetGameHeight() + 1, 
                MmgScreenData.GetScreenWidth(), (MmgScreenData.GetScreenHeight()) - (MmgScreenData.GetGameTop() + MmgScreenData.GetGameHeight() + 1));
        g.fillRect(0, 0, 
                MmgScreenData.GetScreenWidth(), (MmgScreenData.GetGameTop() - 1));
        // Puts the previous colour back so the pen's colour is unchanged for any later drawing.
        g.setColor(c);
    }
    
    /**
     * Returns true when the children report an update or when a pending rebuild is run. It returns
     * false while paused or hidden, and in that case the dirty flag waits for a later call.
     */
    @Override
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long dt){
        lret = false;
        if (pause || !this.GetIsVisible()) return lret;
        
        if (super.MmgUpdate(updateTick, currentTimeMs, dt)) lret = true;
        
        // DrawScreen clears dirty, so a single MakeDirty causes exactly one rebuild, on the first
        // update that is neither paused nor hidden.
        if (dirty == true){ lret = true; DrawScreen(); }
        
        return lret;
    }
    
    /**
     * Finish ids are matched only with event type 0 and start ids only with type 1. A panel is
     * hidden only on its start event, so it stays visible through ANIMATE_OUT until it has slid
     * back. Event pairs 2/2, 3/3, 4/4, 5/5 and 6/6 open investigate, talk, inventory, stats and
     * search. Any other type and id
     * pair is ignored.
     */
    @Override
    public void MmgHandleEvent(MmgEvent e) {
        if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_MENU) {
            TyreDatGameUtils.wr("MmgHandleEvent: Menu reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_MENU_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_MENU) {
            TyreDatGameUtils.wr("MmgHandleEvent: Menu reached start!");
            // The panel is hidden before the change back to OVERWORLD_VIEW, which unpauses the
            // overworld. When the menu slid out for a chosen action, that action's panel keeps
            // its state.
            this.overworldViewMenu.SetIsVisible(false);
            if (this.currentState == ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_MENU_ANIMATE_OUT) {
                this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            }
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVESTIGATE) {
            TyreDatGameUtils.wr("MmgHandleEvent: Investigate reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ACTION_INVESTIGATE) {
            TyreDatGameUtils.wr("MmgHandleEvent: Investigate reached start!");
            // Action panels are hidden and return to OVERWORLD_VIEW on their start event whatever
            // the current state is. This unpauses the room view and records the panel's state as
            // prevState.
            this.overworldViewActionInvestigate.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ACTION_SEARCH) {
            TyreDatGameUtils.wr("MmgHandleEvent: Search reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ACTION_SEARCH) {
            TyreDatGameUtils.wr("MmgHandleEvent: Search reached start!");
            this.overworldViewActionSearch.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ACTION_STATS) {
            TyreDatGameUtils.wr("MmgHandleEvent: Stats reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ACTION_STATS) {
            TyreDatGameUtils.wr("MmgHandleEvent: Stats reached start!");
            this.overworldViewActionStats.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } else if (e.GetEventType() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_INVESTIGATE_TYPE && e.GetEventId() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_INVESTIGATE) {
            TyreDatGameUtils.wr("MmgHandleEvent: Investigate action!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVESTIGATE_ANIMATE_IN);
            
        } else if (e.GetEventType() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_SEARCH_TYPE && e.GetEventId() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_SEARCH) {
            TyreDatGameUtils.wr("MmgHandleEvent: Search action!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_SEARCH_ANIMATE_IN);
            
        } else if (e.GetEventType() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_STATS_TYPE && e.GetEventId() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_STATS) {
            TyreDatGameUtils.wr("MmgHandleEvent: Stats action!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_STATS_ANIMATE_IN);
            
        } else if (e.GetEventType() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_TALK_TYPE && e.GetEventId() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_TALK) {
            TyreDatGameUtils.wr("MmgHandleEvent: Talk action!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_ANIMATE_IN);
            
        } else if (e.GetEventType() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_INVENTORY_TYPE && e.GetEventId() == TyreOverworldViewMenu.MMG_OVERWORLD_MENU_OPTION_INVENTORY) {
            TyreDatGameUtils.wr("MmgHandleEvent: Inventory action!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_ANIMATE_IN);
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ACTION_TALK) {
            TyreDatGameUtils.wr("MmgHandleEvent: Talk reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_TALK_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ACTION_TALK) {
            TyreDatGameUtils.wr("MmgHandleEvent: Talk reached start!");
            this.overworldViewActionTalk.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ACTION_INVENTORY) {
            TyreDatGameUtils.wr("MmgHandleEvent: Inventory reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_INVENTORY_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ACTION_INVENTORY) {
            TyreDatGameUtils.wr("MmgHandleEvent: Inventory reached start!");
            this.overworldViewActionInventory.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } else if (e.GetEventType() == 0 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_FINISH_ROOM_TEXT) {
            TyreDatGameUtils.wr("MmgHandleEvent: Room Text reached finish!");
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_SHOWING);
        } else if (e.GetEventType() == 1 && e.GetEventId() == MMG_POSITION_TWEEN_REACH_START_ROOM_TEXT) {
            TyreDatGameUtils.wr("MmgHandleEvent: Room Text reached start!");
            this.overworldViewRoomText.SetIsVisible(false);
            this.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW);
            
        } 
    }
}
