// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * A label and a value on one line, each in its own font, with a small gap between. The position
 * (kept by reference) is the top-left of the line; the width covers both texts and the gap, the
 * height is the taller text's.
 */
public class MmgLabelValuePair extends MmgObj {
    private Font labelFont;
    private String labelText;
    private final Font valueFont;
    private String valueText;

    public MmgLabelValuePair(Font labelFont, String labelText, Font valueFont, String valueText, MmgVector2 pos, MmgColor color) {
        this.labelFont = labelFont;
        this.labelText = labelText;
        this.valueFont = valueFont;
        this.valueText = valueText;
        SetPosition(pos);
        SetMmgColor(color);
        Resize();
    }

    public void SetLabelText(String s) {
        labelText = s;
        Resize();
    }

    public void SetValueText(String s) {
        valueText = s;
        Resize();
    }

    public void SetLabelFont(Font f) {
        labelFont = f;
        Resize();
    }

    /**
     * The gap between label and value.
     */
    public int GetPaddingX() {
        return MmgHelper.ScaleValue(6);
    }

    private void Resize() {
        FontMetrics lm = MmgFontData.GetMetrics(labelFont);
        FontMetrics vm = MmgFontData.GetMetrics(valueFont);
        w = lm.stringWidth(labelText) + GetPaddingX() + vm.stringWidth(valueText);
        h = Math.max(lm.getAscent() + lm.getDescent(), vm.getAscent() + vm.getDescent());
    }

    @Override
    public void MmgDraw(MmgPen p) {
        if (isVisible) {
            FontMetrics lm = MmgFontData.GetMetrics(labelFont);
            FontMetrics vm = MmgFontData.GetMetrics(valueFont);
            int baseline = GetY() + Math.max(lm.getAscent(), vm.getAscent());
            Graphics2D g = p.GetGraphics();
            Font prevFont = g.getFont();
            Color prevColor = g.getColor();
            g.setColor(GetMmgColor().GetColor());
            g.setFont(labelFont);
            g.drawString(labelText, GetX(), baseline);
            g.setFont(valueFont);
            g.drawString(valueText, GetX() + lm.stringWidth(labelText) + GetPaddingX(), baseline);
            g.setFont(prevFont);
            g.setColor(prevColor);
        }
    }
}
