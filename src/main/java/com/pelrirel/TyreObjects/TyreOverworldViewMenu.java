/*
 * Shows a row of five option bitmaps on a nine-slice background, drawn into an offscreen image
 * that slides vertically between a point below the game area and a point just above its bottom
 * edge. The constructor calls LoadResources, which sizes the panel, builds the buffer, pen and
 * image, draws once and creates the position tween. Left/right pad input changes the selection and
 * sets the dirty flag, and MmgUpdate then advances the tween and redraws the buffer. An A press or
 * a mouse release sends one of five prebuilt events to the shared handler. The pause flag blocks
 * drawing and updating while the buffer is being drawn.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import net.middlemind.MmgGameApiJava.MmgBase.Mmg9Slice;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPositionTween;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreOverworldViewMenu extends MmgObj {
	/**
	 * Each option's id equals its type. ProcessAClick and ProcessScreenRelease map selection
	 * indexes 0 to 4 to investigate, talk, inventory, stats and search, in that order.
	 */
	public static final int MMG_OVERWORLD_MENU_OPTION_INVESTIGATE_TYPE = 2;
	public static final int MMG_OVERWORLD_MENU_OPTION_INVESTIGATE = MMG_OVERWORLD_MENU_OPTION_INVESTIGATE_TYPE;
	/**
	 * A single event instance per option is kept and passed to the handler on every selection of
	 * that option.
	 */
	private final MmgEvent optionInvestigate = new MmgEvent(null, "option_investigate",MMG_OVERWORLD_MENU_OPTION_INVESTIGATE,MMG_OVERWORLD_MENU_OPTION_INVESTIGATE_TYPE,null,null); 
	private MmgEventHandler onOptionInvestigate;
	
	public static final int MMG_OVERWORLD_MENU_OPTION_TALK_TYPE = 3;
	public static final int MMG_OVERWORLD_MENU_OPTION_TALK = MMG_OVERWORLD_MENU_OPTION_TALK_TYPE;
	private final MmgEvent optionTalk = new MmgEvent(null, "option_read",MMG_OVERWORLD_MENU_OPTION_TALK,MMG_OVERWORLD_MENU_OPTION_TALK_TYPE,null,null); 
	private MmgEventHandler onOptionTalk;
	
	public static final int MMG_OVERWORLD_MENU_OPTION_INVENTORY_TYPE = 4;
	public static final int MMG_OVERWORLD_MENU_OPTION_INVENTORY = MMG_OVERWORLD_MENU_OPTION_INVENTORY_TYPE;
	private final MmgEvent optionInventory = new MmgEvent(null, "option_inventory",MMG_OVERWORLD_MENU_OPTION_INVENTORY,MMG_OVERWORLD_MENU_OPTION_INVENTORY_TYPE,null,null); 
	private MmgEventHandler onOptionInventory;
	
	public static final int MMG_OVERWORLD_MENU_OPTION_STATS_TYPE = 5;
	public static final int MMG_OVERWORLD_MENU_OPTION_STATS = MMG_OVERWORLD_MENU_OPTION_STATS_TYPE;
	private final MmgEvent optionStats = new MmgEvent(null, "option_stats",MMG_OVERWORLD_MENU_OPTION_STATS,MMG_OVERWORLD_MENU_OPTION_STATS_TYPE,null,null); 
	private MmgEventHandler onOptionStats;
	
	public static final int MMG_OVERWORLD_MENU_OPTION_SEARCH_TYPE = 6;
	public static final int MMG_OVERWORLD_MENU_OPTION_SEARCH = MMG_OVERWORLD_MENU_OPTION_SEARCH_TYPE;
	private final MmgEvent optionSearch = new MmgEvent(null, "option_search",MMG_OVERWORLD_MENU_OPTION_SEARCH,MMG_OVERWORLD_MENU_OPTION_SEARCH_TYPE,null,null); 
	private MmgEventHandler onOptionSearch;
	
	/**
	 * ready becomes true only at the end of LoadResources. dirty asks MmgUpdate to redraw. pause
	 * stops MmgDraw and MmgUpdate while buffers are rebuilt. lret holds the result of the latest
	 * update.
	 */
	private boolean ready;
	private boolean dirty;
	private boolean pause = false;
	private boolean lret;
	
	/**
	 * Created over the bg buffer. The overridden SetPosition and size setters keep it in step with
	 * the menu, so its position is where the menu appears on screen.
	 */
	private MmgBmp img;
	private MmgBmp menuOptionSel;
	/**
	 * DrawScreen reads indexes 0 to 4, so at least five options are needed. Only option 0's height
	 * sets the row height. Their positions are set local to the buffer for hit testing.
	 */
	private MmgBmp[] menuOptions;
	private MmgBmp bground;
	private Mmg9Slice menuBground;
	
	private MmgVector2 startPos;
	private MmgVector2 finishPos;
	private MmgPositionTween posTween;	
	/**
	 * paddingX and paddingY surround each option on every side, while offsetX and offsetY surround
	 * the whole row inside the background.
	 */
	private int paddingX;
	private int paddingY;
	private int offsetX;
	private int offsetY;
	private int selIndex;
	private int minSel;
	private int maxSel;
	private int posX;
	private int posY;
	
	/**
	 * Built once at the panel's size and drawn into through p.
	 */
	private BufferedImage bg;
	private Graphics2D bgGraphics;
	private MmgPen p;
	private ScreenMainGame mainGameScreen;
	
	/**
	 * Stores the layout inputs, then loads at once, so a constructed menu already has its tween,
	 * buffer and first drawing.
	 */
	public TyreOverworldViewMenu(final MmgBmp MenuSel, 
								 final MmgBmp[] MenuOpts,
								 final MmgBmp Bground,
								 final ScreenMainGame mgs,
								 final int PaddingX,
								 final int PaddingY,
								 final int OffsetX,
								 final int OffsetY) {
		this.dirty = false;
		this.menuOptionSel = MenuSel;
		this.menuOptions = MenuOpts;
		this.bground = Bground;
		this.paddingX = PaddingX;
		this.paddingY = PaddingY;
		this.offsetX = OffsetX;
		this.offsetY = OffsetY;
		this.mainGameScreen = mgs;
		this.ready = false;		
		this.LoadResources();
	}	
	
	/**
	 * The id applies only while the tween exists. The constructor creates it, and UnloadResources
	 * clears it, after which this call is ignored.
	 */
	public void SetFinishEventId(final int eventId) {
		if (this.posTween != null) this.posTween.SetFinishEventId(eventId);
	}
	
	public void SetStartEventId(final int eventId) {
		if (this.posTween != null) this.posTween.SetStartEventId(eventId);
	}
	
	/**
	 * One handler receives both tween arrival events and all five option events, so it must tell
	 * them apart by event id or type. Passing null clears every option callback.
	 */
	public void SetEventHandler(final MmgEventHandler handler) {
		if (this.posTween != null) {
			this.posTween.SetOnReachFinish(handler);
			this.posTween.SetOnReachStart(handler);
		}
		
		this.onOptionInvestigate = handler;
		this.onOptionTalk = handler;
		this.onOptionInventory = handler;
		this.onOptionStats = handler;
		this.onOptionSearch = handler;
	}
	
	public final int GetSelIndex() {
		return this.selIndex;
	}
	
	public final void SetSelIndex(final int index) {
		this.selIndex = index;
	}
	
	public final int GetMinSel() {
		return this.minSel;
	}
	
	public final void SetMinSel(final int min) {
		this.minSel = min;
	}
	
	public final int GetMaxSel() {
		return this.maxSel;
	}
	
	public final void SetMaxSel(final int max) {
		this.maxSel = max;
	}
	
	public final boolean IsReady() {
		return this.ready;
	}
	
	public final void SetReady(final boolean isReady) {
		this.ready = isReady;
	}
	
	public final boolean IsPaused() {
		return this.pause;
	}
	
	public final void SetPaused(final boolean isPaused) {
		this.pause = isPaused;
	}
	
	public final boolean IsDirty() {
		return this.dirty;
	}
	
	public final void SetDirty(final boolean isDirty) {
		this.dirty = isDirty;
	}
	
	public final MmgBmp GetImage() {
		return this.img;
	}
	
	public final void SetImage(final MmgBmp lImg) {
		this.img = lImg;
	}
	
	/**
	 * An index of -1 means no option is selected, so no highlight is drawn. Marking dirty makes
	 * the next update redraw without the highlight.
	 */
	public final void ResetSelIndex() {
		this.selIndex = -1;
		this.dirty = true;
	}
	
	/**
	 * Returns true for indexes 0 to 4 even when no handler is set. For -1 or any other index it
	 * returns false and fires nothing.
	 */
	public final boolean ProcessAClick() {
		final int index = this.selIndex;
		TyreDatGameUtils.wr("User keyboard selected option with index: "+index);
		
		if(index == 0) {
			if(this.onOptionInvestigate != null) {
				this.onOptionInvestigate.MmgHandleEvent(this.optionInvestigate);
			}
			
			return true;
		}
		
		if(index == 1) {
			if(this.onOptionTalk != null) {
				this.onOptionTalk.MmgHandleEvent(this.optionTalk);
			}
			
			return true;
		}
		
		if(index == 2) {
			if(this.onOptionInventory != null) {
				this.onOptionInventory.MmgHandleEvent(this.optionInventory);
			}
			
			return true;
		}
		
		if(index == 3) {
			if(this.onOptionStats != null) {
				this.onOptionStats.MmgHandleEvent(this.optionStats);
			}
			
			return true;
		}
		
		if(index == 4) {
			if(this.onOptionSearch != null) {
				this.onOptionSearch.MmgHandleEvent(this.optionSearch);
			}
			
			return true;
		}
		
		return false;
	}
	
	public final boolean ProcessScreenRelease(final MmgVector2 v) {
		return this.ProcessScreenRelease(v.GetX(), v.GetY());
	}
	
	/**
	 * Converts the release point into buffer-local coordinates to match the positions DrawScreen
	 * records. Example: menu x 300, game left 50, release x 270 gives nx = 270 - 250 = 20. Both
	 * edges count as inside, and the first matching option wins.
	 */
	public final boolean ProcessScreenRelease(final int x, final int y) {
		final int nx = x - (this.GetPosition().GetX() - MmgScreenData.GetGameLeft());
		final int ny = y - (this.GetPosition().GetY() - MmgScreenData.GetGameTop());		
		final int len = this.menuOptions.length;
		
		for(int i=0; i < len; i++) {
			if((nx >= this.menuOptions[i].GetX() && nx <= (this.menuOptions[i].GetX() + this.menuOptions[i].GetWidth())) &&
			   (ny >= this.menuOptions[i].GetY() && ny <= (this.menuOptions[i].GetY() + this.menuOptions[i].GetHeight()))
			  ) {
				TyreDatGameUtils.wr("User mouse selected option with index: "+i);
				
				// The selection and the dirty flag are set before the handler runs, so the
				// highlight redraws on the next update even if the handler changes state.
				if(i == 0) {
					this.selIndex = 0;
					this.dirty = true;
					
					if(this.onOptionInvestigate != null) {
						this.onOptionInvestigate.MmgHandleEvent(this.optionInvestigate);
					}
					
					return true;
				}
				
				if(i == 1) {
					this.selIndex = 1;
					this.dirty = true;
					
					if(this.onOptionTalk != null) {
						this.onOptionTalk.MmgHandleEvent(this.optionTalk);
					}
					
					return true;
				}
				
				if(i == 2) {
					this.selIndex = 2;
					this.dirty = true;
					
					if(this.onOptionInventory != null) {
						this.onOptionInventory.MmgHandleEvent(this.optionInventory);
					}
					
					return true;
				}
				
				if(i == 3) {
					this.selIndex = 3;
					this.dirty = true;
					
					if(this.onOptionStats != null) {
						this.onOptionStats.MmgHandleEvent(this.optionStats);
					}
					
					return true;
				}
				
				if(i == 4) {
					this.selIndex = 4;
					this.dirty = true;
					
					if(this.onOptionSearch != null) {
						this.onOptionSearch.MmgHandleEvent(this.optionSearch);
					}
					
					return true;
				}
				
				// Reached only for an option index above 4, which has no event.
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Left from no selection (-1) jumps to maxSel. Otherwise the index moves one step and stays
	 * within minSel and maxSel with no wrap. Right from -1 gives 0, since 0 >= minSel. Returns
	 * true for left and right even when nothing moved, and false for any other direction so the
	 * caller can handle it.
	 */
	public final boolean ProcessDpadRelease(final int dir) {
		if(dir == DatConstants.NPC_DIR_LEFT) {
			if(this.selIndex == -1) {
				this.selIndex = this.maxSel;
				this.dirty = true;
			} else if((this.selIndex - 1) >= this.minSel && (this.selIndex - 1) <= this.maxSel) {
				this.selIndex--;
				this.dirty = true;
			}
			
			return true;
		}
		
		if(dir == DatConstants.NPC_DIR_RIGHT) {
			if((this.selIndex + 1) >= this.minSel && (this.selIndex + 1) <= this.maxSel) {
				this.selIndex++;
				this.dirty = true;
			}
			
			return true;
		}
		
		return false;
	}
	
	private void PrepBuffers(final int w, final int h) {
		this.bg = this.create(w, h, false);
		this.bgGraphics = (Graphics2D)this.bg.getGraphics();
	}	
	
	/**
	 * With alpha false the buffer is opaque.
	 */
	private BufferedImage create(final int width, final int height, final boolean alpha){
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }		
	
	/**
	 * Sizes the panel. Example: five options 40 px wide with paddingX 4 give 5 × 48 = 240 px, and
	 * offsetX 8 gives a total width of 256. The height is offsetY + paddingY + option 0 height +
	 * paddingY + offsetY.
	 */
	public final void LoadResources(){				
		this.pause = true;
		int menuWidth = 0;
		int menuHeight = this.paddingY + this.menuOptions[0].GetHeight() + this.paddingY;
		int len = this.menuOptions.length;		
		this.minSel = 0;
		this.maxSel = len - 1;
		// Starts with nothing selected, so the first drawing has no highlight.
		this.selIndex = -1;
		
		for(int i=0; i < len; i++) {
			menuWidth += this.paddingX + this.menuOptions[i].GetWidth() + this.paddingX;
		}
		
		int totalWidth = this.offsetX + menuWidth + this.offsetX;
		int totalHeight = this.offsetY + menuHeight + this.offsetY;
		
		this.menuBground = new Mmg9Slice(16,this.bground,totalWidth,totalHeight);
		this.menuBground.SetPosition(MmgVector2.GetOriginVec());
		this.menuBground.SetWidth(totalWidth);
		this.menuBground.SetHeight(totalHeight);
		// Centring only supplies the x coordinate for both tween end points. The background is
		// then moved back to the origin because it is drawn into the buffer at local coordinates.
		MmgHelper.CenterHor(this.menuBground);
		
		// The start sits a scaled 10 px below the bottom of the game area, so the panel begins out
		// of view. The finish puts the panel's bottom edge a scaled 10 px above that bottom.
		this.startPos = new MmgVector2(this.menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop() + MmgScreenData.GetGameHeight() + MmgHelper.ScaleValue(10));
		this.finishPos = new MmgVector2(this.menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop() + MmgScreenData.GetGameHeight() - (MmgHelper.ScaleValue(10) + totalHeight));		
		
		this.SetPosition(this.startPos);
		this.SetWidth(totalWidth);
		this.SetHeight(totalHeight);
		this.menuBground.SetPosition(MmgVector2.GetOriginVec());
		
		TyreDatGameUtils.wr("OverworldViewMenu: "+totalWidth+"x"+totalHeight);
		
		// The buffer is only created when none exists yet, so a later call reuses the earlier
		// buffer and its size.
		if(this.bgGraphics == null) {
			this.PrepBuffers(totalWidth, totalHeight);
		}			
		
		this.p = new MmgPen();
		this.p.SetGraphics(this.bgGraphics);
		this.p.SetAdvRenderHints();
		this.img = new MmgBmp(this.bg);
		
		this.DrawScreen();
		
		TyreDatGameUtils.wr("Found start pos: "+this.startPos.ToString());
		TyreDatGameUtils.wr("Found end pos: "+this.finishPos.ToString());

		this.posTween = new MmgPositionTween(this, DatConstants.ANIMATION_TIME_MS_OVERWORLD_MENU, this.startPos, this.finishPos);
		
		// Repeated because img did not exist at the earlier call, so only the base object got the
		// start position. Now img receives it too.
		this.SetPosition(this.startPos);
		this.SetWidth(totalWidth);
		this.SetHeight(totalHeight);
		
		this.ready = true;
		this.pause = false;
	}
	
	/**
	 * Draws the background, then the options left to right. posX advances by each option's width
	 * plus two paddings, and each option's local position is recorded for ProcessScreenRelease.
	 * The highlight is centred over the selected option and drawn after it, so it lies on top.
	 * Example: a 48 px highlight over a 40 px option is drawn 4 px to the left of it.
	 */
	public final void DrawScreen() {
		this.pause = true;
		
		this.menuBground.MmgDraw(this.p);
		
		this.posX = this.offsetX + this.paddingX;
		this.posY = this.offsetY + this.paddingY;
		this.p.DrawBmp(this.menuOptions[0], this.posX, this.posY);
		this.menuOptions[0].SetPosition(new MmgVector2(this.posX, this.posY));
		
		if(this.selIndex == 0) {
			this.p.DrawBmp(this.menuOptionSel, this.posX - ((this.menuOptionSel.GetWidth() - this.menuOptions[0].GetWidth())/2), this.posY - ((this.menuOptionSel.GetHeight() - this.menuOptions[0].GetHeight())/2));
		}
		
		this.posX += this.menuOptions[0].GetWidth() + this.paddingX + this.paddingX;
		this.p.DrawBmp(this.menuOptions[1], this.posX, this.posY);
		this.menuOptions[1].SetPosition(new MmgVector2(this.posX, this.posY));
		
		if(this.selIndex == 1) {
			this.p.DrawBmp(this.menuOptionSel, this.posX - ((this.menuOptionSel.GetWidth() - this.menuOptions[1].GetWidth())/2), this.posY - ((this.menuOptionSel.GetHeight() - this.menuOptions[1].GetHeight())/2));
		}
		
		this.posX += this.menuOptions[1].GetWidth() + this.paddingX + this.paddingX;
		this.p.DrawBmp(this.menuOptions[2], this.posX, this.posY);
		this.menuOptions[2].SetPosition(new MmgVector2(this.posX, this.posY));
		
		if(this.selIndex == 2) {
			this.p.DrawBmp(this.menuOptionSel, this.posX - ((this.menuOptionSel.GetWidth() - this.menuOptions[2].GetWidth())/2), this.posY - ((this.menuOptionSel.GetHeight() - this.menuOptions[2].GetHeight())/2));
		}
		
		this.posX += this.menuOptions[2].GetWidth() + this.paddingX + this.paddingX;
		this.p.DrawBmp(this.menuOptions[3], this.posX, this.posY);
		this.menuOptions[3].SetPosition(new MmgVector2(this.posX, this.posY));
		
		if(this.selIndex == 3) {
			this.p.DrawBmp(this.menuOptionSel, this.posX - ((this.menuOptionSel.GetWidth() - this.menuOptions[3].GetWidth())/2), this.posY - ((this.menuOptionSel.GetHeight() - this.menuOptions[3].GetHeight())/2));
		}
		
		this.posX += this.menuOptions[3].GetWidth() + this.paddingX + this.paddingX;
		this.p.DrawBmp(this.menuOptions[4], this.posX, this.posY);
		this.menuOptions[4].SetPosition(new MmgVector2(this.posX, this.posY));
		
		if(this.selIndex == 4) {
			this.p.DrawBmp(this.menuOptionSel, this.posX - ((this.menuOptionSel.GetWidth() - this.menuOptions[4].GetWidth())/2), this.posY - ((this.menuOptionSel.GetHeight() - this.menuOptions[4].GetHeight())/2));
		}
		
		this.pause = false;
	}
	
	/**
	 * Hides the menu, keeps it paused and releases the handlers, bitmaps, buffer, pen and tween.
	 * Afterwards MmgDraw and MmgUpdate do nothing while pause stays true.
	 */
	public final void UnloadResources() {				
		this.dirty = false;
		this.pause = true;
		this.SetIsVisible(false);
		this.onOptionInvestigate = null;		
		this.onOptionTalk = null;				
		this.onOptionInventory = null;				
		this.onOptionStats = null;				
		this.onOptionSearch = null;			
		this.img = null;
		this.menuOptionSel = null;
		this.menuOptions = null;
		this.bground = null;
		this.menuBground = null;
		this.startPos = null;		
		this.finishPos = null;	
		this.posTween = null;
		this.bg = null;
		this.bgGraphics = null;
		this.p = null;
		this.mainGameScreen = null;
		this.ready = false;
	}	
	
	/**
	 * The copy is built from the same option array and bitmaps, so option positions set by either
	 * menu's DrawScreen are shared. Only position and size are copied. Selection, handlers and
	 * tween event ids are not.
	 */
	@Override
	public final TyreOverworldViewMenu Clone() {
        TyreOverworldViewMenu ret = new TyreOverworldViewMenu(this.menuOptionSel, this.menuOptions, this.bground, this.mainGameScreen, this.paddingX, this.paddingY, this.offsetX, this.offsetY);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }	
	
	/**
	 * Draws the prepared image at its own position, which SetPosition and the tween keep in step
	 * with the menu.
	 */
	public final void MmgDraw(final MmgPen p) {
		if(!this.pause && super.isVisible) {
			p.DrawBmp(this.img, this.img.GetPosition());			
		}
	}	
	
	/**
	 * The tween only advances while the menu is visible. Returns true only when the menu is dirty,
	 * after redrawing the buffer, so the caller knows the image changed.
	 */
	public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) {
		if(this.pause) {
			return false;
		}
		
		this.lret = false;
		
		if(super.isVisible && this.posTween != null) {
			this.posTween.MmgUpdate(updateTick,currentTimeMs,msSinceLastFrame);
		}
		
		if(dirty) {
			this.lret = true;
		}
		
		if(this.lret) {
			this.DrawScreen();
		}
		
		return this.lret;
	}
	
	/**
	 * Movement is timed from the current wall-clock time, so the slide starts from the start point
	 * toward the finish on the next visible update.
	 */
	public final void AnimateInStart() {
		this.posTween.SetDirStartToFinish(true);
		this.posTween.SetMsStartMove(System.currentTimeMillis());
		this.posTween.SetMoving(true);
	}
	
	/**
	 * The same as AnimateInStart, but the slide runs back toward the off-screen start point.
	 */
	public final void AnimateOutStart() {
		this.posTween.SetDirStartToFinish(false);
		this.posTween.SetMsStartMove(System.currentTimeMillis());
		this.posTween.SetMoving(true);
	}
	
	@Override
	public final void SetPosition(final MmgVector2 v) {
		super.SetPosition(v);
		// Moving img is what actually moves the drawn menu, since MmgDraw paints img at its own
		// position.
		if(this.img != null) {
			this.img.SetPosition(v);
		}
	}
	
	@Override
	public final MmgVector2 GetPosition() {		
		// Once img exists it is the source of truth for position, so positions the tween sets are
		// read back here.
		if(this.img != null) {
			return this.img.GetPosition();
		} else {			
			return super.GetPosition();
		}
	}	
	
	@Override
	public final void SetWidth(final int width) {		
		super.SetWidth(width);
		if(this.img != null) {
			this.img.SetWidth(width);
		}
	}
	
	@Override
	public final int GetWidth() {		
		// As with position, size is read from img once it exists, otherwise from the base object.
		if(this.img != null) {
			return this.img.GetWidth();
		} else {			
			return super.GetWidth();
		}
	}	
	
	@Override
	public final void SetHeight(final int height) {		
		super.SetHeight(height);
		if(this.img != null) {
			this.img.SetHeight(height);
		}
	}
	
	@Override
	public final int GetHeight() {		
		if(this.img != null) {
			return this.img.GetHeight();
		} else {			
			return super.GetHeight();
		}
	}	
	
}
