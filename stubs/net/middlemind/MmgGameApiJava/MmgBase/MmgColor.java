// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Color;

/**
 * A colour, wrapping a java.awt.Color.
 */
public class MmgColor {
    private final Color color;

    MmgColor(Color color) {
        this.color = color;
    }

    public static MmgColor GetBlack() {
        return new MmgColor(Color.BLACK);
    }

    public static MmgColor GetWhite() {
        return new MmgColor(Color.WHITE);
    }

    public Color GetColor() {
        return color;
    }
}
