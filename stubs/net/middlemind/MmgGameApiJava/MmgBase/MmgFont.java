// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A line of text in one font. Its position is the top-left of the text box and its size is the
 * size of the rendered text. Black unless another colour is set.
 */
public class MmgFont extends MmgObj {
    private final Font font;
    private String text;

    MmgFont(Font font) {
        this.font = font;
        SetMmgColor(MmgColor.GetBlack());
        SetText("");
    }

    /**
     * Sets the text and resizes to it.
     */
    public void SetText(String text) {
        this.text = text;
        FontMetrics fm = MmgFontData.GetMetrics(font);
        w = fm.stringWidth(text);
        h = fm.getAscent() + fm.getDescent();
    }

    Font GetFont() {
        return font;
    }

    String GetText() {
        return text;
    }

    @Override
    public void MmgDraw(MmgPen p) {
        if (isVisible) {
            p.DrawText(this);
        }
    }
}
