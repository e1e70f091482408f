/*
 * Handles events from the character description help screen. The main menu id returns to the help
 * menu. Next and prev step the character index, and each step is followed by MakeDirty so the
 * screen redraws.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpNpcDescEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpNpcDesc cApp;
	private final GamePanel owner;
	public static final int HELP_CHAR_DESC_EVENT_TYPE = 0;
	public static final int HELP_CHAR_DESC_EVENT_PREV = 0;
	public static final int HELP_CHAR_DESC_EVENT_NEXT = 1;
	/**
	 * No branch handles MORE (2), so it is only logged.
	 */
	public static final int HELP_CHAR_DESC_EVENT_MORE = 2;
	public static final int HELP_CHAR_DESC_EVENT_MAIN_MENU = 3;
	
	//Setup the constructor
	public HandleHelpNpcDescEvent(ScreenHelpNpcDesc CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_CHAR_DESC_EVENT_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_CHAR_DESC_EVENT_NEXT){
				// The index changes before MakeDirty so the redraw shows the new character.
				this.cApp.IncCharIndex();
				this.cApp.MakeDirty();
			}else if(e.GetEventId() == HELP_CHAR_DESC_EVENT_PREV){
				this.cApp.DecCharIndex();
				this.cApp.MakeDirty();
			}
		}
	}
}
