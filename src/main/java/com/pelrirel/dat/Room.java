package com.pelrirel.dat;

/**
 * A room: a list of rectangular regions, each tiled with one tile.
 */
public class Room {
    /**
     * Regions drawn in order, the floor first. Regions whose tile cannot be walked on block.
     */
    public RoomData[] roomDataInfo = null;
    /**
     * Kind of room; read by no caller.
     */
    public int roomType = 0;

    public Room() {
        super();
    }
}
