/*
 * Handles events from the item description help screen. The main menu id returns to the help menu,
 * and more opens the item text state. Next and prev move the screen's item index and then call
 * MakeDirty so it redraws. The item text handler returns here through HELP_ITEM_DESC.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpItemDescEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpItemDesc cApp;
	private final GamePanel owner;
	public static final int HELP_ITEM_DESC_EVENT_TYPE = 0;
	public static final int HELP_ITEM_DESC_EVENT_PREV = 0;
	public static final int HELP_ITEM_DESC_EVENT_NEXT = 1;
	public static final int HELP_ITEM_DESC_EVENT_MORE = 2;
	/**
	 * Despite its name, this id leads to HELP_MENU, not the main menu.
	 */
	public static final int HELP_ITEM_DESC_EVENT_MAIN_MENU = 3;
	
	//Setup the constructor
	public HandleHelpItemDescEvent(ScreenHelpItemDesc CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_ITEM_DESC_EVENT_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_ITEM_DESC_EVENT_NEXT){
				this.cApp.IncItemIndex();
				this.cApp.MakeDirty();
			} else if(e.GetEventId() == HELP_ITEM_DESC_EVENT_MORE){
				// No MakeDirty here, because this branch leaves the screen by switching state
				// instead of redrawing it.
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ITEM_DESC_ITEM_TEXT);
			}else if(e.GetEventId() == HELP_ITEM_DESC_EVENT_PREV){
				this.cApp.DecItemIndex();
				this.cApp.MakeDirty();
			}
		}
	}
}
