// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Sizes of the window and of the game area, which is centred in the window, and the scale.
 */
public class MmgScreenData {
    private static int screenWidth;
    private static int screenHeight;
    private static int gameWidth;
    private static int gameHeight;
    private static int gameLeft;
    private static int gameTop;
    private static double scale = 1.0;

    /**
     * Sets the window and game sizes and the scale; the game area is centred in the window.
     */
    public static void Init(int screenWidth, int screenHeight, int gameWidth, int gameHeight, double scale) {
        MmgScreenData.screenWidth = screenWidth;
        MmgScreenData.screenHeight = screenHeight;
        MmgScreenData.gameWidth = gameWidth;
        MmgScreenData.gameHeight = gameHeight;
        MmgScreenData.gameLeft = (screenWidth - gameWidth) / 2;
        MmgScreenData.gameTop = (screenHeight - gameHeight) / 2;
        MmgScreenData.scale = scale;
    }

    public static int GetScreenWidth() {
        return screenWidth;
    }

    public static int GetScreenHeight() {
        return screenHeight;
    }

    public static int GetGameWidth() {
        return gameWidth;
    }

    public static int GetGameHeight() {
        return gameHeight;
    }

    public static int GetGameLeft() {
        return gameLeft;
    }

    public static int GetGameTop() {
        return gameTop;
    }

    /**
     * A new vector at the game area's top-left on each call.
     */
    public static MmgVector2 GetPosition() {
        return new MmgVector2(gameLeft, gameTop);
    }

    public static double GetScale() {
        return scale;
    }
}
