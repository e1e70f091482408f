package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreOverworldView;

import net.middlemind.MmgGameApiJava.MmgBase.MmgApiUtils;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;

/**
 * Handles the overworld view's six on-screen buttons. The view rewrites the event type before
 * dispatch: 0 = click, 1 = press, 2 = release.
 */
public final class HandleOverworldViewEvent implements MmgEventHandler {
	//Setup the data members
	private final TyreOverworldView cApp;
	public static final int OVERWORLD_VIEW_DPAD_LEFT = 0;
	public static final int OVERWORLD_VIEW_DPAD_RIGHT = 1;
	public static final int OVERWORLD_VIEW_DPAD_UP = 2;
	public static final int OVERWORLD_VIEW_DPAD_DOWN = 3;
	public static final int OVERWORLD_VIEW_A_BUTTON = 4;
	public static final int OVERWORLD_VIEW_B_BUTTON = 5;
	
	//Setup the constructor
	public HandleOverworldViewEvent(TyreOverworldView CApp) {
		this.cApp = CApp;
	}
	
	/**
	 * The d-pad turns the pc on a press or a click; walking itself is started and stopped by the
	 * view. In the plain overworld A and B act on a click only, so one tap does not act twice; in
	 * the menu, a panel or the room text the screen hands the view releases only, so there they act
	 * on the release as the keys do. B in the plain overworld leaves through the main game's own
	 * handler, never through ScreenMainGame.ProcessBClick, which calls the view again.
	 */
	public final void MmgHandleEvent(MmgEvent e) {
		MmgApiUtils.wr("MmgHandleOverworldViewEvent Found Event Id: " + e.GetEventId() + " Type: " + e.GetEventType());
		if(e.GetEventType() == 0 || e.GetEventType() == 1) {
			if(e.GetEventId() == OVERWORLD_VIEW_DPAD_LEFT) {
				GamePanel.PC.FaceLeft();
			} else if(e.GetEventId() == OVERWORLD_VIEW_DPAD_RIGHT) {
				GamePanel.PC.FaceRight();
			} else if(e.GetEventId() == OVERWORLD_VIEW_DPAD_UP) {
				GamePanel.PC.FaceBack();
			} else if(e.GetEventId() == OVERWORLD_VIEW_DPAD_DOWN) {
				GamePanel.PC.FaceFront();
			}
		}
		
		ScreenMainGame screen = this.cApp.GetMainGameScreen();
		boolean inPopup = screen.GetCurrentState() != ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW;
		if(e.GetEventType() == 0 || (e.GetEventType() == 2 && inPopup)) {
			if(e.GetEventId() == OVERWORLD_VIEW_A_BUTTON) {
				screen.ProcessAClick();
			} else if(e.GetEventId() == OVERWORLD_VIEW_B_BUTTON && inPopup) {
				screen.ProcessBClick();
			} else if(e.GetEventId() == OVERWORLD_VIEW_B_BUTTON) {
				HandleMainGameEvent h = screen.GetHandleMenuEvent();
				h.MmgHandleEvent(new MmgEvent(null, "main_game_back", HandleMainGameEvent.MAIN_GAME_BACK, HandleMainGameEvent.MAIN_GAME_EVENT_TYPE, h, null));
			}
		}
	}
}
