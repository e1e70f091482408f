// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scales and rotates bitmaps into new ones, and gives the configuration used to make
 * off-screen buffers.
 */
public class MmgBmpScaler {
    /**
     * Taken from an image's Graphics, so it works without a display.
     */
    public static final GraphicsConfiguration GRAPHICS_CONFIG =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getDeviceConfiguration();

    /**
     * A new bitmap, the source scaled by the factor; the source is left alone.
     * @param alpha true keeps transparency
     */
    public static MmgBmp ScaleMmgBmp(MmgBmp src, double factor, boolean alpha) {
        int nw = Math.max(1, (int) Math.round(src.GetWidth() * factor));
        int nh = Math.max(1, (int) Math.round(src.GetHeight() * factor));
        BufferedImage img = new BufferedImage(nw, nh, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src.GetImage(), 0, 0, nw, nh, null);
        g.dispose();
        MmgBmp ret = new MmgBmp(img);
        ret.SetPosition(src.GetPosition().Clone());
        return ret;
    }

    /**
     * A new bitmap, the source rotated by the angle in degrees about its centre and sized to fit;
     * the source is left alone.
     * @param alpha true keeps transparency
     */
    public static MmgBmp RotateMmgBmp(MmgBmp src, int angle, boolean alpha) {
        double rad = Math.toRadians(angle);
        double sin = Math.abs(Math.sin(rad));
        double cos = Math.abs(Math.cos(rad));
        int sw = src.GetWidth();
        int sh = src.GetHeight();
        int nw = Math.max(1, (int) Math.round(sw * cos + sh * sin));
        int nh = Math.max(1, (int) Math.round(sw * sin + sh * cos));
        BufferedImage img = new BufferedImage(nw, nh, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.translate(nw / 2.0, nh / 2.0);
        g.rotate(rad);
        g.translate(-sw / 2.0, -sh / 2.0);
        g.drawImage(src.GetImage(), 0, 0, null);
        g.dispose();
        MmgBmp ret = new MmgBmp(img);
        ret.SetPosition(src.GetPosition().Clone());
        return ret;
    }
}
