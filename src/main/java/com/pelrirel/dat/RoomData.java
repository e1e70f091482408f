package com.pelrirel.dat;

/**
 * A rectangle of a room tiled with one tile. Edges are in dat units, room-local: the room spans 0
 * to 256 across and 0 to 160 down, and a pixel is twice a dat unit. TyreRoomData snaps and extends
 * the edges once, in place, then sets processed.
 */
public class RoomData {
    /**
     * Index into ResourceContainer.tiles; it must be valid.
     */
    public int tiles_id = -1;
    public int left = 0;
    public int right = 0;
    public int top = 0;
    public int bottom = 0;
    /**
     * True once TyreRoomData has fixed up the edges; the data must leave it false.
     */
    public boolean processed = false;

    public RoomData() {
        super();
    }
}
