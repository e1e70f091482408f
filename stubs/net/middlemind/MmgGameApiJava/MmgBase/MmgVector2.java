// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * A mutable integer point. Objects keep their position vector by reference, so changing a vector
 * in place moves every object that holds it.
 */
public class MmgVector2 {
    private int x;
    private int y;

    public MmgVector2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A new (0, 0) vector on each call, so objects placed at the origin never share it.
     */
    public static MmgVector2 GetOriginVec() {
        return new MmgVector2(0, 0);
    }

    public int GetX() {
        return x;
    }

    public int GetY() {
        return y;
    }

    public void SetX(int x) {
        this.x = x;
    }

    public void SetY(int y) {
        this.y = y;
    }

    public MmgVector2 Clone() {
        return new MmgVector2(x, y);
    }

    public String ToString() {
        return "X: " + x + " Y: " + y;
    }
}
