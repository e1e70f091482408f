// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The default fonts, made on first use at the current scale: SansSerif, normal 15, small 12,
 * extra small 10 and large 20 points, each times the scale.
 */
public class MmgFontData {
    private static Font norm;
    private static Font bold;
    private static Font normSm;
    private static Font boldSm;
    private static Font boldExtraSm;
    private static Font normLg;
    private static Font boldLg;
    private static Graphics2D measure;

    private static void Load() {
        if (norm == null) {
            norm = new Font("SansSerif", Font.PLAIN, MmgHelper.ScaleValue(15));
            bold = new Font("SansSerif", Font.BOLD, MmgHelper.ScaleValue(15));
            normSm = new Font("SansSerif", Font.PLAIN, MmgHelper.ScaleValue(12));
            boldSm = new Font("SansSerif", Font.BOLD, MmgHelper.ScaleValue(12));
            boldExtraSm = new Font("SansSerif", Font.BOLD, MmgHelper.ScaleValue(10));
            normLg = new Font("SansSerif", Font.PLAIN, MmgHelper.ScaleValue(20));
            boldLg = new Font("SansSerif", Font.BOLD, MmgHelper.ScaleValue(20));
        }
    }

    /**
     * Metrics of a font, measured on a 1x1 image so it works without a display.
     */
    static FontMetrics GetMetrics(Font f) {
        if (measure == null) {
            measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        }
        return measure.getFontMetrics(f);
    }

    public static Font GetFontNorm() {
        Load();
        return norm;
    }

    public static Font GetFontBold() {
        Load();
        return bold;
    }

    /**
     * Point size of the normal font.
     */
    public static int GetFontSize() {
        Load();
        return norm.getSize();
    }

    /**
     * Pixel height of a line of the normal font (ascent plus descent).
     */
    public static int GetTargetPixelHeightScaled() {
        FontMetrics fm = GetMetrics(GetFontNorm());
        return fm.getAscent() + fm.getDescent();
    }

    public static Font CreateDefaultNormalFontSm() {
        Load();
        return normSm;
    }

    public static Font CreateDefaultBoldFontSm() {
        Load();
        return boldSm;
    }

    public static Font CreateDefaultBoldFontExtraSm() {
        Load();
        return boldExtraSm;
    }

    public static MmgFont CreateDefaultMmgFontLg() {
        Load();
        return new MmgFont(normLg);
    }

    public static MmgFont CreateDefaultBoldMmgFontSm() {
        Load();
        return new MmgFont(boldSm);
    }

    public static MmgFont CreateDefaultBoldMmgFontLg() {
        Load();
        return new MmgFont(boldLg);
    }
}
