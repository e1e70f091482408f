/*
 * Wraps a Player data record in a drawable, walkable player character built on a twelve-frame
 * sprite, where each frame is picked by facing direction and foot position. SetDatObj turns the
 * record's image indexes into frame ids, and LoadResources builds the sprite from them, so
 * SetDatObj must run first; every constructor keeps that order. The sprite's frame-change event
 * calls back into MmgHandleEvent, which cycles left, center, right, center feet. Each MmgUpdate
 * while walking projects a rectangle SPEED pixels ahead, asks the current room view and the
 * overworld viewport whether the step is allowed, and then moves a full step, nudges up to an
 * obstacle, or stays put.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.Player;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgRect;
import net.middlemind.MmgGameApiJava.MmgBase.MmgSprite;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Acts as its own frame-change handler, so a sprite tick can change the visible foot frame without
 * outside code.
 */
public final class TyrePc extends MmgObj implements MmgEventHandler {
    /**
     * Source of the stat getters and of the twelve image indexes read by SetDatObj; most getters
     * throw NullPointerException if it is null.
     */
    private Player datObj;
    private boolean ready;
    private MmgSprite pc;
    /**
     * Bitmap ids built as GameSettings.BMP_PREFIX plus an index. Entry i matches entry i of
     * pcImgIdxs and becomes frame i of the sprite.
     */
    private String[] pcImgIds;
    /**
     * Raw image indexes in frame order: 0 to 2 front, 3 to 5 back, 6 to 8 right, 9 to 11 left,
     * each group ordered center, right foot, left foot.
     */
    private int[] pcImgIdxs;
    /**
     * One of the DatConstants.NPC_DIR_* values; it chooses the frame group and the side that the
     * projected collision rectangles extend toward.
     */
    private int currentDir;
    /**
     * Only stored and returned here; nothing in this class reads it for movement.
     */
    private int nextDir;
    /**
     * Foot frame shown now; MmgHandleEvent reads it to choose the next frame in the walk cycle.
     */
    private int currentFoot;
    /**
     * Side last shown before the most recent center frame, so the next step can alternate feet.
     */
    private int prevFoot;
    /**
     * DatConstants.NPC_STATE_* value. STILL freezes the foot cycle, and only WALKING lets
     * MmgUpdate move the character or shift the walk collision rectangles.
     */
    private int currentState;
    /**
     * In PREVIEW mode the sprite has no frame-change handler and MmgUpdate returns at once, so the
     * character neither animates through feet nor moves.
     */
    private TyreNpc.NpcRenderMode pcRenderMode;
    /**
     * Mirrors the value pushed into the sprite by SetMsPerFrame so Clone can copy it.
     */
    private int msPerFrame;

    private TyreOverworldView.RoomViewIndex roomViewIndex;

    /**
     * Reused by MmgUpdate on each call instead of a local; it is reset to false at the start of
     * every call.
     */
    private boolean result;

    /**
     * Frame interval that LoadResources applies to every newly built sprite.
     */
    public static int DEFAULT_MS_PER_FRAME_PACING = 500;
    public static int DEFAULT_MS_PER_FRAME_WALKING = 250;
    /**
     * Height of the foot band at the bottom of the sprite, used for pseudo-depth collisions. It is
     * static, yet every constructor recomputes it, so all instances share the latest scaled value.
     */
    public static int VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.PC_OFFSET_Y);
    /**
     * Pixels moved per update. The +1 keeps a step of at least one pixel even if scaling rounds
     * the configured speed down to zero.
     */
    public int SPEED = MmgHelper.ScaleValue(DatConstants.PC_SPEED) + 1;
    /**
     * Result of testing the projected foot band against the current room view during the last
     * walking update.
     */
    private CollisionResult diffLocal = null;
    /**
     * Result of asking the overworld view to scroll for the projected full-body rectangle; it is
     * only computed when the local test allowed walking.
     */
    private CollisionResult diffOverworld = null;

    private TyreLinkTable pcRoomView = null;

    /**
     * Picks which of the two movement branches in MmgUpdate runs. When true, a step also needs the
     * foot line or the x position to sit strictly inside the scaled room size.
     */
    public static boolean LIMIT_MOVEMENT_AT_ROOM_EDGES = false;

    private MmgRect pcRect;
    /**
     * Only stored, returned and copied by Clone within this class.
     */
    private boolean reachedRoomCenter;
    private TyreInventory inventory;
    private TyreState state;

    /**
     * Set for the whole of LoadResources and UnloadResources so that MmgDraw skips drawing while
     * the sprite is being replaced or has been cleared. After UnloadResources it stays true until
     * LoadResources runs again.
     */
    private boolean pause = false;

    /**
     * Builds a character in PREVIEW mode with fresh state and inventory and loads its sprite at
     * once.
     */
    public TyrePc(Player pcd) {
        super();
        state = new TyreState();
        inventory = new TyreInventory();
        VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.PC_OFFSET_Y);
        SPEED = MmgHelper.ScaleValue(DatConstants.PC_SPEED) + 1;

        roomViewIndex = TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_NONE;

        pcRenderMode = TyreNpc.NpcRenderMode.PREVIEW;
        currentState = DatConstants.NPC_STATE_PACING;
        // Has to run before LoadResources, because that method sizes its frame array from the ids
        // built here.
        SetDatObj(pcd);

        // Cleared here only for LoadResources to replace it with a newly built sprite.
        pc = null;
        ready = false;
        reachedRoomCenter = false;

        LoadResources();
    }

    /**
     * Same as the one-argument constructor, but the render mode is applied when LoadResources
     * wires the sprite.
     */
    public TyrePc(Player pcd, TyreNpc.NpcRenderMode mode) {
        super();

        state = new TyreState();
        inventory = new TyreInventory();
        VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.PC_OFFSET_Y);
        SPEED = MmgHelper.ScaleValue(DatConstants.PC_SPEED) + 1;

        roomViewIndex = TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_NONE;

        pcRenderMode = mode;
        currentState = DatConstants.NPC_STATE_PACING;
        SetDatObj(pcd);

        pc = null;
        ready = false;
        reachedRoomCenter = false;

        LoadResources();
    }

    /**
     * Takes an already built sprite and skips LoadResources. The frame-change handler is therefore
     * not attached, the sprite position is not synced and msPerFrame stays 0 until
     * SetPcRenderMode, SetPosition and SetMsPerFrame are called.
     */
    public TyrePc(Player pcd, TyreNpc.NpcRenderMode mode, MmgSprite sprite) {
        super();

        state = new TyreState();
        inventory = new TyreInventory();
        VERT_OFFSET = MmgHelper.ScaleValue(DatConstants.PC_OFFSET_Y);
        SPEED = MmgHelper.ScaleValue(DatConstants.PC_SPEED) + 1;

        roomViewIndex = TyreOverworldView.RoomViewIndex.ROOM_VIEW_INDEX_NONE;

        pcRenderMode = mode;
        currentState = DatConstants.NPC_STATE_PACING;
        SetDatObj(pcd);

        pc = sprite;
        ready = true;
        reachedRoomCenter = false;
    }

    public final int GetAp() {
        return this.datObj.ap;
    }

    public final int GetDp() {
        return this.datObj.dp;
    }

    public final int GetEx() {
        return this.datObj.ex;
    }

    public final int GetHp() {
        return this.datObj.hp;
    }

    public final int GetLv() {
        return this.datObj.lv;
    }

    public final int GetMp() {
        return this.datObj.mp;
    }

    /**
     * The frame index getters that follow return the same raw image indexes that SetDatObj copies
     * into pcImgIdxs.
     */
    public final int GetStartingRoom() {
        return this.datObj.startingRoom;
    }

    public final int GetBc() {
        return this.datObj.bc;
    }

    public final int GetBl() {
        return this.datObj.bl;
    }

    public final int GetBr() {
        return this.datObj.br;
    }

    public final int GetFc() {
        return this.datObj.fc;
    }

    public final int GetFl() {
        return this.datObj.fl;
    }

    public final int GetFr() {
        return this.datObj.fr;
    }

    public final int GetNameStringIndex() {
        return this.datObj.stringIndex;
    }

    public final int GetLc() {
        return this.datObj.lc;
    }

    public final int GetLl() {
        return this.datObj.ll;
    }

    public final int GetLr() {
        return this.datObj.lr;
    }

    public final int GetRc() {
        return this.datObj.rc;
    }

    public final int GetRl() {
        return this.datObj.rl;
    }

    public final int GetRr() {
        return this.datObj.rr;
    }

    public final int GetSpeed() {
        return this.datObj.speed;
    }

    /**
     * Looks the name up in the shared string table by the record's index. An index outside
     * ResourceContainer.strings throws ArrayIndexOutOfBoundsException.
     */
    public final String GetNameString() {
        return ResourceContainer.strings[this.datObj.stringIndex];
    }

    public TyreState GetState() {
        return state;
    }

    public void SetState(TyreState state) {
        this.state = state;
    }

    public TyreInventory GetInventory() {
        return inventory;
    }

    public void SetInventory(TyreInventory inventory) {
        this.inventory = inventory;
    }

    public boolean HasReachedRoomCenter() {
        return reachedRoomCenter;
    }

    public void SetReachedRoomCenter(boolean reached) {
        this.reachedRoomCenter = reached;
    }

    public final int GetNextDir() {
        return this.nextDir;
    }

    public final void SetNextDir(int dir) {
        this.nextDir = dir;
    }

    /**
     * Advances the walk cycle each time the sprite reports a frame change. Starting from the left
     * foot the frames go center, right, center, left, so four events make one full step cycle.
     */
    @Override
    public final void MmgHandleEvent(final MmgEvent e) {
        // Event id 0 is the sprite's frame change event
        if (e.GetEventId() == 0) {
            // A still character keeps its current frame even though the sprite timer keeps firing.
            if (currentState == DatConstants.NPC_STATE_STILL)
                return;
            // Recording which side came before the center frame is what lets the next event
            // alternate instead of repeating the same foot.
            if (currentFoot == DatConstants.NPC_FEET_LEFT) {
                FootCenter();
                prevFoot = DatConstants.NPC_FEET_LEFT;
            } else if (currentFoot == DatConstants.NPC_FEET_RIGHT) {
                FootCenter();
                prevFoot = DatConstants.NPC_FEET_RIGHT;
            } else if (currentFoot == DatConstants.NPC_FEET_CENTER) {

                // If prevFoot matches neither side, as before any side frame has been shown, the
                // sprite stays on the center frame.
                if (prevFoot == DatConstants.NPC_FEET_RIGHT) {
                    FootLeft();
                } else if (prevFoot == DatConstants.NPC_FEET_LEFT) {
                    FootRight();
                }
            }
        }
    }

    public final TyreOverworldView.RoomViewIndex GetRoomViewIndex() {
        return this.roomViewIndex;
    }

    public final void SetRoomViewIndex(TyreOverworldView.RoomViewIndex roomViewIndex) {
        this.roomViewIndex = roomViewIndex;
    }

    public final int GetCurrentDir() {
        return this.currentDir;
    }

    public final void SetCurrentDir(int currentDir) {
        this.currentDir = currentDir;
    }

    public final int GetCurrentFoot() {
        return this.currentFoot;
    }

    public final void SetCurrentFoot(int currentFoot) {
        this.currentFoot = currentFoot;
    }

    public final int GetCurrentState() {
        return this.currentState;
    }

    public final void SetCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public final TyreNpc.NpcRenderMode GetPcRenderMode() {
        return this.pcRenderMode;
    }

    /**
     * Requires a non-null sprite. Leaving PREVIEW attaches this object as the frame-change
     * handler, so the foot cycle only runs outside PREVIEW.
     */
    public final void SetPcRenderMode(final TyreNpc.NpcRenderMode mode) {
        this.pcRenderMode = mode;

        if (this.pcRenderMode == TyreNpc.NpcRenderMode.PREVIEW) {
            this.pc.SetOnFrameChange(null);
            this.pc.SetTimerOnly(false);
        } else {
            this.pc.SetOnFrameChange(this);
            this.pc.SetTimerOnly(true);
        }
    }

    public final int GetMsPerFrame() {
        return this.msPerFrame;
    }

    /**
     * Pushes the interval into the sprite as well, so it throws if the sprite has not been loaded
     * or has been unloaded.
     */
    public final void SetMsPerFrame(final int msPerFrame) {
        this.msPerFrame = msPerFrame;
        this.pc.SetMsPerFrame(this.msPerFrame);
    }

    public final MmgSprite GetPc() {
        return this.pc;
    }

    /**
     * Replaces the sprite only. Handler wiring, position and frame interval are not applied to the
     * new sprite.
     */
    public final void SetPc(final MmgSprite sprite) {
        this.pc = sprite;
    }

    /**
     * Frame index is group start plus offset: left 9, right 6, front 0, back 3, with offset 0 for
     * center. An unknown direction leaves the frame unchanged but still marks the foot as center.
     */
    public final void FootCenter() {
        if (currentDir == DatConstants.NPC_DIR_LEFT) {
            pc.SetFrameIdx(9);
        } else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
            pc.SetFrameIdx(6);
        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
            pc.SetFrameIdx(0);
        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
            pc.SetFrameIdx(3);
        }

        currentFoot = DatConstants.NPC_FEET_CENTER;
    }

    /**
     * Uses offset 2 in each direction group, for example 11 when facing left, matching the ll
     * entry loaded into slot 11.
     */
    public final void FootLeft() {
        if (currentDir == DatConstants.NPC_DIR_LEFT) {
            pc.SetFrameIdx(11);
        } else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
            pc.SetFrameIdx(8);
        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
            pc.SetFrameIdx(2);
        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
            pc.SetFrameIdx(5);
        }

        currentFoot = DatConstants.NPC_FEET_LEFT;
    }

    /**
     * Uses offset 1 in each direction group, for example 7 when facing right, matching the rr
     * entry in slot 7.
     */
    public final void FootRight() {
        if (currentDir == DatConstants.NPC_DIR_LEFT) {
            pc.SetFrameIdx(10);
        } else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
            pc.SetFrameIdx(7);
        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
            pc.SetFrameIdx(1);
        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
            pc.SetFrameIdx(4);
        }

        currentFoot = DatConstants.NPC_FEET_RIGHT;
    }

    /**
     * Turns to a direction by showing its center frame. Resetting the foot to center makes the
     * next frame event pick a side from prevFoot.
     */
    public final void FaceLeft() {
        pc.SetFrameIdx(9);
        currentDir = DatConstants.NPC_DIR_LEFT;
        currentFoot = DatConstants.NPC_FEET_CENTER;
    }

    public final void FaceRight() {
        pc.SetFrameIdx(6);
        currentDir = DatConstants.NPC_DIR_RIGHT;
        currentFoot = DatConstants.NPC_FEET_CENTER;
    }

    public final void FaceFront() {
        pc.SetFrameIdx(0);
        currentDir = DatConstants.NPC_DIR_FRONT;
        currentFoot = DatConstants.NPC_FEET_CENTER;
    }

    public final void FaceBack() {
        pc.SetFrameIdx(3);
        currentDir = DatConstants.NPC_DIR_BACK;
        currentFoot = DatConstants.NPC_FEET_CENTER;
    }

    public final boolean IsReady() {
        return this.ready;
    }

    public final void SetReady(final boolean ready) {
        this.ready = ready;
    }

    public final Player GetDatObj() {
        return this.datObj;
    }

    /**
     * Rebuilds both twelve-entry tables from the record in frame order. For example, if fc is 5,
     * slot 0 becomes BMP_PREFIX followed by 5. The sprite itself is not rebuilt here, so
     * LoadResources has to run afterwards for new frames to show.
     */
    public final void SetDatObj(final Player datObj) {
        this.datObj = datObj;

        this.pcImgIds = new String[12];
        this.pcImgIds[0] = GameSettings.BMP_PREFIX + this.datObj.fc;
        this.pcImgIds[1] = GameSettings.BMP_PREFIX + this.datObj.fr;
        this.pcImgIds[2] = GameSettings.BMP_PREFIX + this.datObj.fl;
        this.pcImgIds[3] = GameSettings.BMP_PREFIX + this.datObj.bc;
        this.pcImgIds[4] = GameSettings.BMP_PREFIX + this.datObj.br;
        this.pcImgIds[5] = GameSettings.BMP_PREFIX + this.datObj.bl;
        this.pcImgIds[6] = GameSettings.BMP_PREFIX + this.datObj.rc;
        this.pcImgIds[7] = GameSettings.BMP_PREFIX + this.datObj.rr;
        this.pcImgIds[8] = GameSettings.BMP_PREFIX + this.datObj.rl;
        this.pcImgIds[9] = GameSettings.BMP_PREFIX + this.datObj.lc;
        this.pcImgIds[10] = GameSettings.BMP_PREFIX + this.datObj.lr;
        this.pcImgIds[11] = GameSettings.BMP_PREFIX + this.datObj.ll;

        this.pcImgIdxs = new int[12];
        this.pcImgIdxs[0] = this.datObj.fc;
        this.pcImgIdxs[1] = this.datObj.fr;
        this.pcImgIdxs[2] = this.datObj.fl;
        this.pcImgIdxs[3] = this.datObj.bc;
        this.pcImgIdxs[4] = this.datObj.br;
        this.pcImgIdxs[5] = this.datObj.bl;
        this.pcImgIdxs[6] = this.datObj.rc;
        this.pcImgIdxs[7] = this.datObj.rr;
        this.pcImgIdxs[8] = this.datObj.rl;
        this.pcImgIdxs[9] = this.datObj.lc;
        this.pcImgIdxs[10] = this.datObj.lr;
        this.pcImgIdxs[11] = this.datObj.ll;
    }

    public final int GetVertOffset() {
        return VERT_OFFSET;
    }

    /**
     * Delegates to the sprite, so it needs a loaded sprite.
     */
    public final MmgBmp GetCurrentFrame() {
        return pc.GetCurrentFrame();
    }

    /**
     * Always front, so LoadResources always ends by calling FaceFront.
     */
    public final int GetStartingDir() {
        return DatConstants.NPC_DIR_FRONT;
    }

    /**
     * Builds a band three character widths long beside the facing side. Its depth is height minus
     * VERT_OFFSET, and the arguments after the position follow GetCollisionRect's width, height
     * order. Example: X 100, Y 200, W 32, H 48, VERT_OFFSET 16, facing right gives position (132,
     * 176) with width 32 and height 96, which is centered on the sprite's vertical middle of 224.
     * Facing front gives (68, 232) with width 96 and height 32, centered on x 116.
     */
    public final MmgRect GetSearchCollisionRect() {
        if (currentDir == DatConstants.NPC_DIR_RIGHT) {
            return new MmgRect(new MmgVector2(this.GetX() + GetWidth(), this.GetY() - ((GetWidth() * 3) - GetHeight()) / 2), GetHeight() - GetVertOffset(), GetWidth() * 3);
        } else if (currentDir == DatConstants.NPC_DIR_LEFT) {
            return new MmgRect(new MmgVector2(this.GetX() - (GetHeight() - GetVertOffset()), this.GetY() - ((GetWidth() * 3) - GetHeight()) / 2), GetHeight() - GetVertOffset(), GetWidth() * 3);
        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
            return new MmgRect(new MmgVector2(this.GetX() - (GetWidth()), this.GetY() + GetHeight() - GetVertOffset()), GetWidth() * 3, GetHeight() - GetVertOffset());
        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
            // Facing back, the top is Y minus H plus twice VERT_OFFSET. With the numbers above
            // that is 200 - 48 + 32 = 184, so the band covers 184 to 216 and overlaps the top of
            // the sprite.
            return new MmgRect(new MmgVector2(this.GetX() - (GetWidth()), this.GetY() - GetHeight() + GetVertOffset() + GetVertOffset()), GetWidth() * 3, GetHeight() - GetVertOffset());
        }

        // An unknown direction falls back to the foot band.
        return GetPseudoDepthCollisionRect();
    }

    /**
     * Builds a smaller probe than the search band, half a dimension in each axis, touching the
     * facing side. Example: X 100, Y 200, W 32, H 48 facing right gives (132, 200) with width 24
     * and height 16. Facing front gives (108, 248) with width 16 and height 24, where 108 = 100 +
     * (32 - 16) / 2 centers it horizontally under the sprite. Integer division drops odd
     * remainders.
     */
    public final MmgRect GetInvestigateCollisionRect() {
        if (currentDir == DatConstants.NPC_DIR_RIGHT) {
            return new MmgRect(new MmgVector2(this.GetX() + GetWidth(), this.GetY()), (GetHeight() / 2), (GetWidth()) / 2);
        } else if (currentDir == DatConstants.NPC_DIR_LEFT) {
            return new MmgRect(new MmgVector2(this.GetX() - (GetHeight() / 2), this.GetY()), GetHeight() / 2, (GetWidth()) / 2);
        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
            return new MmgRect(new MmgVector2(this.GetX() + ((GetWidth() - (GetWidth() / 2)) / 2), this.GetY() + GetHeight()), GetWidth() / 2, GetHeight() / 2);
        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
            return new MmgRect(new MmgVector2(this.GetX() + ((GetWidth() - (GetWidth() / 2)) / 2), this.GetY() - (GetHeight() / 2)), GetWidth() / 2, GetHeight() / 2);
        }

        return GetPseudoDepthCollisionRect();
    }

    /**
     * Foot band at the bottom of the sprite, VERT_OFFSET tall. With Y 200, H 48 and VERT_OFFSET 16
     * it covers 232 to 248, so only the feet collide with objects drawn at depth.
     */
    public final MmgRect GetPseudoDepthCollisionRect() {
        return new MmgRect(new MmgVector2(this.GetX(), this.GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
    }

    /**
     * Top edge of the foot band. MmgUpdate compares it against the scaled room height in its
     * bounded branches.
     */
    public final int GetPseudoDepthCollisionY() {
        return this.GetY() + this.GetHeight() - VERT_OFFSET;
    }

    public final MmgRect GetCollisionRect() {
        return new MmgRect(new MmgVector2(this.GetX(), this.GetY()), GetWidth(), GetHeight());
    }

    /**
     * Foot band shifted SPEED pixels in the current direction, but only while walking; otherwise
     * it is the unshifted band. MmgUpdate tests this rectangle against the room view before
     * moving.
     */
    public final MmgRect GetPseudoDepthWalkCollisionRect() {
        if (currentState == DatConstants.NPC_STATE_WALKING) {
            if (currentDir == DatConstants.NPC_DIR_RIGHT) {
                return new MmgRect(new MmgVector2(GetX() + SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
            } else if (currentDir == DatConstants.NPC_DIR_LEFT) {
                return new MmgRect(new MmgVector2(GetX() - SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
            } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
                return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET + SPEED), GetWidth(), VERT_OFFSET);
            } else if (currentDir == DatConstants.NPC_DIR_BACK) {
                return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET - SPEED), GetWidth(), VERT_OFFSET);
            } else {
                return GetPseudoDepthCollisionRect();
            }
        }

        return GetPseudoDepthCollisionRect();
    }

    /**
     * Same shift as GetPseudoDepthWalkCollisionRect, but for a given direction and regardless of
     * state, so a move can be tested before turning or starting to walk.
     */
    public final MmgRect GetProjectedPseudoDepthWalkCollisionRect(int dir) {
        if (dir == DatConstants.NPC_DIR_RIGHT) {
            return new MmgRect(new MmgVector2(GetX() + SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
        } else if (dir == DatConstants.NPC_DIR_LEFT) {
            return new MmgRect(new MmgVector2(GetX() - SPEED, GetY() + GetHeight() - VERT_OFFSET), GetWidth(), VERT_OFFSET);
        } else if (dir == DatConstants.NPC_DIR_FRONT) {
            return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET + SPEED), GetWidth(), VERT_OFFSET);
        } else if (dir == DatConstants.NPC_DIR_BACK) {
            return new MmgRect(new MmgVector2(GetX(), GetY() + GetHeight() - VERT_OFFSET - SPEED), GetWidth(), VERT_OFFSET);
        } else {
            return GetPseudoDepthCollisionRect();
        }
    }

    /**
     * Full-body rectangle shifted SPEED pixels toward the given direction, independent of state;
     * an unknown direction returns the unshifted body.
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
     * Full-body rectangle shifted by SPEED while walking. MmgUpdate hands it to the overworld
     * view's ScrollViewPort.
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
        }

        return GetCollisionRect();
    }

    /**
     * Only front and back change the foot line, by plus or minus SPEED, because horizontal steps
     * leave the y position unchanged.
     */
    public final int GetPseudoDepthWalkCollisionY() {
        if (currentState == DatConstants.NPC_STATE_WALKING) {
            if (currentDir == DatConstants.NPC_DIR_RIGHT) {
                return (GetY() + GetHeight() - VERT_OFFSET);
            } else if (currentDir == DatConstants.NPC_DIR_LEFT) {
                return (GetY() + GetHeight() - VERT_OFFSET);
            } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
                return (GetY() + GetHeight() - VERT_OFFSET + SPEED);
            } else if (currentDir == DatConstants.NPC_DIR_BACK) {
                return (GetY() + GetHeight() - VERT_OFFSET - SPEED);
            } else {
                return GetPseudoDepthCollisionY();
            }
        }

        return GetPseudoDepthCollisionY();
    }

    /**
     * Rebuilds the sprite from pcImgIds and pcImgIdxs, which SetDatObj must have filled. After
     * UnloadResources those tables are null, so SetDatObj must run again first. Drawing stays
     * paused until the new sprite is wired, positioned, timed and turned to the starting
     * direction.
     */
    public final void LoadResources() {
        pause = true;

        final int len = this.pcImgIds.length;
        final MmgBmp[] frames = new MmgBmp[len];

        for (int i = 0; i < len; i++) {
            // An invalid index is logged and its slot in the frame array is left null, so the
            // sprite is still built with twelve slots.
            if (DatConstants.IsBadIndex(this.pcImgIdxs[i])) {
                TyreDatGameUtils.wr("PC Missing frame: " + i);
            } else {
                frames[i] = TyreDatGameUtils.GetDatCachedBmp(this.pcImgIdxs[i], this.pcImgIds[i]);
            }
        }

        pc = new MmgSprite(frames);

        pc.SetSimpleRendering(true);

        // Repeats the wiring done in SetPcRenderMode because the sprite has just been replaced and
        // has no handler yet.
        if (this.pcRenderMode == TyreNpc.NpcRenderMode.PREVIEW) {
            this.pc.SetOnFrameChange(null);
            this.pc.SetTimerOnly(false);
        } else {
            this.pc.SetOnFrameChange(this);
            this.pc.SetTimerOnly(true);
        }

        // Copies the object's stored position onto the new sprite. The SetPosition override only
        // keeps the two in step on later calls.
        pc.SetPosition(this.GetPosition());
        // Also pushes the interval into the sprite, which is why it comes after the sprite is
        // built.
        SetMsPerFrame(DEFAULT_MS_PER_FRAME_PACING);

        if (DatConstants.NPC_DIR_FRONT == this.GetStartingDir()) {
            FaceFront();
        } else if (DatConstants.NPC_DIR_LEFT == this.GetStartingDir()) {
            FaceLeft();
        } else if (DatConstants.NPC_DIR_RIGHT == this.GetStartingDir()) {
            FaceRight();
        } else if (DatConstants.NPC_DIR_BACK == this.GetStartingDir()) {
            FaceBack();
        }

        ready = true;

        pause = false;
    }

    /**
     * Drops the sprite and frame tables and leaves pause set, which keeps MmgDraw from touching
     * the null sprite.
     */
    public final void UnloadResources() {
        pause = true;

        pc = null;

        pcImgIds = null;
        pcImgIdxs = null;

        ready = false;
    }

    /**
     * Moves both the object and its sprite, so the drawn image and the collision rectangles, which
     * use the object's position, stay aligned. It needs a loaded sprite.
     */
    @Override
    public final void SetPosition(final MmgVector2 pos) {
        super.SetPosition(pos);
        pc.SetPosition(pos);
    }

    @Override
    public final MmgVector2 GetPosition() {
        return super.GetPosition();
    }

    /**
     * The new character loads its own sprite through the two-argument constructor and so receives
     * a new TyreState and TyreInventory instead of copies, while sharing the same Player record.
     * Frame index, start and stop are copied after the direction and foot setters, since those
     * setters do not change the frame.
     */
    @Override
    public final TyrePc Clone() {
        final TyrePc ret = new TyrePc(this.datObj, this.GetPcRenderMode());
        ret.SetCurrentDir(this.GetCurrentDir());
        ret.SetCurrentFoot(this.GetCurrentFoot());
        ret.SetCurrentState(this.GetCurrentState());
        ret.SetMsPerFrame(this.GetMsPerFrame());
        ret.SetPosition(this.GetPosition());
        ret.GetPc().SetFrameIdx(pc.GetFrameIdx());
        ret.GetPc().SetFrameStart(pc.GetFrameStart());
        ret.GetPc().SetFrameStop(pc.GetFrameStop());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        ret.SetRoomViewIndex(this.GetRoomViewIndex());
        ret.SetReachedRoomCenter(this.HasReachedRoomCenter());

        return ret;
    }

    /**
     * Draws only the sprite, and nothing while resources are being swapped or the object is
     * hidden.
     */
    public final void MmgDraw(final MmgPen p) {
        if (pause || !super.isVisible)
            return;

        pc.MmgDraw(p);
    }

    /**
     * Returns true when the sprite animated or the character moved this tick. A hidden object or
     * PREVIEW mode returns false without ticking the sprite.
     */
    public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) {
        result = false;

        if (!super.isVisible || GetPcRenderMode() == TyreNpc.NpcRenderMode.PREVIEW)
            return result;

        // Ticking the sprite is what fires the frame-change events that MmgHandleEvent turns into
        // foot steps outside PREVIEW mode.
        if (pc.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
            result = true;

        if (currentState == DatConstants.NPC_STATE_WALKING) {
            // The room view is fetched again on every walking tick, so collisions always use the
            // room the character currently stands in.
            pcRoomView = GamePanel.SCREEN_MAIN_GAME.GetOverworldView().GetPcRoomView();
            pcRect = GetPseudoDepthWalkCollisionRect();

            if (pcRoomView != null) {
                // Tests the foot band projected one step ahead against the room's obstacles.
                diffLocal = pcRoomView.CollidesWithForPc(pcRect);
            } else {
                // With no room view, a default CollisionResult is used for the local test.
                diffLocal = new CollisionResult();
            }

            // The viewport is only asked to scroll when the local test allows the step; otherwise
            // a default result is used, so a blocked step never scrolls the overworld.
            if (diffLocal.CanWalk()) {
                diffOverworld = GamePanel.SCREEN_MAIN_GAME.GetOverworldView().ScrollViewPort(GetWalkCollisionRect());
            } else {
                diffOverworld = new CollisionResult();
            }

            if (LIMIT_MOVEMENT_AT_ROOM_EDGES) {
                if (diffOverworld.CanWalk()) {
                    if (diffLocal.CanWalk()) {
                        // Each successful step clears the recent search and investigate counters
                        // and adds one to the step count held in the state object.
                        TyreOverworldViewActionSearch.SEARCH_COUNT_RECENT = 0;
                        TyreOverworldViewActionInvestigate.INVESTIGATE_COUNT_RECENT = 0;

                        GetState().stepCount++;

                        // These checks only write a log line when the foot band touches a battle
                        // or link area; movement is not changed by them.
                        if (pcRoomView.HasBattle()) {
                            if (!pcRoomView.CollidesWithForLink(pcRect).CanWalk()) {
                                TyreDatGameUtils.wr("Battle connection found.");
                            }
                        }

                        if (pcRoomView.HasLink()) {
                            if (!pcRoomView.CollidesWithForLink(pcRect).CanWalk()) {
                                TyreDatGameUtils.wr("Link connection found.");
                            }
                        }

                        // In the limited mode a horizontal step needs the foot line strictly
                        // between 0 and the scaled room height. A vertical step needs the x
                        // position strictly between 0 and the scaled room width.
                        if (currentDir == DatConstants.NPC_DIR_LEFT && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                            SetX(GetX() - SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                            SetX(GetX() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                            SetY(GetY() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_BACK && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                            SetY(GetY() - SPEED);
                            result = true;
                        }
                    } else {
                        // Runs when the step is blocked locally and the result is not marked
                        // ignore. If the reported offset lies within plus or minus SPEED, the
                        // character moves part of the way and keeps a two-pixel gap. Example with
                        // SPEED 5 moving right: offset 0 gives X + 5 - 0 - 2 = X + 3, and offset 3
                        // gives X + 0. An offset outside that range leaves the position unchanged.
                        if (!diffLocal.IsIgnore()) {
                            if (currentDir == DatConstants.NPC_DIR_LEFT && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() - (SPEED + diffLocal.GetOffset().GetX()) + 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() + (SPEED - diffLocal.GetOffset().GetX()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() + (SPEED - diffLocal.GetOffset().GetY()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_BACK && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() - (SPEED + diffLocal.GetOffset().GetY()) + 2);
                                    result = true;
                                }
                            }
                        }
                    }
                } else {
                    // Here the overworld result refuses the step, so the move must also keep the
                    // sprite inside the room. Example with a room width of 640, W 32 and SPEED 5:
                    // at X 600, 600 + 32 + 5 = 637 fits and the step is taken, while at X 605 the
                    // sum is 642 and the step is refused.
                    if (diffLocal.CanWalk()) {
                        TyreOverworldViewActionSearch.SEARCH_COUNT_RECENT = 0;
                        TyreOverworldViewActionInvestigate.INVESTIGATE_COUNT_RECENT = 0;

                        GetState().stepCount++;

                        if (pcRoomView.HasBattle()) {
                            if (!pcRoomView.CollidesWithForLink(pcRect).CanWalk()) {
                                TyreDatGameUtils.wr("Battle connection found.");
                            }
                        }

                        if (pcRoomView.HasLink()) {
                            if (!pcRoomView.CollidesWithForLink(pcRect).CanWalk()) {
                                TyreDatGameUtils.wr("Link connection found.");
                            }
                        }

                        if (currentDir == DatConstants.NPC_DIR_LEFT && GetX() - SPEED >= 0 && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                            SetX(GetX() - SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetX() + GetWidth() + SPEED <= ScreenMainGame.SCALED_ROOM_WIDTH && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                            SetX(GetX() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetY() + GetHeight() + SPEED <= ScreenMainGame.SCALED_ROOM_HEIGHT && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                            SetY(GetY() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_BACK && GetY() - SPEED >= 0 && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                            SetY(GetY() - SPEED);
                            result = true;
                        }
                    } else {
                        // Same nudge toward the obstacle as in the branch above, but only when the
                        // full step would also stay inside the room.
                        if (!diffLocal.IsIgnore()) {
                            if (currentDir == DatConstants.NPC_DIR_LEFT && GetX() - SPEED >= 0 && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() - (SPEED + diffLocal.GetOffset().GetX()) + 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetX() + GetWidth() + SPEED <= ScreenMainGame.SCALED_ROOM_WIDTH && GetPseudoDepthCollisionY() < ScreenMainGame.SCALED_ROOM_HEIGHT && GetPseudoDepthCollisionY() > 0) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() + (SPEED - diffLocal.GetOffset().GetX()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetY() + GetHeight() + SPEED <= ScreenMainGame.SCALED_ROOM_HEIGHT && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() + (SPEED - diffLocal.GetOffset().GetY()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_BACK && GetY() - SPEED >= 0 && GetPosition().GetX() < ScreenMainGame.SCALED_ROOM_WIDTH && GetPosition().GetX() > 0) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() - (SPEED + diffLocal.GetOffset().GetY()) + 2);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            } else {
                // Default mode. When both tests allow the step, the character moves a full SPEED
                // in its direction with no room-size checks.
                if (diffOverworld.CanWalk()) {
                    if (diffLocal.CanWalk()) {
                        TyreOverworldViewActionSearch.SEARCH_COUNT_RECENT = 0;
                        TyreOverworldViewActionInvestigate.INVESTIGATE_COUNT_RECENT = 0;

                        GetState().stepCount++;

                        if (pcRoomView.HasBattle()) {
                        } else if (pcRoomView.HasLink()) {
                        }

                        if (currentDir == DatConstants.NPC_DIR_LEFT) {
                            SetX(GetX() - SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
                            SetX(GetX() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
                            SetY(GetY() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_BACK) {
                            SetY(GetY() - SPEED);
                            result = true;
                        }
                    } else {
                        // The local test refused the step, so only the partial nudge toward the
                        // obstacle is tried, using the same offset formulas.
                        TyreDatGameUtils.wr("Cant walk....Granular adjustment...");
                        if (!diffLocal.IsIgnore()) {
                            if (currentDir == DatConstants.NPC_DIR_LEFT) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() - (SPEED + diffLocal.GetOffset().GetX()) + 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_RIGHT) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() + (SPEED - diffLocal.GetOffset().GetX()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_FRONT) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() + (SPEED - diffLocal.GetOffset().GetY()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_BACK) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() - (SPEED + diffLocal.GetOffset().GetY()) + 2);
                                    result = true;
                                }
                            }
                        }
                    }
                } else {
                    // The overworld refused the step, so the move is kept inside the room bounds:
                    // x at least 0, right edge at most the scaled width, y at least 0 and bottom
                    // edge at most the scaled height.
                    if (diffLocal.CanWalk()) {
                        TyreOverworldViewActionSearch.SEARCH_COUNT_RECENT = 0;
                        TyreOverworldViewActionInvestigate.INVESTIGATE_COUNT_RECENT = 0;

                        GetState().stepCount++;

                        if (pcRoomView.HasBattle()) {
                        } else if (pcRoomView.HasLink()) {
                        }

                        if (currentDir == DatConstants.NPC_DIR_LEFT && GetX() - SPEED >= 0) {
                            SetX(GetX() - SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetX() + GetWidth() + SPEED <= ScreenMainGame.SCALED_ROOM_WIDTH) {
                            SetX(GetX() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetY() + GetHeight() + SPEED <= ScreenMainGame.SCALED_ROOM_HEIGHT) {
                            SetY(GetY() + SPEED);
                            result = true;
                        } else if (currentDir == DatConstants.NPC_DIR_BACK && GetY() - SPEED >= 0) {
                            SetY(GetY() - SPEED);
                            result = true;
                        }
                    } else {
                        // Nudges toward a local obstacle only when the full step would still stay
                        // inside the room, using the same two-pixel gap formulas.
                        if (!diffLocal.IsIgnore()) {
                            if (currentDir == DatConstants.NPC_DIR_LEFT && GetX() - SPEED >= 0) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() - (SPEED + diffLocal.GetOffset().GetX()) + 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_RIGHT && GetX() + GetWidth() + SPEED <= ScreenMainGame.SCALED_ROOM_WIDTH) {
                                if ((diffLocal.GetOffset().GetX() >= -SPEED && diffLocal.GetOffset().GetX() <= SPEED)) {
                                    SetX(GetX() + (SPEED - diffLocal.GetOffset().GetX()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_FRONT && GetY() + GetHeight() + SPEED <= ScreenMainGame.SCALED_ROOM_HEIGHT) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() + (SPEED - diffLocal.GetOffset().GetY()) - 2);
                                    result = true;
                                }
                            } else if (currentDir == DatConstants.NPC_DIR_BACK && GetY() - SPEED >= 0) {
                                if ((diffLocal.GetOffset().GetY() >= -SPEED && diffLocal.GetOffset().GetY() <= SPEED)) {
                                    SetY(GetY() - (SPEED + diffLocal.GetOffset().GetY()) + 2);
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Size comes from the sprite, so every collision rectangle depends on the loaded frames, and
     * these calls throw while the sprite is unloaded.
     */
    @Override
    public final int GetWidth() {
        return this.pc.GetWidth();
    }

    /**
     * Writes to the sprite only. GetWidth reads the value back from the sprite, so the two stay
     * consistent.
     */
    @Override
    public final void SetWidth(final int width) {
        pc.SetWidth(width);
    }

    @Override
    public final int GetHeight() {
        return this.pc.GetHeight();
    }

    /**
     * Like SetWidth, it updates the sprite, which GetHeight and all collision rectangles read.
     */
    @Override
    public final void SetHeight(final int height) {
        pc.SetHeight(height);
    }
}
