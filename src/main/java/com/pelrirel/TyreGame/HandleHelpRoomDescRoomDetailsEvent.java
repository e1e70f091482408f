/*
 * Handles events from the room details help screen, which is reached from the room description
 * state. Back returns to HELP_ROOM_DESC and main menu returns to HELP_MENU, so neither id leads to
 * the game's main menu.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpRoomDescRoomDetailsEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpRoomDescRoomDetails cApp;
	private final GamePanel owner;
	public static final int HELP_ROOM_DESC_ROOM_DETAILS_EVENT_TYPE = 0;
	/**
	 * Here back is 0 and main menu is 1, unlike the room description handler, where main menu is 3
	 * and 0 is prev.
	 */
	public static final int HELP_ROOM_DESC_ROOM_DETAILS_EVENT_BACK = 0;
	public static final int HELP_ROOM_DESC_ROOM_DETAILS_EVENT_MAIN_MENU = 1;
	
	//Setup the constructor
	public HandleHelpRoomDescRoomDetailsEvent(ScreenHelpRoomDescRoomDetails CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleRoomDescRoomDetailsEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_ROOM_DESC_ROOM_DETAILS_EVENT_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_ROOM_DESC_ROOM_DETAILS_EVENT_BACK){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ROOM_DESC);
			} 
		}
	}
}
