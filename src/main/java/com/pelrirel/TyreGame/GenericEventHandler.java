/*
 * Declares the callback that receives a GenericEventMessage.
 */
package com.pelrirel.TyreGame;

public interface GenericEventHandler {
	public void HandleGenericEvent(GenericEventMessage gem);
}
