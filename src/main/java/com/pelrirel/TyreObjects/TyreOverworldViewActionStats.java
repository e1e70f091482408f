/*
 * Builds a dialog that slides in and shows the player's statistics. LoadResources sizes a
 * nine-slice frame from the padding and offset values and centers it to get the finish position.
 * It puts the start position just above the game top, then creates an opaque offscreen image, a
 * pen that draws into it, and a position tween between the two points. DrawScreen paints the
 * frame, a header icon and a title into that image, and fills the text control with one of two
 * pages of counters read from the player state. MmgUpdate advances the tween while visible and
 * redraws while dirty, and the position and size overrides keep the image and text in step with
 * the object.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.ControlBgroundStory;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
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
import net.middlemind.MmgGameApiJava.MmgBase.MmgFont;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPositionTween;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreOverworldViewActionStats extends MmgObj
{
    private boolean ready;
    private boolean dirty;
    /**
     * Set true while LoadResources or DrawScreen runs, so MmgUpdate returns false without doing
     * work in the meantime.
     */
    private boolean pause=false;
    private boolean lret;
    /**
     * Wraps the offscreen buffer, so whatever the pen draws into the buffer shows up when this
     * bitmap is drawn.
     */
    private MmgBmp img;
    private MmgBmp bground;
    /**
     * Drawn at the buffer's origin, not at screen coordinates, because it is painted into the
     * offscreen image.
     */
    private Mmg9Slice menuBground;
    private MmgVector2 startPos;
    private MmgVector2 finishPos;
    private MmgPositionTween posTween;
    private ControlBgroundStory text;
    
    /**
     * Padding values widen the content area inside the frame; offset values then add a margin
     * around the padded area.
     */
    private final int paddingX;
    private final int paddingY;
    private final int offsetX;
    private final int offsetY;
    
    private BufferedImage bg;
    private Graphics2D bgGraphics;
    
    private MmgPen p;

    private ScreenMainGame mainGameScreen;

    /**
     * Scaled inset that SetPosition applies on both axes when it places the text control relative
     * to the object.
     */
    private final int lp;
    
    /**
     * Holds the page text; DrawScreen rebuilds it from scratch and then appends padding and a
     * footer.
     */
    private String msg;
    
    private TyreStatsPage page;
    
    public enum TyreStatsPage
    {
    	PAGE_1,
    	PAGE_2
    }
    
    /**
     * Calls LoadResources at the end, so a new instance is ready, starts at the off-screen start
     * position, and shows page one.
     */
    public TyreOverworldViewActionStats(MmgBmp Bground, ScreenMainGame mgs, int PaddingX, int PaddingY, int OffsetX, int OffsetY)
    {
        this.dirty=false;
        this.bground=Bground;
        this.paddingX=PaddingX;
        this.paddingY=PaddingY;
        this.offsetX=OffsetX;
        this.offsetY=OffsetY;
        this.lp = MmgHelper.ScaleValue(10);
        this.mainGameScreen=mgs;
        
        this.ready=false;
        
        this.page=TyreStatsPage.PAGE_1;
        
        this.LoadResources();
    }
    
    /**
     * Does nothing if the tween is null, which is the case after UnloadResources.
     */
    public void SetFinishEventId(int i)
    {
        if(this.posTween!=null)
        {
            this.posTween.SetFinishEventId(i);
        }
    }

    public void SetStartEventId(int i)
    {
        if(this.posTween!=null)
        {
            this.posTween.SetStartEventId(i);
        }
    }
    
    /**
     * Registers the same handler for both ends of the tween, so one callback hears both the
     * slide-in and the slide-out finishing.
     */
    public void SetEventHandler(MmgEventHandler handler)
    {
        if(this.posTween!=null)
        {
            this.posTween.SetOnReachFinish(handler);
            this.posTween.SetOnReachStart(handler);
        }
    }

    public final boolean IsReady() { return this.ready; }

    public final void SetReady(boolean b) { this.ready=b; }

    public final boolean IsPaused() { return this.pause; }

    public final void SetPaused(boolean b) { this.pause=b; }

    public final boolean IsDirty() { return this.dirty; }

    public final void SetDirty(boolean b) { this.dirty=b; }

    public final MmgBmp GetImage() { return this.img; }
    
    public final void SetImage(MmgBmp lImg) { this.img=lImg; }

    /**
     * Builds an opaque image of the given size, plus the graphics context that the pen draws
     * through.
     */
    private void PrepBuffers(int w, int h)
    {
        this.bg=create(w, h, false);
        this.bgGraphics=(Graphics2D)this.bg.getGraphics();
    }
    
    private BufferedImage create(final int width, final int height, final boolean alpha)
    { 
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE); 
    } 
    
    public final void LoadResources()
    {
        this.pause=true;

        int menuWidth, menuHeight, totalWidth, totalHeight;
        // Example: paddingX 8 with a scaled dialog width of 284 gives menuWidth 8+284+8 = 300.
        menuWidth=this.paddingX+MmgHelper.ScaleValue(DatConstants.DIALOG_STATS_WIDTH)+this.paddingX;
        menuHeight=this.paddingY+MmgHelper.ScaleValue(DatConstants.DIALOG_STATS_HEIGHT)+this.paddingY;
        // The total size is the content plus an offset on each side. For example, offsetX 10 and
        // menuWidth 300 give totalWidth 320.
        totalWidth=this.offsetX+menuWidth+this.offsetX;
        totalHeight=this.offsetY+menuHeight+this.offsetY;
        // Scaled margin that is taken off the text control's width and height so the text stays
        // inside the frame.
        int padding = MmgHelper.ScaleValue(20);

        this.menuBground=new Mmg9Slice(16, this.bground, totalWidth, totalHeight);
        this.menuBground.SetPosition(MmgVector2.GetOriginVec());
        this.menuBground.SetWidth(totalWidth);
        this.menuBground.SetHeight(totalHeight);
        // Centering is done only to read the on-screen finish position; the frame is moved back to
        // the origin afterwards.
        MmgHelper.CenterHorAndVert(this.menuBground);

        // The start keeps the centered X and sits totalHeight plus a scaled 10 above the game top,
        // so the dialog begins fully out of view.
        this.startPos=new MmgVector2(this.menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop()-totalHeight-MmgHelper.ScaleValue(10));
        this.finishPos=this.menuBground.GetPosition().Clone();

        // The image does not exist yet, so this sets only the base position, and the width and
        // height set next become the w and h that PrepBuffers reads.
        this.SetPosition(this.startPos);
        this.SetWidth(totalWidth);
        this.SetHeight(totalHeight);
        
        this.menuBground.SetPosition(MmgVector2.GetOriginVec());
        
        TyreDatGameUtils.wr("OverworldViewActionStats: "+totalWidth+"x"+totalHeight);
        
        // The buffer is made only when no graphics context exists; UnloadResources clears it, so a
        // later LoadResources builds a new one.
        if(bgGraphics==null)
        {
            this.PrepBuffers(this.w, this.h);
        }
        
        this.p=new MmgPen();
        this.p.SetGraphics(this.bgGraphics);
        this.p.SetAdvRenderHints();
        
        this.img=new MmgBmp(this.bg);
        
        TyreDatGameUtils.wr("Found start pos: "+this.startPos.ToString());
        TyreDatGameUtils.wr("Found end pos: "+this.finishPos.ToString());
        
        this.posTween=new MmgPositionTween(this, DatConstants.ANIMATION_TIME_MS_OVERWORLD_STATS, this.startPos, this.finishPos);

        // Repeated now that the image exists, so the override also places the image and applies
        // the size to it.
        this.SetPosition(this.startPos);
        this.SetWidth(totalWidth);
        this.SetHeight(totalHeight);
        
        this.text=new ControlBgroundStory();
        // Each line is the scaled target font height plus 2 scaled pixels of spacing.
        this.text.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled()+MmgHelper.ScaleValue(2));
        this.text.SetHeight(totalHeight-padding);
        this.text.SetWidth(totalWidth-padding);
        // The control's own default padding is read back and scaled to the current screen.
        this.text.SetPaddingX(MmgHelper.ScaleValue(this.text.GetPaddingX()));
        this.text.SetPaddingY(MmgHelper.ScaleValue(this.text.GetPaddingY()));
        this.text.SetPosition(startPos);
        this.text.SetColor(MmgColor.GetWhite());
        
        this.ready=true;
        this.pause=false;
    }

    /**
     * Turns to the other page, as the current page's prompt announces, and redraws it.
     */
    public final void TogglePage()
    {
        this.page = (this.page == TyreStatsPage.PAGE_1) ? TyreStatsPage.PAGE_2 : TyreStatsPage.PAGE_1;
        this.DrawScreen();
    }
    
    /**
     * Repaints the frame over the buffer, builds the page text, then lays the text out twice. The
     * first pass counts the lines used, and the second includes the padding and the footer.
     */
    public final void DrawScreen()
    {
        this.pause=true;

        this.menuBground.MmgDraw(this.p);
        
        if(this.page == TyreStatsPage.PAGE_1)
        {
            // Page one leads with two blank-line tokens; page two leads with a space before its
            // first token.
            this.msg="[b] [b] -- Overworld Statistics --";
            this.msg+=" [b] Steps Taken: "+GamePanel.PC.GetState().stepCount;
            this.msg+=" [b] Searches: "+GamePanel.PC.GetState().searchCount;
            this.msg+=" [b] Successful Searches: "+GamePanel.PC.GetState().searchFindCount;
            this.msg+=" [b] Investigations: "+GamePanel.PC.GetState().investigateCount;
            this.msg+=" [b] Investigation Finds: "+GamePanel.PC.GetState().investigateFindCount;
            this.msg+=" [b] Conversations: "+GamePanel.PC.GetState().talkCount;
            this.msg+=" [b] Gold Accumulated: "+GamePanel.PC.GetState().goldAccumulated;
            this.msg+=" [b] Gold Spent: "+GamePanel.PC.GetState().goldSpent;
        }
        else if(this.page == TyreStatsPage.PAGE_2)
        {
        	this.msg=" [b] [b] -- Battle Statistics --";
        	this.msg+=" [b] Battle Count: "+GamePanel.PC.GetState().battleCount;
            this.msg+=" [b] Battle Win Count: "+GamePanel.PC.GetState().battleWinCount;
            this.msg+=" [b] Battle Loss Count: "+GamePanel.PC.GetState().battleLossCount;
            
            this.msg+=" [b] Battle Ambush Count: "+GamePanel.PC.GetState().battleAmbushCount;
            this.msg+=" [b] Battle Ambush Win Count: "+GamePanel.PC.GetState().battleAmbushWinCount;
            this.msg+=" [b] Battle Ambush Loss Count: "+GamePanel.PC.GetState().battleAmbushLossCount;
            
            this.msg+=" [b] Battle Preemptive Count: "+GamePanel.PC.GetState().battlePreemptiveCount;
            this.msg+=" [b] Battle Preemptive Win Count: "+GamePanel.PC.GetState().battlePreemptiveWinCount;
            this.msg+=" [b] Battle Preemptive Loss Count: "+GamePanel.PC.GetState().battlePreemptiveLossCount;
            
            this.msg+=" [b] Glancing Blows: "+GamePanel.PC.GetState().blowGlancingCount;
            this.msg+=" [b] Missed Blows: "+GamePanel.PC.GetState().blowMissedCount;
            this.msg+=" [b] Ultimate Blows: "+GamePanel.PC.GetState().blowUltimateCount;
        }
        
        int offsetX = MmgHelper.ScaleValue(4);
        int offsetY = MmgHelper.ScaleValue(4);

        // Title row: icon at scaled (10,10), text placed 4 scaled pixels right of the icon and
        // dropped by the font height plus 4 scaled pixels.
        MmgFont tfnt = MmgFontData.CreateDefaultBoldMmgFontLg();
        MmgBmp btmp = TyreDatGameUtils.GetDatCachedConsoleBmp(7, GameSettings.BMP_PREFIX_CONSOLE+7);
        MmgVector2 tpos = new MmgVector2(MmgHelper.ScaleValue(10), MmgHelper.ScaleValue(10));
        this.p.DrawBmp(btmp, tpos);
        tfnt.SetText("Player Statistics");
        tfnt.SetPosition(new MmgVector2(tpos.GetX()+btmp.GetWidth()+offsetX, tpos.GetY()+offsetY+tfnt.GetHeight()));
        this.p.DrawText(tfnt);
        
        this.text.PrepLinesInBox(this.text.GetLinesInBox());
        this.text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), this.text.GetWidth());
        this.text.PrepPage(0);
        //Pad with blank lines so the footer lands near the bottom of the box
        int diff=this.text.GetLinesInBox()-this.text.GetUsedLineCount()-3;
        for(int i=0;i < diff;i++){ msg+=" [b]"; }
        
        //Add some info:
        if(this.page == TyreStatsPage.PAGE_1)
        {
        	this.msg+=" [b] (Press B to Close)         (Press A for Next)";
        }
        else if(this.page == TyreStatsPage.PAGE_2)
        {
        	this.msg+=" [b] (Press A for Prev)         (Press B to Close)";
        }
        
        TyreDatGameUtils.wr(msg);
        
        // Second layout pass with the padded, footer-bearing text, starting again from page 0.
        this.text.PrepLinesInBox(this.text.GetLinesInBox());
        this.text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), this.text.GetWidth());
        this.text.PrepPage(0);
        
        this.pause=false;
    }

    /**
     * Drops every resource reference, hides the object and clears ready; the event setters and
     * size getters check for null, but drawing and animating need LoadResources again.
     */
    public final void UnloadResources()
    {
        this.dirty=false;
        this.pause=true;
        this.SetIsVisible(false);
        this.img=null;
        this.bground=null;
        this.menuBground=null;
        this.text=null;
        this.startPos=null;
        this.finishPos=null;
        this.posTween=null;
        this.bg=null;
        this.bgGraphics=null;
        this.p=null;
        this.mainGameScreen=null;
        this.ready=false;
    }


    @Override
    public final TyreOverworldViewActionStats Clone()
    {
        // The new instance loads its own resources in its constructor; only position and size are
        // copied, so it starts on page one with a fresh tween.
        TyreOverworldViewActionStats ret= new TyreOverworldViewActionStats(this.bground, this.mainGameScreen, this.paddingX, this.paddingY, this.offsetX, this.offsetY);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }

    /**
     * The image is drawn at its own position, which SetPosition keeps equal to the object's; the
     * text control is drawn on top of it.
     */
    public final void MmgDraw(final MmgPen p)
    {
        if(super.isVisible)
        {
            p.DrawBmp(this.img, this.img.GetPosition());
            this.text.MmgDraw(p);
        }
    }

    /**
     * The braces-free if covers only the tween update; the dirty check runs whenever the object is
     * not paused. Dirty is not cleared here, so DrawScreen runs on every unpaused update until
     * SetDirty(false).
     */
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
    {
        if(this.pause==true)
        {
            return false;
        }
            this.lret=false;
            if(super.isVisible && this.posTween!=null)
                this.posTween.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame);

                if(this.dirty)
                    this.lret=true;
            if(this.lret==true)
                this.DrawScreen();
        
        return this.lret;
    }

    /**
     * Starts the tween toward the finish position from the current time; LoadResources must have
     * run so the tween exists.
     */
    public final void AnimateInStart()
    {
        this.posTween.SetDirStartToFinish(true);
        this.posTween.SetMsStartMove(System.currentTimeMillis());
        this.posTween.SetMoving(true);
    }

    /**
     * Same as AnimateInStart, but the tween runs back toward the off-screen start position.
     */
    public final void AnimateOutStart()
    {
        this.posTween.SetDirStartToFinish(false);
        this.posTween.SetMsStartMove(System.currentTimeMillis());
        this.posTween.SetMoving(true);
    }

    /**
     * Example: v = (100,50) with lp 10 puts the image at (100,50) and the text at (110,60).
     */
    @Override
    public final void SetPosition(MmgVector2 v)
    {
        super.SetPosition(v);
        if(this.img != null){ this.img.SetPosition(v); }
        if(this.text != null){ this.text.SetPosition(new MmgVector2(v.GetX()+this.lp, v.GetY()+this.lp)); }
    }

    /**
     * Prefers the image's position, since the tween moves the object through SetPosition and the
     * image follows it.
     */
    @Override
    public final MmgVector2 GetPosition(){ if(this.img!=null){ return this.img.GetPosition(); } return super.GetPosition(); }


    @Override
    public final void SetWidth(int i) { super.SetWidth(i); if(this.img!=null){ this.img.SetWidth(i); } }

    @Override
    public final int GetWidth(){ if(this.img!=null){ return this.img.GetWidth(); } return super.GetWidth(); }

    @Override
    public final void SetHeight(int i) { super.SetHeight(i); if(this.img!=null){ this.img.SetHeight(i); } }

    @Override
    public final int GetHeight(){ if(this.img!=null){ return this.img.GetHeight(); } return super.GetHeight();  }
}
