package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

/**
 * Main game screen handler; id 0 saves the inventory and leaves the game for the main menu.
 */
public final class HandleMainGameEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenMainGame cApp;
	private final GamePanel owner;
	public static final int MAIN_GAME_EVENT_TYPE = 0;
	public static final int MAIN_GAME_BACK = 0;
	
	//Setup the constructor
	public HandleMainGameEvent(ScreenMainGame CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleMainGameEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			// Other ids are ignored, and with no owner nothing happens after logging.
			if(e.GetEventId() == MAIN_GAME_BACK){
				// Leaving the game saves the inventory; the next new PC loads the newest save.
				GamePanel.PC.GetInventory().ExportInventory(GameSettings.SAVE_DIR_INVENTORY);
				this.owner.SwitchGameState(GamePanel.GameStates.MAIN_MENU);
			} 
		}
	}
}
