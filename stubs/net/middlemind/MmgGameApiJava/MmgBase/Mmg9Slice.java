// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A frame of a given size made from a source bitmap cut in nine: the corners are kept as they
 * are, the edges and the centre are stretched.
 */
public class Mmg9Slice extends MmgObj {
    private final MmgBmp img;

    /**
     * @param offset size of the corners, in source pixels
     */
    public Mmg9Slice(int offset, MmgBmp src, int w, int h) {
        Image s = src.GetImage();
        int sw = src.GetWidth();
        int sh = src.GetHeight();
        int[] sx = {0, offset, sw - offset, sw};
        int[] sy = {0, offset, sh - offset, sh};
        int[] dx = {0, offset, w - offset, w};
        int[] dy = {0, offset, h - offset, h};
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                g.drawImage(s, dx[i], dy[j], dx[i + 1], dy[j + 1], sx[i], sy[j], sx[i + 1], sy[j + 1], null);
            }
        }
        g.dispose();
        img = new MmgBmp(b);
        this.w = w;
        this.h = h;
    }

    @Override
    public void MmgDraw(MmgPen p) {
        if (isVisible) {
            p.DrawBmp(img, GetPosition());
        }
    }
}
