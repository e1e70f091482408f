package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;

/**
 * Renders the inventory window: each item the player holds with its count, or a line saying that
 * the inventory is empty.
 */
public final class TyreOverworldViewActionInventory extends TyreOverworldViewActionText {
    public TyreOverworldViewActionInventory(MmgBmp bgImage, ScreenMainGame ms, int padX, int padY, int offX, int offY) {
        super(bgImage, ms, padX, padY, offX, offY, DatConstants.DIALOG_INVENTORY_WIDTH, DatConstants.DIALOG_INVENTORY_HEIGHT, DatConstants.ANIMATION_TIME_MS_OVERWORLD_INVENTORY);
    }
    
    /**
     * Lists every item id the player holds, by its name string, with its count, one a line.
     */
    protected final String GetMessage() {
        String msg = "";
        TyreInventory inv = GamePanel.PC.GetInventory();
        for (int i = 0; i < ResourceContainer.items.length; i++) {
            if (inv.GetItemCount(i) > 0) {
                if (!msg.isEmpty()) {
                    msg += " [b] ";
                }
                msg += ResourceContainer.strings[ResourceContainer.items[i].stringIndex] + " x " + inv.GetItemCount(i);
            }
        }
        if (msg.isEmpty()) {
            msg = "Your inventory is empty.";
        }
        return msg;
    }
    
    @Override
    public final TyreOverworldViewActionInventory Clone() {
        TyreOverworldViewActionInventory ret = new TyreOverworldViewActionInventory(bground, mainGameScreen, paddingX, paddingY, offsetX, offsetY);
        ret.SetPosition(GetPosition());
        ret.SetWidth(GetWidth());
        ret.SetHeight(GetHeight());
        return ret;
    }
}
