/*
 * Represents one non-player character built from an NpcData record: it turns the record's twelve
 * frame indices into a sprite, draws it, and in GAME render mode runs a small random wander
 * routine. SetDatObj fills the id arrays, LoadResources builds the sprite from them, and from then
 * on size, position and drawing are delegated to that sprite. Each MmgUpdate advances the sprite
 * timer, then either waits out a pace timeout, takes one walk step while a walk timeout runs, or
 * rolls the next action. The sprite's frame-change callback, wired only in GAME mode, alternates
 * feet within the current direction's three frames.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.NpcData;
import com.pelrirel.dat.ResourceContainer;

import java.util.Random;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgRect;
import net.middlemind.MmgGameApiJava.MmgBase.MmgSprite;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreNpc extends MmgObj implements MmgEventHandler {

	/**
	 * Source record for the Get* accessors and the frame ids; SetToggle writes back into it, so
	 * any other holder of the same record sees the change.
	 */
	private NpcData datObj;
	private boolean ready;
	/**
	 * Twelve-frame sprite in groups of three per direction: 0-2 front, 3-5 back, 6-8 right, 9-11
	 * left, each ordered center, right foot, left foot. It is null until LoadResources or the
	 * sprite constructor sets it, and most members dereference it.
	 */
	private MmgSprite npc;
	/**
	 * Parallel to npcImgIdxs: entry n is the bitmap prefix joined to npcImgIdxs[n], and
	 * LoadResources reads both arrays together.
	 */
	private String[] npcImgIds;
	private int[] npcImgIdxs;
	/**
	 * Holds a direction constant and is also used directly as an index into the four-entry badDirs
	 * array, so the walk logic relies on the four direction values being 0 to 3.
	 */
	private int currentDir;
	private int currentFoot;
	/**
	 * The side foot shown before the last return to center; MmgHandleEvent reads it to pick the
	 * opposite foot next.
	 */
	private int prevFoot;
	private int currentState;
	private NpcRenderMode npcRenderMode;
	/**
	 * Cached copy of the value last pushed to the sprite through SetMsPerFrame, kept so Clone can
	 * copy it.
	 */
	private int msPerFrame;
	/**
	 * Result of the latest MmgUpdate: true when the sprite advanced or the position changed.
	 */
	private boolean updated;

	public enum NpcRenderMode {
		PREVIEW, GAME
	}

	/**
	 * Base frame time for pacing; LoadResources adds a random 0 to 1049 ms to it per NPC.
	 */
	public static int DEFAULT_MS_PER_FRAME_PACING = 500;
	public static int DEFAULT_MS_PER_FRAME_WALKING = 250;

	/**
	 * Height in scaled pixels of the bottom strip of the sprite used for depth-based collision; it
	 * is static and recomputed by every constructor, so all instances share the latest value.
	 */
	public static int VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.NPC_OFFSET_Y);
	/**
	 * Scaled pixels moved per walking update, kept one above the scaled setting; static and
	 * recomputed by every constructor like VERT_OFFSET.
	 */
	public static int SPEED = MmgHelper.ScaleValue(DatConstants.NPC_SPEED) + 1;

	/**
	 * Results of the latest walk check against the room edges and the room view; they are read
	 * only within MmgUpdate.
	 */
	private CollisionResult diffOverworld = null;
	private CollisionResult diffLocal = null;

	/**
	 * Room object table that MmgUpdate asks for collisions; when null, the local check uses a
	 * default CollisionResult instead.
	 */
	private TyreLinkTable npcRoomView = null;
	private boolean isTreeFolk = false;
	private boolean isPiggy = false;

	/**
	 * Random source for the wander rolls; LoadResources hands it the clock-seeded generator it
	 * creates, and the sprite constructor creates its own.
	 */
	private Random wRand;
	private boolean inPaceTimeout;
	private long paceTimeoutStart;
	/**
	 * A pace or a turn holds the NPC in place for this long, measured on msSinceStart.
	 */
	private final int PACE_TIMEOUT_DURATION_MS = 1500;
	private boolean inWalkTimeout;
	private long walkTimeoutStart;
	/**
	 * Longest a walk lasts before the NPC returns to pacing, unless a collision ends it sooner.
	 */
	private final int WALK_TIMEOUT_DURATION_MS = 1500;
	private int nextMoveAi;
	private int nextDirAi;
	/**
	 * One flag per direction index, set to 1 when a step that way was blocked and all cleared
	 * after any free step; the turn roll uses it to steer away from blocked directions.
	 */
	private final int[] badDirs = new int[4];
	/**
	 * Set by UnloadResources; while true MmgDraw draws nothing.
	 */
	private boolean pause = false;

	/**
	 * Builds a PREVIEW-mode NPC. SetDatObj must run before LoadResources, because LoadResources
	 * reads the id arrays that SetDatObj fills.
	 */
	public TyreNpc(NpcData npcd) {
		VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.NPC_OFFSET_Y);
		SPEED = MmgHelper.ScaleValue(DatConstants.NPC_SPEED) + 1;
		inPaceTimeout = false;
		paceTimeoutStart = 0;
		npcRenderMode = NpcRenderMode.PREVIEW;
		currentState = DatConstants.NPC_STATE_PACING;
		SetDatObj(npcd);
		npc = null;
		ready = false;
		LoadResources();
	}

	/**
	 * Same as the single-argument constructor, except that the chosen mode decides in
	 * LoadResources whether the sprite calls back into MmgHandleEvent.
	 */
	public TyreNpc(NpcData npcd, NpcRenderMode mode) {
		VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.NPC_OFFSET_Y);
		SPEED = MmgHelper.ScaleValue(DatConstants.NPC_SPEED) + 1;
		inPaceTimeout = false;
		paceTimeoutStart = 0;
		npcRenderMode = mode;
		currentState = DatConstants.NPC_STATE_PACING;
		SetDatObj(npcd);
		npc = null;
		ready = false;
		LoadResources();
	}

	/**
	 * Takes the caller's sprite as is and skips LoadResources, so frame timing and frame-change
	 * hookup are left unset.
	 */
	public TyreNpc(NpcData npcd, NpcRenderMode mode, MmgSprite sprite) {
		VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.NPC_OFFSET_Y);
		SPEED = MmgHelper.ScaleValue(DatConstants.NPC_SPEED) + 1;
		inPaceTimeout = false;
		paceTimeoutStart = 0;
		npcRenderMode = mode;
		currentState = DatConstants.NPC_STATE_PACING;
		SetDatObj(npcd);
		npc = sprite;
		// Created here because LoadResources, which normally supplies wRand, is skipped; MmgUpdate
		// draws from it.
		wRand = new Random();
		ready = true;
	}

	/**
	 * Returns the record's bc index, which SetDatObj puts in frame slot 3, the slot FaceBack and
	 * FootCenter use for back-facing center.
	 */
	public final int GetBc() {
		return datObj.bc;
	}

	public final int GetBl() {
		return datObj.bl;
	}

	public final int GetBr() {
		return datObj.br;
	}

	/**
	 * The direction LoadResources faces the sprite toward at load; currentDir changes later, this
	 * value does not.
	 */
	public final int GetStartingDir() {
		return datObj.dir;
	}

	public final int GetFc() {
		return datObj.fc;
	}

	public final int GetFl() {
		return datObj.fl;
	}

	public final int GetFr() {
		return datObj.fr;
	}

	public final int GetNameStringIndex() {
		return datObj.stringIndex;
	}

	public final int GetDatHeight() {
		return datObj.height;
	}

	public final int GetLc() {
		return datObj.lc;
	}

	public final int GetLl() {
		return datObj.ll;
	}

	public final int GetLr() {
		return datObj.lr;
	}

	public final int GetNpcType() {
		return datObj.npcType;
	}

	public final int GetStartingPosX() {
		return datObj.posX;
	}

	public final int GetStartingPosY() {
		return datObj.posY;
	}

	public final int GetRc() {
		return datObj.rc;
	}

	public final int GetRl() {
		return datObj.rl;
	}

	public final int GetRr() {
		return datObj.rr;
	}

	/**
	 * The record's own speed value; movement in this class uses the static SPEED instead.
	 */
	public final int GetSpeed() {
		return datObj.speed;
	}

	/**
	 * Indexes the shared string table directly, so an out-of-range stringIndex throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final String GetNameString() {
		return ResourceContainer.strings[datObj.stringIndex];
	}

	public final int GetToggle() {
		return datObj.toggle;
	}
	
	public final void SetToggle(int toggle) {
		datObj.toggle = toggle;
	}

	public final int GetWalkFreeze() {
		return datObj.walkFreeze;
	}

	public final int GetDatWidth() {
		return datObj.width;
	}

	public final boolean GetCanWalk() {
		return datObj.canWalk;
	}

	public final TyreLinkTable GetNpcRoomView() {
		return npcRoomView;
	}

	public final void SetNpcRoomView(TyreLinkTable t) {
		npcRoomView = t;
	}

	/**
	 * Frame-change callback, registered only in GAME mode. For event id 0 it steps the walk cycle
	 * center, left, center, right: a side foot always returns to center, and from center the foot
	 * opposite prevFoot is chosen. Example: center after left gives right, center after right
	 * gives left. If prevFoot is neither side, the frame stays at center. STILL NPCs are left
	 * untouched.
	 */
	@Override
	public final void MmgHandleEvent(MmgEvent event) {
		if (event.GetEventId() == 0) {
			if (currentState != DatConstants.NPC_STATE_STILL) {
				if (currentFoot == DatConstants.NPC_FEET_LEFT) {
					FootCenter();
					prevFoot = DatConstants.NPC_FEET_LEFT;
				} else if (currentFoot == DatConstants.NPC_FEET_RIGHT) {
					FootCenter();
					prevFoot = DatConstants.NPC_FEET_RIGHT;
				} else if (currentFoot == DatConstants.NPC_FEET_CENTER) {
					if (prevFoot == DatConstants.NPC_FEET_RIGHT) {
						FootLeft();
					} else if (prevFoot == DatConstants.NPC_FEET_LEFT) {
						FootRight();
					}
				}
			}
		}
	}

	public final boolean IsTreeFolk() {
		return isTreeFolk;
	}

	public final void SetTreeFolk(boolean treeFolk) {
		isTreeFolk = treeFolk;
	}

	public final boolean IsPiggy() {
		return isPiggy;
	}

	public final void SetPiggy(boolean piggy) {
		isPiggy = piggy;
	}

	public final int GetCurrentDir() {
		return currentDir;
	}

	public final void SetCurrentDir(int currentDir) {
		this.currentDir = currentDir;
	}

	public final int GetCurrentFoot() {
		return currentFoot;
	}

	public final void SetCurrentFoot(int foot) {
		currentFoot = foot;
	}

	public final int GetCurrentState() {
		return currentState;
	}

	public final void SetCurrentState(int state) {
		currentState = state;
	}

	public final NpcRenderMode GetNpcRenderMode() {
		return npcRenderMode;
	}

	/**
	 * Rewires the existing sprite the same way LoadResources does: PREVIEW clears the callback and
	 * turns timer-only off, GAME registers this object and turns timer-only on. Needs a loaded
	 * sprite.
	 */
	public final void SetNpcRenderMode(NpcRenderMode mode) {
		npcRenderMode = mode;
		if (npcRenderMode == NpcRenderMode.PREVIEW) {
			npc.SetOnFrameChange(null);
			npc.SetTimerOnly(false);
		} else {
			npc.SetOnFrameChange(this);
			npc.SetTimerOnly(true);
		}
	}

	public final int GetMsPerFrame() {
		return msPerFrame;
	}

	/**
	 * Updates both the cached value and the sprite; Clone reads the cached one.
	 */
	public final void SetMsPerFrame(int ms) {
		msPerFrame = ms;
		npc.SetMsPerFrame(ms);
	}

	public final MmgSprite GetNpc() {
		return npc;
	}

	public final void SetNpc(MmgSprite sprite) {
		npc = sprite;
	}

	/**
	 * Shows the center frame of the current direction (slots 0, 3, 6 or 9). If that slot's bitmap
	 * failed to load, neither the frame nor currentFoot changes, so the walk cycle stays where it
	 * was.
	 */
	private final void FootCenter() {
		if (currentDir == DatConstants.NPC_DIR_LEFT) {
			if (!npc.IsFrameNull(9)) {
				npc.SetFrameIdx(9);
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		} else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
			if (!npc.IsFrameNull(6)) {
				npc.SetFrameIdx(6);
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
			if (!npc.IsFrameNull(0)) {
				npc.SetFrameIdx(0);
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		} else if (currentDir == DatConstants.NPC_DIR_BACK) {
			if (!npc.IsFrameNull(3)) {
				npc.SetFrameIdx(3);
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		}
	}

	/**
	 * Shows the left-foot frame of the current direction (slots 2, 5, 8 or 11), skipping a slot
	 * that failed to load.
	 */
	private final void FootLeft() {
		if (currentDir == DatConstants.NPC_DIR_LEFT) {
			if (!npc.IsFrameNull(11)) {
				npc.SetFrameIdx(11);
				currentFoot = DatConstants.NPC_FEET_LEFT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
			if (!npc.IsFrameNull(8)) {
				npc.SetFrameIdx(8);
				currentFoot = DatConstants.NPC_FEET_LEFT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
			if (!npc.IsFrameNull(2)) {
				npc.SetFrameIdx(2);
				currentFoot = DatConstants.NPC_FEET_LEFT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_BACK) {
			if (!npc.IsFrameNull(5)) {
				npc.SetFrameIdx(5);
				currentFoot = DatConstants.NPC_FEET_LEFT;
			}
		}
	}

	/**
	 * Shows the right-foot frame of the current direction (slots 1, 4, 7 or 10), skipping a slot
	 * that failed to load.
	 */
	private final void FootRight() {
		if (currentDir == DatConstants.NPC_DIR_LEFT) {
			if (!npc.IsFrameNull(10)) {
				npc.SetFrameIdx(10);
				currentFoot = DatConstants.NPC_FEET_RIGHT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
			if (!npc.IsFrameNull(7)) {
				npc.SetFrameIdx(7);
				currentFoot = DatConstants.NPC_FEET_RIGHT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
			if (!npc.IsFrameNull(1)) {
				npc.SetFrameIdx(1);
				currentFoot = DatConstants.NPC_FEET_RIGHT;
			}
		} else if (currentDir == DatConstants.NPC_DIR_BACK) {
			if (!npc.IsFrameNull(4)) {
				npc.SetFrameIdx(4);
				currentFoot = DatConstants.NPC_FEET_RIGHT;
			}
		}
	}

	/**
	 * Turns to the left-facing center frame only for NPCs that can walk and only when that frame
	 * loaded; otherwise the direction is unchanged. The other three Face helpers follow the same
	 * rule with slots 6, 0 and 3.
	 */
	private void FaceLeft() {
		if (GetCanWalk()) {
			if (!npc.IsFrameNull(9)) {
				npc.SetFrameIdx(9);
				currentDir = DatConstants.NPC_DIR_LEFT;
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		}
	}

	private void FaceRight() {
		if (GetCanWalk()) {
			if (!npc.IsFrameNull(6)) {
				npc.SetFrameIdx(6);
				currentDir = DatConstants.NPC_DIR_RIGHT;
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		}
	}

	private void FaceFront() {
		if (GetCanWalk()) {
			if (!npc.IsFrameNull(0)) {
				npc.SetFrameIdx(0);
				currentDir = DatConstants.NPC_DIR_FRONT;
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		}
	}

	private void FaceBack() {
		if (GetCanWalk()) {
			if (!npc.IsFrameNull(3)) {
				npc.SetFrameIdx(3);
				currentDir = DatConstants.NPC_DIR_BACK;
				currentFoot = DatConstants.NPC_FEET_CENTER;
			}
		}
	}

	public final boolean IsReady() {
		return ready;
	}

	public final void SetReady(boolean isReady) {
		ready = isReady;
	}

	public final NpcData GetDatObj() {
		return datObj;
	}

	/**
	 * Rebuilds both frame tables from the record without touching the sprite, so LoadResources
	 * must run afterward for the change to show. Slot order: fc, fr, fl fill 0 to 2, then bc, br,
	 * bl, then rc, rr, rl, then lc, lr, ll.
	 */
	public final void SetDatObj(NpcData npcd) {
		datObj = npcd;

		npcImgIds = new String[12];
		npcImgIds[0] = GameSettings.BMP_PREFIX + datObj.fc;
		npcImgIds[1] = GameSettings.BMP_PREFIX + datObj.fr;
		npcImgIds[2] = GameSettings.BMP_PREFIX + datObj.fl;

		npcImgIds[3] = GameSettings.BMP_PREFIX + datObj.bc;
		npcImgIds[4] = GameSettings.BMP_PREFIX + datObj.br;
		npcImgIds[5] = GameSettings.BMP_PREFIX + datObj.bl;

		npcImgIds[6] = GameSettings.BMP_PREFIX + datObj.rc;
		npcImgIds[7] = GameSettings.BMP_PREFIX + datObj.rr;
		npcImgIds[8] = GameSettings.BMP_PREFIX + datObj.rl;

		npcImgIds[9] = GameSettings.BMP_PREFIX + datObj.lc;
		npcImgIds[10] = GameSettings.BMP_PREFIX + datObj.lr;
		npcImgIds[11] = GameSettings.BMP_PREFIX + datObj.ll;

		npcImgIdxs = new int[12];
		npcImgIdxs[0] = datObj.fc;
		npcImgIdxs[1] = datObj.fr;
		npcImgIdxs[2] = datObj.fl;

		npcImgIdxs[3] = datObj.bc;
		npcImgIdxs[4] = datObj.br;
		npcImgIdxs[5] = datObj.bl;

		npcImgIdxs[6] = datObj.rc;
		npcImgIdxs[7] = datObj.rr;
		npcImgIdxs[8] = datObj.rl;

		npcImgIdxs[9] = datObj.lc;
		npcImgIdxs[10] = datObj.lr;
		npcImgIdxs[11] = datObj.ll;
	}

	public final int GetVertOffset() {
		return VERT_OFFSET;
	}

	public final MmgBmp GetCurrentFrame() {
		return npc.GetCurrentFrame();
	}

	/**
	 * The lowest VERT_OFFSET pixels of the sprite at full width. Example: y 100, height 64 and
	 * VERT_OFFSET 16 give a strip from y 148 to 164.
	 */
	public final MmgRect GetPseudoDepthCollisionRect() {
		return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
	}

	public final int GetPseudoDepthCollisionY() {
		return GetY() + GetHeight() - VERT_OFFSET;
	}

	public final MmgRect GetCollisionRect() {
		return new MmgRect(new MmgVector2(GetX(), GetY()), GetWidth(), GetHeight());
	}

	/**
	 * The same strip moved one SPEED step ahead in the current direction, but only while WALKING;
	 * any other state or an unknown direction gives the unmoved strip. MmgUpdate tests this
	 * against the room view before moving.
	 */
	public final MmgRect GetPseudoDepthWalkCollisionRect() {
		if (currentState == DatConstants.NPC_STATE_WALKING) {
			if (currentDir == DatConstants.NPC_DIR_RIGHT) {
				return new MmgRect(new MmgVector2(GetX() + SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(),
						VERT_OFFSET);
			} else if (currentDir == DatConstants.NPC_DIR_LEFT) {
				return new MmgRect(new MmgVector2(GetX() - SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(),
						VERT_OFFSET);
			} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
				return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET + SPEED), GetWidth(),
						VERT_OFFSET);
			} else if (currentDir == DatConstants.NPC_DIR_BACK) {
				return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET - SPEED), GetWidth(),
						VERT_OFFSET);
			} else {
				return GetPseudoDepthCollisionRect();
			}
		} else {
			return GetPseudoDepthCollisionRect();
		}
	}

	/**
	 * Like GetPseudoDepthWalkCollisionRect but for the given direction, ignoring the current
	 * state; an unknown dir gives the unmoved strip.
	 */
	public final MmgRect GetProjectedPseudoDepthWalkCollisionRect(int dir) {
		if (dir == DatConstants.NPC_DIR_RIGHT) {
			return new MmgRect(new MmgVector2(GetX() + SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(),
					VERT_OFFSET);
		} else if (dir == DatConstants.NPC_DIR_LEFT) {
			return new MmgRect(new MmgVector2(GetX() - SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(),
					VERT_OFFSET);
		} else if (dir == DatConstants.NPC_DIR_FRONT) {
			return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET + SPEED), GetWidth(),
					VERT_OFFSET);
		} else if (dir == DatConstants.NPC_DIR_BACK) {
			return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET - SPEED), GetWidth(),
					VERT_OFFSET);
		} else {
			return GetPseudoDepthCollisionRect();
		}
	}

	/**
	 * Whole-sprite rect shifted one SPEED step toward dir; an unknown dir gives the unshifted
	 * rect.
	 */
	public final MmgRect GetProjectedWalkCollisionRect(int dir) {
		if (dir == DatConstants.NPC_DIR_RIGHT) {
			return new MmgRect(new MmgVector2(GetX() + SPEED, GetY()), GetWidth(), GetHeight());
		} else if (dir == DatConstants.NPC_DIR_LEFT) {
			return new MmgRect(new MmgVector2(GetX() - SPEED, GetY()), GetWidth(), GetHeight());
		} else if (dir == DatConstants.NPC_DIR_FRONT) {
			return new MmgRect(new MmgVector2(GetX(), GetY() + SPEED), GetWidth(), GetHeight());
		} else if (dir == DatConstants.NPC_DIR_BACK) {
			return new MmgRect(new MmgVector2(GetX(), GetY() - SPEED), GetWidth(), GetHeight());
		} else {
			return GetCollisionRect();
		}
	}

	/**
	 * Whole-sprite rect one step ahead while WALKING; MmgUpdate tests it against the room edges.
	 */
	public final MmgRect GetWalkCollisionRect() {
		if (currentState == DatConstants.NPC_STATE_WALKING) {
			if (currentDir == DatConstants.NPC_DIR_RIGHT) {
				return new MmgRect(new MmgVector2(GetX() + SPEED, GetY()), GetWidth(), GetHeight());
			} else if (currentDir == DatConstants.NPC_DIR_LEFT) {
				return new MmgRect(new MmgVector2(GetX() - SPEED, GetY()), GetWidth(), GetHeight());
			} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
				return new MmgRect(new MmgVector2(GetX(), GetY() + SPEED), GetWidth(), GetHeight());
			} else if (currentDir == DatConstants.NPC_DIR_BACK) {
				return new MmgRect(new MmgVector2(GetX(), GetY() - SPEED), GetWidth(), GetHeight());
			} else {
				return GetCollisionRect();
			}
		} else {
			return GetCollisionRect();
		}
	}

	/**
	 * Top y of the walk strip; left and right moves change only x, so they give the same y as the
	 * resting strip.
	 */
	public final int GetPseudoDepthWalkCollisionY() {
		if (currentState == DatConstants.NPC_STATE_WALKING) {
			if (currentDir == DatConstants.NPC_DIR_RIGHT) {
				return GetY() + GetHeight() - VERT_OFFSET;
			} else if (currentDir == DatConstants.NPC_DIR_LEFT) {
				return GetY() + GetHeight() - VERT_OFFSET;
			} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
				return GetY() + GetHeight() - VERT_OFFSET + SPEED;
			} else if (currentDir == DatConstants.NPC_DIR_BACK) {
				return GetY() + GetHeight() - VERT_OFFSET - SPEED;
			} else {
				return GetPseudoDepthCollisionY();
			}
		} else {
			return GetPseudoDepthCollisionY();
		}
	}

	/**
	 * Builds the sprite from the twelve ids. A bad index only logs and leaves that slot null,
	 * which the Face and Foot helpers then skip. The sprite opens on the starting direction's
	 * center frame, and for NPCs that cannot walk, the start and stop limits pin it to that
	 * direction's three frames, for example 9 to 11 when facing left.
	 */
	public final void LoadResources() {
		int len = npcImgIds.length;
		MmgBmp[] frames = new MmgBmp[len];
		for (int ndx = 0; ndx < len; ndx++) {
			if (DatConstants.IsBadIndex(npcImgIdxs[ndx])) {
				TyreDatGameUtils.wr("Missing frame: " + ndx);
				continue;
			}
			frames[ndx] = TyreDatGameUtils.GetDatCachedBmp(npcImgIdxs[ndx], (npcImgIds[ndx]));
		}
		Random rand = new Random();
		long currentTime = System.nanoTime();
		rand.setSeed(currentTime);
		// Random frame timing offset so NPCs don't animate in lockstep
		int offset = rand.nextInt(50 + (DEFAULT_MS_PER_FRAME_PACING * 2));
		// The same clock-seeded generator later drives the wander rolls in MmgUpdate.
		wRand = rand;
		npc = new MmgSprite(frames);
		npc.SetSimpleRendering(true);
		TyreDatGameUtils.wr("Render Mode: " + npcRenderMode);
		if (npcRenderMode == NpcRenderMode.PREVIEW) {
			npc.SetOnFrameChange(null);
			npc.SetTimerOnly(false);
		} else {
			npc.SetOnFrameChange(this);
			npc.SetTimerOnly(true);
		}

		// Must follow sprite creation, since this line and SetMsPerFrame both write to npc.
		npc.SetPosition(GetPosition());
		// Example: an offset of 300 gives 800 ms per frame.
		SetMsPerFrame(DEFAULT_MS_PER_FRAME_PACING + offset);

		currentDir = GetStartingDir();
		if (DatConstants.NPC_DIR_FRONT == GetStartingDir()) {
			npc.SetFrameIdx(0);
			if (!GetCanWalk()) {
				npc.SetFrameStart(0);
				npc.SetFrameStop(2);
			}
		} else if (DatConstants.NPC_DIR_LEFT == GetStartingDir()) {
			npc.SetFrameIdx(9);
			if (!GetCanWalk()) {
				npc.SetFrameStart(9);
				npc.SetFrameStop(11);
			}
		} else if (DatConstants.NPC_DIR_RIGHT == GetStartingDir()) {
			npc.SetFrameIdx(6);
			if (!GetCanWalk()) {
				npc.SetFrameStart(6);
				npc.SetFrameStop(8);
			}
		} else if (DatConstants.NPC_DIR_BACK == GetStartingDir()) {
			npc.SetFrameIdx(3);
			if (!GetCanWalk()) {
				npc.SetFrameStart(3);
				npc.SetFrameStop(5);
			}
		}

		ready = true;
	}

	/**
	 * Drops the sprite and frame tables and pauses drawing. Members that touch npc, such as
	 * GetWidth or SetPosition, must not be called afterward until a sprite exists again, and
	 * reloading needs SetDatObj before LoadResources because the id arrays are cleared.
	 */
	public final void UnloadResources() {
		pause = true;
		npc = null;
		npcImgIds = null;
		npcImgIdxs = null;
		wRand = null;
		ready = false;
	}

	/**
	 * Moves this object and its sprite together; the sprite must already exist.
	 */
	@Override
	public final void SetPosition(MmgVector2 pos) {
		super.SetPosition(pos);
		npc.SetPosition(pos);
	}

	@Override
	public final MmgVector2 GetPosition() {
		return super.GetPosition();
	}

	/**
	 * Builds a fresh NPC from the same record and mode, which loads its own sprite, then copies
	 * direction, foot, state, frame time, position, frame range and size. Timeouts, badDirs, the
	 * room view and the tree-folk and piggy flags are not copied.
	 */
	@Override
	public final TyreNpc Clone() {
		TyreNpc ret = new TyreNpc(datObj, GetNpcRenderMode());
		ret.SetCurrentDir(GetCurrentDir());
		ret.SetCurrentFoot(GetCurrentFoot());
		ret.SetCurrentState(GetCurrentState());
		ret.SetMsPerFrame(GetMsPerFrame());
		ret.SetPosition(GetPosition());
		ret.GetNpc().SetFrameIdx(npc.GetFrameIdx());
		ret.GetNpc().SetFrameStart(npc.GetFrameStart());
		ret.GetNpc().SetFrameStop(npc.GetFrameStop());
		ret.SetWidth(GetWidth());
		ret.SetHeight(GetHeight());
		return ret;
	}

	/**
	 * Draws nothing while paused or hidden.
	 */
	public final void MmgDraw(MmgPen pen) {
		if (!pause) {
			if (super.isVisible) {
				npc.MmgDraw(pen);
			}
		}
	}

	/**
	 * Builds the result with true only when the rect lies strictly inside the scaled room on all
	 * four sides; touching or crossing any edge gives false, so a rect whose left is 0 already
	 * counts as outside.
	 */
	public CollisionResult CollidesWithRoomEdges(MmgRect rect) {
		if (rect.GetLeft() > 0) {
			if (rect.GetRight() < ScreenMainGame.SCALED_ROOM_WIDTH) {
				if (rect.GetTop() > 0) {
					if (rect.GetBottom() < ScreenMainGame.SCALED_ROOM_HEIGHT) {
						return new CollisionResult(true);
					}
				}
			}
		}
		return new CollisionResult(false);
	}

	/**
	 * Only NPCs that can walk and are not STILL run the wander logic in GAME mode; the others just
	 * advance the sprite timer outside PREVIEW. Within the logic, one of three branches runs per
	 * call: wait out a pace timeout, take a walk step, or roll a new action once neither timeout
	 * is active.
	 */
	public final boolean MmgUpdate(int updateTick, long msSinceStart, long msSinceLastFrame) {
		updated = false;
		if (GetCanWalk() && currentState != DatConstants.NPC_STATE_STILL) {
			if (GetNpcRenderMode() != NpcRenderMode.PREVIEW) {
				if (npc.MmgUpdate(updateTick, msSinceStart, msSinceLastFrame)) {
					updated = true;
				}
				// Pacing and turning both only wait here; the sprite keeps animating through the
				// update above.
				if (inPaceTimeout) {
					if ((msSinceStart - paceTimeoutStart) >= PACE_TIMEOUT_DURATION_MS) {
						inPaceTimeout = false;
					}
				} else if (inWalkTimeout) {
					// The walk is over: fall back to pacing, and the next update rolls a new
					// action.
					if ((msSinceStart - walkTimeoutStart) >= WALK_TIMEOUT_DURATION_MS) {
						inWalkTimeout = false;
						currentState = DatConstants.NPC_STATE_PACING;
					} else {
						// Objects in the room are checked first, using the foot strip one step
						// ahead; the room edges are checked on the full sprite rect only if that
						// check passes.
						if (npcRoomView != null) {
							diffLocal = npcRoomView.CollidesWithForNpc(GetPseudoDepthWalkCollisionRect(), this);
						} else {
							diffLocal = new CollisionResult();
						}
						
						if(diffLocal.CanWalk()) {
							diffOverworld = CollidesWithRoomEdges(GetWalkCollisionRect());
						}else {
							diffOverworld = new CollisionResult();
						}

						if (diffOverworld.CanWalk()) {
							if (diffLocal.CanWalk()) {
								// A free step clears every blocked-direction flag.
								badDirs[0] = 0;
								badDirs[1] = 0;
								badDirs[2] = 0;
								badDirs[3] = 0;
								if (currentDir == DatConstants.NPC_DIR_LEFT) {
									SetX(GetX() - SPEED);
									updated = true;
								} else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
									SetX(GetX() + SPEED);
									updated = true;
								} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
									SetY(GetY() + SPEED);
									updated = true;
								} else if (currentDir == DatConstants.NPC_DIR_BACK) {
									SetY(GetY() - SPEED);
									updated = true;
								}
							} else {
								// Blocked: remember the direction and step up to the obstacle if it is close
								badDirs[currentDir] = 1;
								if (currentDir == DatConstants.NPC_DIR_LEFT) {
									// Offsets outside -SPEED to SPEED leave the NPC where it is;
									// otherwise, with SPEED 5 and offset x 3, x changes by
									// -(5+3)+2 = -6.
									if (diffLocal.GetOffset().GetX() < -SPEED
											|| diffLocal.GetOffset().GetX() > SPEED) {
									} else {
										SetX(GetX() - (SPEED + diffLocal.GetOffset().GetX()) + 2);
										updated = true;
									}
								} else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
									if (diffLocal.GetOffset().GetX() < -SPEED
											|| diffLocal.GetOffset().GetX() > SPEED) {
									} else {
										// Mirror of the left case: with SPEED 5 and offset x 3, x
										// changes by (5-3)-2 = 0.
										SetX(GetX() + (SPEED - diffLocal.GetOffset().GetX()) - 2);
										updated = true;
									}
								} else if (currentDir == DatConstants.NPC_DIR_FRONT) {
									if (diffLocal.GetOffset().GetY() < -SPEED
											|| diffLocal.GetOffset().GetY() > SPEED) {
									} else {
										SetY(GetY() + (SPEED - diffLocal.GetOffset().GetY()) - 2);
										updated = true;
									}
								} else if (currentDir == DatConstants.NPC_DIR_BACK) {
									if (diffLocal.GetOffset().GetY() < -SPEED
											|| diffLocal.GetOffset().GetY() > SPEED) {
									} else {
										SetY(GetY() - (SPEED + diffLocal.GetOffset().GetY()) + 2);
										updated = true;
									}
								}
								// The walk ends after one blocked attempt, while currentState
								// stays WALKING until the next roll sets a new state.
								inWalkTimeout = false;
							}
						} else {
							// Room edge reached: flag this direction and go back to pacing at
							// once.
							badDirs[currentDir] = 1;
							inWalkTimeout = false;
							currentState = DatConstants.NPC_STATE_PACING;
						}
					}
				} else if (!inPaceTimeout && !inWalkTimeout) {
					// Roll the next action: 0-3 pace, 4-6 turn, 7-9 walk
					nextMoveAi = wRand.nextInt(10);
					if (nextMoveAi >= 0 && nextMoveAi <= 3) {
						inPaceTimeout = true;
						paceTimeoutStart = msSinceStart;
						currentState = DatConstants.NPC_STATE_PACING;
					} else if (nextMoveAi >= 4 && nextMoveAi <= 6) {
						// Up to three draws try to avoid a flagged direction; the third draw is
						// used even if flagged, and a failed Face call keeps the old direction.
						nextDirAi = wRand.nextInt(4);
						if (badDirs[nextDirAi] == 1) {
							nextDirAi = wRand.nextInt(4);
							if (badDirs[nextDirAi] == 1) {
								nextDirAi = wRand.nextInt(4);
							}
						}
						if (nextDirAi == DatConstants.NPC_DIR_LEFT) {
							FaceLeft();
						} else if (nextDirAi == DatConstants.NPC_DIR_RIGHT) {
							FaceRight();
						} else if (nextDirAi == DatConstants.NPC_DIR_BACK) {
							FaceBack();
						} else if (nextDirAi == DatConstants.NPC_DIR_FRONT) {
							FaceFront();
						}
						// A turn then waits out the full pace timeout.
						inPaceTimeout = true;
						paceTimeoutStart = msSinceStart;
						currentState = DatConstants.NPC_STATE_PACING;
					} else if (nextMoveAi >= 7 && nextMoveAi <= 9) {
						// Walking steps begin on the next update; this call only starts the timer
						// and sets the state.
						inWalkTimeout = true;
						walkTimeoutStart = msSinceStart;
						currentState = DatConstants.NPC_STATE_WALKING;
					}
				}
			}
		} else {
			// The sprite timer still runs outside PREVIEW; for STILL NPCs MmgHandleEvent then
			// leaves the frame alone.
			if (GetNpcRenderMode() != NpcRenderMode.PREVIEW) {
				if (npc.MmgUpdate(updateTick, msSinceStart, msSinceLastFrame)) {
					updated = true;
				}
			}
		}
		return updated;
	}

	/**
	 * Size comes from the sprite, so every collision rect above depends on the loaded frames.
	 */
	@Override
	public final int GetWidth() {
		return npc.GetWidth();
	}

	@Override
	public final void SetWidth(int width) {
		npc.SetWidth(width);
	}

	@Override
	public final int GetHeight() {
		return npc.GetHeight();
	}

	@Override
	public final void SetHeight(int height) {
		npc.SetHeight(height);
	}
}
