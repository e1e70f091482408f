// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * A rectangle; right = left + width and bottom = top + height.
 */
public class MmgRect {
    private final int left;
    private final int top;
    private final int bottom;
    private final int right;

    /**
     * A rectangle of the given size with its top-left at pos.
     */
    public MmgRect(MmgVector2 pos, int w, int h) {
        this(pos.GetX(), pos.GetY(), pos.GetY() + h, pos.GetX() + w);
    }

    /**
     * Note the order: left, top, bottom, right.
     */
    public MmgRect(int left, int top, int bottom, int right) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
    }

    public int GetLeft() {
        return left;
    }

    public int GetTop() {
        return top;
    }

    public int GetRight() {
        return right;
    }

    public int GetBottom() {
        return bottom;
    }

    public int GetWidth() {
        return right - left;
    }

    public int GetHeight() {
        return bottom - top;
    }
}
