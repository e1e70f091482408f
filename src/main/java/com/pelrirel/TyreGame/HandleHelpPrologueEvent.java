/*
 * Pages through the background story on the prologue help screen. Back and more call the screen's
 * decrement and increment page methods, and MakeDirty follows only when the call returns true. The
 * help menu id switches the owning panel to HELP_MENU.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpPrologueEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpPrologue cApp;
	private final GamePanel owner;
	public static final int HELP_PROLOGUE_EVENT_TYPE = 0;
	public static final int HELP_PROLOGUE_BACK = 0;
	public static final int HELP_PROLOGUE_MORE = 1;
	public static final int HELP_PROLOGUE_HELP_MENU = 2;
	
	//Setup the constructor
	public HandleHelpPrologueEvent(ScreenHelpPrologue CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_PROLOGUE_HELP_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_PROLOGUE_BACK){
				// A false return means the page did not move, so no redraw is requested.
				if(this.cApp.DecrementPageIndex()) {
					this.cApp.MakeDirty();
				}
			} else if(e.GetEventId() == HELP_PROLOGUE_MORE){
				if(this.cApp.IncrementPageIndex()) {
					this.cApp.MakeDirty();
				}
			}
		}
	}
}
