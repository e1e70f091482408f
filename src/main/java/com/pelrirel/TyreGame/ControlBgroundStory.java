package com.pelrirel.TyreGame;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;

/**
 * A paged text box. PrepTextSplit splits a text into words, the words into lines that fit the
 * wrap width in the given font, and the lines into pages of the lines per box set with
 * PrepLinesInBox. The token [b] ends the current line, so repeated tokens give blank lines.
 * PrepPage picks the page that MmgDraw draws, inset by the padding.
 */
public final class ControlBgroundStory extends MmgObj {
    private int lineHeight;
    private int paddingX = 5;
    private int paddingY = 5;
    private int linesInBox = 1;
    private int wordCount;
    private Font font;
    private MmgColor color = MmgColor.GetBlack();
    private final ArrayList<String> lines = new ArrayList<String>();
    private final ArrayList<String> page = new ArrayList<String>();
    
    public ControlBgroundStory() {
        super();
    }
    
    public final void SetLineHeight(int h) {
        lineHeight = h;
    }
    
    public final int GetPaddingX() {
        return paddingX;
    }
    
    public final void SetPaddingX(int p) {
        paddingX = p;
    }
    
    public final int GetPaddingY() {
        return paddingY;
    }
    
    public final void SetPaddingY(int p) {
        paddingY = p;
    }
    
    /**
     * The whole lines that fit the height inside the vertical padding; at least one.
     */
    public final int GetLinesInBox() {
        return Math.max(1, (GetHeight() - (paddingY * 2)) / Math.max(1, lineHeight));
    }
    
    public final void PrepLinesInBox(int count) {
        linesInBox = Math.max(1, count);
    }
    
    /**
     * Words wider than a line stand on a line of their own. The wrap width is kept inside the
     * horizontal padding.
     */
    public final void PrepTextSplit(String text, Font fontName, int fontSize, int width) {
        font = fontName.deriveFont((float)fontSize);
        final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        final FontMetrics fm = g.getFontMetrics(font);
        g.dispose();
        final int wrap = Math.min(width, GetWidth() - (paddingX * 2));
        lines.clear();
        wordCount = 0;
        String line = "";
        for (String word : text.trim().split("\\s+")) {
            if (word.equals("[b]")) {
                lines.add(line);
                line = "";
            } else if (!word.isEmpty()) {
                wordCount++;
                if (line.isEmpty()) {
                    line = word;
                } else if (fm.stringWidth(line + " " + word) <= wrap) {
                    line = line + " " + word;
                } else {
                    lines.add(line);
                    line = word;
                }
            }
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
    }
    
    public final void PrepPage(int pageIndex) {
        page.clear();
        for (int i = pageIndex * linesInBox; i < lines.size() && i < (pageIndex + 1) * linesInBox; i++) {
            page.add(lines.get(i));
        }
    }
    
    public final int GetWordCount() {
        return wordCount;
    }
    
    public final int GetLineCount() {
        return lines.size();
    }
    
    public final int GetPageCount() {
        return Math.max(1, (lines.size() + linesInBox - 1) / linesInBox);
    }
    
    public final int GetUsedLineCount() {
        return page.size();
    }
    
    public final void SetColor(MmgColor c) {
        color = c;
    }
    
    @Override
    public final void MmgDraw(MmgPen p) {
        if (isVisible && font != null) {
            final Graphics2D g = p.GetGraphics();
            final Color prev = g.getColor();
            final Font prevFont = g.getFont();
            g.setColor(color.GetColor());
            g.setFont(font);
            final int ascent = g.getFontMetrics().getAscent();
            for (int i = 0; i < page.size(); i++) {
                g.drawString(page.get(i), GetX() + paddingX, GetY() + paddingY + (i * lineHeight) + ascent);
            }
            g.setColor(prev);
            g.setFont(prevFont);
        }
    }
}
