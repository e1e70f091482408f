/*
 * Checks how ControlBgroundStory breaks text into lines and pages. Box builds a box sized for a
 * given number of lines. PrepTextSplit then splits a text at a pixel width, and PrepPage picks a
 * page so its used line count can be read.
 */
package com.pelrirel.TyreGame;

import static org.junit.Assert.assertEquals;

import java.awt.Font;

import org.junit.Test;

/**
 * The paged text box behind the background story, the item text and every overworld window.
 */
public class ControlBgroundStoryTest {
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);

    private static ControlBgroundStory Box(int lines) {
        ControlBgroundStory box = new ControlBgroundStory();
        box.SetLineHeight(20);
        box.SetWidth(400);
        // The height is the lines at 20 px each plus the padding above and below, so GetLinesInBox
        // returns exactly the requested count; for example, 3 lines give 60 + 2 × padding.
        box.SetHeight(lines * 20 + box.GetPaddingY() * 2);
        box.PrepLinesInBox(box.GetLinesInBox());
        return box;
    }

    @Test
    public void LinesWrapAtTheWidthAndPagesHoldTheLinesInTheBox() {
        ControlBgroundStory box = Box(3);
        assertEquals(3, box.GetLinesInBox());
        String text = "";
        for (int i = 0; i < 40; i++) {
            text += "word" + i + " ";
        }
        box.PrepTextSplit(text, FONT, 12, 100);
        assertEquals(40, box.GetWordCount());
        int lines = box.GetLineCount();
        // The page count is the line count divided by 3 and rounded up: 10 lines give (10 + 2) / 3
        // = 4 pages.
        assertEquals((lines + 2) / 3, box.GetPageCount());
        box.PrepPage(0);
        assertEquals(3, box.GetUsedLineCount());
        box.PrepPage(box.GetPageCount() - 1);
        // The last page holds what is left over: 10 lines over 4 pages leave 10 − 3 × 3 = 1 line.
        assertEquals(lines - (box.GetPageCount() - 1) * 3, box.GetUsedLineCount());
        box.PrepTextSplit(text, FONT, 12, 300);
        // At 300 px each line fits more words than at 100 px, so the same 40 words need fewer
        // lines.
        assertEquals(true, box.GetLineCount() < lines);
    }

    /** Each [b] ends the line, so the windows can push their close prompt to the last line. */
    @Test
    public void BreakTokensEndLinesAndMakeBlankLines() {
        ControlBgroundStory box = Box(4);
        box.PrepTextSplit("Hello there [b] [b] [b] (Press B to Close)", FONT, 12, 380);
        assertEquals(4, box.GetLineCount());
        assertEquals(1, box.GetPageCount());
        // The three [b] tokens do not count as words, so only the six other words are counted.
        assertEquals(6, box.GetWordCount());
        box.PrepTextSplit("[b] [b] Title [b] One", FONT, 12, 380);
        assertEquals(4, box.GetLineCount());
    }
}
