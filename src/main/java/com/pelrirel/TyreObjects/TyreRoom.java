/*
 * Turns a Room data record into a drawable room: one TyreRoomData per data entry, all painted once
 * into a room-sized offscreen buffer that is then shown as a single bitmap. CollidesWith tests a
 * point against the entries that cannot be walked on. The optional overload skips one entry by
 * index. Width and height are read from and written to that bitmap, so it must exist first. One
 * constructor takes an existing graphics context and buffer, and LoadResources then draws into
 * those instead of making new ones.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.dat.Room;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;

public final class TyreRoom extends MmgObj
{
    private Room datObj;
    private boolean ready;
    private MmgBmp img;
    private TyreRoomData[] roomDataInfo;
    private BufferedImage bg;
    private Graphics2D bgGraphics;
    private MmgPen p;
    /**
     * Loop counters are kept in fields. Each of the two collision overloads and DrawScreen uses
     * its own set, so no one of them overwrites another's counters.
     */
    private int count;
    private int index;
    private CollisionResult collisionResult;
    private int ignoreCount;
    private int ignoreIndex;
    private CollisionResult ignoreResult;
    private int drawCount;
    private int drawIndex;
    private Color savedColor;
    private boolean pause = false;

    public TyreRoom(final Room room)
    {
        this.SetDatObj(room);
        this.img = null;
        this.ready = false;
        this.LoadResources();
    }

    /**
     * Reuses the given buffer and its graphics context. LoadResources then skips making a buffer
     * and does not set w and h.
     */
    public TyreRoom(final Room room, final Graphics2D graphics, final BufferedImage bgImage)
    {
        this.bgGraphics = graphics;
        this.bg = bgImage;
        this.SetDatObj(room);
        this.img = null;
        this.ready = false;
        this.LoadResources();
    }

    public TyreRoom(final Room room, final MmgBmp image)
    {
        this.SetDatObj(room);
        this.ready = false;
        this.LoadResources();
        // LoadResources has already rendered into the buffer, but the supplied image replaces the
        // bitmap it produced.
        this.img = image;
    }

    public final int GetRoomType()
    {
        return this.datObj.roomType;
    }

    /**
     * Only entries marked not walkable are tested, in array order, and the first blocking result
     * ends the loop. If none block, the last tested entry's result is returned, or a walkable
     * default if none were tested or the room has no entries.
     */
    public final CollisionResult CollidesWith(final int x, final int y)
    {
        this.collisionResult = new CollisionResult(true);
        if (this.roomDataInfo != null && this.roomDataInfo.length > 0)
        {
            this.count = this.roomDataInfo.length;
            this.index = 0;
            while (this.index < this.count)
            {
                if (!this.roomDataInfo[this.index].GetCanWalk())
                {
                    this.collisionResult = this.roomDataInfo[this.index].CollidesWith(x, y);
                    if (!this.collisionResult.CanWalk())
                    {
                        break;
                    }
                }
                ++this.index;
            }
        }
        return this.collisionResult;
    }

    /**
     * Same test, but the entry at index ignore is skipped; for example ignore 2 leaves out
     * roomDataInfo[2], while a negative or too-large index skips nothing.
     */
    public final CollisionResult CollidesWith(final int x, final int y, final int ignore)
    {
        this.ignoreResult = new CollisionResult(true);
        if (this.roomDataInfo != null && this.roomDataInfo.length > 0)
        {
            this.ignoreCount = this.roomDataInfo.length;
            this.ignoreIndex = 0;
            while (this.ignoreIndex < this.ignoreCount)
            {
                if (this.ignoreIndex != ignore && !this.roomDataInfo[this.ignoreIndex].GetCanWalk())
                {
                    this.ignoreResult = this.roomDataInfo[this.ignoreIndex].CollidesWith(x, y);
                    if (!this.ignoreResult.CanWalk())
                    {
                        break;
                    }
                }
                ++this.ignoreIndex;
            }
        }
        return this.ignoreResult;
    }

    public final boolean IsReady()
    {
        return this.ready;
    }

    public final void SetReady(final boolean value)
    {
        this.ready = value;
    }

    public final Room GetDatObj()
    {
        return this.datObj;
    }

    public final void SetDatObj(final Room room)
    {
        this.datObj = room;
    }

    public final MmgBmp GetImage()
    {
        return this.img;
    }

    public final void SetImage(final MmgBmp image)
    {
        this.img = image;
    }

    private void PrepBuffers(final int w, final int h)
    {
        this.bg = this.create(w, h, false);
        this.bgGraphics = (Graphics2D)this.bg.getGraphics();
    }

    private BufferedImage create(final int width, final int height, final boolean alpha)
    {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }

    public final void LoadResources()
    {
        this.pause = true;
        // An empty or missing entry list leaves roomDataInfo null, which every loop below treats
        // as a room with nothing to draw or collide with.
        if (this.datObj.roomDataInfo != null && this.datObj.roomDataInfo.length > 0)
        {
            final int len = this.datObj.roomDataInfo.length;
            this.roomDataInfo = new TyreRoomData[len];
            for (int i = 0; i < len; ++i)
            {
                this.roomDataInfo[i] = new TyreRoomData(this.datObj.roomDataInfo[i]);
            }
        }
        else
        {
            this.roomDataInfo = null;
        }
        if (this.bgGraphics == null)
        {
            // The buffer size is the room size scaled for the display.
            this.w = MmgHelper.ScaleValue(DatConstants.ROOM_WIDTH);
            this.h = MmgHelper.ScaleValue(DatConstants.ROOM_HEIGHT);
            this.PrepBuffers(this.w, this.h);
        }
        this.p = new MmgPen();
        this.p.SetGraphics(this.bgGraphics);
        this.p.SetAdvRenderHints();
        // The room is rendered here, once per load. Later draws only blit the resulting bitmap.
        this.DrawScreen();
        this.ready = true;
        this.pause = false;
    }

    /**
     * Entries are painted over the buffer without clearing it first, in array order, so later
     * entries cover earlier ones.
     */
    public final void DrawScreen()
    {
        this.pause = true;
        if (this.roomDataInfo != null && this.roomDataInfo.length > 0)
        {
            this.drawCount = this.roomDataInfo.length;
            this.drawIndex = 0;
            while (this.drawIndex < this.drawCount)
            {
                this.roomDataInfo[this.drawIndex].MmgDraw(this.p);
                if (TyreLinkTable.SHOW_COLLISION_BOX && this.roomDataInfo[this.drawIndex] != null && !this.roomDataInfo[this.drawIndex].GetCanWalk())
                {
                    // The pen's colour is saved and restored so the green debug outline does not
                    // change the colour used for later drawing.
                    this.savedColor = this.p.GetGraphics().getColor();
                    this.p.GetGraphics().setColor(Color.GREEN);
                    // The outline sits one pixel outside the entry's bounds; an entry at x 10 with
                    // width 32 gets a rectangle from x 9 with width 34.
                    this.p.DrawRect(this.roomDataInfo[this.drawIndex].GetX() - 1, this.roomDataInfo[this.drawIndex].GetY() - 1, this.roomDataInfo[this.drawIndex].GetWidth() + 2, this.roomDataInfo[this.drawIndex].GetHeight() + 2);
                    this.p.GetGraphics().setColor(this.savedColor);
                }
                ++this.drawIndex;
            }
        }
        // The finished buffer is wrapped as the bitmap that MmgDraw and the size accessors use.
        this.img = new MmgBmp(this.bg);
        this.pause = false;
    }

    public final void UnloadResources()
    {
        this.pause = true;
        this.img = null;
        this.roomDataInfo = null;
        this.p = null;
        this.bgGraphics = null;
        this.bg = null;
        this.ready = false;
    }

    @Override
    public final TyreRoom Clone()
    {
        // The copy builds its own buffer from the same data record, then takes this room's
        // position and bitmap size.
        final TyreRoom ret = new TyreRoom(this.datObj);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }

    public final void MmgDraw(final MmgPen drawPen)
    {
        if (!this.pause && super.isVisible)
        {
            drawPen.DrawBmp(this.img, this.GetPosition());
        }
    }

    @Override
    public final int GetWidth()
    {
        return this.img.GetWidth();
    }

    @Override
    public final void SetWidth(final int width)
    {
        this.img.SetWidth(width);
    }

    @Override
    public final int GetHeight()
    {
        return this.img.GetHeight();
    }

    @Override
    public final void SetHeight(final int height)
    {
        this.img.SetHeight(height);
    }
}
