package com.pelrirel.TyreGame;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

/**
 * Main menu dispatcher: switches to the main game, the help menu or the about screen.
 */
public final class HandleMainMenuEvent implements MmgEventHandler {
	//Setup the data members
	private final ScreenMainMenu cApp;
	private final GamePanel owner;
	public static final int MAIN_MENU_EVENT_TYPE = 0;
	public static final int MAIN_MENU_START_GAME = 0;
	public static final int MAIN_MENU_HELP = 1;
	public static final int MAIN_MENU_ABOUT = 2;
	
	//Setup the constructor
	public HandleMainMenuEvent(ScreenMainMenu CApp,GamePanel Owner) {
		this.cApp = CApp;
		this.owner = Owner;	
	}
		
	//Override the Handle Event method
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleMainMenuEvent Found Event Id: " + e.GetEventId());
		if((this.owner != null)) {
			if(e.GetEventId() == MAIN_MENU_START_GAME){
				this.owner.SwitchGameState(GamePanel.GameStates.MAIN_GAME);
			} else if(e.GetEventId() == MAIN_MENU_HELP){
				this.owner.SwitchGameState(GamePanel.GameStates.HELP_MENU);
			} else if(e.GetEventId() == MAIN_MENU_ABOUT){
				this.owner.SwitchGameState(GamePanel.GameStates.ABOUT);
			} 
		}
	}
}
