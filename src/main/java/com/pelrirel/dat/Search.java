package com.pelrirel.dat;

/**
 * What a search grants: up to three items with their amounts, packed from item1, and up to five
 * flags changed in the direction flagDir. Unused item slots and flags are -1.
 */
public class Search {
    /**
     * Item ids, indexes into ResourceContainer.items, or -1.
     */
    public int item1 = -1;
    public int item2 = -1;
    public int item3 = -1;
    public int quantity1 = 0;
    public int quantity2 = 0;
    public int quantity3 = 0;
    /**
     * Indexes into ResourceContainer.flags, or -1.
     */
    public int flagIndex = -1;
    public int flagIndex2 = -1;
    public int flagIndex3 = -1;
    public int flagIndex4 = -1;
    public int flagIndex5 = -1;
    /**
     * Direction of the flag change, shared by all five flags: 1 sets them, 0 clears them.
     */
    public int flagDir = 1;

    public Search() {
        super();
    }
}
