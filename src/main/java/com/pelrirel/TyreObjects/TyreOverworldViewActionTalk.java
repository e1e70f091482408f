package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.dat.ResourceContainer;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;

/**
 * Renders the talk window: the conversation line of the NPC in front of the player, or a line
 * saying that no one is there.
 */
public final class TyreOverworldViewActionTalk extends TyreOverworldViewActionText {
    public TyreOverworldViewActionTalk(MmgBmp bgImage, ScreenMainGame ms, int padX, int padY, int offX, int offY) {
        super(bgImage, ms, padX, padY, offX, offY, DatConstants.DIALOG_TALK_WIDTH, DatConstants.DIALOG_TALK_HEIGHT, DatConstants.ANIMATION_TIME_MS_OVERWORLD_TALK);
    }
    
    /**
     * Finds what stands in front of the player with the investigate rectangle. An NPC there says
     * its conversation line. Every talk is counted in the player's state.
     */
    protected final String GetMessage() {
        String msg = "There's no one here to talk to.";
        CollisionResult res = mainGameScreen.GetOverworldView().GetPcRoomView().CollidesWithForInvestigate(GamePanel.PC.GetInvestigateCollisionRect());
        if (res != null && res.GetCollidedWith() != null) {
            TyreObject obj = res.GetCollidedWith();
            if (obj.GetType() == DatConstants.OBJECT_TYPE_NPC && !DatConstants.IsBadIndex(obj.GetConversationIndex())) {
                msg = ResourceContainer.strings[obj.GetConversationIndex()];
            }
        }
        GamePanel.PC.GetState().talkCount += 1;
        return msg;
    }
    
    @Override
    public final TyreOverworldViewActionTalk Clone() {
        TyreOverworldViewActionTalk ret = new TyreOverworldViewActionTalk(bground, mainGameScreen, paddingX, paddingY, offsetX, offsetY);
        ret.SetPosition(GetPosition());
        ret.SetWidth(GetWidth());
        ret.SetHeight(GetHeight());
        return ret;
    }
}
