// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Receives menu, tween and sprite events.
 */
public interface MmgEventHandler {
    void MmgHandleEvent(MmgEvent e);
}
