package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.ControlBgroundStory;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import net.middlemind.MmgGameApiJava.MmgBase.Mmg9Slice;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgColor;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFont;
import net.middlemind.MmgGameApiJava.MmgBase.MmgFontData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPositionTween;
import net.middlemind.MmgGameApiJava.MmgBase.MmgScreenData;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Renders the investigation window.
 */
public final class TyreOverworldViewActionInvestigate extends MmgObj {

    /**
     * Whether or not the object is ready for use.
     */
    private boolean ready;

    /**
     * Whether or not the object is dirty and needs to be updated.
     */
    private boolean isDirty;

    /**
     * Whether or not the object is paused.
     */
    private boolean isPaused = false;

    /**
     * A flag used internally to determine update method results.
     */
    private boolean updateResult;

    /**
     * The buffered image for the object.
     */
    private MmgBmp img;

    /**
     * The background image to use for the 9 slice frame.
     */
    private MmgBmp bground;

    /**
     * The 9 slice frame.
     */
    private Mmg9Slice menuBground;

    /**
     * The starting position of the window.
     * Used for showing/hiding the investigate window.
     */
    private MmgVector2 startPos;

    /**
     * The finish position of the window.
     * Used for showing/hiding the investigate window.
     */
    private MmgVector2 finishPos;

    /**
     * The tween used to animate the window into and out of existence.
     */
    private MmgPositionTween posTween;

    /**
     * The story control used for paged text display.
     */
    private ControlBgroundStory text;

    /**
     * The horizontal padding for the 9 slice frame.
     */
    private final int paddingX;

    /**
     * The vertical padding for the 9 slice frame.
     */
    private final int paddingY;

    /**
     * The horizontal offset within the 9 slice frame to draw the text.
     */
    private final int offsetX;

    /**
     * The vertical offset within the 9 slice frame to draw the text.
     */
    private final int offsetY;

    /**
     * The internal buffer used to render the investigate screen.
     */
    private BufferedImage bg;

    /**
     * The internal graphics for the buffered image used for rendering the investigate screen.
     */
    private Graphics2D bgGraphics;

    /**
     * The pen used to render the investigate screen data to the internal graphics.
     */
    private MmgPen pen;

    /**
     * The main game screen currently in use.
     */
    private ScreenMainGame mainGameScreen;

    /**
     * The text offset.
     */
    private final int textOffset;

    /**
     * The number of investigations since the last reset.
     */
    public static int INVESTIGATE_COUNT_RECENT = 0;

    /**
     * The total number of investigations.
     */
    public static int INVESTIGATE_COUNT_TOTAL = 0;

    /**
     * Recent investigation counts at which the irritated messages are shown.
     */
    public static int[] IRITATION_LEVELS = {
        10,
        15,
        20};

    /**
     * Scratch state reused by DrawScreen; every call resets it before use.
     */
    private String msg;
    private CollisionResult res;
    private TyreObject obj;
    private boolean found;
    private TyreSearchResult sres;
    private TyreItem tItm;

    /**
     * The class constructor.
     *
     * @param bgImage The image to use for the background frame.
     * @param ms The main game instance.
     * @param padX The horizontal padding of the frame.
     * @param padY The vertical padding of the frame.
     * @param offX The horizontal offset of the text.
     * @param offY The vertical offset of the text.
     */
    public TyreOverworldViewActionInvestigate(MmgBmp bgImage, ScreenMainGame ms, int padX, int padY, int offX, int offY) {
        isDirty = false;
        bground = bgImage;
        paddingX = padX;
        paddingY = padY;
        offsetX = offX;
        offsetY = offY;

        // Gap between the window corner and the text, applied in SetPosition.
        textOffset = MmgHelper.ScaleValue(10);

        mainGameScreen = ms;
        ready = false;

        // The recent count is static, so building any instance, including a Clone, resets it for
        // all.
        INVESTIGATE_COUNT_RECENT = 0;

        // posTween and the buffers exist only after this call; the event setters below do nothing
        // before it or after UnloadResources.
        LoadResources();
    }

    /**
     * Set the finish animation event id.
     * @param id The event id.
     */
    public final void SetFinishEventId(int id) {
        if (posTween != null) {
            posTween.SetFinishEventId(id);
        }
    }

    /**
     * Set the start animation event id.
     * @param id The event id.
     */
    public final void SetStartEventId(int id) {
        if (posTween != null) {
            posTween.SetStartEventId(id);
        }
    }

    /**
     * Set the event callback instance.
     * @param e The callback instance.
     */
    public final void SetEventHandler(MmgEventHandler e) {
        if (posTween != null) {
            posTween.SetOnReachFinish(e);
            posTween.SetOnReachStart(e);
        }
    }

    /**
     * Check whether or not the object is ready for use.
     * @return True if the object is ready for use.
     */
    public final boolean IsReady() {
        return ready;
    }

    /**
     * Set the ready flag.
     * @param value The change ready flag value.
     */
    public final void SetReady(boolean value) {
        ready = value;
    }

    /**
     * Check if the object is paused or not.
     * @return True if the object is paused.
     */
    public final boolean IsPaused() {
        return isPaused;
    }

    /**
     * Set the paused flag.
     * @param value The changed paused flag value.
     */
    public final void SetPaused(boolean value) {
        isPaused = value;
    }

    /**
     * Check if the object is dirty or not.
     * @return  True if the object is dirty.
     */
    public final boolean IsDirty() {
        return isDirty;
    }

    /**
     * Set the dirty flag.
     * @param value The changed dirty flag.
     */
    public final void SetDirty(boolean value) {
        isDirty = value;
    }

    /**
     * Get the sprite/image to use for the object.
     * @return The object image.
     */
    public final MmgBmp GetImage() {
        return img;
    }

    /**
     * Set the object image instance to use.
     * @param value The image instance.
     */
    public final void SetImage(MmgBmp value) {
        img = value;
    }

    /**
     * Prepare the internal buffers and graphics instances.
     * @param width The width of the buffered image.
     * @param height The height of the buffered image.
     */
    private void PrepBuffers(int width, int height) {
        // Opaque buffer; the 9 slice frame is drawn over the whole area on each DrawScreen.
        bg = create(width, height, false);
        bgGraphics = (Graphics2D) bg.getGraphics();
    }

    /**
     * A helper method to create a buffered image.
     * @param width The width of the buffered image.
     * @param height The height of the buffered image.
     * @param alpha Whether or not to use alpha.
     * @return The created buffered image.
     */
    private BufferedImage create(int width, int height, boolean alpha) {
        return MmgBmpScaler.GRAPHICS_CONFIG.createCompatibleImage(width, height, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
    }

    /**
     * Load resources.
     * Prepare and usable object for screen rendering.
     */
    public final void LoadResources() {
        // Paused while loading so MmgDraw and MmgUpdate skip a half-built object.
        isPaused = true;

        // Padding goes on both sides, then the offset on both sides again. With padding 8, a
        // scaled width of 300 and an offset of 4: w = 316, ow = 324.
        int w = paddingX + MmgHelper.ScaleValue(DatConstants.DIALOG_INVESTIGATE_WIDTH) + paddingX;
        int h = paddingY + MmgHelper.ScaleValue(DatConstants.DIALOG_INVESTIGATE_HEIGHT) + paddingY;
        int ow = offsetX + w + offsetX;
        int oh = offsetY + h + offsetY;
        int fw = MmgHelper.ScaleValue(20);

        menuBground = new Mmg9Slice(16, bground, ow, oh);
        menuBground.SetPosition(MmgVector2.GetOriginVec());
        menuBground.SetWidth(ow);
        menuBground.SetHeight(oh);
        // Centering is done only to find the on-screen finish position; the frame is moved back to
        // the origin below.
        MmgHelper.CenterHorAndVert(menuBground);

        // Same x as the centered frame, but above the game top by the full height plus fw, so the
        // window starts fully off screen.
        startPos = new MmgVector2(menuBground.GetPosition().GetX(), MmgScreenData.GetGameTop() - oh - fw);
        // Kept as a separate vector so moving menuBground back to the origin does not move the
        // finish target.
        finishPos = menuBground.GetPosition().Clone();
        SetPosition(startPos);
        SetWidth(ow);
        SetHeight(oh);

        // The frame is drawn into the local buffer, so it must sit at the buffer's origin.
        menuBground.SetPosition(MmgVector2.GetOriginVec());

        TyreDatGameUtils.wr("OverworldViewActionInvestigate: " + ow + "x" + oh);

        // Buffers are built only when none exist, so they keep the size from the first load until
        // UnloadResources clears them.
        if (bgGraphics == null) {
            PrepBuffers(ow, oh);
        }

        pen = new MmgPen();
        pen.SetGraphics(bgGraphics);
        pen.SetAdvRenderHints();

        // img wraps the buffer, so whatever the pen draws in DrawScreen shows up in img.
        img = new MmgBmp(bg);

        TyreDatGameUtils.wr("Found start pos: " + startPos.ToString());
        TyreDatGameUtils.wr("Found end pos: " + finishPos.ToString());

        posTween = new MmgPositionTween(this, DatConstants.ANIMATION_TIME_MS_OVERWORLD_INVESTIGATE, startPos, finishPos);
        // Repeated now that img exists, so the image also gets the start position.
        SetPosition(startPos);
        SetWidth(ow);
        SetHeight(oh);

        text = new ControlBgroundStory();
        text.SetLineHeight(MmgFontData.GetTargetPixelHeightScaled() + MmgHelper.ScaleValue(2));
        // The text area is fw smaller than the window in each dimension.
        text.SetHeight(oh - fw);
        text.SetWidth(ow - fw);
        text.SetPaddingX(MmgHelper.ScaleValue(text.GetPaddingX()));
        text.SetPaddingY(MmgHelper.ScaleValue(text.GetPaddingY()));
        text.SetPosition(startPos);
        text.SetColor(MmgColor.GetWhite());

        ready = true;
        isPaused = false;
    }

    /**
     * Draw the contents of the investigation window.
     */
    public final void DrawScreen() {
        // Paused while redrawing so MmgDraw does not show a partly drawn buffer.
        isPaused = true;

        menuBground.MmgDraw(pen);

        msg = "There's nothing here to investigate.";
        res = null;
        obj = null;
        found = false;
        sres = null;

        // Requires GamePanel.PC to be set. With no collision, the default message stays.
        res = mainGameScreen.GetOverworldView().GetPcRoomView().CollidesWithForInvestigate(GamePanel.PC.GetInvestigateCollisionRect());

        if (res != null) {
            obj = res.GetCollidedWith();

            if (obj != null) {
                if (obj.GetType() == DatConstants.OBJECT_TYPE_NPC) {
                    if (obj.GetNpc().IsTreeFolk() == true) {
                        msg = "Hmmmmm, after much consideration and deliberation I have decided that this is a tree. Funny, I could have sworn I heard someone chuckle.";
                    } else if (obj.GetNpc().IsPiggy() == true) {
                        msg = "After some amount of investigation, some awful smells, and what was overall a fairly embarrassing occurance, I've concluded that this is a pig.";
                    } else {
                        int r = TyreDatGameUtils.GetRandomInt(14);

                        // A search runs only when r is a multiple of 13. If the search finds
                        // nothing, the default "nothing here" message stays.
                        if (r % 13 == 0) {
                            sres = GamePanel.PC.GetInventory().PerformGenericSearch();

                            if (sres.found == true) {
                                GamePanel.PC.GetInventory().AddItem(sres);
                                msg = sres.message;
                                found = true;
                            }
                        } else {
                            msg = "You try to investigate the person in front of you but they start screaming \"Stranger Danger!\", so you stop. Maybe you should try talking to them first.";
                        }
                    }
                } else {
                    int imgIdx;
                    
                    if(obj.IsAltImage() == true){
                        imgIdx = obj.GetAltImageIndex();
                    } else {
                        imgIdx = obj.GetImageIndex();
                    }
                    
                    if (imgIdx == DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_ALIVE) {
                        // Stored flavor text is used only with a valid string index and when
                        // neither render-all-alive nor render-all-dead is set. Then an even roll
                        // picks the stored text and an odd roll picks the fixed line.
                        if (DatConstants.IsBadIndex(obj.GetStringIndex()) == false && GameSettings.RENDER_PLANTS_ALL_ALIVE == false && GameSettings.RENDER_PLANTS_ALL_DEAD == false) {
                            int rand = TyreDatGameUtils.GetRandomInt(10);

                            if (rand % 2 == 0) {
                                msg = ResourceContainer.strings[obj.GetStringIndex()];
                            } else {
                                msg = "Ok, soooo, that's a bush.";
                            }
                        } else {
                            msg = "Ok, soooo, that's a bush.";
                        }
                    } else if (imgIdx == DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_DEAD) {
                        if (DatConstants.IsBadIndex(obj.GetStringIndex()) == false && GameSettings.RENDER_PLANTS_ALL_ALIVE == false && GameSettings.RENDER_PLANTS_ALL_DEAD == false) {
                            int rand = TyreDatGameUtils.GetRandomInt(10);

                            if (rand % 2 == 0) {
                                msg = ResourceContainer.strings[obj.GetStringIndex()];
                            } else {
                                msg = "Man somebody should've watered this thing. Oh, I mean, that's a dead bush.";
                            }
                        } else {
                            msg = "Man somebody should've watered this thing. Oh, I mean, that's a dead bush.";
                        }
                    } else if (imgIdx == DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_2_ALIVE) {
                        if (DatConstants.IsBadIndex(obj.GetStringIndex()) == false && GameSettings.RENDER_PLANTS_ALL_ALIVE == false && GameSettings.RENDER_PLANTS_ALL_DEAD == false) {
                            int rand = TyreDatGameUtils.GetRandomInt(10);

                            if (rand % 2 == 0) {
                                msg = ResourceContainer.strings[obj.GetStringIndex()];
                            } else {
                                msg = "A snowy little bush. Ugh, this lemon flavored snow tastes terrible.";
                            }
                        } else {
                            msg = "A snowy little bush. Ugh, this lemon flavored snow tastes terrible.";
                        }
                    } else if (imgIdx == DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_1_ALIVE) {
                        if (DatConstants.IsBadIndex(obj.GetStringIndex()) == false && GameSettings.RENDER_PLANTS_ALL_ALIVE == false && GameSettings.RENDER_PLANTS_ALL_DEAD == false) {
                            int rand = TyreDatGameUtils.GetRandomInt(10);

                            if (rand % 2 == 0) {
                                msg = ResourceContainer.strings[obj.GetStringIndex()];
                            } else {
                                msg = "Your typical garden variety 8-bit square bush with a litte snow on top.";
                            }
                        } else {
                            msg = "Your typical garden variety 8-bit square bush with a litte snow on top.";
                        }
                    } else if (DatConstants.IsBadIndex(obj.GetStringIndex()) == false) {
                        msg = ResourceContainer.strings[obj.GetStringIndex()];
                    } else {
                        msg = "Looks like you found something. Congrats! Image Idx: " + obj.GetImageIndex() + " Type: " + obj.GetType();
                    }
                }

                // Irritation messages replace any object text when nothing was found. With levels
                // 10, 15 and 20: counts 10 to 14 give the first message, 15 to 19 the second, and
                // 20 or more the third, which also resets the count. The count has not yet been
                // raised for this investigation.
                if (found == false) {
                    if (INVESTIGATE_COUNT_RECENT >= IRITATION_LEVELS[0] && INVESTIGATE_COUNT_RECENT < IRITATION_LEVELS[1]) {
                        msg = "Ok, wait, so now you want me to investigate here? Jk.";
                    } else if (INVESTIGATE_COUNT_RECENT >= IRITATION_LEVELS[1] && INVESTIGATE_COUNT_RECENT < IRITATION_LEVELS[2]) {
                        msg = "AOL keyword redundant am I right? What you mean what's an AOL keyword?";
                    } else if (INVESTIGATE_COUNT_RECENT >= IRITATION_LEVELS[2]) {
                        msg = "If I have to investigate this thing one more time, why I'm gonna just... just... wall I can't think of something right now. But when I do...";
                        INVESTIGATE_COUNT_RECENT = 0;
                    }
                }

                // A find resets the recent count and draws the item over the frame, above the
                // text.
                if (found == true) {
                    INVESTIGATE_COUNT_RECENT = 0;

                    MmgFont ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();

                    int mw = menuBground.GetWidth();
                    int mh = menuBground.GetHeight();

                    // These locals shadow the final offset fields and are used only to place the
                    // item and its quantity label.
                    int offsetX = MmgHelper.ScaleValue(4);
                    int offsetY = MmgHelper.ScaleValue(4);

                    GamePanel.PC.GetState().investigateFindCount += 1;
                    
                    INVESTIGATE_COUNT_RECENT = 0;
                    msg = "You've found something!";

                    tItm = new TyreItem(ResourceContainer.items[sres.itemIndex]);
                    tItm.SetMmgColor(MmgColor.GetBlack());

                    MmgBmp item = tItm.GetImage();

                    int w = item.GetWidth();
                    int h = item.GetHeight();

                    // Centered horizontally. Vertically it is moved up by the label height, offset
                    // and a scaled 60 before halving, so it sits above the middle.
                    MmgVector2 tpos = new MmgVector2((mw - w) / 2, (mh - h - offsetY - ftmp.GetHeight() - MmgHelper.ScaleValue(60)) / 2);

                    pen.DrawBmp(item, tpos);

                    int ctmp = sres.count;

                    ftmp = MmgFontData.CreateDefaultBoldMmgFontSm();
                    ftmp.SetText("+ " + ctmp);
                    // The quantity label is right-aligned to the item's right edge and placed
                    // below the item.
                    ftmp.SetPosition(new MmgVector2((tpos.GetX() + w) - ftmp.GetWidth() - offsetX, (tpos.GetY() + h) + ftmp.GetHeight() + offsetY));

                    pen.DrawText(ftmp);
                }
            }
        }

        // First split only measures how many lines the message uses.
        text.PrepLinesInBox(text.GetLinesInBox());
        text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
        text.PrepPage(0);

        // For example, with 5 lines in the box and 2 used, three " [b]" tokens are appended before
        // the close hint.
        int diff = text.GetLinesInBox() - text.GetUsedLineCount();

        for (int i = 0; i < diff; i++) {
            msg += " [b]";
        }

        msg += " (Press B to Close)";

        TyreDatGameUtils.wr(msg);

        // Split again with the padded message; this is what gets shown.
        text.PrepLinesInBox(text.GetLinesInBox());
        text.PrepTextSplit(msg, MmgFontData.GetFontNorm(), MmgFontData.GetFontSize(), text.GetWidth());
        text.PrepPage(0);

        // Counters advance after the message is chosen, so the next call sees this investigation.
        INVESTIGATE_COUNT_RECENT += 1;
        INVESTIGATE_COUNT_TOTAL += 1;
        
        GamePanel.PC.GetState().investigateCount += 1;
        
        isPaused = false;        
    }

    /**
     * Unload resources.
     */
    public final void UnloadResources() {
        // After this, MmgDraw and MmgUpdate return at once because the object is paused.
        // AnimateInStart and AnimateOutStart need LoadResources to run again.
        isDirty = false;
        isPaused = true;
        SetIsVisible(false);

        img = null;
        bground = null;
        menuBground = null;
        text = null;
        startPos = null;
        finishPos = null;
        posTween = null;
        bg = null;
        bgGraphics = null;
        pen = null;
        mainGameScreen = null;

        ready = false;
    }

    /**
     * Clone the object.
     * @return The cloned object.
     */
    @Override
    public final TyreOverworldViewActionInvestigate Clone() {
        // Runs the constructor, which builds new buffers and resets the recent count. Only
        // position and size are copied over.
        TyreOverworldViewActionInvestigate ret = new TyreOverworldViewActionInvestigate(bground, mainGameScreen, paddingX, paddingY, offsetX, offsetY);
        ret.SetPosition(GetPosition());
        ret.SetWidth(GetWidth());
        ret.SetHeight(GetHeight());

        return ret;
    }

    /**
     * Draw the object.
     * @param pen The pen to use for drawing the object.
     */
    public final void MmgDraw(MmgPen pen) {
        if (isPaused == true) {
            return;
        }

        // img carries the frame and any found item; the text control is drawn on top separately.
        if (super.isVisible == true) {
            pen.DrawBmp(img, img.GetPosition());
            text.MmgDraw(pen);
        }
    }

    /**
     * Update the object.
     * @param loops The execution count for the game loop.
     * @param tms The current time in milliseconds.
     * @param tmsElapsed The elapsed time in milliseconds.
     * @return The results of the update.
     */
    public final boolean MmgUpdate(int loops, long tms, long tmsElapsed) {
        if (isPaused == true) {
            return false;
        }

        updateResult = false;

        // The tween moves the window only while it is visible.
        if (super.isVisible == true && posTween != null) {
            posTween.MmgUpdate(loops, tms, tmsElapsed);
        }

        // isDirty is not cleared here. DrawScreen, and its counter increments, repeat on every
        // unpaused update until the caller clears the flag.
        if (isDirty == true) {
            updateResult = true;
        }

        if (updateResult == true) {
            DrawScreen();
        }

        return updateResult;
    }

    /**
     * Start animating the screen in.
     */
    public final void AnimateInStart() {
        // posTween must exist, which holds only between LoadResources and UnloadResources.
        posTween.SetDirStartToFinish(true);
        posTween.SetMsStartMove(System.currentTimeMillis());
        posTween.SetMoving(true);
    }

    /**
     * Start animating the screen out.
     */
    public final void AnimateOutStart() {
        posTween.SetDirStartToFinish(false);
        posTween.SetMsStartMove(System.currentTimeMillis());
        posTween.SetMoving(true);
    }

    /**
     * Set the object position.
     * @param value The new position.
     */
    @Override
    public final void SetPosition(MmgVector2 value) {
        super.SetPosition(value);

        if (img != null) {
            img.SetPosition(value);
        }

        if (text != null) {
            // Text sits inside the window, shifted by textOffset on both axes from the window
            // position.
            text.SetPosition(new MmgVector2((value.GetX() + textOffset), (value.GetY() + textOffset)));
        }
    }

    /**
     * Get the object position.
     * @return The object position vector.
     */
    @Override
    public final MmgVector2 GetPosition() {
        // Once img exists, its position is the one that counts; the tween moves the window through
        // SetPosition, which updates img.
        if (img != null) {
            return img.GetPosition();
        }

        return super.GetPosition();
    }

    /**
     * Set the object width.
     * @param value The new object width in pixels.
     */
    @Override
    public final void SetWidth(int value) {
        super.SetWidth(value);

        if (img != null) {
            img.SetWidth(value);
        }
    }

    /**
     * Get the object width in pixels.
     * @return The object width in pixels.
     */
    @Override
    public final int GetWidth() {
        if (img != null) {
            return img.GetWidth();
        }

        return super.GetWidth();
    }

    /**
     * Set the object height.
     * @param value The new height in pixels.
     */
    @Override
    public final void SetHeight(int value) {
        super.SetHeight(value);

        if (img != null) {
            img.SetHeight(value);
        }
    }

    /**
     * Get the object height.
     * @return The image height.
     */
    @Override
    public final int GetHeight() {
        if (img != null) {
            return img.GetHeight();
        }

        return super.GetHeight();
    }
}
