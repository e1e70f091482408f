/*
 * Handles events from the room description help screen. The main menu id returns to the help menu,
 * and more opens the room details state. Next and prev move the screen's link table index before
 * MakeDirty requests a redraw. The room details handler returns here through HELP_ROOM_DESC, so
 * the two states form two levels under the help menu.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpRoomDescEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpRoomDesc cApp;
	private final GamePanel owner;
	public static final int HELP_ROOM_DESC_EVENT_TYPE = 0;
	public static final int HELP_ROOM_DESC_EVENT_PREV = 0;
	public static final int HELP_ROOM_DESC_EVENT_NEXT = 1;
	public static final int HELP_ROOM_DESC_EVENT_MORE = 2;
	public static final int HELP_ROOM_DESC_EVENT_MAIN_MENU = 3;
	
	//Setup the constructor
	public HandleHelpRoomDescEvent(ScreenHelpRoomDesc CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_ROOM_DESC_EVENT_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_ROOM_DESC_EVENT_NEXT){
				// Next steps the link table index, and this handler does no range check on it.
				this.cApp.IncLinkTableIndex();
				this.cApp.MakeDirty();
			} else if(e.GetEventId() == HELP_ROOM_DESC_EVENT_MORE){
				// Leaves this screen for the details state instead of redrawing it, so no
				// MakeDirty is called.
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_ROOM_DESC_ROOM_DETAILS);
			} else if(e.GetEventId() == HELP_ROOM_DESC_EVENT_PREV){
				this.cApp.DecLinkTableIndex();
				this.cApp.MakeDirty();
			}
		}
	}
}
