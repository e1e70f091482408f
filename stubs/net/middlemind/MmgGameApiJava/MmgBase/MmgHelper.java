// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Scaling and centring.
 */
public class MmgHelper {
    /**
     * The value times the screen scale, rounded down; identity at scale 1.
     */
    public static int ScaleValue(int v) {
        return (int) (v * MmgScreenData.GetScale());
    }

    /**
     * Centres the object horizontally in the game area, using its own GetWidth.
     */
    public static void CenterHor(MmgObj obj) {
        obj.SetX(MmgScreenData.GetGameLeft() + (MmgScreenData.GetGameWidth() - obj.GetWidth()) / 2);
    }

    /**
     * Centres the object in the game area, using its own GetWidth and GetHeight.
     */
    public static void CenterHorAndVert(MmgObj obj) {
        CenterHor(obj);
        obj.SetY(MmgScreenData.GetGameTop() + (MmgScreenData.GetGameHeight() - obj.GetHeight()) / 2);
    }
}
