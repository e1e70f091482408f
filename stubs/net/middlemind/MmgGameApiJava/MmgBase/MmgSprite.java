// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * An animated bitmap: an array of frames (slots may be null) and the index of the one shown.
 * Timer-only: MmgUpdate keeps time on its currentTimeMs argument and every msPerFrame sends event
 * id 0 to the frame-change handler, which picks the frames. Otherwise the sprite cycles
 * frameStart..frameStop itself on the wall clock, in MmgUpdate and also when only drawn.
 * Its size is the first non-null frame's size.
 */
public class MmgSprite extends MmgObj {
    private final MmgBmp[] frames;
    private int frameIdx;
    private int frameStart;
    private int frameStop;
    private int msPerFrame = 100;
    private long lastFrameMs;
    private boolean timerOnly;
    private MmgEventHandler onFrameChange;

    public MmgSprite(MmgBmp[] frames) {
        this.frames = frames;
        frameStop = frames.length - 1;
        for (MmgBmp b : frames) {
            if (b != null) {
                w = b.GetWidth();
                h = b.GetHeight();
                break;
            }
        }
    }

    /**
     * Drawing is always the plain kind, so this does nothing.
     */
    public void SetSimpleRendering(boolean b) {
    }

    public void SetOnFrameChange(MmgEventHandler h) {
        onFrameChange = h;
    }

    public void SetTimerOnly(boolean b) {
        timerOnly = b;
    }

    public void SetMsPerFrame(int ms) {
        msPerFrame = ms;
    }

    public void SetFrameIdx(int i) {
        frameIdx = i;
    }

    public int GetFrameIdx() {
        return frameIdx;
    }

    public void SetFrameStart(int i) {
        frameStart = i;
    }

    public int GetFrameStart() {
        return frameStart;
    }

    public void SetFrameStop(int i) {
        frameStop = i;
    }

    public int GetFrameStop() {
        return frameStop;
    }

    public boolean IsFrameNull(int i) {
        return frames[i] == null;
    }

    public MmgBmp GetCurrentFrame() {
        return frames[frameIdx];
    }

    /**
     * True, and the clock restarted, when a frame time has passed since the last one.
     */
    private boolean FrameDue(long now) {
        if (now - lastFrameMs >= msPerFrame) {
            lastFrameMs = now;
            return true;
        }
        return false;
    }

    /**
     * Steps to the next frame of frameStart..frameStop when one is due; true if it did.
     */
    private boolean Cycle() {
        if (FrameDue(System.currentTimeMillis())) {
            frameIdx = (frameIdx < frameStart || frameIdx >= frameStop) ? frameStart : frameIdx + 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
        if (!timerOnly) {
            return Cycle();
        }
        if (FrameDue(currentTimeMs)) {
            if (onFrameChange != null) {
                onFrameChange.MmgHandleEvent(new MmgEvent(null, "frame_change", 0, 0, onFrameChange, null));
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the current frame, if any, at the sprite's position.
     */
    @Override
    public void MmgDraw(MmgPen p) {
        if (!timerOnly) {
            Cycle();
        }
        if (isVisible && frames[frameIdx] != null) {
            p.DrawBmp(frames[frameIdx], GetPosition());
        }
    }
}
