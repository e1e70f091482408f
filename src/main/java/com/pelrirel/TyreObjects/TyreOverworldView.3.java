package com.pelrirel.TyreObjects;
import com.pelrirel.TyreGame.HandleOverworldViewEvent;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuContainer;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class TyreOverworldView extends MmgObj {

    /**
     * These are cells of a 3x3 grid numbered row by row, so top is 0 to 2, middle is 3 to 5 and
     * bottom is 6 to 8. NONE and ALL are markers, not array positions.
     */
    public static enum RoomViewIndex {
        ROOM_VIEW_INDEX_LEFT_TOP(0),
        ROOM_VIEW_INDEX_CENTER_TOP(1),
        ROOM_VIEW_INDEX_RIGHT_TOP(2),

        ROOM_VIEW_INDEX_LEFT_MIDDLE(3),
        ROOM_VIEW_INDEX_CENTER_MIDDLE(4),
        ROOM_VIEW_INDEX_RIGHT_MIDDLE(5),

        ROOM_VIEW_INDEX_LEFT_BOTTOM(6),
        ROOM_VIEW_INDEX_CENTER_BOTTOM(7),
        ROOM_VIEW_INDEX_RIGHT_BOTTOM(8),
        ROOM_VIEW_INDEX_NONE(-1),
        ROOM_VIEW_INDEX_ALL(-2);

        private final int id;

        RoomViewIndex(int id) {
            this.id = id;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * This is a public static, so changing it affects every instance. DrawScreen reads it only for
     * a single room, never for ALL.
     */
    public static boolean IGNORE_ROOMS_OUTSIDE_OF_VIEW = true;

    private final int roomWidth;
    private final int roomHeight;
    private final int rooms;
    private TyreLinkTable[] roomViews;
    private TyreLinkTable pcRoomView;
    private boolean[] roomViewsLoaded;
    private MmgVector2[] roomViewsPos;
    private boolean ready;
    private MmgBmp img;
    private int roomViewX;
    private int roomViewY;
    private BufferedImage ow;
    private Graphics2D owGraphics;
    private MmgPen owP;
    private BufferedImage owView;
    private Graphics2D owViewGraphics;
    private MmgPen owViewP;
    private int linkTableIndex;
    private RoomViewIndex startingRoomViewIndex;
    /* Menu */
    private MmgMenuContainer menu;
    private HandleOverworldViewEvent handleMenuEvent;
    private MmgBmp menuDpadLeft;
    private MmgBmp menuDpadRight;
    private MmgBmp menuDpadUp;
    private MmgBmp menuDpadDown;
    private MmgBmp menuBtnA;
    private MmgBmp menuBtnB;
    private MmgMenuItem menuDpadLeftItm;
    private MmgMenuItem menuDpadRightItm;
    private MmgMenuItem menuDpadUpItm;
    private MmgMenuItem menuDpadDownItm;
    private MmgMenuItem menuBtnAItm;
    private MmgMenuItem menuBtnBItm;

    public final boolean IsRoomViewIndexVisible(RoomViewIndex v) {
        return IsRoomViewIndexVisible(v.getValue());
    }

    /**
     * Only ids 0 to 8 are valid here. NONE (-1) and ALL (-2) index outside roomViewsPos and throw
     * ArrayIndexOutOfBoundsException, so callers must filter them out first.
     */
    public final boolean IsRoomViewIndexVisible(int v) {
        dw = GetWidth();
        dh = GetHeight();

        irvPos = this.roomViewsPos[v];

        // Overlap is tested inclusively, so a room whose edge just touches the view counts as
        // visible. For example, a room at x=0 with width 100 and roomViewX=100 gives 0+100 >= 100,
        // which is visible.
        if ((irvPos.GetX() + this.roomWidth) >= this.roomViewX && irvPos.GetX() <= (this.roomViewX + dw)) {//visible by horizontal
            if ((irvPos.GetY() + this.roomHeight) >= this.roomViewY && irvPos.GetY() <= (this.roomViewY + dh)) {//visible by vertical
                return true;
            } else {//not visible
                return false;
            }
        } else {//not visible
            return false;
        }
    }

    public final void DrawScreen() {
        DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
    }

    public final void DrawScreen(RoomViewIndex v) {
        // The pause flag makes MmgDraw skip blitting img while rooms are being drawn into the
        // overworld buffer. It is cleared at the end, and nothing here catches an exception thrown
        // in between.
        pause = true;
                        
        if (RoomViewIndex.ROOM_VIEW_INDEX_ALL == v) {
            if (this.roomViews != null && this.roomViews.length > 0) {
                // The loop runs to rooms, not to roomViews.length, so roomViews must hold at least
                // rooms entries. The ALL path draws every room and never consults the visibility
                // test.
                for (ci = 0; ci < rooms; ci++) {
                    if (this.roomViews[ci] != null) {
                        this.roomViews[ci].MmgDraw(owP);
                    }
                }
            }
        } else {
            if (RoomViewIndex.ROOM_VIEW_INDEX_NONE == v) {//Do nothing if NONE
            } else {//Draw specified element
                if(this.roomViews[v.getValue()] != null) {
                    // Only single-room draws honour this flag. When it is false, the room is drawn
                    // even if it is off view.
                    if(IGNORE_ROOMS_OUTSIDE_OF_VIEW == true) {
                        if (this.IsRoomViewIndexVisible(v)) {                    
                            this.roomViews[v.getValue()].MmgDraw(owP);
                        } else {
                            TyreDatGameUtils.wr("Skipping drawing room...");
                        }
                    }
                    else {
                        this.roomViews[v.getValue()].MmgDraw(owP);
                    }
                }
            }
        }

        pause = false;
    }

    /**
     * This rebuilds the picture MmgDraw shows. It must run after DrawScreen for newly drawn rooms
     * to appear, and the background must be copied before the menu so the menu stays on top.
     */
    public final void DrawMenu() {
        dw = GetWidth();
        dh = GetHeight();

        //Background
        owViewGraphics.drawImage(ow, 0, 0, dw, dh, roomViewX, roomViewY, (roomViewX + dw), (roomViewY + dh), null);

        //Menu
        menu.MmgDraw(owViewP);

        //Set bitmap reference of overworld view buffer
        img = new MmgBmp(owView);
    }

    public final void UnloadResources() {
        // Pausing first stops MmgDraw from drawing the img that is cleared just below.
        pause = true;

        img = null;
        ow = null;
        owGraphics = null;
        owView = null;
        owViewGraphics = null;
        owP = null;
        owViewP = null;

        if (this.roomViews != null && this.roomViews.length > 0) {
            // Each room releases its own resources before the array reference is dropped.
            for (ti = 0, tlen = this.roomViews.length; ti < tlen; ti++) {
                if (roomViews[ti] != null) {
                    roomViews[ti].UnloadResources();
                }
            }
        }
        
        roomViews = null;
        roomViewsLoaded = null;
        roomViewsPos = null;
        ready = false;
        pcRoomView = null;
        startingRoomViewIndex = null;

        menu = null;
        handleMenuEvent = null;

        menuDpadLeft = null;
        menuDpadRight = null;
        menuDpadUp = null;
        menuDpadDown = null;
        menuBtnA = null;
        menuBtnB = null;
        menuDpadLeftItm = null;
        menuDpadRightItm = null;
        menuDpadUpItm = null;
        menuDpadDownItm = null;
        menuBtnAItm = null;
        menuBtnBItm = null;
        trv = null;
        tlrv = null;
        trrv = null;
        tfrv = null;
        tbrv = null;
        tmp = null;

        offsetCenterTop = null;
        offsetCenterBottom = null;
        offsetRightMiddle = null;
        offsetLeftMiddle = null;
        offsetTopRightDiag = null;
        offsetTopLeftDiag = null;
        offsetBottomRightDiag = null;
        offsetBottomLeftDiag = null;
        pcR = null;
        mirrorRooms = null;
        roomViewCache = null;

        loadLeft1 = null;
        loadLeft2 = null;
        loadLeft3 = null;
        loadRight1 = null;
        loadRight2 = null;
        loadRight3 = null;
        loadTop1 = null;
        loadTop2 = null;
        loadTop3 = null;
        loadBottom1 = null;
        loadBottom2 = null;
        loadBottom3 = null;

        mainGameScreen = null;
    }

    public boolean IsPaused() {
        return this.pause;
    }

    public void SetPaused(boolean paused) {
        this.pause = paused;
    }

    @Override
    public final TyreOverworldView Clone() {
        // Only the constructor arguments, position, width and height are set on the copy. This
        // method does not assign roomViewX, roomViewY, pause or any drawn image.
        TyreOverworldView ret = new TyreOverworldView(this.linkTableIndex, this.startingRoomViewIndex, this.roomWidth, this.roomHeight, this.mainGameScreen);
        ret.SetPosition(this.GetPosition());
        ret.SetWidth(this.GetWidth());
        ret.SetHeight(this.GetHeight());
        return ret;
    }

    @Override
    public final void MmgDraw(MmgPen p) {
        // Nothing is drawn while paused, and otherwise the image shown is whatever DrawMenu last
        // built.
        if (!this.pause) {
            if (super.isVisible) {
                p.DrawBmp(this.img, this.GetPosition());
            }
        }
    }

    /**
     * This returns the cell one column to the left in the same row. It returns NONE in the left
     * column and for NONE or ALL input.
     */
    public final RoomViewIndex GetLeftRoomViewIndex(RoomViewIndex crvi) {
        //From Left
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {//Left side
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        } else//Any thing else
        {
            //Top Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
            }

            //Middle Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
            }

            //Bottom Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
            }
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * This returns the cell one column to the right in the same row. It returns NONE in the right
     * column and for NONE or ALL input.
     */
    public final RoomViewIndex GetRightRoomViewIndex(RoomViewIndex crvi) {
        //From Right
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {//Left side
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
        } else//Any thing else
        {
            //Top Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }

            //Middle Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }

            //Bottom Row
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
                return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM;
            }
            if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {//Right side
                return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
            }
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * This returns the cell one row up in the same column, which is id minus 3. It returns NONE
     * for the top row and for NONE or ALL input.
     */
    public final RoomViewIndex GetBackRoomViewIndex(RoomViewIndex crvi) {
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * This returns the cell one row down in the same column, which is id plus 3. It returns NONE
     * for the bottom row and for NONE or ALL input.
     */
    public final RoomViewIndex GetFrontRoomViewIndex(RoomViewIndex crvi) {
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE) {
            return RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM;
        }

        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }
        if (crvi == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM) {
            return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
        }

        return RoomViewIndex.ROOM_VIEW_INDEX_NONE;
    }

    /**
     * Diagonals compose two steps, and NONE passes through both lookups. For example, CENTER_TOP
     * goes to LEFT_TOP and then to LEFT_MIDDLE, while LEFT_MIDDLE gives NONE.
     */
    public final RoomViewIndex GetLeftFrontRoomViewIndex(RoomViewIndex crvi) {
        return this.GetFrontRoomViewIndex(this.GetLeftRoomViewIndex(crvi));
    }

    public final RoomViewIndex GetRightFrontRoomViewIndex(RoomViewIndex crvi) {
        return this.GetFrontRoomViewIndex(this.GetRightRoomViewIndex(crvi));
    }

    /**
     * For example, CENTER_BOTTOM goes to LEFT_BOTTOM and then to LEFT_MIDDLE, while any top-row
     * cell gives NONE.
     */
    public final RoomViewIndex GetLeftBackRoomViewIndex(RoomViewIndex crvi) {
        return this.GetBackRoomViewIndex(this.GetLeftRoomViewIndex(crvi));
    }

    public final RoomViewIndex GetRightBackRoomViewIndex(RoomViewIndex crvi) {
        return this.GetBackRoomViewIndex(this.GetRightRoomViewIndex(crvi));
    }
    /**
     * These working fields are shared across methods, and their values only hold within the call
     * that set them.
     */
    private int tlen;
    private int ti;
    private int ci;
    private int dw;
    private int dh;
    private RoomViewIndex trv;
    private RoomViewIndex tlrv;
    private RoomViewIndex trrv;
    private RoomViewIndex tfrv;
    private RoomViewIndex tbrv;
    private String tmp;
    private MmgVector2 offsetCenterTop;
    private MmgVector2 offsetCenterBottom;
    private MmgVector2 offsetRightMiddle;
    private MmgVector2 offsetLeftMiddle;
    private MmgVector2 offsetTopRightDiag;
    private MmgVector2 offsetTopLeftDiag;
    private MmgVector2 offsetBottomRightDiag;
    private MmgVector2 offsetBottomLeftDiag;
    private TyreLinkTable pcR;
    private int[] mirrorRooms;
    private Hashtable<String, TyreLinkTable> roomViewCache;
    /**
     * This starts false, so MmgDraw is active until DrawScreen or UnloadResources sets it.
     */
    private boolean pause = false;
    private TyreLinkTable loadLeft1;
    private TyreLinkTable loadLeft2;
    private TyreLinkTable loadLeft3;
    private TyreLinkTable loadRight1;
    private TyreLinkTable loadRight2;
    private TyreLinkTable loadRight3;
    private TyreLinkTable loadTop1;
    private TyreLinkTable loadTop2;
    private TyreLinkTable loadTop3;
    private TyreLinkTable loadBottom1;
    private TyreLinkTable loadBottom2;
    private TyreLinkTable loadBottom3;
    private ScreenMainGame mainGameScreen;
    private MmgVector2 irvPos;
}
