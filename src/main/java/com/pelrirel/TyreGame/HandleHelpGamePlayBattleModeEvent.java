/*
 * Handles events from the battle mode gameplay help screen. The back id returns the owning panel
 * to the help menu, and any other id is only logged. Nothing happens without an owner.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpGamePlayBattleModeEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpGamePlayBattleMode cApp;
	private final GamePanel owner;
	public static final int HELP_GAME_PLAY_BATTLE_MODE_EVENT_TYPE = 0;
	public static final int HELP_GAME_PLAY_BATTLE_MODE_BACK = 0;
	
	//Setup the constructor
	public HandleHelpGamePlayBattleModeEvent(ScreenHelpGamePlayBattleMode CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpGamePlayBattleModeEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_GAME_PLAY_BATTLE_MODE_BACK){
				// Back goes to HELP_MENU, not MAIN_MENU, because HandleHelpEvent opens this state
				// from the help menu.
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} 
		}
	}
}
