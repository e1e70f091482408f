// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * A menu entry: a bitmap and the event fired when it is chosen. It shares the bitmap's position
 * vector and reports the bitmap's size.
 */
public class MmgMenuItem extends MmgObj {
    private final MmgEvent eventPress;
    private final MmgBmp normal;

    public MmgMenuItem(MmgEvent eventPress, MmgBmp normal) {
        this.eventPress = eventPress;
        this.normal = normal;
        SetPosition(normal.GetPosition());
    }

    public MmgEvent GetEventPress() {
        return eventPress;
    }

    @Override
    public int GetWidth() {
        return normal.GetWidth();
    }

    @Override
    public int GetHeight() {
        return normal.GetHeight();
    }

    @Override
    public void MmgDraw(MmgPen p) {
        if (isVisible) {
            normal.MmgDraw(p);
        }
    }
}
