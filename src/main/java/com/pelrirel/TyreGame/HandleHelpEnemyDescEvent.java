/*
 * Maps events from the enemy description help screen to actions. The main menu id returns to the
 * help menu. Next and prev step the screen's enemy index and then mark the screen dirty so it
 * redraws. Any id that matches no branch, including 2, is only logged.
 */
package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

public final class HandleHelpEnemyDescEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenHelpEnemyDesc cApp;
	private final GamePanel owner;
	public static final int HELP_ENEMY_DESC_EVENT_TYPE = 0;
	public static final int HELP_ENEMY_DESC_EVENT_PREV = 0;
	public static final int HELP_ENEMY_DESC_EVENT_NEXT = 1;
	/**
	 * The value 3 skips 2, and no branch here handles 2.
	 */
	public static final int HELP_ENEMY_DESC_EVENT_MAIN_MENU = 3;
	
	//Setup the constructor
	public HandleHelpEnemyDescEvent(ScreenHelpEnemyDesc CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleHelpEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == HELP_ENEMY_DESC_EVENT_MAIN_MENU){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == HELP_ENEMY_DESC_EVENT_NEXT){
				// The index changes first, so the redraw that MakeDirty requests shows the new
				// enemy; this handler does no range check on the index.
				this.cApp.IncEnemyIndex();
				this.cApp.MakeDirty();
			} else if(e.GetEventId() == HELP_ENEMY_DESC_EVENT_PREV){
				this.cApp.DecEnemyIndex();
				this.cApp.MakeDirty();
			}
		}
	}
}
