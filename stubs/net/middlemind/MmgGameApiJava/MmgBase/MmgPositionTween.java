// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Moves an object between two positions over a time, on the wall clock. Reaching the finish
 * (moving start to finish) sends the finish handler an event of type 0 with the finish id;
 * reaching the start (moving finish to start) sends the start handler an event of type 1 with
 * the start id.
 */
public class MmgPositionTween {
    private final MmgObj subject;
    private final int msTimeToFinish;
    private final MmgVector2 start;
    private final MmgVector2 finish;
    private boolean dirStartToFinish = true;
    private boolean moving;
    private long msStartMove;
    private int finishEventId;
    private int startEventId;
    private MmgEventHandler onReachFinish;
    private MmgEventHandler onReachStart;

    public MmgPositionTween(MmgObj subject, int msTimeToFinish, MmgVector2 start, MmgVector2 finish) {
        this.subject = subject;
        this.msTimeToFinish = msTimeToFinish;
        this.start = start;
        this.finish = finish;
    }

    /**
     * true moves start to finish, false finish to start.
     */
    public void SetDirStartToFinish(boolean b) {
        dirStartToFinish = b;
    }

    /**
     * The wall-clock time (System.currentTimeMillis) the move starts at.
     */
    public void SetMsStartMove(long ms) {
        msStartMove = ms;
    }

    public void SetMoving(boolean b) {
        moving = b;
    }

    public void SetFinishEventId(int id) {
        finishEventId = id;
    }

    public void SetStartEventId(int id) {
        startEventId = id;
    }

    public void SetOnReachFinish(MmgEventHandler h) {
        onReachFinish = h;
    }

    public void SetOnReachStart(MmgEventHandler h) {
        onReachStart = h;
    }

    /**
     * While moving, places the subject (through its SetPosition, with a new vector) where the
     * elapsed time puts it; at the end stops and sends the end event. Returns true while moving.
     */
    public boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
        if (!moving) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - msStartMove;
        double t = (msTimeToFinish <= 0) ? 1.0 : Math.min(1.0, Math.max(0.0, (double) elapsed / msTimeToFinish));
        MmgVector2 from = dirStartToFinish ? start : finish;
        MmgVector2 to = dirStartToFinish ? finish : start;
        int x = from.GetX() + (int) Math.round((to.GetX() - from.GetX()) * t);
        int y = from.GetY() + (int) Math.round((to.GetY() - from.GetY()) * t);
        subject.SetPosition(new MmgVector2(x, y));
        if (t >= 1.0) {
            moving = false;
            if (dirStartToFinish) {
                if (onReachFinish != null) {
                    onReachFinish.MmgHandleEvent(new MmgEvent(null, "reach_finish", finishEventId, 0, onReachFinish, null));
                }
            } else {
                if (onReachStart != null) {
                    onReachStart.MmgHandleEvent(new MmgEvent(null, "reach_start", startEventId, 1, onReachStart, null));
                }
            }
        }
        return true;
    }
}
