/*
 * Wraps an Item data record as a drawable game object. Getters read the record's type, cost and
 * attack values and resolve its name, read text and flag through the shared ResourceContainer
 * tables. The object keeps its own bitmap, image id and ready state; the bitmap is fetched from
 * the game's cache by LoadResources or supplied to the second constructor. UnloadResources drops
 * the bitmap and stops drawing until the next load. Width and height live on the bitmap, so they
 * need one loaded.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.Item;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;

public final class TyreItem extends MmgObj {
    private Item datObj;
    private boolean ready;
    private MmgBmp img;
    private String imgId;
    /**
     * True only after UnloadResources; LoadResources clears it again, and MmgDraw skips drawing
     * while it is set.
     */
    private boolean pause = false;

    /**
     * SetDatObj must run before LoadResources because it sets the record whose image index names
     * the cached bitmap.
     */
    public TyreItem(Item itm) {
        SetDatObj(itm);
        this.img = null;
        this.ready = false;
        LoadResources();
    }

    public TyreItem(Item itm, MmgBmp lImg) {
        SetDatObj(itm);
        this.img = lImg;
        this.ready = true;
    }

    public final int GetItemType() {
        return datObj.type;
    }
    public final int GetAttackPoints() {
        return datObj.ap;
    }
    public final int GetCost() {
        return datObj.cost;
    }
    public final int GetFlagIndex() {
        return datObj.flagsIndex;
    }
    public final int GetReadStringIndex() {
        return datObj.readStringsIndex;
    }
    public final int GetNameStringIndex() {
        return datObj.stringIndex;
    }
    public final int GetImageIndex() {
        return datObj.imageIndex;
    }
    public final String GetNameString() {
        return ResourceContainer.strings[datObj.stringIndex];
    }
    public final String GetReadString() {
        // Each table lookup needs its index in range, here readStringsIndex for the strings table.
        return ResourceContainer.strings[datObj.readStringsIndex];
    }
    public final boolean GetFlagState() {
        // Reads the current value of the shared flag slot, so the result follows any change made
        // to that flag elsewhere.
        return ResourceContainer.flags[datObj.flagsIndex];
    }
    public final boolean IsReady() {
        return this.ready;
    }
    public final void SetReady(boolean r) {
        this.ready = r;
    }

    public final Item GetDatObj() {
        return datObj;
    }

    public final void SetDatObj(Item itm) {
        datObj = itm;
        // Only the image id is recomputed here; the bitmap stays the old one until LoadResources
        // runs.
        imgId = GameSettings.BMP_PREFIX + datObj.imageIndex;
    }
    public final String GetImageId() {
        return this.imgId;
    }
    public final MmgBmp GetImage() {
        return this.img;
    }
    public final void SetImage(MmgBmp lImg) {
        this.img = lImg;
    }

    public final void LoadResources() {
        this.imgId = GameSettings.BMP_PREFIX + this.datObj.imageIndex;
        this.img = TyreDatGameUtils.GetDatCachedBmp(this.datObj.imageIndex, this.imgId);
        this.pause = false;
        this.ready = true;
    }
    public final void UnloadResources() {
        pause = true;
        this.img = null;
        this.imgId = null;
        this.ready = false;
    }

    /**
     * This does not clone resources, only data values.
     */
    @Override
    public final TyreItem Clone() {
        // The copy shares this object's Item record and loads its own bitmap through the cache
        // before its size is set.
        TyreItem ret = new TyreItem(this.datObj);
        ret.SetPosition(GetPosition());
        ret.SetWidth(GetWidth());
        ret.SetHeight(GetHeight());
        return ret;
    }

    public final void MmgDraw(MmgPen pen) {
        if(!pause && super.isVisible) {
            pen.DrawBmp(this.img, GetPosition());
        }
    }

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
