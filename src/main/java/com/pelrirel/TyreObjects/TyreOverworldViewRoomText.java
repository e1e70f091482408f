/*
 * Slides a framed text box from just above the game area down to the screen centre and back, and
 * shows the current room text inside it. LoadResources sizes a nine-slice frame, centres it to get
 * the finish point, puts the start point above the game top, and builds the tween, the offscreen
 * buffer and the text control. DrawScreen paints the frame into that buffer and lays out roomText.
 * MmgUpdate moves the tween and calls DrawScreen while the dirty flag is set. MmgDraw shows the
 * buffer bitmap and then the text. The pause flag makes update and draw do nothing while resources
 * are being built, redrawn or unloaded.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.ControlBgroundStory;
import com.pelrirel.TyreGame.DatConstants;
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
 * Shows a room's text in a box that slides into and out of the overworld view.
 */
public final class TyreOverworldViewRoomText extends MmgObj {
    private boolean ready;
    private boolean dirty;
    private boolean pause = false;
    private boolean redraw;
    private MmgBmp img;
    private MmgBmp bground;
    private Mmg9Slice menuBground;
    private MmgVector2 startPos;
    private MmgVector2 finishPos;
    private MmgPositionTween posTween;
    private ControlBgroundStory text;
    /**
     * Space between the scaled dialog area and the frame on each side, set once in the constructor
     * and used by LoadResources and Clone.
     */
    private final int paddingX;
    private final int paddingY;
    /**
     * Extra margin added outside the padded area on each side to get the total box size.
     */
    private final int offsetX;
    private final int offsetY;
    private int posX;
    private int posY;
    private BufferedImage bg;
    private Graphics2D bgGraphics;
    private MmgPen p;
    private ScreenMainGame mainGameScreen;
    /**
     * Inset of the text control from the box's top-left corner, 10 scaled pixels, applied by
     * SetPosition.
     */
    private final int innerPad;
    private String roomText;
    
    public String GetRoomText() {
        return this.roomText;
    }
    
    public void SetRoomText(final String value) {
        this.roomText = value;
    }
    
    /**
     * The constructor ends by calling LoadResources, so the tween, buffer and text control exist
     * as soon as construction returns.
     */
    public TyreOverworldViewRoomText(final MmgBmp background, final ScreenMainGame screen, final int padX, final int padY, final int offX, final int offY) {
        this.dirty = false;
        this.bground = background;
        this.paddingX = padX;
        this.paddingY = padY;
        this.offsetX = offX;
        this.offsetY = offY;
        this.innerPad = MmgHelper.ScaleValue(10);
        this.mainGameScreen = screen;
        this.ready = false;
        this.LoadResources();
    }
    
    public void SetFinishEventId(final int eventId) {
        if (this.posTween != null) {
            this.posTween.SetFinishEventId(eventId);
        }
    }
    
    public void SetStartEventId(final int eventId) {
        if (this.posTween != null) {
            this.posTween.SetStartEventId(eventId);
        }
    }
    
    /**
     * The same handler is registered for reaching the finish and for reaching the start, so it
     * fires after both the slide in and the slide out.
     */
    public void SetEventHandler(final MmgEventHandler handler) {
        if (this.posTween != null) {
            this.posTween.SetOnReachFinish(handler);
            this.posTween.SetOnReachStart(handler);
        }
    }
    
    public final boolean IsReady() {
        return this.ready;
    }
    
    public final void SetReady(final boolean value) {
        this.ready = value;
    }
    
    public final boolean IsPaused() {
        return this.pause;
    }
    
    public final void SetPaused(final boolean value) {
        this.pause = value;
    }
    
    public final boolean IsDirty() {
        return this.dirty;
    }
    
    public final void SetDirty(final boolean value) {
        this.dirty = value;
    }
    
    public final MmgBmp GetImage() {
        return this.img;
    }
    
    public final void SetImage(final MmgBmp image) {
        this.img = image;
    }
    
    /**
     * Makes an opaque buffer of the given size and keeps its graphics context, which the pen in
     * LoadResources draws through.
     */
    private void PrepBuffers(final int w, final int h) {
        this.bg = this.create(w, h, false);
        this.bgGraphics = (Graphics2D)this.bg.getGraphics();
    }
    
    private BufferedImage create(final int width, final int height, final boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }
    
    public final void LoadResources() {
        this.pause = true;
        // Box size is the scaled dialog size plus the padding on each side, and then the offset on
        // each side. For example, a scaled width of 300 with padding 10 and offset 8 gives 320,
        // then 336.
        final int menuWidth = this.paddingX + MmgHelper.ScaleValue(DatConstants.DIALOG_ROOM_TEXT_WIDTH) + this.paddingX;
        final int menuHeight = this.paddingY + MmgHelper.ScaleValue(DatConstants.DIALOG_ROOM_TEXT_HEIGHT) + this.paddingY;
        final int totalWidth = this.offsetX + menuWidth + this.offsetX;
        final int totalHeight = this.offsetY + menuHeight + this.offsetY;
        final int padding = MmgHelper.ScaleValue(20);
        // The frame is first built at full box size and centred on screen only to learn the
        // centred position, which becomes finishPos.
        this.menuBground = new Mmg9Slice(16, this.bground, totalWidth, totalHeight);
        this.menuBground.SetPosition(MmgVector2.GetOriginVec());
        this.menuBground.SetWidth(totalWidth);
        this.menuBground.SetHeight(totalHeight);
        MmgHelper.CenterHorAndVert(this.menuBground);
        // Same x as the centred box, but y is the game top minus the box height minus 10 scaled
        // pixels, so the box's bottom edge sits above the game area before it slides in.
        this.startPos = new MmgVector2(this.menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop() - totalHeight - MmgHelper.ScaleValue(10));
        this.finishPos = this.menuBground.GetPosition().Clone();
        this.SetPosition(this.startPos);
        this.SetWidth(totalWidth);
        this.SetHeight(totalHeight);
        // The frame goes back to the origin because DrawScreen paints it into the buffer in buffer
        // coordinates, not screen coordinates.
        this.menuBground.SetPosition(MmgVector2.GetOriginVec());
        TyreDatGameUtils.wr("OverworldViewRoomText: " + totalWidth + "x" + totalHeight);
        // Reads the inherited w and h fields; the buffer is only built when no graphics context
        // exists yet.
        if (this.bgGraphics == null) {
            this.PrepBuffers(this.w, this.h);
        }
        this.p = new MmgPen();
        this.p.SetGraphics(this.bgGraphics);
        this.p.SetAdvRenderHints();
        this.img = new MmgBmp(this.bg);
        TyreDatGameUtils.wr("Found start pos: " + this.startPos.ToString());
        TyreDatGameUtils.wr("Found end pos: " + this.finishPos.ToString());
        // The tween moves this object between startPos and finishPos over the configured animation
        // time; it only runs after AnimateInStart or AnimateOutStart.
        this.posTween = new MmgPositionTween(this, DatConstants.ANIMATION_TIME_MS_OVERWORLD_ROOM_TEXT, this.startPos, this.finishPos);
        // Repeated now that img exists, so the bitmap also gets the start position and box size
        // through the overrides below.
        this.SetPosition(this.startPos);
        this.SetWidth(totalWidth);
        this.SetHeight(totalHeight);
        this.text = new ControlBgroundStory();
        this.text.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(2));
        // The text area is 20 scaled pixels narrower and shorter than the whole box.
        this.text.SetHeight(totalHeight - padding);
        this.text.SetWidth(totalWidth - padding);
        this.text.SetPaddingX(MmgHelper.ScaleValue(this.text.GetPaddingX()));
        this.text.SetPaddingY(MmgHelper.ScaleValue(this.text.GetPaddingY()));
        this.text.SetPosition(this.startPos);
        this.text.SetColor(MmgColor.GetWhite());
        this.ready = true;
        this.pause = false;
    }
    
    public final void DrawScreen() {
        this.pause = true;
        this.menuBground.MmgDraw(this.p);
        String msg = this.roomText;
        // The first layout pass only counts how many lines the raw room text fills in the box.
        this.text.PrepLinesInBox(this.text.GetLinesInBox());
        this.text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), this.text.GetWidth());
        this.text.PrepPage(0);
        // Pads with one " [b]" per unused line so the close hint comes after the empty lines; for
        // example, a box of 6 lines holding 4 used lines gets two markers. If the text fills every
        // line, none are added.
        final int diff = this.text.GetLinesInBox() - this.text.GetUsedLineCount();
        for (int i = 0; i < diff; ++i) {
            msg = msg + " [b]";
        }
        msg = msg + " (Press B to Close)";
        TyreDatGameUtils.wr(msg);
        // The second pass lays out the padded text plus the hint. The page shown is page 0.
        this.text.PrepLinesInBox(this.text.GetLinesInBox());
        this.text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), this.text.GetWidth());
        this.text.PrepPage(0);
        this.pause = false;
    }
    
    /**
     * Drops every reference and hides the object. Pause stays true, so MmgUpdate and MmgDraw do
     * nothing until LoadResources runs again.
     */
    public final void UnloadResources() {
        this.dirty = false;
        this.pause = true;
        this.SetIsVisible(false);
        this.img = null;
        this.bground = null;
        this.menuBground = null;
        this.text = null;
        this.startPos = null;
        this.finishPos = null;
        this.posTween = null;
        this.bg = null;
        this.bgGraphics = null;
        this.p = null;
        this.mainGameScreen = null;
        this.ready = false;
    }
    
    @Override
    public final TyreOverworldViewRoomText Clone() {
        // The copy rebuilds its own resources from the same background, screen and spacing values.
        // Room text and the dirty, paused and visible flags are not copied.
        final TyreOverworldViewRoomText ret = new TyreOverworldViewRoomText(this.bground, this.mainGameScreen, this.paddingX, this.paddingY, this.offsetX, this.offsetY);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }
    
    public final void MmgDraw(final MmgPen drawPen) {
        // The bitmap is drawn first and the text after it, so the text lies on top of the frame.
        if (!this.pause && super.isVisible) {
            drawPen.DrawBmp(this.img, this.img.GetPosition());
            this.text.MmgDraw(drawPen);
        }
    }
    
    public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) {
        if (this.pause) {
            return false;
        }
        // Returns true only on frames where dirty is set. MmgUpdate never clears dirty, so
        // DrawScreen runs every frame until SetDirty(false) is called.
        this.redraw = false;
        // The tween advances only while visible. Moving it updates this object's position through
        // SetPosition.
        if (super.isVisible && this.posTween != null) {
            this.posTween.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame);
        }
        if (this.dirty) {
            this.redraw = true;
        }
        if (this.redraw) {
            this.DrawScreen();
        }
        return this.redraw;
    }
    
    public final void AnimateInStart() {
        // Slides from the hidden start point to the centred finish point, timed from now.
        this.posTween.SetDirStartToFinish(true);
        this.posTween.SetMsStartMove(System.currentTimeMillis());
        this.posTween.SetMoving(true);
    }
    
    public final void AnimateOutStart() {
        // Reverses the slide, from the centre back to above the game top.
        this.posTween.SetDirStartToFinish(false);
        this.posTween.SetMsStartMove(System.currentTimeMillis());
        this.posTween.SetMoving(true);
    }
    
    @Override
    public final void SetPosition(final MmgVector2 pos) {
        // Keeps the bitmap at the same point and keeps the text inset by innerPad, so the tween
        // moves all three together.
        super.SetPosition(pos);
        if (this.img != null) {
            this.img.SetPosition(pos);
        }
        if (this.text != null) {
            this.text.SetPosition(new MmgVector2(pos.GetX() + this.innerPad, pos.GetY() + this.innerPad));
        }
    }
    
    @Override
    public final MmgVector2 GetPosition() {
        // Once the bitmap exists, position and size come from it rather than from the inherited
        // fields.
        if (this.img != null) {
            return this.img.GetPosition();
        }
        return super.GetPosition();
    }
    
    @Override
    public final void SetWidth(final int width) {
        super.SetWidth(width);
        if (this.img != null) {
            this.img.SetWidth(width);
        }
    }
    
    @Override
    public final int GetWidth() {
        if (this.img != null) {
            return this.img.GetWidth();
        }
        return super.GetWidth();
    }
    
    @Override
    public final void SetHeight(final int height) {
        super.SetHeight(height);
        if (this.img != null) {
            this.img.SetHeight(height);
        }
    }
    
    @Override
    public final int GetHeight() {
        if (this.img != null) {
            return this.img.GetHeight();
        }
        return super.GetHeight();
    }
}
