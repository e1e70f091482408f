package com.pelrirel.dat;

/**
 * A non-player character. The twelve frame fields are dat image indexes: f, b, r and l are the
 * front, back, right and left sides, and c, r and l the centre, right foot and left foot frames.
 */
public class NpcData {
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
     * Starting direction, one of DatConstants.NPC_DIR_*.
     */
    public int dir = 0;
    /**
     * True when the NPC wanders about its room.
     */
    public boolean canWalk = false;
    /**
     * One of DatConstants.NPC_TYPE_*.
     */
    public int npcType = 0;
    /**
     * Index into ResourceContainer.strings of the name.
     */
    public int stringIndex = -1;
    /**
     * Shown on the characters help screen only, like walkFreeze, posX and posY (pixels).
     */
    public int speed = 0;
    public int walkFreeze = 0;
    public int posX = 0;
    public int posY = 0;
    /**
     * Size in pixels; read by no caller, the frames decide the size.
     */
    public int width = 0;
    public int height = 0;
    /**
     * Free value written through TyreNpc.SetToggle.
     */
    public int toggle = 0;

    public NpcData() {
        super();
    }
}
