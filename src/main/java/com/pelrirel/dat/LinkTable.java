package com.pelrirel.dat;

/**
 * One cell of the overworld grid: its four neighbours, the room and object set it shows, and the
 * text shown when the player first reaches its centre. An absent index is exactly -1.
 */
public class LinkTable {
    /**
     * Index into ResourceContainer.linkTables of the neighbour on the left, or -1.
     */
    public int linkLeft = -1;
    /**
     * Index into ResourceContainer.linkTables of the neighbour on the right, or -1.
     */
    public int linkRight = -1;
    /**
     * Index into ResourceContainer.linkTables of the neighbour above, or -1.
     */
    public int linkTop = -1;
    /**
     * Index into ResourceContainer.linkTables of the neighbour below, or -1.
     */
    public int linkBottom = -1;
    /**
     * Index into ResourceContainer.rooms.
     */
    public int roomIndex = -1;
    /**
     * Index into ResourceContainer.objectSets; the row must not be empty.
     */
    public int objectSetIndex = -1;
    /**
     * Index into ResourceContainer.strings of the room text, or -1 for none.
     */
    public int stringIndex = -1;
    /**
     * Level of the enemies met here; shown on the room details help screen only.
     */
    public int enemyLevel = 0;
    /**
     * Index into ResourceContainer.flags, or -1; shown as "Has Flag" only.
     */
    public int flagIndex = -1;
    /**
     * Encounter frequency; shown on the room details help screen only.
     */
    public int frequency = 0;
    /**
     * Shown on the room details help screen only.
     */
    public boolean hasEnemies = false;

    public LinkTable() {
        super();
    }
}
