/*
 * Shows the result of an overworld search as a panel that slides from above the game area to the
 * screen center, with its contents drawn into one offscreen image. LoadResources sizes the panel,
 * builds the buffer, the pen, the position tween and the text control; the constructor calls it,
 * so an instance is usable at once. Each DrawScreen run, either called directly or set off by
 * SetDirty(true) followed by MmgUpdate, resolves one search, grants its rewards, draws the found
 * item icons and lays out the message. The static counters are shared by all instances and drive
 * the frustration messages. AnimateInStart and AnimateOutStart play the tween forward or back, and
 * UnloadResources drops every resource.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.ControlBgroundStory;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;
import com.pelrirel.dat.Search;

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

/**
 * A framework object whose own position, width and height are mirrored onto the buffer image once
 * it exists, and whose drawing and updating stop while it is paused.
 */
public final class TyreOverworldViewActionSearch extends MmgObj {

	private boolean ready;
	private boolean dirty;
	private boolean pause = false;

	private boolean lret;

	private MmgBmp img;

	private MmgBmp bground;

	private Mmg9Slice menuBground;

	private MmgVector2 startPos;
	private MmgVector2 finishPos;

	private MmgPositionTween posTween;

	private ControlBgroundStory text;

	private final int paddingX;
	private final int paddingY;
	private final int offsetX;
	private final int offsetY;

	private BufferedImage bg;
	private Graphics2D bgGraphics;

	private MmgPen p;

	private ScreenMainGame mainGameScreen;

	private final int lp;

	/**
	 * Static, so every instance reads and resets the same counts; DrawScreen raises both by one
	 * per run, and a successful find or a construction zeroes the recent count.
	 */
	public static int SEARCH_COUNT_RECENT = 0;
	public static int SEARCH_COUNT_TOTAL = 0;
	/**
	 * Lower bounds of the three frustration bands, used as half-open ranges: a recent count of 10
	 * to 14 picks the first message, 15 to 19 the second, and 20 or more the third.
	 */
	public static int[] IRITATION_LEVELS = { 10, 15, 20 };
	public static boolean TEST_MODE_ON = true;
	public static int TEST_MODE_SEARCH_INDEX = 0;

	private String msg;
	private CollisionResult res;
	private TyreObject obj;
	private TyreSearchResult sres;
	private boolean found;
	private boolean foundSearch;
	private boolean foundItem;
	private TyreItem tItm;
	private Search srch;

	/**
	 * Zeroes the shared recent-search count for every instance built, including one built by
	 * Clone, then loads all resources so the object is ready on return.
	 */
	public TyreOverworldViewActionSearch(MmgBmp background, ScreenMainGame screen, int padX, int padY, int offX,
			int offY) {
		super();
		this.dirty = false;
		bground = background;
		paddingX = padX;
		paddingY = padY;
		offsetX = offX;
		offsetY = offY;
		lp = MmgHelper.ScaleValue(10);
		mainGameScreen = screen;
		ready = false;
		// Reset
		SEARCH_COUNT_RECENT = 0;
		// Load resources
		this.LoadResources();
	}

	public void SetFinishEventId(int id) {
		if (this.posTween != null) {
			this.posTween.SetFinishEventId(id);
		}
	}

	public void SetStartEventId(int id) {
		if (this.posTween != null) {
			this.posTween.SetStartEventId(id);
		}
	}

	/**
	 * One handler is used for both the finish and start events, so it must tell them apart by the
	 * event ids set above; before LoadResources or after UnloadResources the tween is null and
	 * these setters do nothing.
	 */
	public void SetEventHandler(MmgEventHandler handler) {
		if (this.posTween != null) {
			this.posTween.SetOnReachFinish(handler);
			this.posTween.SetOnReachStart(handler);
		}
	}

	public final boolean IsReady() {
		return ready;
	}

	public final void SetReady(boolean value) {
		ready = value;
	}

	public final boolean IsPaused() {
		return pause;
	}

	public final void SetPaused(boolean value) {
		pause = value;
	}

	public final boolean IsDirty() {
		return dirty;
	}

	public final void SetDirty(boolean value) {
		this.dirty = value;
	}

	public final MmgBmp GetImage() {
		return img;
	}

	public final void SetImage(MmgBmp image) {
		img = image;
	}

	/**
	 * Allocates the opaque buffer that DrawScreen paints into and that img displays; the
	 * Graphics2D is kept for the pen.
	 */
	private void PrepBuffers(int width, int height) {
		bg = this.create(width, height, false);
		bgGraphics = (Graphics2D) bg.getGraphics();
	}

	private BufferedImage create(int width, int height, boolean alpha) {
		return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height,
				alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
	}

	/**
	 * Paused for the whole build, so drawing and updating skip a half-built object.
	 */
	public final void LoadResources() {
		this.pause = true;
		// Overall menu size
		int menuWidth = paddingX + (MmgHelper.ScaleValue(DatConstants.DIALOG_SEARCH_WIDTH)) + paddingX;
		int menuHeight = paddingY + (MmgHelper.ScaleValue(DatConstants.DIALOG_SEARCH_HEIGHT)) + paddingY;
		int totalWidth = offsetX + menuWidth + offsetX;
		int totalHeight = offsetY + menuHeight + offsetY;
		int padding = MmgHelper.ScaleValue(20);
		// The 9-slice is sized to the full panel, including the outer offsets, so its frame spans
		// the whole buffer area used for the panel.
		menuBground = new Mmg9Slice(16, bground, totalWidth, totalHeight);
		menuBground.SetPosition(MmgVector2.GetOriginVec());
		menuBground.SetWidth(totalWidth);
		menuBground.SetHeight(totalHeight);
		// Center it
		MmgHelper.CenterHorAndVert(menuBground);
		// Start position
		startPos = new MmgVector2(menuBground.GetPosition().GetX(),
				(MmgScreenData.GetGameTop() - totalHeight - (MmgHelper.ScaleValue(10))));
		// Cloned while the 9-slice still holds its centered position, because the SetPosition below
		// moves it back to the origin; reversing the order would make the tween finish at the origin.
		finishPos = menuBground.GetPosition().Clone();
		// Set position
		this.SetPosition(startPos);
		// img is still null here, so only the base position and size are set; the second round
		// below, after img exists, passes them on to the image and the text.
		this.SetWidth(totalWidth);
		this.SetHeight(totalHeight);
		menuBground.SetPosition(MmgVector2.GetOriginVec());
		TyreDatGameUtils.wr("OverworldViewActionSearch: " + totalWidth + "x" + totalHeight);
		// Create the buffer and init the pen object
		if (bgGraphics == null) {
			this.PrepBuffers(w, h);
		}
		p = new MmgPen();
		p.SetGraphics(bgGraphics);
		p.SetAdvRenderHints();
		// Creates image object
		img = new MmgBmp(bg);
		// Animations
		TyreDatGameUtils.wr("Found start pos: " + startPos.ToString());
		TyreDatGameUtils.wr("Found end pos: " + finishPos.ToString());
		// The tween moves this object between startPos, one scaled 10 pixels above the top of the
		// game area so the panel is hidden, and the centered finishPos.
		posTween = new MmgPositionTween(this, DatConstants.ANIMATION_TIME_MS_OVERWORLD_SEARCH, startPos, finishPos);
		// Set position
		this.SetPosition(startPos);
		this.SetWidth(totalWidth);
		this.SetHeight(totalHeight);
		text = new ControlBgroundStory();
		// Line height is the scaled font height plus two scaled pixels; the box is 20 scaled
		// pixels smaller than the panel in each direction so the text stays inside the frame.
		text.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(2));
		text.SetHeight(totalHeight - padding);
		text.SetWidth(totalWidth - padding);
		text.SetPaddingX(MmgHelper.ScaleValue(text.GetPaddingX()));
		text.SetPaddingY(MmgHelper.ScaleValue(text.GetPaddingY()));
		// Placed at startPos without the lp inset; the inset applies from the next SetPosition
		// call on, which the tween makes as it moves.
		text.SetPosition(startPos);
		text.SetColor(MmgColor.GetWhite());
		ready = true;
		pause = false;
	}

	/**
	 * Resolves one search and renders it: a room search object first, then the inventory's generic
	 * search, then a frustration message. The first hit wins and is granted to the player. Drawing
	 * the 9-slice first, at the origin where LoadResources left it, paints over the previous
	 * result in the buffer.
	 */
	public final void DrawScreen() {
		// Paused while the buffer is redrawn, so MmgDraw and MmgUpdate skip it until the end.
		pause = true;
		dirty = false;
		this.menuBground.MmgDraw(p);
		msg = "I couldn't find anything.";
		res = null;
		obj = null;
		sres = null;
		found = false;
		foundSearch = false;
		foundItem = false;
		tItm = null;
		srch = null;
		// icnt is how many of the search's three item slots are shown, and sidx is the search
		// record index used by the drawing branch.
		int icnt = 0;
		int sidx = 0;
		// With TEST_MODE_ON the collision checks are passed over and the search record at
		// TEST_MODE_SEARCH_INDEX is used, whatever the player is standing near.
		if (mainGameScreen.GetOverworldView().GetPcRoomView().HasSearch() || TyreOverworldViewActionSearch.TEST_MODE_ON) {
			// Check for a searchable object colliding with the player's search area
			res = mainGameScreen.GetOverworldView().GetPcRoomView()
					.CollidesWithForSearch(GamePanel.PC.GetSearchCollisionRect());
			// A hit counts only when the collided object blocks walking.
			if ((res != null && res.CanWalk() == false) || TyreOverworldViewActionSearch.TEST_MODE_ON) {
				TyreDatGameUtils.wr("AAA");
				found = true;
				foundSearch = true;
				obj = (res != null) ? res.GetCollidedWith() : null;
				if (obj != null || TyreOverworldViewActionSearch.TEST_MODE_ON) {
					TyreDatGameUtils.wr("BBB");
					msg = "You've found something!";
					if (TyreOverworldViewActionSearch.TEST_MODE_ON) {
						srch = ResourceContainer.searches[TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX];
						sidx = TyreOverworldViewActionSearch.TEST_MODE_SEARCH_INDEX;
					} else {
						srch = ResourceContainer.searches[obj.GetSearchItem()];
						sidx = obj.GetSearchItem();
					}
					// Rewards do not depend on icnt: all three item slots and all five flags are
					// applied, each flag with the same direction, while icnt only picks the icon
					// layout below.
					icnt = TyreObject.GetSearchItemCount(srch);
					// Set search results and event flags
					GamePanel.PC.GetInventory().AddItem(srch.item1, srch.quantity1);
					GamePanel.PC.GetInventory().AddItem(srch.item2, srch.quantity2);
					GamePanel.PC.GetInventory().AddItem(srch.item3, srch.quantity3);
					TyreDatGameUtils.ProcessFlag(srch.flagIndex, srch.flagDir);
					TyreDatGameUtils.ProcessFlag(srch.flagIndex2, srch.flagDir);
					TyreDatGameUtils.ProcessFlag(srch.flagIndex3, srch.flagDir);
					TyreDatGameUtils.ProcessFlag(srch.flagIndex4, srch.flagDir);
					TyreDatGameUtils.ProcessFlag(srch.flagIndex5, srch.flagDir);
				}
			}
		}
		// The generic inventory search runs only when no search object gave a result, so one run
		// never grants both.
		if (found == false) {
			// Check searches for items
			sres = GamePanel.PC.GetInventory().PerformGenericSearch();
			if (sres.found) {
				GamePanel.PC.GetInventory().AddItem(sres);
				msg = sres.message;
				found = true;
				foundItem = true;
			}
		}
		// If nothing found use search frustration messages
		if (found == false) {
			// Below the first band the default "couldn't find anything" message stays in place.
			if (SEARCH_COUNT_RECENT >= IRITATION_LEVELS[0] && SEARCH_COUNT_RECENT < IRITATION_LEVELS[1]) {
				msg = "Surprise, surprise, and here I thought you were going to do something different. Shoulda known.";
			} else if (SEARCH_COUNT_RECENT >= IRITATION_LEVELS[1] && SEARCH_COUNT_RECENT < IRITATION_LEVELS[2]) {
				msg = "I mean like how many times are we gonna go through this same thing expecting a different result.";
			} else if (SEARCH_COUNT_RECENT >= IRITATION_LEVELS[2]) {
				msg = "Look it's not you, it's me, ok. I'm the one who just can't take searching anymore.";
				// The increment at the end still runs, so the count becomes 1, not 0.
				SEARCH_COUNT_RECENT = 0;
			}
		}
		// If something found render it on screen
		if (found) {
			// Any find resets the recent count here, and the increment at the end of the method
			// leaves it at 1.
			GamePanel.PC.GetState().searchFindCount++;
			// Reset recent search count
			SEARCH_COUNT_RECENT = 0;
			MmgFont ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
			int mw = this.menuBground.GetWidth();
			int mh = this.menuBground.GetHeight();
			// Item icon and quantity spacing
			int offsetX = MmgHelper.ScaleValue(4);
			int offsetY = MmgHelper.ScaleValue(4);
			if (foundItem) {
				// Get item icon
				tItm = new TyreItem(ResourceContainer.items[sres.itemIndex]);
				tItm.SetMmgColor(MmgColor.GetBlack());
				MmgBmp item = tItm.GetImage();
				// Get item image dimensions
				int w = item.GetWidth();
				int h = item.GetHeight();
				// A generic-search item is drawn alone and centered with no quantity label.
				MmgVector2 tpos = new MmgVector2((mw - w) / 2, (mh - h) / 2);
				// Draw active item icon
				p.DrawBmp(item, tpos);
			} else if (foundSearch) {
				// Only counts 1, 2 and 3 have a layout; any other count draws no icons, but the
				// message is still shown.
				if (icnt == 1) {
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item1]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					MmgBmp item = tItm.GetImage();
					// Get item image dimensions
					int w = item.GetWidth();
					int h = item.GetHeight();
					// Centers the icon plus its label and a 60-pixel scaled reserve for the text
					// area: with mh 200, h 32, offsetY 4, font height 12 and the reserve at 60, y
					// is (200 - 32 - 4 - 12 - 60) / 2 = 46.
					MmgVector2 tpos = new MmgVector2((mw - w) / 2, (mh - h - offsetY - ftmp.GetHeight() - MmgHelper.ScaleValue(60)) / 2);
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					int ctmp = ResourceContainer.searches[sidx].quantity1;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					// Right-aligns the label with the icon's right edge less offsetX and puts it
					// one font height plus offsetY below the icon's bottom.
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
				} else if (icnt == 2) {
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item1]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					MmgBmp item = tItm.GetImage();
					// Get item image dimensions
					int w = item.GetWidth();
					int h = item.GetHeight();
					// Left edge of two side-by-side items
					int ltmpX = (mw - w - w - offsetX) / (2);
					// Centers a row of two icons with an offsetX gap: with mw 400, w 32 and
					// offsetX 4, the left icon starts at (400 - 64 - 4) / 2 = 166 and the right
					// one at 166 + 32 + 4 = 202, leaving 166 pixels on both sides.
					MmgVector2 tpos = new MmgVector2(ltmpX, (mh - h - offsetY - ftmp.GetHeight() - MmgHelper.ScaleValue(60)) / 2);
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					int ctmp = ResourceContainer.searches[sidx].quantity1;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item2]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					item = tItm.GetImage();
					// Get item image dimensions
					w = item.GetWidth();
					h = item.GetHeight();
					tpos = new MmgVector2(ltmpX + w + offsetX, tpos.GetY());
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					ctmp = ResourceContainer.searches[sidx].quantity2;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
				} else if (icnt == 3) {
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item1]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					MmgBmp item = tItm.GetImage();
					// Get item image dimensions
					int w = item.GetWidth();
					int h = item.GetHeight();
					// Start drawing in first quadrant
					int ltmpX = (mw - w - w - offsetX) / (2);
					// Two rows of icon-and-label pairs plus the 60-pixel scaled reserve are
					// centered vertically; the first row uses the same horizontal layout as the
					// two-item case.
					int ltmpY = (mh - h - h - offsetY - offsetY - ftmp.GetHeight() - ftmp.GetHeight() - MmgHelper.ScaleValue(60)) / (2);
					MmgVector2 tpos = new MmgVector2(ltmpX, ltmpY);
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					int ctmp = ResourceContainer.searches[sidx].quantity1;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item2]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					item = tItm.GetImage();
					// Get item image dimensions
					w = item.GetWidth();
					h = item.GetHeight();
					// Start drawing in second quadrant
					tpos = new MmgVector2(ltmpX + w + offsetX, ltmpY);
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					ctmp = ResourceContainer.searches[sidx].quantity2;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
					// Get item icon
					tItm = new TyreItem(ResourceContainer.items[ResourceContainer.searches[sidx].item3]);
					tItm.SetMmgColor(MmgColor.GetBlack());
					item = tItm.GetImage();
					// Get item image dimensions
					w = item.GetWidth();
					h = item.GetHeight();
					// Center third item below the first row
					tpos = new MmgVector2((mw - w) / (2), ltmpY + h + ftmp.GetHeight() + offsetY);
					// Draw active item icon
					p.DrawBmp(item, tpos);
					// Draw quantity below item icon
					ctmp = ResourceContainer.searches[sidx].quantity3;
					ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
					ftmp.SetText("+ " + ctmp);
					ftmp.SetPosition(new MmgVector2(
							tpos.GetX() + w - ftmp.GetWidth() - offsetX, 
							tpos.GetY() + h + ftmp.GetHeight() + offsetY
						)
					);
					p.DrawText(ftmp);
				}
			}
		}
		// Splitting the text once first is done only to learn how many lines the message uses;
		// when it already fills the box, diff is zero or less and no padding is added.
		text.PrepLinesInBox(text.GetLinesInBox());
		text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
		text.PrepPage(0);
		// Pad the message with blank lines so the close hint sits at the bottom
		int diff =  text.GetLinesInBox() -  text.GetUsedLineCount();
		for(int i = 0; i < diff; i++) {
			msg += " [b]";
		}
		msg += " (Press B to Close)";
		TyreDatGameUtils.wr(msg);
		// The padded message, now ending with the close hint, is split again and shows from page
		// 0.
		text.PrepLinesInBox(text.GetLinesInBox());
		text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
		text.PrepPage(0);
		// Raised on every run, found or not, which is what moves the recent count through the
		// frustration bands.
		SEARCH_COUNT_RECENT++;
		SEARCH_COUNT_TOTAL++;
		GamePanel.PC.GetState().searchCount++;
		pause = false;
	}

	/**
	 * Leaves the object paused, hidden and not ready; the tween, pen and buffer become null, so
	 * animation calls need a fresh load first.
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

	/**
	 * Builds a new instance with the same constructor arguments, which loads fresh resources and
	 * zeroes the shared recent-search count, then copies position and size; the drawn search
	 * result is not carried over.
	 */
	@Override
	public final TyreOverworldViewActionSearch Clone() {
		TyreOverworldViewActionSearch ret = new TyreOverworldViewActionSearch(bground, mainGameScreen, paddingX,
				paddingY, offsetX, offsetY);
		ret.SetPosition(this.GetPosition());
		ret.SetWidth(this.GetWidth());
		ret.SetHeight(this.GetHeight());
		return ret;
	}

	/**
	 * While paused nothing is drawn, which hides the buffer while DrawScreen or LoadResources is
	 * rewriting it.
	 */
	public final void MmgDraw(MmgPen p) {
		if (!this.pause) {
			if (super.isVisible) {
				p.DrawBmp(img, this.img.GetPosition());
				this.text.MmgDraw(p);
			}
		}
	}

	/**
	 * Returns true only when a dirty flag caused a redraw; the tween advances only while visible
	 * and unpaused, and its own result is not returned.
	 */
	public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
		if (this.pause) {
			return false;
		}
		lret = false;
		if (super.isVisible) {
			if (this.posTween != null) {
				posTween.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame);
			}
		}
		// DrawScreen clears dirty, so a set flag redraws once, and that run counts as another
		// search.
		if (dirty) {
			lret = true;
		}
		if (lret) {
			this.DrawScreen();
		}
		return lret;
	}

	/**
	 * Needs LoadResources to have run so the tween exists; playing start to finish slides the
	 * panel down from above the game area to the center.
	 */
	public final void AnimateInStart() {
		posTween.SetDirStartToFinish(true);
		posTween.SetMsStartMove(
			System.currentTimeMillis()
		);
		posTween.SetMoving(true);
	}

	/**
	 * Plays the tween finish to start, sliding the panel back above the game area.
	 */
	public final void AnimateOutStart() {
		posTween.SetDirStartToFinish(false);
		posTween.SetMsStartMove(
			System.currentTimeMillis()
		);
		posTween.SetMoving(true);
	}

	/**
	 * Keeps the image at the object's position and the text inset by lp, a scaled 10 pixels, on
	 * both axes.
	 */
	@Override
	public final void SetPosition(MmgVector2 v) {
		super.SetPosition(v);
		if (this.img != null) {
			this.img.SetPosition(v);
		}
		if (this.text != null) {
			this.text.SetPosition(new MmgVector2(
					v.GetX() + this.lp, 
					v.GetY() + this.lp
				)
			);
		}
	}

	/**
	 * Once the image exists its position is the one reported, so the tween and Clone read the
	 * image's position.
	 */
	@Override
	public final MmgVector2 GetPosition() {
		if (this.img != null) {
			return this.img.GetPosition();
		}
		return super.GetPosition();
	}

	/**
	 * Passed on to the image only once it exists; before that only the base width changes.
	 */
	@Override
	public final void SetWidth(int width) {
		super.SetWidth(width);
		if (this.img != null) {
			this.img.SetWidth(width);
		}
	}

	/**
	 * Like GetPosition, the image's value is used once the image exists.
	 */
	@Override
	public final int GetWidth() {
		if (this.img != null) {
			return this.img.GetWidth();
		}
		return super.GetWidth();
	}

	@Override
	public final void SetHeight(int height) {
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
