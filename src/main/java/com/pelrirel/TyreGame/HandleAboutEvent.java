/*
 * Routes events from the about screen. An id of ABOUT_BACK switches the owning panel to the main
 * menu, and any other id is only logged. Nothing happens while owner is null.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleAboutEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenAbout cApp;
	private final GamePanel owner;
	public static final int ABOUT_EVENT_TYPE = 0;
	/**
	 * Has the same value 0 as ABOUT_EVENT_TYPE, but only the event id is compared below.
	 */
	public static final int ABOUT_BACK = 0;
	
	//Setup the constructor
	public HandleAboutEvent(ScreenAbout CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleAboutEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == ABOUT_BACK){
				this.owner.SwitchGameState(GamePanel.GameStates.MAIN_MENU);
			} 
		}
	}
}
