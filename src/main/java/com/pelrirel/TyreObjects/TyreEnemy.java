/*
 * Wraps an Enemy data record as a drawable game object: stat getters read straight from the shared
 * record, while the object holds its own bitmap, image id and load state. The first constructor
 * fetches the bitmap from the game's cache through LoadResources, and the second takes a bitmap
 * from the caller. UnloadResources drops the bitmap and pauses drawing until LoadResources runs
 * again. Width and height are read from and written to the bitmap, so they need one loaded.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.Enemy;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;

public final class TyreEnemy extends MmgObj {
    private Enemy datObj;
    private boolean ready;
    private MmgBmp img;
    private String imgId;
    /**
     * Set only by UnloadResources and cleared by LoadResources; while true, MmgDraw draws nothing.
     * The two-argument constructor leaves it at its false starting value.
     */
    private boolean pause = false;

    /**
     * SetDatObj must run before LoadResources because it sets the record whose image index names
     * the cached bitmap.
     */
    public TyreEnemy(Enemy enm) {
        SetDatObj(enm);
        this.img = null;
        this.ready = false;
        LoadResources();
    }

    /**
     * Skips the cache lookup and marks the object ready at once; the bitmap reference passed in is
     * stored as given.
     */
    public TyreEnemy(Enemy enm, MmgBmp lImg) {
        SetDatObj(enm);
        this.img = lImg;
        this.ready = true;
    }

    public final int GetAiType() {
        return datObj.aiType;
    }
    public final int GetAttackPoints() {
        return datObj.ap;
    }
    public final int GetCoolDown() {
        return datObj.cooldown;
    }
    public final int GetDamage() {
        return datObj.damage;
    }
    public final int GetDefensePoints() {
        return datObj.dp;
    }
    public final int GetGoldCoinsMax() {
        return datObj.goldCoinsMax;
    }
    public final int GetHitTime() {
        return datObj.hitTime;
    }
    public final int GetHitPoints() {
        return datObj.hp;
    }
    public final int GetImageIndex() {
        return datObj.imageIndex;
    }
    public final int GetLevel() {
        return datObj.lv;
    }
    public final int GetMagicPoints() {
        return datObj.mp;
    }
    public final int GetMpUsage() {
        return datObj.mpUsage;
    }
    public final int GetShakeCount() {
        return datObj.shakeCount;
    }
    public final int GetSpeed() {
        return datObj.speed;
    }
    public final int GetStringIndex() {
        return datObj.stringIndex;
    }
    public final boolean GetIsDead() {
        return datObj.isDead;
    }
    public final boolean GetIsHit() {
        return datObj.isHit;
    }
    public final String GetNameString() {
        // Looks the name up in the shared string table by the record's string index, so that index
        // must be in range.
        return ResourceContainer.strings[datObj.stringIndex];
    }
    public final boolean IsReady() {
        return this.ready;
    }
    public final void SetReady(boolean r) {
        this.ready = r;
    }

    public final Enemy GetDatObj() {
        return datObj;
    }

    public final void SetDatObj(Enemy enm) {
        datObj = enm;
        // Keeps the image id in step with the new record, e.g. image index 7 gives BMP_PREFIX
        // followed by "7"; the bitmap itself is not reloaded until LoadResources runs.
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
        // After this, GetWidth, GetHeight and their setters have no bitmap to work on until
        // LoadResources runs again.
        this.img = null;
        this.imgId = null;
        this.ready = false;
    }

    /**
     * This does not clone resources, only data values.
     */
    @Override
    public final TyreEnemy Clone() {
        // The copy shares this object's Enemy record, so stat changes made through either object
        // show in both. Its constructor fetches its own bitmap through the cache before the size
        // is copied across.
        TyreEnemy ret = new TyreEnemy(this.datObj);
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
        // Size lives on the bitmap, not on MmgObj, so this needs a loaded image.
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
