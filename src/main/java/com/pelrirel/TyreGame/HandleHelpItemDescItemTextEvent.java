/*
 * Pages through an item's text on the item text help screen. More and back call the screen's page
 * increment and decrement methods, which return a boolean, and MakeDirty runs only when that value
 * is true. So a press that cannot move the page causes no redraw. The help menu id returns to the
 * item description state.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpItemDescItemTextEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpItemDescItemText cApp;
	private final GamePanel owner;
	public static final int HELP_ITEM_DESC_ITEM_TEXT_EVENT_TYPE = 0;
	public static final int HELP_ITEM_DESC_ITEM_TEXT_BACK = 0;
	public static final int HELP_ITEM_DESC_ITEM_TEXT_MORE = 1;
	/**
	 * Named help menu, but it switches to HELP_ITEM_DESC, one level up.
	 */
	public static final int HELP_ITEM_DESC_ITEM_TEXT_HELP_MENU = 2;
	
	//Setup the constructor
	public HandleHelpItemDescItemTextEvent(ScreenHelpItemDescItemText CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_ITEM_DESC_ITEM_TEXT_HELP_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ITEM_DESC);
			} else if(e.GetEventId() == HELP_ITEM_DESC_ITEM_TEXT_MORE){
				// IncrementPageIndex both changes the page and reports whether it did, so calling
				// it inside the if is the page change itself.
				if(this.cApp.IncrementPageIndex()) {
					this.cApp.MakeDirty();
				}
			}else if(e.GetEventId() == HELP_ITEM_DESC_ITEM_TEXT_BACK){
				if(this.cApp.DecrementPageIndex()) {
					this.cApp.MakeDirty();
				}
			}
		}
	}
}
