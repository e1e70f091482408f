/*
 * A room layer built from a list of indices into ResourceContainer.objects, painted once into an
 * off-screen bitmap and repainted only when something in it changes. Every constructor runs
 * LoadResources, which builds one TyreObject per index and sorts them into a blocking list
 * (cwObjects) and a list of enemies and link tables (spObjects). It then sets the has-flags and
 * calls DrawScreen, which paints the layers into bg and wraps the result as img for MmgDraw to
 * blit. MmgUpdate advances the blocking objects and the shared GamePanel.PC, then repaints when
 * any of them reports a change or dirty is set. The collision queries scan those lists and return
 * the first blocking result; most of them expect LoadResources to have run and UnloadResources not
 * to have run since.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.TyreObjects.TyreNpc.NpcRenderMode;
import com.pelrirel.TyreObjects.TyreOverworldView.RoomViewIndex;
import com.pelrirel.dat.ResourceContainer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

import static com.pelrirel.TyreGame.DatConstants.*;
import static com.pelrirel.TyreGame.GamePanel.PC;
import static com.pelrirel.TyreObjects.TyreLinkTable.NPC_RENDER_MODE;

/**
 * Acts as one MmgObj in the scene: its position places the pre-rendered img, and its width and
 * height are read from and written to that img.
 */
public final class TyreObjectSet extends MmgObj {

    /**
     * Fixed to true, so the shared placeholder is put into cwObjects once and any PC entry in the
     * data is counted as found but left out of that list.
     */
    private final boolean OVERRIDE_PC_ENTRY = true;
    /**
     * When set, DrawScreen paints the live PC's current frame shifted by mirrorPcOffset, and
     * MmgUpdate repaints on every visible call.
     */
    private boolean mirrorPc = false;
    /**
     * Must be set before DrawScreen runs with mirrorPc on, because its X and Y are added to the PC
     * position there.
     */
    private MmgVector2 mirrorPcOffset;
    /**
     * Indices into ResourceContainer.objects. Each entry must be a valid index when LoadResources
     * runs. Clone passes this same array to the copy.
     */
    private int[] datObj;
    private boolean ready;
    /**
     * The bitmap MmgDraw shows. DrawScreen replaces it with a new MmgBmp over bg, and the third
     * constructor overrides it after loading.
     */
    private MmgBmp img;
    /**
     * One slot per datObj entry, at the same index. A slot stays null when flag drawing is on and
     * the entry's flag is inactive, which is why every loop over this array checks for null.
     */
    private TyreObject[] objects;
    /**
     * Cant-walk, NPC and object-set cant-walk entries plus the PC placeholder. DrawScreen may sort
     * this array in place, so its order can change between frames.
     */
    private TyreObject[] cwObjects;
    /**
     * Enemy and link-table objects, scanned by the battle and link queries.
     */
    private TyreObject[] spObjects;
    /**
     * Off-screen image and its graphics. The second constructor supplies both; otherwise
     * PrepBuffers creates them in LoadResources.
     */
    private BufferedImage bg;
    private Graphics2D bgGraphics;
    /**
     * Pen bound to bgGraphics by LoadResources; DrawScreen paints everything through it.
     */
    private MmgPen p;
    /**
     * The has-flags are set true by LoadResources when an object of the matching type loads. The
     * battle, link and point search queries return walkable at once when their flag is false.
     */
    private boolean hasNpc;
    private boolean hasBattle;
    private boolean hasLink;
    private boolean hasSearch;
    /**
     * Forces a repaint on the next visible MmgUpdate; DrawScreen clears it.
     */
    private boolean dirty;
    private final TyreObject fakePc;
    /**
     * Compared with the PC's own index in HasPc; starts as NONE, so no PC is drawn here until it
     * is set.
     */
    private RoomViewIndex roomViewIndex;

    /**
     * No buffer is supplied, so LoadResources creates a room-sized one and renders into it.
     */
    public TyreObjectSet(int[] t, TyreLinkTable o) {
        owner = o;
        comp = new TyreObjectCompare();
        roomViewIndex = RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        fakePc = TyreObject.GetPcPlaceHolder();
        hasNpc = false;
        this.SetDatObj(t);
        this.img = null;
        this.ready = false;
        this.mirrorPc = false;
        this.dirty = false;
        this.LoadResources();
    }

    /**
     * Uses the caller's graphics and image as the render target. They are assigned before
     * LoadResources, which creates a buffer only when bgGraphics is null.
     */
    public TyreObjectSet(int[] t, Graphics2D g, BufferedImage lbg, TyreLinkTable o) {
        owner = o;
        comp = new TyreObjectCompare();
        roomViewIndex = RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        fakePc = TyreObject.GetPcPlaceHolder();
        hasNpc = false;
        this.bgGraphics = g;
        this.bg = lbg;
        this.SetDatObj(t);
        this.img = null;
        this.ready = false;
        this.mirrorPc = false;
        this.dirty = false;
        this.LoadResources();
    }

    public TyreObjectSet(int[] t, MmgBmp lImg, TyreLinkTable o) {
        owner = o;
        comp = new TyreObjectCompare();
        roomViewIndex = RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        fakePc = TyreObject.GetPcPlaceHolder();
        hasNpc = false;
        this.SetDatObj(t);
        this.ready = false;
        this.mirrorPc = false;
        this.dirty = false;
        this.LoadResources();
        // Assigned after LoadResources because DrawScreen sets img during loading; assigning it
        // first would get overwritten by the rendered buffer.
        this.img = lImg;
    }
    /**
     * Handed to each TyreObject that LoadResources builds. SetOwner changes only this field;
     * objects built earlier were constructed with the earlier value.
     */
    private TyreLinkTable owner;

    public TyreLinkTable GetOwner() {
        return owner;
    }

    public void SetOwner(TyreLinkTable o) {
        owner = o;
    }

    /**
     * Scratch result and loop counters shared by the plain, contains, contained and pseudo-depth
     * scans of cwObjects below.
     */
    private CollisionResult cret;
    private int clen;
    private int ci;
    /**
     * Scans cwObjects in their current order and stops at the first entry whose result forbids
     * walking, returning that result. If nothing blocks, it returns the last tested entry's
     * result, or the fresh walkable one when no entry was tested. cwObjects is read without a null
     * check. Example: entries [placeholder, wall, npc], ignorePc true, wall walkable, npc
     * blocking: the placeholder is skipped, the wall is tested, and the npc's blocking result is
     * returned.
     */
    public final CollisionResult CollidesWith(int x, int y, boolean ignorePc) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWith(x, y);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWith(x, y);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }

    /**
     * Same scan as CollidesWith, but each entry gets the w by h rectangle at x, y through its own
     * CollidesWithContains test.
     */
    public final CollisionResult CollidesWithContains(int x, int y, boolean ignorePc, int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWithContains(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWithContains(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }

    /**
     * Same scan, using each entry's CollidesWithContained rectangle test.
     */
    public final CollisionResult CollidesWithContained(int x, int y, boolean ignorePc, int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWithContained(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWithContained(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }
    /**
     * Same scan, using each entry's pseudo-depth contains test on the w by h rectangle.
     */
    public final CollisionResult CollidesWithPseudoDepthContains(int x, int y, boolean ignorePc,int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWithPseudoDepthContains(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWithPseudoDepthContains(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }

    /**
     * Same scan, using each entry's pseudo-depth contained test.
     */
    public final CollisionResult CollidesWithPseudoDepthContained(int x, int y, boolean ignorePc,int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWithPseudoDepthContained(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWithPseudoDepthContained(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }
    
    /**
     * Skips only the NPC entry whose GetNpc equals ignoreNpc; the PC placeholder and every other
     * entry are still tested. When ignoreNpc is null, every entry is tested. Example: entries
     * [placeholder, npcA, npcB] with ignoreNpc npcA: the placeholder and npcB are tested.
     */
    public final CollisionResult CollidesWithPseudoDepthContains(int x, int y, TyreNpc ignoreNpc,int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if(ignoreNpc != null && cwObjects[ci].GetType()==OBJECT_TYPE_NPC){
                if(!cwObjects[ci].GetNpc().equals(ignoreNpc)){
                    cret = cwObjects[ci].CollidesWithPseudoDepthContains(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            }else{
                cret = cwObjects[ci].CollidesWithPseudoDepthContains(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }

    /**
     * Contained form of the same scan; the NPC equal to ignoreNpc is skipped in the same way.
     */
    public final CollisionResult CollidesWithPseudoDepthContained(int x, int y, TyreNpc ignoreNpc,int w, int h) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if(ignoreNpc != null && cwObjects[ci].GetType()==OBJECT_TYPE_NPC){
                if(!cwObjects[ci].GetNpc().equals(ignoreNpc)){
                    cret = cwObjects[ci].CollidesWithPseudoDepthContained(x, y, w, h);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            }else{
                cret = cwObjects[ci].CollidesWithPseudoDepthContained(x, y, w, h);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }    
    
    /**
     * Scratch result and counters shared by the battle, link, search and investigate queries.
     */
    private CollisionResult cretfa;
    private int clenfa;
    private int cifa;
    /**
     * Returns walkable at once when hasBattle is false. Otherwise it tests only the enemy entries
     * in spObjects and stores the first blocking enemy in the result through SetCollidedWith, so
     * the caller gets the object that was hit.
     */
    public final CollisionResult CollidesWithForBattle(int x, int y) {
        cretfa = new CollisionResult(true);
        if (this.hasBattle) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_ENEMY) {
                    cretfa = spObjects[cifa].CollidesWith(x, y);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }

    /**
     * Rectangle form of the battle query, using each enemy's CollidesWithContains test.
     */
    public final CollisionResult CollidesWithForBattleContains(int x, int y,int w,int h) {
        cretfa = new CollisionResult(true);
        if (this.hasBattle) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_ENEMY) {
                    cretfa = spObjects[cifa].CollidesWithContains(x, y,w,h);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }

    /**
     * Rectangle form of the battle query, using each enemy's CollidesWithContained test.
     */
    public final CollisionResult CollidesWithForBattleContained(int x, int y,int w,int h) {
        cretfa = new CollisionResult(true);
        if (this.hasBattle) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_ENEMY) {
                    cretfa = spObjects[cifa].CollidesWithContained(x, y,w,h);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }    
    
    /**
     * Hidden items are kept in objects but not in spObjects, so this scans objects. It skips null
     * slots left by inactive flags and returns at once when hasSearch is false.
     */
    public final CollisionResult CollidesWithForSearch(int x, int y) {
        cretfa = new CollisionResult(true);
        if (this.hasSearch) {
            for (clenfa = objects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (objects[cifa] != null && objects[cifa].GetType() == OBJECT_TYPE_HIDDEN_ITEM) {
                    cretfa = objects[cifa].CollidesWith(x, y);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(objects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }
    
    /**
     * Returns walkable at once when hasLink is false. Otherwise it tests the link-table entries in
     * spObjects and records the first blocking one on the result.
     */
    public final CollisionResult CollidesWithForLink(int x, int y) {
        cretfa = new CollisionResult(true);
        if (this.hasLink) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_LINK_TABLE) {
                    cretfa = spObjects[cifa].CollidesWith(x, y);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }

    /**
     * Rectangle form of the link query, using each link table's CollidesWithContains test.
     */
    public final CollisionResult CollidesWithForLinkContains(int x, int y, int w, int h) {
        cretfa = new CollisionResult(true);
        if (this.hasLink) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_LINK_TABLE) {
                    cretfa = spObjects[cifa].CollidesWithContains(x, y, w, h);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }
    
    /**
     * Rectangle form of the link query, using each link table's CollidesWithContained test.
     */
    public final CollisionResult CollidesWithForLinkContained(int x, int y, int w, int h) {
        cretfa = new CollisionResult(true);
        if (this.hasLink) {
            for (clenfa = spObjects.length, cifa = 0; cifa < clenfa; cifa++) {
                if (spObjects[cifa].GetType() == OBJECT_TYPE_LINK_TABLE) {
                    cretfa = spObjects[cifa].CollidesWithContained(x, y, w, h);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(spObjects[cifa]);
                        break;
                    }
                }
            }
        }
        return cretfa;
    }    
    
    /**
     * Scans objects for hidden items without reading hasSearch; when none is present nothing
     * matches and the walkable result is returned.
     */
    public final CollisionResult CollidesWithForSearchContains(int x, int y, int w, int h) {
        cretfa = new CollisionResult(true);
        for (clenfa = objects.length, cifa = 0; cifa < clenfa; cifa++) {
            if (objects[cifa] != null && objects[cifa].GetType() == OBJECT_TYPE_HIDDEN_ITEM) {
                cretfa = objects[cifa].CollidesWithContains(x, y, w, h);
                if (!cretfa.CanWalk()) {
                    cretfa.SetCollidedWith(objects[cifa]);
                    break;
                }
            }
        }
        return cretfa;
    }

    /**
     * Contained form of the rectangle search; null slots are skipped the same way.
     */
    public final CollisionResult CollidesWithForSearchContained(int x, int y, int w, int h) {
        cretfa = new CollisionResult(true);
        for (clenfa = objects.length, cifa = 0; cifa < clenfa; cifa++) {
            if (objects[cifa] != null && objects[cifa].GetType() == OBJECT_TYPE_HIDDEN_ITEM) {
                cretfa = objects[cifa].CollidesWithContained(x, y, w, h);
                if (!cretfa.CanWalk()) {
                    cretfa.SetCollidedWith(objects[cifa]);
                    break;
                }
            }
        }
        return cretfa;
    }    
    
    /**
     * Same scan as CollidesWith, but the blocking cwObjects entry is recorded on the result, so
     * the caller can tell which NPC or object was hit.
     */
    public final CollisionResult CollidesWithForInvestigate(int x, int y, boolean ignorePc) {
        cretfa = new CollisionResult(true);
        for (clenfa = cwObjects.length, cifa = 0; cifa < clenfa; cifa++) {
            if (ignorePc) {
                if (cwObjects[cifa].GetType() != OBJECT_TYPE_PC) {
                    cretfa = cwObjects[cifa].CollidesWith(x, y);
                    if (!cretfa.CanWalk()) {
                        cretfa.SetCollidedWith(cwObjects[cifa]);
                        break;
                    }
                }
            } else {
                cretfa = cwObjects[cifa].CollidesWith(x, y);
                if (!cretfa.CanWalk()) {
                    cretfa.SetCollidedWith(cwObjects[cifa]);
                    break;
                }
            }
        }
        return cretfa;
    }
    
    /**
     * Same scan as CollidesWith, using each entry's pseudo-depth point test.
     */
    public final CollisionResult CollidesWithPseudoDepth(int x, int y, boolean ignorePc) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if (ignorePc) {
                if (cwObjects[ci].GetType() != OBJECT_TYPE_PC) {
                    cret = cwObjects[ci].CollidesWithPseudoDepth(x, y);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            } else {
                cret = cwObjects[ci].CollidesWithPseudoDepth(x, y);
                if (!cret.CanWalk()) {
                    break;
                }
            }
        }
        return cret;
    }
    
    /**
     * Pseudo-depth point test with the NPC equal to ignoreNpc skipped, as in the rectangle forms.
     */
    public final CollisionResult CollidesWithPseudoDepth(int x, int y,TyreNpc ignoreNpc) {
        cret = new CollisionResult(true);
        for (clen = cwObjects.length, ci = 0; ci < clen; ci++) {
            if(ignoreNpc != null && cwObjects[ci].GetType()==OBJECT_TYPE_NPC){
                if(!cwObjects[ci].GetNpc().equals(ignoreNpc)){
                    cret = cwObjects[ci].CollidesWithPseudoDepth(x, y);
                    if (!cret.CanWalk()) {
                        break;
                    }
                }
            }else{
                cret = cwObjects[ci].CollidesWithPseudoDepth(x, y);
                if (!cret.CanWalk()) {
                    break;
                }
            }            
        }
        return cret;
    }    
    
    /**
     * Scratch for the two index-skipping scans, kept apart from cret and its counters.
     */
    private CollisionResult ccret;
    private int cclen;
    private int cci;
    /**
     * ignore is a position in cwObjects whose entry is not tested; a value outside 0 to length-1,
     * such as -1, skips nothing. DrawScreen sorts cwObjects in place, so the index must come from
     * the current order. Example: entries [A, B, C], ignore 1, ignorePc false: only A and C are
     * tested.
     */
    public final CollisionResult CollidesWith(int x, int y, int ignore, boolean ignorePc) {
        ccret = new CollisionResult(true);
        // Guards against the null arrays left by UnloadResources. The result is then walkable.
        if (cwObjects != null && cwObjects.length > 0) {
            for (cclen = cwObjects.length, cci = 0; cci < cclen; cci++) {
                if (ignorePc) {
                    if (cwObjects[cci].GetType() != OBJECT_TYPE_PC && cci != ignore) {
                        ccret = cwObjects[cci].CollidesWith(x, y);
                        if (!ccret.CanWalk()) {
                            break;
                        }
                    }
                } else {
                    if (cci != ignore) {
                        ccret = cwObjects[cci].CollidesWith(x, y);
                        if (!ccret.CanWalk()) {
                            break;
                        }
                    }
                }
            }
        }
        return ccret;
    }
    
    /**
     * Pseudo-depth form of the index-skipping scan, with the same null guard and the same index
     * rule.
     */
    public final CollisionResult CollidesWithPseudoDepth(int x, int y, int ignore, boolean ignorePc) {
        ccret = new CollisionResult(true);
        if (cwObjects != null && cwObjects.length > 0) {
            for (cclen = cwObjects.length, cci = 0; cci < cclen; cci++) {
                if (ignorePc) {
                    if (cwObjects[cci].GetType() != OBJECT_TYPE_PC && cci != ignore) {
                        ccret = cwObjects[cci].CollidesWithPseudoDepth(x, y);
                        if (!ccret.CanWalk()) {
                            break;
                        }
                    }
                } else {
                    if (cci != ignore) {
                        ccret = cwObjects[cci].CollidesWithPseudoDepth(x, y);
                        if (!ccret.CanWalk()) {
                            break;
                        }
                    }
                }
            }
        }
        return ccret;
    }    
    
    public final RoomViewIndex GetRoomViewIndex() {
        return roomViewIndex;
    }

    public final void SetRoomViewIndex(RoomViewIndex v) {
        this.roomViewIndex = v;
    }

    public final boolean IsReady() {
        return this.ready;
    }

    public final void SetReady(boolean b) {
        this.ready = b;
    }

    public final boolean HasSearch() {
        return hasSearch;
    }

    public final boolean HasBattle() {
        return hasBattle;
    }

    public final boolean HasLink() {
        return hasLink;
    }

    public final boolean HasNpc() {
        return this.hasNpc;
    }

    /**
     * True only when the shared PC exists and its room view index matches this set's, and that
     * index is a real view rather than NONE or ALL. Example: set and PC both at NONE gives false.
     */
    public final boolean HasPc() {
        if (GamePanel.PC == null) {
            return false;
        }
        return (GamePanel.PC.GetRoomViewIndex() == this.GetRoomViewIndex()
                && this.GetRoomViewIndex() != RoomViewIndex.ROOM_VIEW_INDEX_NONE
                && this.GetRoomViewIndex() != RoomViewIndex.ROOM_VIEW_INDEX_ALL);
    }

    /**
     * Returns the array itself, not a copy.
     */
    public final int[] GetDatObj() {
        return this.datObj;
    }

    /**
     * Only stores the array; objects and lists are rebuilt from it on the next LoadResources.
     */
    public final void SetDatObj(int[] t) {
        this.datObj = t;
    }

    public final MmgBmp GetImage() {
        return this.img;
    }

    /**
     * DrawScreen replaces this bitmap the next time it runs.
     */
    public final void SetImage(MmgBmp lImg) {
        this.img = lImg;
    }

    public boolean IsMirrorPc() {
        return this.mirrorPc;
    }

    public void SetMirrorPc(boolean b) {
        this.mirrorPc = b;
    }

    public boolean IsDirty() {
        return this.dirty;
    }

    public void SetDirty(boolean b) {
        this.dirty = b;
    }

    public final MmgVector2 GetMirrorPcOffset() {
        return this.mirrorPcOffset;
    }

    public final void SetMirrorPcOffset(MmgVector2 v) {
        this.mirrorPcOffset = v;
    }

    /**
     * Returns the live array, which DrawScreen may reorder and UnloadResources sets to null.
     */
    public final TyreObject[] GetCantWalkObjects() {
        return this.cwObjects;
    }

    public final TyreObject[] GetSpecialObjects() {
        return this.spObjects;
    }

    public final TyreObject[] GetObjects() {
        return this.objects;
    }

    /**
     * Called only when no graphics were supplied; the returned graphics become the render target
     * for the pen.
     */
    private void PrepBuffers(int w, int h) {
        this.bg = create(w, h, true);
        this.bgGraphics = (Graphics2D) bg.getGraphics();
    }

    /**
     * With alpha the image is translucent, so areas no object covers stay transparent over
     * whatever is drawn beneath the set.
     */
    private BufferedImage create(int width, int height, boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }

    /**
     * Builds objects, cwObjects and spObjects from datObj, prepares the buffer if needed and
     * paints once. Example: three indices whose objects are cant-walk, enemy and hidden item give
     * objects of length 3, cwObjects [placeholder, cant-walk], spObjects [enemy], with hasBattle
     * and hasSearch set.
     */
    public final void LoadResources() {
        // Keeps MmgDraw from blitting while the arrays and img are rebuilt; cleared at the end.
        pause = true;

        if (this.datObj != null && this.datObj.length > 0) {
            int len = this.datObj.length;
            this.objects = new TyreObject[len];
            // Collected in lists first because the number of blocking and special entries is not
            // known until every type has been read.
            ArrayList<TyreObject> cwo = new ArrayList<TyreObject>();
            ArrayList<TyreObject> spo = new ArrayList<TyreObject>();
            boolean foundPc = false;
            // The placeholder stands in for the PC so it is sorted and drawn with the other objects
            if (this.OVERRIDE_PC_ENTRY) {
                foundPc = true;
                cwo.add(fakePc);
            }
            for (int i = 0; i < len; i++) {
                // With flag drawing on, an entry whose flag is inactive is not built and its slot
                // in objects stays null.
                if (GameSettings.FLAGS_DRAWING_ON) {
                    if (TyreDatGameUtils.IsFlagActive(ResourceContainer.objects[this.datObj[i]].flagIndex)) {
                        this.objects[i] = new TyreObject(ResourceContainer.objects[this.datObj[i]], owner);
                        if (this.objects[i] != null) {
                            // PC, NPC, cant-walk and object-set cant-walk entries go to the
                            // blocking list; the PC entry is only added when the placeholder is
                            // not in use.
                            if (this.objects[i].GetType() == OBJECT_TYPE_CANT_WALK || this.objects[i].GetType() == OBJECT_TYPE_NPC || this.objects[i].GetType() == OBJECT_TYPE_PC || this.objects[i].GetType() == OBJECT_TYPE_OBJECT_SET_CANT_WALK) {
                                if (this.objects[i].GetType() == OBJECT_TYPE_NPC) {
                                    this.hasNpc = true;
                                    cwo.add(this.objects[i]);
                                } else if (this.objects[i].GetType() == OBJECT_TYPE_PC) {
                                    foundPc = true;
                                    if (!this.OVERRIDE_PC_ENTRY) {
                                        cwo.add(this.objects[i]);
                                    }
                                } else {
                                    cwo.add(this.objects[i]);
                                }
                            } else if (this.objects[i].GetType() == OBJECT_TYPE_ENEMY) {
                                this.hasBattle = true;
                                spo.add(this.objects[i]);
                            } else if (this.objects[i].GetType() == OBJECT_TYPE_LINK_TABLE) {
                                this.hasLink = true;
                                spo.add(this.objects[i]);
                            } else if (this.objects[i].GetType() == OBJECT_TYPE_HIDDEN_ITEM) {
                                this.hasSearch = true;
                            }
                        }
                    }
                } else {
                    this.objects[i] = new TyreObject(ResourceContainer.objects[this.datObj[i]], owner);
                    if (this.objects[i] != null) {
                        if (this.objects[i].GetType() == OBJECT_TYPE_CANT_WALK || this.objects[i].GetType() == OBJECT_TYPE_NPC || this.objects[i].GetType() == OBJECT_TYPE_PC || this.objects[i].GetType() == OBJECT_TYPE_OBJECT_SET_CANT_WALK) {
                            if (this.objects[i].GetType() == OBJECT_TYPE_NPC) {
                                this.hasNpc = true;
                                cwo.add(this.objects[i]);
                            } else if (this.objects[i].GetType() == OBJECT_TYPE_PC) {
                                foundPc = true;
                                if (!this.OVERRIDE_PC_ENTRY) {
                                    cwo.add(this.objects[i]);
                                }
                            } else {
                                cwo.add(this.objects[i]);
                            }
                        } else if (this.objects[i].GetType() == OBJECT_TYPE_ENEMY) {
                            this.hasBattle = true;
                            spo.add(this.objects[i]);
                        } else if (this.objects[i].GetType() == OBJECT_TYPE_LINK_TABLE) {
                            this.hasLink = true;
                            spo.add(this.objects[i]);
                        } else if (this.objects[i].GetType() == OBJECT_TYPE_HIDDEN_ITEM) {
                            this.hasSearch = true;
                        }
                    }
                }
            }
            if (!foundPc) {
                cwo.add(fakePc);
            }
            // The lists are copied into exact-size arrays that the collision queries and
            // DrawScreen index directly.
            this.cwObjects = new TyreObject[cwo.size()];
            this.cwObjects = cwo.toArray(this.cwObjects);
            this.spObjects = new TyreObject[spo.size()];
            this.spObjects = spo.toArray(this.spObjects);
        } else {
            // With no data the object arrays are empty, but the buffer is still prepared and drawn
            // below, so img becomes an empty room-sized bitmap.
            this.objects = new TyreObject[0];
            this.cwObjects = new TyreObject[0];
            this.spObjects = new TyreObject[0];
        }

        // A new buffer is made only when none was supplied, sized to the scaled room width and
        // height.
        if (this.bgGraphics == null) {
            w = MmgHelper.ScaleValue(ROOM_WIDTH);
            h = MmgHelper.ScaleValue(ROOM_HEIGHT);
            this.PrepBuffers(w, h);
        }

        // Each load binds a new pen to the current buffer with advanced render hints and paints
        // once, so img exists before ready is set.
        this.p = new MmgPen();
        this.p.SetGraphics(this.bgGraphics);
        this.p.SetAdvRenderHints();
        this.DrawScreen();

        this.ready = true;
        pause = false;
    }

    /**
     * tlen and ti are used by UnloadResources and MmgUpdate, the tt counters by DrawScreen, and dc
     * holds the color saved while a debug box is drawn.
     */
    private int tlen;
    private int tlen2;
    private int ti;
    private int ttlen;
    private int ttlen2;
    private int tti;
    private Color dc;

    /**
     * Paints in layers: walk-over and object-set pieces first, then optional debug views of hidden
     * objects, then the blocking entries with the PC, and finally walk-under pieces on top. Clears
     * dirty first and rewraps bg as img even when there is no data.
     */
    public final void DrawScreen() {
        pause = true;
        this.dirty = false;

        if (this.datObj != null && this.datObj.length > 0) {
            // ttlen is the datObj length, which matches the objects length; ttlen2 is taken from
            // cwObjects once for the three passes below.
            for (ttlen = datObj.length, ttlen2 = cwObjects.length, tti = 0, tti = 0; tti < ttlen; tti++) {
                // These types are painted before the blocking entries so that those entries end up
                // above them.
                if (this.objects[tti] != null && (this.objects[tti].GetType() == OBJECT_TYPE_CAN_WALK_OVER_DYNAMIC || this.objects[tti].GetType() == OBJECT_TYPE_CAN_WALK_OVER_NEGATIVE_POSITION || this.objects[tti].GetType() == OBJECT_TYPE_CAN_WALK_OVER_ROTATION || this.objects[tti].GetType() == OBJECT_TYPE_OBJECT_SET || this.objects[tti].GetType() == OBJECT_TYPE_OBJECT_SET_ROTATION)) {
                    this.objects[tti].MmgDraw(p);
                }
            }

            // Debug pass; each hidden type is drawn only when its own show flag is on.
            if (TyreLinkTable.SHOW_HIDDEN_ITEMS || TyreLinkTable.SHOW_HIDDEN_LINKS || TyreLinkTable.SHOW_HIDDEN_ENEMIES) {
                for (tti = 0; tti < ttlen; tti++) {
                    if (this.objects[tti] != null && this.objects[tti].GetType() == OBJECT_TYPE_HIDDEN_ITEM && TyreLinkTable.SHOW_HIDDEN_ITEMS) {
                        this.objects[tti].MmgDraw(p);
                    } else if (this.objects[tti] != null && this.objects[tti].GetType() == OBJECT_TYPE_ENEMY && TyreLinkTable.SHOW_HIDDEN_ENEMIES) {
                        this.objects[tti].MmgDraw(p);
                    } else if (this.objects[tti] != null && this.objects[tti].GetType() == OBJECT_TYPE_LINK_TABLE && TyreLinkTable.SHOW_HIDDEN_LINKS) {
                        this.objects[tti].MmgDraw(p);
                    }
                }
            }

            // Three modes: mirrored PC, PC in this room view, or no PC here.
            if (this.cwObjects != null && this.cwObjects.length > 0) {
                if (this.mirrorPc) {
                    // Sorting with the comparator sets painter order, so later entries are drawn
                    // over earlier ones and the placeholder's slot decides where the mirrored PC
                    // falls.
                    Arrays.sort(this.cwObjects, comp);
                    for (tti = 0; tti < ttlen2; tti++) {
                        if (this.cwObjects[tti].GetType() == OBJECT_TYPE_PC) {
                            // The placeholder slot is filled with the live PC frame shifted by
                            // mirrorPcOffset rather than the placeholder itself.
                            p.DrawBmp(PC.GetCurrentFrame(), GamePanel.PC.GetX() + this.mirrorPcOffset.GetX(), GamePanel.PC.GetY() + this.mirrorPcOffset.GetY());
                        } else if (this.cwObjects[tti].GetType() != OBJECT_TYPE_NPC || this.cwObjects[tti].GetType() == OBJECT_TYPE_NPC && this.cwObjects[tti].IsTreeFolk()) {
                            this.cwObjects[tti].MmgDraw(p);
                        }
                    }
                } else if (this.HasPc()) {
                    Arrays.sort(this.cwObjects, comp);
                    for (tti = 0; tti < ttlen2; tti++) {
                        if (this.cwObjects[tti].GetType() == OBJECT_TYPE_PC) {
                            // The real PC is drawn at the placeholder's sorted slot, so objects
                            // after it in the order are painted over it.
                            PC.MmgDraw(p);
                            if (TyreLinkTable.SHOW_COLLISION_BOX) {
                                // The pen's color is saved and restored around each debug box so
                                // that later drawing is not tinted.
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.RED);
                                p.DrawRect(GamePanel.PC);
                                p.GetGraphics().setColor(dc);
                            }

                            if (TyreLinkTable.SHOW_PSEUDO_DEPTH_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.ORANGE);
                                p.DrawRect(GamePanel.PC.GetPseudoDepthCollisionRect());
                                p.GetGraphics().setColor(dc);
                            }

                            if (TyreLinkTable.SHOW_SEARCH_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.MAGENTA);
                                p.DrawRect(GamePanel.PC.GetSearchCollisionRect());
                                p.GetGraphics().setColor(dc);
                            }

                            if (TyreLinkTable.SHOW_INVESTIGATE_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.CYAN);
                                p.DrawRect(GamePanel.PC.GetInvestigateCollisionRect());
                                p.GetGraphics().setColor(dc);
                            }
                            
                            if (TyreLinkTable.SHOW_PSEUDO_DEPTH_WALK_COLLISION_BOX) {
                                // This box is drawn only while the PC is in the walking state.
                                if (GamePanel.PC.GetCurrentState() == NPC_STATE_WALKING) {                                 
                                    dc = p.GetGraphics().getColor();
                                    p.GetGraphics().setColor(Color.MAGENTA);
                                    p.DrawRect(GamePanel.PC.GetPseudoDepthWalkCollisionRect());
                                    p.GetGraphics().setColor(dc);
                                }
                            }    
                            
                            // Drawn for the PC's current direction whatever its state.
                            if (TyreLinkTable.FORCE_PSEUDO_DEPTH_WALK_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.MAGENTA);
                                p.DrawRect(GamePanel.PC.GetProjectedPseudoDepthWalkCollisionRect(GamePanel.PC.GetCurrentDir()));
                                p.GetGraphics().setColor(dc);
                            }    
                        } else if (this.cwObjects[tti].GetType() == OBJECT_TYPE_NPC) {
                            this.cwObjects[tti].MmgDraw(p);
                            if (TyreLinkTable.SHOW_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.RED);
                                p.DrawRect(this.cwObjects[tti].GetNpc());
                                p.GetGraphics().setColor(dc);
                            }

                            if (TyreLinkTable.SHOW_PSEUDO_DEPTH_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.ORANGE);
                                p.DrawRect(this.cwObjects[tti].GetNpc().GetPseudoDepthCollisionRect());
                                p.GetGraphics().setColor(dc);
                            }
                            
                            if (TyreLinkTable.SHOW_PSEUDO_DEPTH_WALK_COLLISION_BOX) {
                                if (this.cwObjects[tti].GetNpc().GetCurrentState() == NPC_STATE_WALKING) {
                                    dc = p.GetGraphics().getColor();
                                    p.GetGraphics().setColor(Color.MAGENTA);
                                    p.DrawRect(this.cwObjects[tti].GetNpc().GetPseudoDepthWalkCollisionRect());
                                    p.GetGraphics().setColor(dc);
                                }
                            }                            
                        } else if(this.cwObjects[tti].GetType() == OBJECT_TYPE_CANT_WALK){
                            this.cwObjects[tti].MmgDraw(p);
                            if (TyreLinkTable.SHOW_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.RED);
                                p.DrawRect(this.cwObjects[tti]);
                                p.GetGraphics().setColor(dc);
                            }

                            if (TyreLinkTable.SHOW_PSEUDO_DEPTH_COLLISION_BOX) {
                                dc = p.GetGraphics().getColor();
                                p.GetGraphics().setColor(Color.ORANGE);
                                p.DrawRect(this.cwObjects[tti].GetPseudoDepthCollisionRect());
                                p.GetGraphics().setColor(dc);
                            }                            
                        }else {
                            this.cwObjects[tti].MmgDraw(p);
                        }
                    }
                } else {
                    // With no PC in this view the entries are drawn unsorted; the placeholder is
                    // skipped, and NPCs are skipped when NPC_RENDER_MODE is GAME.
                    for (tti = 0; tti < ttlen2; tti++) {
                        if (this.cwObjects[tti].GetType() != OBJECT_TYPE_PC && (NPC_RENDER_MODE != NpcRenderMode.GAME || this.cwObjects[tti].GetType() != OBJECT_TYPE_NPC)) {
                            this.cwObjects[tti].MmgDraw(p);
                        }
                    }
                }
            }

            // Walk-under pieces are painted last so they cover everything drawn before them.
            for (tti = 0; tti < ttlen; tti++) {
                if (this.objects[tti] != null && (this.objects[tti].GetType() == OBJECT_TYPE_CAN_WALK_UNDER_NEGATIVE_POSITION)) {
                    this.objects[tti].MmgDraw(p);
                }
            }
        }
        // Wraps the same buffer, so the new img shows exactly what was just painted.
        this.img = new MmgBmp(bg);
        pause = false;
    }

    /**
     * Leaves pause set, so MmgDraw draws nothing until LoadResources runs again. cwObjects is null
     * afterwards, so only the two index-skipping scans stay callable.
     */
    public final void UnloadResources() {
        pause = true;

        this.img = null;
        this.bgGraphics = null;
        this.bg = null;
        this.p = null;
        this.cwObjects = null;
        this.spObjects = null;
        if (this.objects != null && this.objects.length > 0) {
            for (tlen = this.objects.length, ti = 0; ti < tlen; ti++) {
                if (this.objects[ti] != null) {
                    this.objects[ti].UnloadResources();
                }
            }
        }
        this.objects = null;
        this.ready = false;
    }

    /**
     * The copy loads its own objects and buffer from the same datObj array, then takes this set's
     * position, size and room view index. Mirror settings, dirty and any image set through
     * SetImage are not carried over.
     */
    @Override
    public final TyreObjectSet Clone() {
        TyreObjectSet ret = new TyreObjectSet(this.datObj, this.owner);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        ret.SetRoomViewIndex(this.GetRoomViewIndex());
        return ret;
    }

    /**
     * Skips drawing while pause is set, which covers loading, repainting and the time after
     * UnloadResources.
     */
    public final void MmgDraw(MmgPen p) {
        if (pause) {
            return;
        }
        if (super.isVisible) {
            p.DrawBmp(this.img, this.GetPosition());
        }
    }
    /**
     * Set when any entry reports a change, or when mirror mode or dirty asks for a repaint.
     */
    private boolean lret;

    /**
     * Runs only while visible and with blocking entries loaded. Returns true when it repainted.
     */
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame) {
        lret = false;
        if (super.isVisible && this.cwObjects != null && this.cwObjects.length > 0) {
            for (tlen = this.cwObjects.length, ti = 0; ti < tlen; ti++) {
                // In mirror mode no entry is updated; the flag is simply raised, so every visible
                // call repaints to follow the live PC.
                if (this.mirrorPc) {
                    lret = true;
                } else if (this.HasPc() && this.cwObjects[ti].GetType() == OBJECT_TYPE_PC) {
                    if (GamePanel.PC.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
                        lret = true;
                    }
                } else {
                    // Every other entry updates itself, including the placeholder when the PC is
                    // in another view.
                    if (this.cwObjects[ti].MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)) {
                        lret = true;
                    }
                }
            }

            if (this.dirty) {
                lret = true;
            }

            // One repaint per call, however many entries changed.
            if (lret) {
                this.DrawScreen();
            }
        }

        return lret;
    }

    /**
     * Width and height read and write img, so img must be non-null, which is not the case after
     * UnloadResources.
     */
    @Override
    public final int GetWidth() {
        return this.img.GetWidth();
    }

    @Override
    public final void SetWidth(int i) {
        this.img.SetWidth(i);
    }

    @Override
    public final int GetHeight() {
        return this.img.GetHeight();
    }

    @Override
    public final void SetHeight(int i) {
        this.img.SetHeight(i);
    }
    /**
     * Set while LoadResources or DrawScreen runs and after UnloadResources; MmgDraw returns early
     * while it is true.
     */
    private boolean pause = false;
    /**
     * Comparator that DrawScreen uses to sort cwObjects into painter order.
     */
    private final TyreObjectCompare comp;

}
