package com.pelrirel.dat;

/**
 * An enemy's record, shown on the enemies help screen.
 */
public class Enemy {
    /**
     * Index into ResourceContainer.strings of the name.
     */
    public int stringIndex = -1;
    /**
     * Dat image index.
     */
    public int imageIndex = -1;
    /**
     * Attack, defence, level, hit and magic points.
     */
    public int ap = 0;
    public int dp = 0;
    public int lv = 0;
    public int hp = 0;
    public int mp = 0;
    public int speed = 0;
    public int hitTime = 0;
    /**
     * One of DatConstants.ENEMY_AI_TYPE_*.
     */
    public int aiType = 0;
    public int cooldown = 0;
    public int damage = 0;
    public int goldCoinsMax = 0;
    public int mpUsage = 0;
    public int shakeCount = 0;
    public boolean isDead = false;
    public boolean isHit = false;

    public Enemy() {
        super();
    }
}
