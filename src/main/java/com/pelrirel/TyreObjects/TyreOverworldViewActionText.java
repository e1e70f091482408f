/*
 * Draws a 9-slice frame once into an opaque off-screen buffer wrapped as img, and lays a text
 * control over it. A position tween moves the window between startPos, above the game top, and
 * finishPos, the centre; the SetPosition override keeps img and the text in step as the tween
 * moves it. The constructor calls LoadResources at once, DrawScreen asks the subclass for its text
 * through GetMessage and lays it out, and AnimateInStart and AnimateOutStart start the slide in
 * either direction. MmgUpdate drives the tween and DrawScreen, and MmgDraw shows the buffer and
 * text only when neither paused nor hidden.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.ControlBgroundStory;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import net.middlemind.MmgGameApiJava.MmgBase.Mmg9Slice;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPositionTween;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * An action window that shows one text with the close prompt on its last line: it slides in from
 * above the game top like the other action windows. Subclasses give the text.
 */
public abstract class TyreOverworldViewActionText extends MmgObj {
    private boolean ready;
    private boolean isDirty;
    private boolean isPaused = false;
    private boolean updateResult;
    /**
     * Wraps the off-screen buffer; the position and size accessors below read and write through it
     * once it exists.
     */
    private MmgBmp img;
    protected MmgBmp bground;
    private Mmg9Slice menuBground;
    private MmgVector2 startPos;
    private MmgVector2 finishPos;
    private MmgPositionTween posTween;
    private ControlBgroundStory text;
    protected final int paddingX;
    protected final int paddingY;
    protected final int offsetX;
    protected final int offsetY;
    /**
     * Opaque buffer of the outer window size; the frame is drawn into it through pen.
     */
    private BufferedImage bg;
    private Graphics2D bgGraphics;
    private MmgPen pen;
    protected ScreenMainGame mainGameScreen;
    /**
     * 10 scaled units, the inset of the text from the window's top-left corner.
     */
    private final int textOffset;
    private final int dialogWidth;
    private final int dialogHeight;
    private final int animationMs;
    /**
     * The last laid-out text, including the filler breaks and close prompt.
     */
    private String msg;
    
    /**
     * Fields are assigned before LoadResources because it reads the padding, offsets, dialog size
     * and animation time.
     */
    protected TyreOverworldViewActionText(MmgBmp bgImage, ScreenMainGame ms, int padX, int padY, int offX, int offY, int dialogW, int dialogH, int animMs) {
        dialogWidth = dialogW;
        dialogHeight = dialogH;
        animationMs = animMs;
        isDirty = false;
        bground = bgImage;
        paddingX = padX;
        paddingY = padY;
        offsetX = offX;
        offsetY = offY;
        textOffset = MmgHelper.ScaleValue(10);
        mainGameScreen = ms;
        ready = false;
        LoadResources();
    }
    
    /**
     * Does nothing once UnloadResources has cleared the tween.
     */
    public final void SetFinishEventId(int id) {
        if (posTween != null) {
            posTween.SetFinishEventId(id);
        }
    }
    
    public final void SetStartEventId(int id) {
        if (posTween != null) {
            posTween.SetStartEventId(id);
        }
    }
    
    /**
     * The same handler receives both ends of the slide, told apart by the start and finish event
     * ids.
     */
    public final void SetEventHandler(MmgEventHandler e) {
        if (posTween != null) {
            posTween.SetOnReachFinish(e);
            posTween.SetOnReachStart(e);
        }
    }
    
    public final boolean IsReady() {
        return ready;
    }
    
    public final void SetReady(boolean value) {
        ready = value;
    }
    
    public final boolean IsPaused() {
        return isPaused;
    }
    
    public final void SetPaused(boolean value) {
        isPaused = value;
    }
    
    public final boolean IsDirty() {
        return isDirty;
    }
    
    public final void SetDirty(boolean value) {
        isDirty = value;
    }
    
    public final MmgBmp GetImage() {
        return img;
    }
    
    public final void SetImage(MmgBmp value) {
        img = value;
    }
    
    private void PrepBuffers(int width, int height) {
        bg = MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, Transparency.OPAQUE);
        bgGraphics = (Graphics2D) bg.getGraphics();
    }
    
    /**
     * Builds the frame, the buffer it is drawn into and the tween, as the other action windows
     * do: the window slides down from above the game top to the centre.
     */
    public final void LoadResources() {
        isPaused = true;
        // Padding is added on both sides, then offsets on both sides: padX 10, width 200 and offX
        // 5 at scale 1 give w = 220 and ow = 230.
        int w = paddingX + MmgHelper.ScaleValue(dialogWidth) + paddingX;
        int h = paddingY + MmgHelper.ScaleValue(dialogHeight) + paddingY;
        int ow = offsetX + w + offsetX;
        int oh = offsetY + h + offsetY;
        // The gap left above the game top at the start position, also trimmed from the text box
        // size.
        int fw = MmgHelper.ScaleValue(20);
        
        menuBground = new Mmg9Slice(16, bground, ow, oh);
        menuBground.SetPosition(MmgVector2.GetOriginVec());
        menuBground.SetWidth(ow);
        menuBground.SetHeight(oh);
        // Centring is done only to read finishPos; the frame is moved back to the origin below
        // because it is drawn into the buffer at the buffer's top-left.
        MmgHelper.CenterHorAndVert(menuBground);
        // Starts fully above the game top: top 0, oh 230 and fw 20 give y = -250.
        startPos = new MmgVector2(menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop() - oh - fw);
        finishPos = menuBground.GetPosition().Clone();
        SetPosition(startPos);
        SetWidth(ow);
        SetHeight(oh);
        menuBground.SetPosition(MmgVector2.GetOriginVec());
        
        // Buffers are made on first load, or again after UnloadResources has cleared them.
        if (bgGraphics == null) {
            PrepBuffers(ow, oh);
        }
        
        pen = new MmgPen();
        pen.SetGraphics(bgGraphics);
        pen.SetAdvRenderHints();
        // Whatever the pen draws into bg shows through img, since both refer to that buffer.
        img = new MmgBmp(bg);
        
        posTween = new MmgPositionTween(this, animationMs, startPos, finishPos);
        // Repeated now that img exists, so img takes startPos; the earlier call ran before img was
        // created.
        SetPosition(startPos);
        SetWidth(ow);
        SetHeight(oh);
        
        text = new ControlBgroundStory();
        // Line height is the scaled font pixel height plus 2 scaled units.
        text.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(2));
        text.SetHeight(oh - fw);
        text.SetWidth(ow - fw);
        // The control's own default paddings are scaled in place.
        text.SetPaddingX(MmgHelper.ScaleValue(text.GetPaddingX()));
        text.SetPaddingY(MmgHelper.ScaleValue(text.GetPaddingY()));
        // Set to startPos itself, without textOffset, until the next SetPosition call moves it.
        text.SetPosition(startPos);
        text.SetColor(MmgColor.GetWhite());
        
        ready = true;
        isPaused = false;
    }
    
    /**
     * The text to show, chosen when the window is drawn.
     */
    protected abstract String GetMessage();
    
    public final void DrawScreen() {
        isPaused = true;
        // The frame is drawn before the text is laid out, and the text is drawn on top later in
        // MmgDraw.
        menuBground.MmgDraw(pen);
        // Asked for on each redraw, so the text reflects state at that moment.
        msg = GetMessage();
        
        // The first split counts the lines used; unused lines are filled with " [b]" so the close
        // prompt sits on the last line.
        text.PrepLinesInBox(text.GetLinesInBox());
        text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
        text.PrepPage(0);
        // For example, a box of 6 lines with 2 used gives diff = 4, so four " [b]" breaks are
        // appended before the prompt.
        int diff = text.GetLinesInBox() - text.GetUsedLineCount();
        for (int i = 0; i < diff; i++) {
            msg += " [b]";
        }
        msg += " (Press B to Close)";
        // Prints the full laid-out text to standard output.
        TyreDatGameUtils.wr(msg);
        // The padded text is split again so the page holds the final layout.
        text.PrepLinesInBox(text.GetLinesInBox());
        text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
        text.PrepPage(0);
        isPaused = false;
    }
    
    public final void UnloadResources() {
        isDirty = false;
        isPaused = true;
        // Hidden first, so draw and update skip the window as its fields are cleared.
        SetIsVisible(false);
        img = null;
        bground = null;
        menuBground = null;
        text = null;
        startPos = null;
        finishPos = null;
        posTween = null;
        bg = null;
        bgGraphics = null;
        pen = null;
        mainGameScreen = null;
        ready = false;
    }
    
    public final void MmgDraw(MmgPen p) {
        // The buffer is drawn first, then the text over it.
        if (isPaused == false && super.isVisible == true) {
            p.DrawBmp(img, img.GetPosition());
            text.MmgDraw(p);
        }
    }
    
    /**
     * The tween moves the window only while it is visible. As with the other action windows,
     * DrawScreen repeats on every update while the dirty flag is set.
     */
    public final boolean MmgUpdate(int loops, long tms, long tmsElapsed) {
        // A paused window neither moves nor redraws.
        if (isPaused == true) {
            return false;
        }
        updateResult = false;
        if (super.isVisible == true && posTween != null) {
            // The tween moves the window through the SetPosition override.
            posTween.MmgUpdate(loops, tms, tmsElapsed);
        }
        if (isDirty == true) {
            updateResult = true;
            DrawScreen();
        }
        return updateResult;
    }
    
    public final void AnimateInStart() {
        // True slides from startPos to finishPos, timed from the current clock millis.
        posTween.SetDirStartToFinish(true);
        posTween.SetMsStartMove(System.currentTimeMillis());
        posTween.SetMoving(true);
    }
    
    public final void AnimateOutStart() {
        // False runs the same tween back from finishPos to startPos.
        posTween.SetDirStartToFinish(false);
        posTween.SetMsStartMove(System.currentTimeMillis());
        posTween.SetMoving(true);
    }
    
    /**
     * The image follows the window, and the text sits textOffset inside it.
     */
    @Override
    public final void SetPosition(MmgVector2 value) {
        // img follows the window exactly and the text is offset by textOffset.
        super.SetPosition(value);
        if (img != null) {
            img.SetPosition(value);
        }
        if (text != null) {
            text.SetPosition(new MmgVector2((value.GetX() + textOffset), (value.GetY() + textOffset)));
        }
    }
    
    @Override
    public final MmgVector2 GetPosition() {
        // Once img exists, the window's position is img's position, so the tween and callers see
        // the same vector.
        if (img != null) {
            return img.GetPosition();
        }
        return super.GetPosition();
    }
    
    @Override
    public final void SetWidth(int value) {
        // Width is stored on the base object and on img alike, so GetWidth agrees with either.
        super.SetWidth(value);
        if (img != null) {
            img.SetWidth(value);
        }
    }
    
    @Override
    public final int GetWidth() {
        if (img != null) {
            return img.GetWidth();
        }
        return super.GetWidth();
    }
    
    @Override
    public final void SetHeight(int value) {
        super.SetHeight(value);
        if (img != null) {
            img.SetHeight(value);
        }
    }
    
    @Override
    public final int GetHeight() {
        if (img != null) {
            return img.GetHeight();
        }
        return super.GetHeight();
    }
}
