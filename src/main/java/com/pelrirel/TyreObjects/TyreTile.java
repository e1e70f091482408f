package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.Tile;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;

/**
 * Game object wrapping a Tile data record. Its bitmap is drawn at its position; TyreRoomData
 * moves one tile over the whole room data region to fill it.
 */
public final class TyreTile extends MmgObj {
    private Tile datObj;
    private MmgBmp img;

    /**
     * The image id is BMP_PREFIX followed by the image index, as for items and enemies.
     */
    public TyreTile(Tile tile) {
        datObj = tile;
        img = TyreDatGameUtils.GetDatCachedBmp(datObj.imageIndex, GameSettings.BMP_PREFIX + datObj.imageIndex);
    }

    public final boolean GetCanWalk() {
        return datObj.canWalk;
    }

    public final void MmgDraw(MmgPen pen) {
        if (super.isVisible) {
            pen.DrawBmp(img, GetPosition());
        }
    }

    @Override
    public final int GetWidth() {
        return img.GetWidth();
    }

    @Override
    public final int GetHeight() {
        return img.GetHeight();
    }
}
