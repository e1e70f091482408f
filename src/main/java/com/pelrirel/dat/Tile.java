package com.pelrirel.dat;

/**
 * A room tile: one image, repeated across a RoomData region.
 */
public class Tile {
    /**
     * True when the player and NPCs may walk on regions of this tile; only other regions block.
     */
    public boolean canWalk = true;
    /**
     * Dat image index, loaded as images_[index].png.
     */
    public int imageIndex = -1;

    public Tile() {
        super();
    }
}
