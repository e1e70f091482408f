/*
 * Wraps one room record from the game data as a drawable object whose bitmap is the room's tile
 * repeated across its area. SetDatObj normalizes the record's edges once, then caches them as
 * scaled pixel coordinates. LoadResources reads those cached edges to paint the bitmap and to
 * place the object. CollidesWith then uses that position and the bitmap size to test a point and
 * report how far it overlaps the room, based on the player's facing direction. UnloadResources
 * frees the bitmap and tile and blocks drawing until LoadResources runs again.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;
import com.pelrirel.dat.RoomData;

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

public final class TyreRoomData extends MmgObj {
	/**
	 * Read by SetDatObj only on a record's first processing, so changing it later does not affect
	 * records already processed.
	 */
	public static boolean EXTEND_CANT_WALK_REGIONS = true;
	private RoomData datObj;
	private boolean ready;
	private MmgBmp img;
	private BufferedImage bg;
	private Graphics2D bgGraphics;
	private MmgPen p;
	private TyreTile tile;
	private MmgRect regionRect, pointRect;
	private int tw, th;
	/**
	 * Room edges in screen pixels: the record's values doubled and then passed through ScaleValue.
	 */
	private int left, top, right, bottom;
	/**
	 * Set while the bitmap is being built or is unloaded, so that MmgDraw skips drawing.
	 */
	private boolean pause = false;
	
	public TyreRoomData(RoomData roomData) {
		this.SetDatObj(roomData);
		img = null;
		ready = false;
		this.LoadResources();
	}
	
	/**
	 * Uses the supplied bitmap as is and builds no tile, so GetCanWalk needs LoadResources to have
	 * run first.
	 */
	public TyreRoomData(RoomData roomData, MmgBmp lImg) {
		this.SetDatObj(roomData);
		img = lImg;
		ready = true;
	}
	
	public final int GetTileId() { return datObj.tiles_id; }
	public final int GetDatLeft() { return datObj.left; }
	public final int GetDatRight() { return datObj.right; }
	public final int GetDatTop() { return datObj.top; }
	public final int GetDatBottom() { return datObj.bottom; }
	
	public final boolean GetCanWalk() {
		return tile.GetCanWalk();
	}
	
	/**
	 * With no overlap, or with an unmatched facing direction, the result is CollisionResult(true).
	 * With an overlap, the vector depends on the player's direction: facing right, x is the point
	 * rect's right edge minus the room's left edge, so a point right edge of 105 against a room
	 * left of 100 gives 5.
	 */
	public final CollisionResult CollidesWith(int lx, int ly) {
		regionRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
		pointRect = new MmgRect(lx, ly, ly + 1, lx + 1);
		tw = 1;
		th = 1;
		CollisionResult cret = new CollisionResult(true);
		// Matches when the point rect's top-left lies strictly inside the room, or the room's
		// top-left lies strictly inside the point rect.
		if((regionRect.GetLeft() < pointRect.GetLeft() && pointRect.GetLeft() < regionRect.GetRight() && regionRect.GetTop() < pointRect.GetTop() && pointRect.GetTop() < regionRect.GetBottom()) ||
		   (pointRect.GetLeft() < regionRect.GetLeft() && regionRect.GetLeft() < pointRect.GetRight() && pointRect.GetTop() < regionRect.GetTop() && regionRect.GetTop() < pointRect.GetBottom())
		) {
			if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT) {
				TyreDatGameUtils.wr("PC Right: " + pointRect.GetLeft() + "," + pointRect.GetRight() + " PC Dim: " + pointRect.GetWidth() + "x" + pointRect.GetHeight() + " Box Left: " + regionRect.GetLeft() + "," + regionRect.GetRight() + " Box Dim: " + regionRect.GetWidth() + "x" + regionRect.GetHeight());
				return (
					new CollisionResult(
						new MmgVector2(
							(pointRect.GetRight()) - (regionRect.GetLeft()),
							(pointRect.GetTop()) - (regionRect.GetTop())
						),
						false
					)
				);
			} else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT) {
				return (
					new CollisionResult(
						new MmgVector2(
							(pointRect.GetLeft()) - (regionRect.GetRight()),
							(pointRect.GetTop()) - (regionRect.GetTop())
						),
						false
					)
				);
			} else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK) {
				return (
					new CollisionResult(
						new MmgVector2(
							(pointRect.GetLeft()) - (regionRect.GetLeft()),
							(pointRect.GetTop()) - (regionRect.GetBottom())
						),
						false
					)
				);
			} else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT) {
				return (
					new CollisionResult(
						new MmgVector2(
							(pointRect.GetLeft()) - (regionRect.GetLeft()),
							(pointRect.GetBottom()) - (regionRect.GetTop())
						),
						false
					)
				);
			}
		}
		return cret;
	}
	
	public final boolean IsReady() {
		return ready;
	}
	
	public final void SetReady(boolean value) {
		ready = value;
	}
	
	public final RoomData GetDatObj() { return datObj; }
	
	/**
	 * The processed flag lives on the shared record, so normalization happens once per record even
	 * when several wrappers, such as clones, use it.
	 */
	public final void SetDatObj(RoomData roomData) {
		datObj = roomData;
		if(!datObj.processed) {
			if(datObj.right == 255) { datObj.right = 256; }
			if(datObj.right == 7) { datObj.right = 8; }
			if(datObj.left == 255) { datObj.left = 256; }
			if(datObj.left == 7) { datObj.left = 8; }
			
			if(datObj.bottom == 255) { datObj.bottom = 256; }
			if(datObj.bottom == 7) { datObj.bottom = 8; }
			if(datObj.top == 255) { datObj.top = 256; }
			if(datObj.top == 7) { datObj.top = 8; }
			// Snap edges that are one off a multiple of 8 onto that multiple.
			if(((datObj.right % 8) != 0) && (((datObj.right + 1) % 8) == 0)) { datObj.right += 1; }
			if(((datObj.left % 8) != 0) && (((datObj.left + 1) % 8) == 0)) { datObj.left += 1; }
			
			if(((datObj.bottom % 8) != 0) && (((datObj.bottom + 1) % 8) == 0)) { datObj.bottom += 1; }
			if(((datObj.top % 8) != 0) && (((datObj.top + 1) % 8) == 0)) { datObj.top += 1; }
			
			if(((datObj.right % 8) != 0) && (((datObj.right - 1) % 8) == 0)) { datObj.right -= 1; }
			if(((datObj.left % 8) != 0) && (((datObj.left - 1) % 8) == 0)) { datObj.left -= 1; }
			
			if(((datObj.bottom % 8) != 0) && (((datObj.bottom - 1) % 8) == 0)) { datObj.bottom -= 1; }
			if(((datObj.top % 8) != 0) && (((datObj.top - 1) % 8) == 0)) { datObj.top -= 1; }
			if(EXTEND_CANT_WALK_REGIONS) {
				// Push non-walkable regions touching the map border out past the edge by the player size.
				if(!ResourceContainer.tiles[datObj.tiles_id].canWalk) {
					// The edge values 0, 160 and 256 are compared in unscaled record units.
					if(datObj.top == 0) { datObj.top -= DatConstants.PC_ORIG_HEIGHT; }
					if(datObj.bottom == 160) { datObj.bottom += DatConstants.PC_ORIG_HEIGHT; }
					if(datObj.left == 0) { datObj.left -= DatConstants.PC_ORIG_WIDTH; }
					if(datObj.right == 256) { datObj.right += DatConstants.PC_ORIG_WIDTH; }
				}
			}
			datObj.processed = true;
		}
		// This runs on every call, including when the record was already processed. For example, a
		// left of 8 becomes ScaleValue(16).
		left = MmgHelper.ScaleValue(datObj.left * 2);
		right = MmgHelper.ScaleValue(datObj.right * 2);
		top = MmgHelper.ScaleValue(datObj.top * 2);
		bottom = MmgHelper.ScaleValue(datObj.bottom * 2);
	}
	
	public final MmgBmp GetImage() {
		return img;
	}
	
	public final void SetImage(MmgBmp lImg) {
		img = lImg;
	}
	
	private void PrepBuffers(int w, int h) {
		bg = this.create(w, h, false);
		bgGraphics = (Graphics2D)bg.getGraphics();
	}
	
	private BufferedImage create(int width, int height, boolean alpha) {
		return(
			MmgBmpScaler.GRAPHICS_CONFIG
				.createCompatibleImage(
					width,
					height,
					(alpha) ? Transparency.TRANSLUCENT : Transparency.OPAQUE
				)
		);
	}
	
	/**
	 * Requires SetDatObj to have set the record and the scaled edges.
	 */
	public final void LoadResources() {
		pause = true;
		tile = new TyreTile(ResourceContainer.tiles[datObj.tiles_id]);
		
		int l = this.left,
			r = this.right,
			t = this.top,
			b = this.bottom,
			w = (r - l),
			h = (b - t),
			ntw = MmgHelper.ScaleValue(DatConstants.TILE_WIDTH),
			nth = MmgHelper.ScaleValue(DatConstants.TILE_HEIGHT);
		// [Hack] This is to make sure that rooms have at least a dimension large enough
		// for the host tile.
		if(w < ntw) {
			// Widens to at least one scaled tile. A room that is 8 units wide scales to 16 pixels
			// before ScaleValue, which is below a tile width, so one tile is added.
			r += MmgHelper.ScaleValue(DatConstants.TILE_WIDTH);
			w = (r - l);
		}
		if(h < nth) {
			b += MmgHelper.ScaleValue(DatConstants.TILE_HEIGHT);
			h = (b - t);
		}
		
		// Always true at this point, because the buffer fields are cleared at the end of each
		// load.
		if(bgGraphics == null) { this.PrepBuffers(w, h); }
		p = new MmgPen();
		p.SetGraphics(bgGraphics);
		p.SetAdvRenderHints();
		this.SetPosition(new MmgVector2(l, t));
		// Steps by the tile's own size. A last tile that runs past w or h is clipped by the image
		// bounds.
		for(int i = 0; i < w; i += tile.GetWidth()) {
			for(int j = 0; j < h; j += tile.GetHeight()) {
				tile.SetPosition(new MmgVector2(i, j));
				tile.MmgDraw(p);
			}
		}
		// The buffer is handed over to the bitmap, and the local references are then dropped.
		img = new MmgBmp(bg);
		p = null;
		bgGraphics = null;
		bg = null;
		ready = true;
		pause = false;
	}
	
	public final void UnloadResources() {
		// Leaves pause set, so MmgDraw stays silent until LoadResources clears it.
		pause = true;
		img = null;
		tile = null;
		p = null;
		bgGraphics = null;
		bg = null;
		ready = false;
	}
	
	@Override
	public final TyreRoomData Clone() {
		// The constructor loads the clone's own bitmap. The record is already processed, so its
		// edges are not adjusted again.
		TyreRoomData ret = new TyreRoomData(this.datObj);
		ret.SetPosition(this.GetPosition());
		ret.SetWidth(this.GetWidth());
		ret.SetHeight(this.GetHeight());
		return ret;
	}
	
	public final void MmgDraw(MmgPen p) {
		if(pause) { return; }
		if(super.isVisible) {
			p.DrawBmp(img, this.GetPosition());
		}
	}
	
	/**
	 * Width and height are stored only in the bitmap, so these getters and setters need a loaded
	 * image.
	 */
	@Override
	public final int GetWidth() {
		return img.GetWidth();
	}
	
	@Override
	public final void SetWidth(int width) {
		img.SetWidth(width);
	}
	
	@Override
	public final int GetHeight() {
		return img.GetHeight();
	}
	
	@Override
	public final void SetHeight(int height) {
		img.SetHeight(height);
	}
}
