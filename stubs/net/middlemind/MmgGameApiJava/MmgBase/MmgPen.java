// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws bitmaps, text and rectangle outlines on a Graphics2D.
 */
public class MmgPen {
    private Graphics2D g;

    public MmgPen() {
    }

    public MmgPen(Graphics2D g) {
        this.g = g;
    }

    public Graphics2D GetGraphics() {
        return g;
    }

    public void SetGraphics(Graphics2D g) {
        this.g = g;
    }

    /**
     * Turns on anti-aliasing and quality rendering and interpolation.
     */
    public void SetAdvRenderHints() {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    /**
     * Nothing is cached, so this does nothing.
     */
    public void SetCacheOn(boolean b) {
    }

    public void DrawBmp(MmgBmp b, MmgVector2 pos) {
        DrawBmp(b, pos.GetX(), pos.GetY());
    }

    public void DrawBmp(MmgBmp b, int x, int y) {
        g.drawImage(b.GetImage(), x, y, null);
    }

    /**
     * Rectangle outlines are drawn in the Graphics' current colour.
     */
    public void DrawRect(MmgRect r) {
        g.drawRect(r.GetLeft(), r.GetTop(), r.GetWidth(), r.GetHeight());
    }

    public void DrawRect(MmgObj o) {
        g.drawRect(o.GetX(), o.GetY(), o.GetWidth(), o.GetHeight());
    }

    public void DrawRect(MmgBmp b, MmgVector2 pos) {
        g.drawRect(pos.GetX(), pos.GetY(), b.GetWidth(), b.GetHeight());
    }

    public void DrawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    /**
     * Draws the text with the top of its box at the font object's position, in its colour.
     */
    public void DrawText(MmgFont f) {
        Font prevFont = g.getFont();
        Color prevColor = g.getColor();
        g.setFont(f.GetFont());
        g.setColor(f.GetMmgColor().GetColor());
        g.drawString(f.GetText(), f.GetX(), f.GetY() + g.getFontMetrics().getAscent());
        g.setFont(prevFont);
        g.setColor(prevColor);
    }

    /**
     * A new w x h image filled with the colour.
     */
    public static BufferedImage CreateColorTile(int w, int h, MmgColor c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D tg = img.createGraphics();
        tg.setColor(c.GetColor());
        tg.fillRect(0, 0, w, h);
        tg.dispose();
        return img;
    }
}
