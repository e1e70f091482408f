/*
 * Handles events from the quest description help screen, whose only action is back.
 * HELP_QUEST_DESC_BACK returns the owning panel to the help menu, and any other id is only logged.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpQuestDescEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpQuestDesc cApp;
	private final GamePanel owner;
	public static final int HELP_QUEST_DESC_EVENT_TYPE = 0;
	public static final int HELP_QUEST_DESC_BACK = 0;
	
	//Setup the constructor
	public HandleHelpQuestDescEvent(ScreenHelpQuestDesc CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpQuestDescEvent Found Event Id: " + e.GetEventId());
		// With no owner set, every event is logged and then dropped.
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_QUEST_DESC_BACK){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} 
		}
	}
}
