// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Base of every drawable object: a position, a size, a visibility flag and a colour.
 * The position vector is kept by reference: SetPosition stores the vector it is given, GetPosition
 * returns that live vector and SetX/SetY change it in place, so objects sharing a vector move
 * together.
 */
public class MmgObj {
    protected boolean isVisible = true;
    protected int w;
    protected int h;
    private MmgVector2 pos = MmgVector2.GetOriginVec();
    private MmgColor color;

    public MmgObj() {
    }

    public MmgVector2 GetPosition() {
        return pos;
    }

    public void SetPosition(MmgVector2 v) {
        pos = v;
    }

    public int GetX() {
        return GetPosition().GetX();
    }

    public int GetY() {
        return GetPosition().GetY();
    }

    public void SetX(int x) {
        GetPosition().SetX(x);
    }

    public void SetY(int y) {
        GetPosition().SetY(y);
    }

    public int GetWidth() {
        return w;
    }

    public int GetHeight() {
        return h;
    }

    public void SetWidth(int w) {
        this.w = w;
    }

    public void SetHeight(int h) {
        this.h = h;
    }

    public boolean GetIsVisible() {
        return isVisible;
    }

    public void SetIsVisible(boolean b) {
        isVisible = b;
    }

    public MmgColor GetMmgColor() {
        return color;
    }

    public void SetMmgColor(MmgColor c) {
        color = c;
    }

    /**
     * A copy with its own position vector.
     */
    public MmgObj Clone() {
        MmgObj ret = new MmgObj();
        ret.SetPosition(GetPosition().Clone());
        ret.SetWidth(w);
        ret.SetHeight(h);
        ret.SetIsVisible(isVisible);
        ret.SetMmgColor(color);
        return ret;
    }

    /**
     * Draws nothing; subclasses draw themselves.
     */
    public void MmgDraw(MmgPen p) {
    }

    /**
     * Per-frame update; returns true when something changed.
     */
    public boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
        return false;
    }
}
