// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Image;

/**
 * A bitmap. It wraps its image by reference, so later drawing into the image shows through.
 * Its size starts as the image's size; it is always drawn at the image's own size.
 */
public class MmgBmp extends MmgObj {
    private final Image img;

    public MmgBmp(Image img) {
        this.img = img;
        w = img.getWidth(null);
        h = img.getHeight(null);
    }

    public Image GetImage() {
        return img;
    }

    @Override
    public void MmgDraw(MmgPen p) {
        if (isVisible) {
            p.DrawBmp(this, GetPosition());
        }
    }
}
