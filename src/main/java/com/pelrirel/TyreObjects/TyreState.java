package com.pelrirel.TyreObjects;

/**
 * The player's statistics, shown on the two pages of the stats panel. Every counter starts at 0.
 */
public final class TyreState {
    public int stepCount;
    public int searchCount;
    public int searchFindCount;
    public int investigateCount;
    public int investigateFindCount;
    public int talkCount;
    public int goldAccumulated;
    public int goldSpent;
    public int battleCount;
    public int battleWinCount;
    public int battleLossCount;
    public int battleAmbushCount;
    public int battleAmbushWinCount;
    public int battleAmbushLossCount;
    public int battlePreemptiveCount;
    public int battlePreemptiveWinCount;
    public int battlePreemptiveLossCount;
    public int blowGlancingCount;
    public int blowMissedCount;
    public int blowUltimateCount;
}
