/*
 * Handles events from the overworld gameplay help screen. The back id switches the owning panel to
 * the help menu, any other id is only logged, and a null owner drops every event.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpGamePlayOverworldEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpGamePlayOverworld cApp;
	private final GamePanel owner;
	public static final int HELP_GAME_PLAY_OVERWORLD_EVENT_TYPE = 0;
	public static final int HELP_GAME_PLAY_OVERWORLD_BACK = 0;
	
	//Setup the constructor
	public HandleHelpGamePlayOverworldEvent(ScreenHelpGamePlayOverworld CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpGamePlayOverworldEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_GAME_PLAY_OVERWORLD_BACK){
				// Returns to HELP_MENU, the state HandleHelpEvent switched from to open this
				// screen.
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} 
		}
	}
}
