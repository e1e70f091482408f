/*
 * Turns one link-table record into a drawable room tile. Loading allocates an off-screen image at
 * the scaled room size. It builds the room and object set that the record's indices select from
 * the shared resource arrays, and both paint onto that one buffer. MmgDraw only blits the cached
 * bitmap. MmgUpdate ticks the object set when the PC is mirrored here or is inside the object set,
 * and repaints when that tick reports a change or the dirty flag is set. Collision queries chain
 * room and object-set checks and return the first result that cannot be walked. The mirror, dirty,
 * offset and view-index setters also pass their values on to the object set.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.dat.LinkTable;
import com.pelrirel.dat.ResourceContainer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgRect;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreLinkTable extends MmgObj {
	/**
	 * Source record whose room, object-set and four neighbour indices drive LoadResources;
	 * replacing it with SetDatObj does not reload anything.
	 */
	private LinkTable datObj;
	/**
	 * Set true only at the end of LoadResources and false again in UnloadResources.
	 */
	private boolean ready;
	
	/**
	 * Bitmap wrapping bg, replaced on every DrawScreen; GetWidth, GetHeight and MmgDraw all read
	 * it.
	 */
	private MmgBmp img;
	
	private TyreRoom room;
	private TyreObjectSet objectSet;
	
	/**
	 * Shared drawing surface: the room and object set get this image and its Graphics2D, so they
	 * all paint into the same pixels.
	 */
	private BufferedImage bg;
	private Graphics2D bgGraphics;
	
	private MmgPen pen;
	
	private Color savedColor;
	private boolean singleRoom;
	
	/**
	 * Scratch value for MmgUpdate, reset to false at the start of each call.
	 */
	private boolean result;
	
	/**
	 * Starts at NONE, so HasPc stays false until a view index is assigned.
	 */
	private TyreOverworldView.RoomViewIndex roomViewIndex = TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_NONE;
	private boolean mirrorPc;
	private MmgVector2 mirrorPcOffset;
	private boolean dirty;
	
	/**
	 * The rcIndex given at construction; Clone passes it on unchanged.
	 */
	private final int index;
	
	/**
	 * Hold the most recent PC and NPC collision results, overwritten on each query.
	 */
	private CollisionResult retPc;
	private CollisionResult retNpc;
	
	public static boolean SHOW_HIDDEN_ITEMS = true;
	public static boolean SHOW_HIDDEN_LINKS = true;
	public static boolean SHOW_HIDDEN_ENEMIES = true;
	
	public static TyreNpc.NpcRenderMode NPC_RENDER_MODE = TyreNpc.NpcRenderMode.PREVIEW;
	
	public static boolean SHOW_COLLISION_BOX = true;
	public static boolean SHOW_PSEUDO_DEPTH_COLLISION_BOX = true;
	public static boolean SHOW_PSEUDO_DEPTH_WALK_COLLISION_BOX = true;
	public static boolean SHOW_SEARCH_COLLISION_BOX = true;
	public static boolean SHOW_INVESTIGATE_COLLISION_BOX = true;
	/**
	 * Read by DrawScreen; being static, it changes the border for every instance on its next
	 * repaint.
	 */
	public static boolean SHOW_ROOM_BORDER = true;
	public static boolean FORCE_NPCS_STILL = false;
	public static boolean FORCE_PSEUDO_DEPTH_WALK_COLLISION_BOX = true;
	
	/**
	 * SetDatObj must run before LoadResources, which reads the room, object-set and link indices
	 * through datObj.
	 */
	public TyreLinkTable(LinkTable t, int rcIndex) {
		this.singleRoom = false;
		this.SetDatObj(t);
		
		this.ready = false;
		this.mirrorPc = false;
		this.dirty = false;
		this.mirrorPcOffset = MmgVector2.GetOriginVec();
		this.index = rcIndex;
		
		this.LoadResources();
	}
	
	/**
	 * img is assigned after LoadResources, so the given bitmap replaces the one DrawScreen just
	 * built, until the next repaint overwrites it.
	 */
	public TyreLinkTable(LinkTable t, MmgBmp image, int rcIndex) {
		this.singleRoom = false;
		this.SetDatObj(t);
		
		this.ready = false;
		this.mirrorPc = false;
		this.dirty = false;
		this.mirrorPcOffset = MmgVector2.GetOriginVec();
		this.index = rcIndex;
		
		this.LoadResources();
		
		this.img = image;
	}
	
	public final int GetEnemyLevel() { return this.datObj.enemyLevel; }
	public final int GetFlagIndex() { return this.datObj.flagIndex; }
	public final int GetFrequency() { return this.datObj.frequency; }
	/**
	 * A diagonal counts as reachable unless both sides are missing, or an existing side neighbour
	 * lacks the matching link. Example: linkLeft 3, linkTop bad, linkTables[3].linkTop valid gives
	 * true. Valid indices must lie inside ResourceContainer.linkTables.
	 */
	public final boolean HasLinkTopLeft() {
		if (DatConstants.IsBadIndex(this.datObj.linkLeft) && DatConstants.IsBadIndex(this.datObj.linkTop)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkLeft) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkLeft].linkTop)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkTop) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkTop].linkLeft)) {
			return false;
		}
		
		return true;
	}
	/**
	 * Same rule as HasLinkTopLeft, using the right and top neighbours.
	 */
	public final boolean HasLinkTopRight() {
		if (DatConstants.IsBadIndex(this.datObj.linkRight) && DatConstants.IsBadIndex(this.datObj.linkTop)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkRight) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkRight].linkTop)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkTop) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkTop].linkRight)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same rule as HasLinkTopLeft, using the left and bottom neighbours.
	 */
	public final boolean HasLinkBottomLeft() {
		if (DatConstants.IsBadIndex(this.datObj.linkLeft) && DatConstants.IsBadIndex(this.datObj.linkBottom)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkLeft) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkLeft].linkBottom)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkBottom) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkBottom].linkLeft)) {
			return false;
		}
		
		return true;
	}
	/**
	 * Same rule as HasLinkTopLeft, using the right and bottom neighbours.
	 */
	public final boolean HasLinkBottomRight() {
		if (DatConstants.IsBadIndex(this.datObj.linkRight) && DatConstants.IsBadIndex(this.datObj.linkBottom)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkRight) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkRight].linkBottom)) {
			return false;
		}
		
		if (!DatConstants.IsBadIndex(this.datObj.linkBottom) && DatConstants.IsBadIndex(ResourceContainer.linkTables[this.datObj.linkBottom].linkRight)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The four straight-link checks test only this record's own index, not the neighbour's
	 * back-link.
	 */
	public final boolean HasLinkBottom() {
		if (DatConstants.IsBadIndex(this.datObj.linkBottom)) {
			return false;
		}
		
		return true;
	}
	public final boolean HasLinkLeft() {
		if (DatConstants.IsBadIndex(this.datObj.linkLeft)) {
			return false;
		}
		
		return true;
	}
	public final boolean HasLinkTop() {
		if (DatConstants.IsBadIndex(this.datObj.linkTop)) {
			return false;
		}
		
		return true;
	}
	public final boolean HasLinkRight() {
		if (DatConstants.IsBadIndex(this.datObj.linkRight)) {
			return false;
		}
		
		return true;
	}
	
	public final int GetLinkBottom() { return this.datObj.linkBottom; }
	public final int GetLinkLeft() { return this.datObj.linkLeft; }
	public final int GetLinkRight() { return this.datObj.linkRight; }
	public final int GetLinkTop() { return this.datObj.linkTop; }
	public final int GetObjectSetIndex() { return this.datObj.objectSetIndex; }
	public final int GetRoomIndex() { return this.datObj.roomIndex; }
	public final int GetStringIndex() { return this.datObj.stringIndex; }
	public final boolean GetHasEnemies() { return this.datObj.hasEnemies; }
	
	public final TyreObjectSet GetObjectSet() { return this.objectSet; }
	public final TyreRoom GetRoom() { return this.room; }
	public final int GetRcIndex() { return this.index; }
	
	public final boolean IsMirrorPc() { return this.mirrorPc; }
	/**
	 * objectSet is null when the object-set index is bad, so then only the local field changes.
	 */
	public final void SetMirrorPc(boolean mirror) { 
		this.mirrorPc = mirror; 
		
		if (this.objectSet != null) {
			this.objectSet.SetMirrorPc(mirror);
		}
	}
	
	public final boolean IsDirty() { return this.dirty; }
	/**
	 * A true flag makes the next MmgUpdate repaint, but only in a branch where the object set is
	 * updated; DrawScreen clears it.
	 */
	public final void SetDirty(boolean isDirty) { 
		this.dirty = isDirty; 
		
		if (this.objectSet != null) {
			this.objectSet.SetDirty(isDirty);
		}
	}
	
	public final MmgVector2 GetMirrorPcOffset() { return this.mirrorPcOffset; }
	public final void SetMirrorPcOffset(MmgVector2 mirrorPcOffset) { 
		this.mirrorPcOffset = mirrorPcOffset; 
		
		if (this.objectSet != null) {
			this.objectSet.SetMirrorPcOffset(mirrorPcOffset);
		}
	}
	
	public final TyreOverworldView.RoomViewIndex GetRoomViewIndex() { return this.roomViewIndex; }
	public final void SetRoomViewIndex(TyreOverworldView.RoomViewIndex v) { 
		this.roomViewIndex = v;
		if (this.objectSet != null) {
			this.objectSet.SetRoomViewIndex(v);
		}
	}

	public final boolean IsReady() { return this.ready; }
	public final void SetReady(boolean isReady) { this.ready = isReady; }
	
	/**
	 * These four call objectSet directly, so they need a valid object-set index or throw
	 * NullPointerException.
	 */
	public final boolean HasNpc() { return this.objectSet.HasNpc(); }
	public final boolean HasBattle() { return this.objectSet.HasBattle(); }
	public final boolean HasLink() { return this.objectSet.HasLink(); }
	public final boolean HasSearch() { return this.objectSet.HasSearch(); }
	/**
	 * True only when the global PC exists and shares this tile's view index, and that index is
	 * neither NONE nor ALL.
	 */
	public final boolean HasPc() { 
		if (GamePanel.PC == null) {
			return false;
		} else {
			return (GamePanel.PC.GetRoomViewIndex() == this.GetRoomViewIndex() && this.GetRoomViewIndex() != TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_NONE && this.GetRoomViewIndex() != TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_ALL);
		}
	}
	
	public final LinkTable GetDatObj() { return this.datObj; }
	public final void SetDatObj(LinkTable t) { this.datObj = t; }
	
	public final MmgBmp GetImage() { return this.img; }
	public final void SetImage(MmgBmp image) { this.img = image; }
	
	public final boolean IsSingleRoom() { return this.singleRoom; }
	public final void SetSingleRoom(boolean single) { this.singleRoom = single; }
	
	/**
	 * Buffer is translucent and compatible with the scaler's graphics configuration.
	 */
	private void PrepBuffers(int width, int height) {
        this.bg = this.create(width, height, true);
        this.bgGraphics = (Graphics2D)this.bg.getGraphics();
    }
	
	private BufferedImage create(final int width, final int height, final boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }
	
	/**
	 * The object set is checked at the point first; the room is consulted only if the objects
	 * allow walking.
	 */
	public final CollisionResult CollidesWithGeneric(MmgVector2 pos) {
		CollisionResult ret = this.objectSet.CollidesWithPseudoDepth(pos.GetX(), pos.GetY(), true);
		if (ret.CanWalk()) {
			ret = this.room.CollidesWith(pos.GetX(), pos.GetY());
		}
		
		return ret;
	}
	
	/**
	 * Order: objects inside the rect, objects around it, then the four corners. The first blocking
	 * result wins, and a tile with no search objects returns a CollisionResult built with false.
	 */
	public final CollisionResult CollidesWithForSearch(MmgRect inRect) {
		if (this.HasSearch()) {
			CollisionResult ret = this.objectSet.CollidesWithForSearchContained(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
			if (ret.CanWalk()) {
				ret = this.objectSet.CollidesWithForSearchContains(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
				if (ret.CanWalk()) {
					ret = this.objectSet.CollidesWithForSearch(inRect.GetLeft(), inRect.GetTop());
					if (ret.CanWalk()) {
						ret = this.objectSet.CollidesWithForSearch(inRect.GetRight(), inRect.GetTop());
						if (ret.CanWalk()) {
							ret = this.objectSet.CollidesWithForSearch(inRect.GetLeft(), inRect.GetBottom());
							if (ret.CanWalk()) {
								ret = this.objectSet.CollidesWithForSearch(inRect.GetRight(), inRect.GetBottom());
							}
						}
					}
				}
			}
			
			return ret;
		} else {
			return new CollisionResult(false);
		}
	}
	
	/**
	 * Same chain as the search check, against link objects and guarded by HasLink.
	 */
	public final CollisionResult CollidesWithForLink(MmgRect inRect) {
		if (this.HasLink()) {
			CollisionResult ret = this.objectSet.CollidesWithForLinkContained(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
			if (ret.CanWalk()) {
				ret = this.objectSet.CollidesWithForLinkContains(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
				if (ret.CanWalk()) {
					ret = this.objectSet.CollidesWithForLink(inRect.GetLeft(), inRect.GetTop());
					if (ret.CanWalk()) {
						ret = this.objectSet.CollidesWithForLink(inRect.GetRight(), inRect.GetTop());
						if (ret.CanWalk()) {
							ret = this.objectSet.CollidesWithForLink(inRect.GetLeft(), inRect.GetBottom());
							if (ret.CanWalk()) {
								ret = this.objectSet.CollidesWithForLink(inRect.GetRight(), inRect.GetBottom());
							}
						}
					}
				}
			}
			
			return ret;
		} else {
			return new CollisionResult(false);
		}
	}
	
	/**
	 * Same chain as the search check, against battle objects and guarded by HasBattle.
	 */
	public final CollisionResult CollidesWithForBattle(MmgRect inRect) {
		if (this.HasBattle()) {
			CollisionResult ret = this.objectSet.CollidesWithForBattleContained(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
			if (ret.CanWalk()) {
				ret = this.objectSet.CollidesWithForBattleContains(inRect.GetLeft(), inRect.GetTop(), inRect.GetWidth(), inRect.GetHeight());
				if (ret.CanWalk()) {
					ret = this.objectSet.CollidesWithForBattle(inRect.GetLeft(), inRect.GetTop());
					if (ret.CanWalk()) {
						ret = this.objectSet.CollidesWithForBattle(inRect.GetRight(), inRect.GetTop());
						if (ret.CanWalk()) {
							ret = this.objectSet.CollidesWithForBattle(inRect.GetLeft(), inRect.GetBottom());
							if (ret.CanWalk()) {
								ret = this.objectSet.CollidesWithForBattle(inRect.GetRight(), inRect.GetBottom());
							}
						}
					}
				}
			}
			
			return ret;
		} else {
			return new CollisionResult(false);
		}
	}
	
	/**
	 * Tests only the four corners and has no HasX guard, so it needs a non-null objectSet.
	 */
	public final CollisionResult CollidesWithForInvestigate(MmgRect inRect) {
		CollisionResult ret = this.objectSet.CollidesWithForInvestigate(inRect.GetLeft(), inRect.GetTop(), true);
		if (ret.CanWalk()) {
			ret = this.objectSet.CollidesWithForInvestigate(inRect.GetRight(), inRect.GetTop(), true);
			if (ret.CanWalk()) {
				ret = this.objectSet.CollidesWithForInvestigate(inRect.GetLeft(), inRect.GetBottom(), true);
				if (ret.CanWalk()) {
					ret = this.objectSet.CollidesWithForInvestigate(inRect.GetRight(), inRect.GetBottom(), true);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Room walls are tested at all four corners before any object, then object corners, then
	 * containment both ways. Result is also kept in retPc.
	 */
	public final CollisionResult CollidesWithForPc(MmgRect inRect) {
		retPc = this.room.CollidesWith(inRect.GetLeft(), inRect.GetTop());
		if (retPc.CanWalk()) {
			retPc = this.room.CollidesWith(inRect.GetRight(), inRect.GetTop());
			if (retPc.CanWalk()) {
				retPc = this.room.CollidesWith(inRect.GetLeft(), inRect.GetBottom());
				if (retPc.CanWalk()) {
					retPc = this.room.CollidesWith(inRect.GetRight(), inRect.GetBottom());
					if (retPc.CanWalk()) {
						retPc = this.objectSet.CollidesWithPseudoDepth(inRect.GetLeft(), inRect.GetTop(), true);
						if (retPc.CanWalk()) {
							retPc = this.objectSet.CollidesWithPseudoDepth(inRect.GetRight(), inRect.GetTop(), true);
							if (retPc.CanWalk()) {
								retPc = this.objectSet.CollidesWithPseudoDepth(inRect.GetLeft(), inRect.GetBottom(), true);
								if (retPc.CanWalk()) {
									retPc = this.objectSet.CollidesWithPseudoDepth(inRect.GetRight(), inRect.GetBottom(), true);
									if (retPc.CanWalk()) {
										retPc = this.objectSet.CollidesWithPseudoDepthContains(inRect.GetLeft(), inRect.GetTop(), true, inRect.GetWidth(), inRect.GetHeight());
										if (retPc.CanWalk()) {
											retPc = this.objectSet.CollidesWithPseudoDepthContained(inRect.GetLeft(), inRect.GetTop(), true, inRect.GetWidth(), inRect.GetHeight());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return retPc;
	}
	
	/* Object collision checks skip the given ignoreNpc */
	public final CollisionResult CollidesWithForNpc(MmgRect inRect, TyreNpc ignoreNpc) {
		// Same order as CollidesWithForPc, but object checks take ignoreNpc in place of true, so
		// an NPC never blocks itself.
		retNpc = this.room.CollidesWith(inRect.GetLeft(), inRect.GetTop());
		if (retNpc.CanWalk()) {
			retNpc = this.room.CollidesWith(inRect.GetRight(), inRect.GetTop());
			if (retNpc.CanWalk()) {
				retNpc = this.room.CollidesWith(inRect.GetLeft(), inRect.GetBottom());
				if (retNpc.CanWalk()) {
					retNpc = this.room.CollidesWith(inRect.GetRight(), inRect.GetBottom());
					if (retNpc.CanWalk()) {
						retNpc = this.objectSet.CollidesWithPseudoDepth(inRect.GetLeft(), inRect.GetTop(), ignoreNpc); 
						if (retNpc.CanWalk()) {
							retNpc = this.objectSet.CollidesWithPseudoDepth(inRect.GetRight(), inRect.GetTop(), ignoreNpc);
							if (retNpc.CanWalk()) {
								retNpc = this.objectSet.CollidesWithPseudoDepth(inRect.GetLeft(), inRect.GetBottom(), ignoreNpc);
								if (retNpc.CanWalk()) {
									retNpc = this.objectSet.CollidesWithPseudoDepth(inRect.GetRight(), inRect.GetBottom(), ignoreNpc);
									if (retNpc.CanWalk()) {
										retNpc = this.objectSet.CollidesWithPseudoDepthContains(inRect.GetLeft(), inRect.GetTop(), ignoreNpc, inRect.GetWidth(), inRect.GetHeight());
										if (retNpc.CanWalk()) {
											retNpc = this.objectSet.CollidesWithPseudoDepthContained(inRect.GetLeft(), inRect.GetTop(), ignoreNpc, inRect.GetWidth(), inRect.GetHeight());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return retNpc;
	}
	
	/**
	 * The buffer is created only when bgGraphics is null, so the first load and any load after
	 * UnloadResources allocate it. Repeat loads reuse it. w and h become the scaled room size.
	 */
	public final void LoadResources() {
		if (this.bgGraphics == null) {
			this.w = MmgHelper.ScaleValue(DatConstants.ROOM_WIDTH);
			this.h = MmgHelper.ScaleValue(DatConstants.ROOM_HEIGHT);
			this.PrepBuffers(this.w, this.h);
		}
		
		if (!DatConstants.IsBadIndex(this.GetRoomIndex())) {
			this.room = new TyreRoom(ResourceContainer.rooms[this.GetRoomIndex()], this.bgGraphics, this.bg);
		}
		
		if (!DatConstants.IsBadIndex(this.GetObjectSetIndex())) {
			// A fresh object set knows nothing of the current view index, so it is pushed down
			// right away.
			this.objectSet = new TyreObjectSet(ResourceContainer.objectSets[this.GetObjectSetIndex()], this.bgGraphics, this.bg, this);
			this.objectSet.SetRoomViewIndex(this.roomViewIndex);
		}
		
		this.pen = new MmgPen();
		this.pen.SetGraphics(this.bgGraphics);
		this.pen.SetAdvRenderHints();
		
		// Reset, then set true only when all four straight links are bad.
		this.singleRoom = false;
		
		if (DatConstants.IsBadIndex(this.GetLinkLeft()) && DatConstants.IsBadIndex(this.GetLinkTop()) && DatConstants.IsBadIndex(this.GetLinkBottom()) && DatConstants.IsBadIndex(this.GetLinkRight())) {
			this.singleRoom = true;
		}
		
		this.DrawScreen();
		
		this.ready = true;
	}
	
	/**
	 * Clears to black and restores the prior colour so the room and objects draw with it. The room
	 * paints before the object set, so objects appear on top.
	 */
	public final void DrawScreen() {
		this.savedColor = this.bgGraphics.getColor();
		this.bgGraphics.setColor(Color.BLACK);
		this.bgGraphics.fillRect(0, 0, this.w, this.h);
		this.bgGraphics.setColor(this.savedColor);
		
		this.dirty = false;
		
		if (this.room != null) {
			this.room.DrawScreen();
		}
		
		if (this.objectSet != null) {
			this.objectSet.DrawScreen();
		}
		
		if (SHOW_ROOM_BORDER) {
			this.savedColor = this.bgGraphics.getColor();
			this.bgGraphics.setColor(Color.RED);
			// w-1 and h-1 keep the outline inside the buffer, because drawRect spans width+1
			// pixels; for w 640 it covers x 0 to 639.
			this.bgGraphics.drawRect(0, 0, this.w - 1, this.h - 1);
			this.bgGraphics.setColor(this.savedColor);
		}
		
		// A new bitmap per repaint, so earlier SetWidth or SetHeight values on img are replaced.
		this.img = new MmgBmp(this.bg);
	}
	
	/**
	 * img is kept, so MmgDraw and the size getters still work after unloading; a later
	 * LoadResources builds new buffers.
	 */
	public final void UnloadResources() {
		this.room = null;
		
		if (this.objectSet != null) {
			this.objectSet.UnloadResources();
		}

		this.objectSet = null;
		this.bgGraphics = null;
		this.pen = null;
		this.bg = null;
		
		this.ready = false;
	}
	
	/**
	 * The copy runs a full LoadResources of its own from the same datObj, then gets position, size
	 * and flags. It holds the same mirror offset vector reference.
	 */
	@Override
	public final TyreLinkTable Clone() {
		TyreLinkTable ret = new TyreLinkTable(this.datObj, this.index);
		ret.SetPosition(this.GetPosition());
		ret.SetWidth(this.GetWidth());
		ret.SetHeight(this.GetHeight());
		ret.SetSingleRoom(this.IsSingleRoom());
		ret.SetRoomViewIndex(this.GetRoomViewIndex());
		ret.SetMirrorPc(this.IsMirrorPc());
		ret.SetMirrorPcOffset(this.GetMirrorPcOffset());
		return ret;
	}
	
	/**
	 * Draws with the caller's pen, not this.pen, and only when the base visibility flag is set.
	 */
	public final void MmgDraw(MmgPen pen) {
		if (super.isVisible) {	
			pen.DrawBmp(this.img, this.GetPosition());
		}
	}
	
	/**
	 * With mirrorPc the object set always ticks; otherwise it ticks only while it holds the PC. A
	 * repaint follows when the tick returns true or dirty is set. Returns false when objectSet is
	 * null.
	 */
	public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
		this.result = false;
		
		if (this.objectSet != null && this.mirrorPc) {
			if (this.objectSet.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
				this.result = true;
			}
			
			if (this.dirty) {
				this.result = true;
			}
			
			if (this.result) {
				this.DrawScreen();
			}
		} else if (this.objectSet != null) {
			if (this.objectSet.HasPc()) {
				if (this.objectSet.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
					this.result = true;
				}
				
				if (this.dirty) {
					this.result = true;
				}
				
				if (this.result) {
					this.DrawScreen();
				}
			}
		}
		
		return this.result;
	}
	
	/**
	 * Size is delegated to img, so a value set here lasts only until DrawScreen replaces the
	 * bitmap.
	 */
	@Override
	public final int GetWidth() {
		return this.img.GetWidth();
	}
	
	@Override
	public final void SetWidth(int width) {
		this.img.SetWidth(width);
	}
	
	@Override
	public final int GetHeight() {
		return this.img.GetHeight();
	}
	
	@Override
	public final void SetHeight(int height) {
		this.img.SetHeight(height);
	}
}
