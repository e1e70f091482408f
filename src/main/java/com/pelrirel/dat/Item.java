package com.pelrirel.dat;

/**
 * An item the player can carry. Its index in ResourceContainer.items is its inventory id.
 */
public class Item {
    /**
     * One of DatConstants.ITEM_TYPE_*.
     */
    public int type = 0;
    /**
     * Index into ResourceContainer.strings of the name.
     */
    public int stringIndex = -1;
    /**
     * Index into ResourceContainer.strings of the text of a readable item, or -1.
     */
    public int readStringsIndex = -1;
    /**
     * Index into ResourceContainer.flags, or exactly DatConstants.NEGATIVE_ONE for none.
     */
    public int flagsIndex = -1;
    /**
     * Dat image index of the icon.
     */
    public int imageIndex = -1;
    /**
     * Price in gold coins; -1 or 0 is shown as "n/a".
     */
    public int cost = -1;
    /**
     * Attack points; read by no caller.
     */
    public int ap = 0;

    public Item() {
        super();
    }
}
