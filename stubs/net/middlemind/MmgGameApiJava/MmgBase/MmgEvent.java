// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * An event with an id, a type and the handler it is meant for. The game passes null for the
 * previous event and the extra object and never reads the message back, so none of them is kept.
 */
public class MmgEvent {
    private final int eventId;
    private int eventType;
    private final MmgEventHandler targetEventHandler;

    public MmgEvent(MmgEvent prevEvent, String message, int eventId, int eventType, MmgEventHandler targetEventHandler, Object extra) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.targetEventHandler = targetEventHandler;
    }

    public int GetEventId() {
        return eventId;
    }

    public int GetEventType() {
        return eventType;
    }

    public void SetEventType(int eventType) {
        this.eventType = eventType;
    }

    public MmgEventHandler GetTargetEventHandler() {
        return targetEventHandler;
    }
}
