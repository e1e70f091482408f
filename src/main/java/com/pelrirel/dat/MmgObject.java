package com.pelrirel.dat;

/**
 * An object placed in a room. Its type (DatConstants.OBJECT_TYPE_*) decides which of the index
 * fields it uses; the others are -1. Positions and offsets are in dat units, room-local.
 */
public class MmgObject {
    /**
     * One of DatConstants.OBJECT_TYPE_*.
     */
    public int type = -1;
    public int posX = 0;
    public int posY = 0;
    /**
     * Height of the bottom strip that blocks and sorts by depth, in dat units.
     */
    public int vertOffset = 0;
    /**
     * Dat image index; the object's size comes from this image.
     */
    public int imageIndex = -1;
    /**
     * Rotation, for OBJECT_TYPE_CAN_WALK_OVER_ROTATION.
     */
    public int angle = 0;
    /**
     * Index into ResourceContainer.npcs, for OBJECT_TYPE_NPC.
     */
    public int npcIndex = -1;
    /**
     * Index into ResourceContainer.objectSets of a nested set, for the OBJECT_SET types.
     */
    public int objectSetsIndex = -1;
    /**
     * Index into ResourceContainer.searches, for OBJECT_TYPE_HIDDEN_ITEM.
     */
    public int searchItem = -1;
    /**
     * Index into ResourceContainer.strings of the text shown when investigated, or -1.
     */
    public int stringIndex = -1;
    /**
     * Index into ResourceContainer.flags that gates drawing, or -1.
     */
    public int flagIndex = -1;
    /**
     * Size in dat units; read by no caller, the image decides the size.
     */
    public int width = 0;
    public int height = 0;
    public int battleIndex = -1;
    public int charIndex = -1;
    /**
     * Index into ResourceContainer.strings of what an NPC says when talked to, or -1.
     */
    public int conversationIndex = -1;
    public int destDir = -1;
    public int destPosX = -1;
    public int destPosY = -1;
    public int enemyIndex = -1;
    public int flagDir = 0;
    /**
     * Index into ResourceContainer.linkTables of a warp target, or -1.
     */
    public int linkTo = -1;

    public MmgObject() {
        super();
    }
}
