package com.pelrirel.TyreGame;

/**
 * Fields are final, but the payload object itself can still change after construction.
 */
public final class GenericEventMessage {
	///Setup data members
	private final int id;
	/**
	 * Untyped and unchecked; receivers must cast it and may get null.
	 */
	private final Object payload;
	private final GamePanel.GameStates gameState;
	
	///Setup the constructor
	public GenericEventMessage(int Id, Object Payload, GamePanel.GameStates GameState) {
		this.id=Id;
		this.payload=Payload;
		this.gameState=GameState;
	}
	
	///Setup the pojos
	public final int GetId() {
		return this.id;
	}
	
	///Setup the pojo
	public final Object GetPayload() {
		return this.payload;
	}
	///Setup the pojo
	public final GamePanel.GameStates GetGameState() {
		return this.gameState;
	}
}
