/*
 * Dispatches events from the help menu. The main menu id and the eight topic ids each switch the
 * owning panel to the matching game state. Prev and next flip the static ScreenHelp.HELP_IDX
 * between its two pages. Because HELP_IDX is static, it is shared by every ScreenHelp instance and
 * by this handler.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelp cApp;
	private final GamePanel owner;
	public static final int HELP_EVENT_TYPE = 0;
	public static final int HELP_PREV = 0;
	public static final int HELP_NEXT = 1;
	public static final int HELP_MAIN_MENU = 2;
	/**
	 * Ids 3 through 10 each select a help topic state, while ids 0 to 2 handle navigation.
	 */
	public static final int HELP_BACKGROUND_STORY = 3;
	public static final int HELP_ITEM_DESC = 4;
	public static final int HELP_ENEMY_DESC = 5;
	public static final int HELP_GAME_PLAY_OVERWORLD = 6;
	public static final int HELP_GAME_PLAY_BATTLE_MODE = 7;
	public static final int HELP_CHAR_DESC = 8;
	public static final int HELP_QUEST_DESC = 9;
	public static final int HELP_ROOM_DESC = 10;
	
	//Setup the constructor
	public HandleHelpEvent(ScreenHelp CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.MAIN_MENU);
			} else if(e.GetEventId() == HELP_NEXT){
				// Next moves only from page 1 to page 2. On page 2 it does nothing, so there is no
				// wrap-around and no redraw.
				if(ScreenHelp.HELP_IDX==ScreenHelp.HelpPages.PAGE_1) {
					ScreenHelp.HELP_IDX=ScreenHelp.HelpPages.PAGE_2;
					this.cApp.MakeDirty();
				}
			} else if(e.GetEventId() == HELP_PREV){
				// Prev mirrors next: only page 2 goes back to page 1, and MakeDirty runs only when
				// the page actually changed.
				if(ScreenHelp.HELP_IDX==ScreenHelp.HelpPages.PAGE_2) {
					ScreenHelp.HELP_IDX=ScreenHelp.HelpPages.PAGE_1;
					this.cApp.MakeDirty();
				}
			} else if(e.GetEventId() == HELP_BACKGROUND_STORY){
				// Each topic branch hands control to another state, and that state's handler later
				// returns to HELP_MENU.
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_PROLOGUE);
			} else if(e.GetEventId() == HELP_ITEM_DESC){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ITEM_DESC);
			} else if(e.GetEventId() == HELP_ENEMY_DESC){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ENEMY_DESC);
			} else if(e.GetEventId() == HELP_GAME_PLAY_OVERWORLD){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_GAME_PLAY_OVERWORLD);
			} else if(e.GetEventId() == HELP_GAME_PLAY_BATTLE_MODE){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_GAME_PLAY_BATTLE_MODE);
			} else if(e.GetEventId() == HELP_CHAR_DESC){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_CHAR_DESC);
			} else if(e.GetEventId() == HELP_QUEST_DESC){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_QUEST_DESC);
			} else if(e.GetEventId() == HELP_ROOM_DESC){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ROOM_DESC);
			} 
		}
	}
}
