package com.pelrirel.dat;

/**
 * The player character's record. The twelve frame fields are laid out as in NpcData and must all
 * be valid image indexes.
 */
public class Player {
    public int fc = -1;
    public int fr = -1;
    public int fl = -1;
    public int bc = -1;
    public int br = -1;
    public int bl = -1;
    public int rc = -1;
    public int rr = -1;
    public int rl = -1;
    public int lc = -1;
    public int lr = -1;
    public int ll = -1;
    /**
     * Attack, defence, experience, hit, level and magic points.
     */
    public int ap = 0;
    public int dp = 0;
    public int ex = 0;
    public int hp = 0;
    public int lv = 0;
    public int mp = 0;
    public int speed = 0;
    /**
     * Index into ResourceContainer.linkTables; the game starts at DatConstants.PC_STARTING_ROOM.
     */
    public int startingRoom = -1;
    /**
     * Index into ResourceContainer.strings of the name.
     */
    public int stringIndex = -1;

    public Player() {
        super();
    }
}
