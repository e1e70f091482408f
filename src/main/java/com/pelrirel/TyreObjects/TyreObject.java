/*
 * Wraps one dat map record as a drawable, collidable game object whose behaviour is chosen by the
 * record's type code. LoadResources turns the record into a screen position and then loads exactly
 * one backing resource: a cached bitmap, a TyreObjectSet, a TyreNpc, or nothing. Size, drawing and
 * updating then defer to whichever of those exists, while player-character records and fake
 * placeholders take their position and size from the live GamePanel.PC. The collision methods
 * build a box for this object, full-size or the bottom pseudo-depth strip, and test it against a
 * caller-supplied box or point. The pause flag keeps MmgDraw idle while resources are being loaded
 * or after they are unloaded.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.CollisionResult;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.MmgObject;
import com.pelrirel.dat.ResourceContainer;
import com.pelrirel.dat.Search;

import java.awt.Color;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgBmpScaler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgHelper;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgRect;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Only one of img, tNpc and tOs is normally populated, depending on the dat type, and most getters
 * branch on GetType to decide which one answers.
 */
public final class TyreObject extends MmgObj
{        
    /**
     * Source record for every dat getter; null only for fake player placeholders, so those getters
     * must not be called on a placeholder.
     */
    private MmgObject datObj;
    /**
     * Set true at the end of LoadResources and false by UnloadResources.
     */
    private boolean ready;
    /**
     * Bitmap for plain image types and debug markers; stays null for NPCs, object sets and types
     * that load nothing.
     */
    private MmgBmp img;
    private TyreNpc tNpc;
    private TyreObjectSet tOs;
    /**
     * Cache key used when the bitmap was fetched.
     */
    private String imgId;
    /**
     * When true, GetType reports a player character without reading datObj.
     */
    private boolean pcFake;
    /**
     * The rect fields below are scratch holders that each collision method overwrites on every
     * call; they keep only the last tested boxes.
     */
    private MmgRect pseudoDepthContainedSelfRect;
    private MmgRect pseudoDepthContainedOtherRect;
    private MmgRect pseudoDepthContainsSelfRect;
    private MmgRect pseudoDepthContainsOtherRect;
    private MmgRect spareSelfRectC;
    private MmgRect spareOtherRectC;
    private MmgRect containedSelfRect;
    private MmgRect containedOtherRect;
    private MmgRect containsSelfRect;
    private MmgRect containsOtherRect;
    private MmgRect pointSelfRect;
    private MmgRect pointOtherRect;
    private MmgRect pseudoDepthPointSelfRect;
    private MmgRect pseudoDepthPointOtherRect;
    /**
     * Holds the last MmgUpdate result.
     */
    private boolean updateResult;
    private Color drawColor;
    /**
     * Dat vertOffset doubled and passed through MmgHelper.ScaleValue, set in SetDatObj; it is the
     * height of the pseudo-depth strip.
     */
    private int vertOffset;
    /**
     * Link table handed to object sets and NPCs on load and reused by Clone.
     */
    private TyreLinkTable owner;
    /**
     * Set true by LoadResources for every type that loads a dat bitmap, with altImageIndex holding
     * the image index actually used.
     */
    private boolean altImage;
    private int altImageIndex;
    /**
     * True while resources are loading or after they are unloaded; MmgDraw returns at once while
     * it is set.
     */
    private boolean pause = false;
    /**
     * Builds an invisible fake player with no record and no owner, so only type, position and size
     * queries are meaningful on it.
     */
    public static TyreObject GetPcPlaceHolder() {TyreObject to = new TyreObject(true, null); to.SetIsVisible(false); return to;}
    /*------* Constructors *--------------------------------------*/
    public TyreObject(boolean fakePc, TyreLinkTable o)
    {
        // No record is attached and LoadResources is not run, so vertOffset stays 0 and the object
        // has no backing resource.
        owner = o;
        this.pcFake = fakePc;
        this.datObj = null;
        this.ready = false;
        this.img = null;
        this.tNpc = null;
        this.tOs = null;
        this.imgId = null;
    }
    /**
     * SetDatObj must run before LoadResources, which reads the record's position, type and
     * indexes.
     */
    public TyreObject(MmgObject obj, TyreLinkTable o) 
    {
        owner = o;
        this.pcFake = false;
        this.SetDatObj(obj);
        this.img = null;
        this.ready = false;
        this.LoadResources();
    }    
    /**
     * The supplied bitmap is assigned after LoadResources, so it replaces whatever image the load
     * fetched for this type.
     */
    public TyreObject(MmgObject obj, MmgBmp lImg, TyreLinkTable o)
    {
        owner = o;
        this.pcFake = false;
        this.SetDatObj(obj);        
        this.ready = false;
        this.LoadResources();
        this.img = lImg;
    }
    /*------* Accessors/Mutators *--------------------------------*/    
    public final int GetAngle(){return this.datObj.angle;}
    public final int GetBattleIndex(){return this.datObj.battleIndex;}
    public final int GetCharIndex(){return this.datObj.charIndex;}
    public final int GetConversationIndex(){return this.datObj.conversationIndex;}
    public final int GetDestDir(){return this.datObj.destDir;}
    public final int GetDestPosX(){return this.datObj.destPosX;}
    public final int GetDestPosY(){return this.datObj.destPosY;}
    public final int GetEnemyIndex(){return this.datObj.enemyIndex;}
    public final int GetFlagDir(){return this.datObj.flagDir;}
    public final int GetFlagIndex(){return this.datObj.flagIndex;}
    public final int GetDatHeight(){return this.datObj.height;}
    public final int GetImageIndex(){return this.datObj.imageIndex;}
    public final int GetLinkTo(){return this.datObj.linkTo;}
    public final int GetNpcIndex(){return this.datObj.npcIndex;}    
    public final TyreNpc GetNpc(){return this.tNpc;}
    public final int GetObjectSetsIndex(){return this.datObj.objectSetsIndex;}
    public final int GetPosX(){return this.datObj.posX;}
    public final int GetPosY(){return this.datObj.posY;}
    public final int GetSearchItem(){return this.datObj.searchItem;}
    public final int GetStringIndex(){return this.datObj.stringIndex;}
    /**
     * Checking pcFake first lets a placeholder with a null record answer without dereferencing it.
     */
    public final int GetType(){if(this.pcFake)return DatConstants.OBJECT_TYPE_PC;return this.datObj.type;}
    public final int GetVertOffset(){return vertOffset;}
    public final int GetDatVertOffset(){return this.datObj.vertOffset;}
    public final int GetDatWidth(){return this.datObj.width;}    
    /**
     * Counts the search slots holding a usable item: a slot counts only when its index passes
     * IsBadIndex and its quantity is above zero. For example, item1 valid with quantity 2, item2
     * bad and item3 valid with quantity 0 gives 1.
     */
    public static final int GetSearchItemCount(Search srch) 
    {
        int cnt = 0;
        if(!DatConstants.IsBadIndex(srch.item1) && srch.quantity1 > 0)cnt++;
        if(!DatConstants.IsBadIndex(srch.item2) && srch.quantity2 > 0)cnt++;
        if(!DatConstants.IsBadIndex(srch.item3) && srch.quantity3 > 0)cnt++;
        return cnt;
    }
    public final int GetSearchItemCount()
    {
        // Same slot rules as the static version, applied to the Search entry this record points
        // at; a bad searchItem index yields 0 without touching the table.
        if(!DatConstants.IsBadIndex(this.datObj.searchItem))
        {
            Search srch = ResourceContainer.searches[this.datObj.searchItem];
            int cnt = 0;
            if(!DatConstants.IsBadIndex(srch.item1) && srch.quantity1 > 0)cnt++;
            if(!DatConstants.IsBadIndex(srch.item2) && srch.quantity2 > 0)cnt++;
            if(!DatConstants.IsBadIndex(srch.item3) && srch.quantity3 > 0)cnt++;
            return cnt;
        }
        else
        {
            return 0;
        }
    }
    public boolean IsAltImage(){return this.altImage;}
    public void SetAltImage(boolean enabled){this.altImage = enabled;}
    public int GetAltImageIndex(){return this.altImageIndex;}
    public void SetAltImageIndex(int index){this.altImageIndex = index;}
    public TyreLinkTable GetOwner(){return owner;}
    public void SetOwner(TyreLinkTable o){owner = o;}
    /*------* Collision Testing *---------------------------------*/    
    public final CollisionResult CollidesWithPseudoDepthContained(int x, int y, int w, int h)
    {
        // Builds this object's depth box, the NPC's own pseudo-depth rect when one is loaded or
        // else the bottom strip of height vertOffset, then reports a match when one of its left or
        // right edges lies within the other box's horizontal span and one of its top or bottom
        // edges lies within its vertical span, bounds inclusive. For y 100, height 64 and
        // vertOffset 16 the strip runs from 148 to 164.
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {
                this.pseudoDepthContainedSelfRect = this.tNpc.GetPseudoDepthCollisionRect();
            }
            else
            {
                this.pseudoDepthContainedSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
            }
        }
        else
        {            
            this.pseudoDepthContainedSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
        }
        // The other box is built from its corner (x, y) and far edges y + h and x + w, unlike the
        // self box, which uses the position-and-size constructor.
        this.pseudoDepthContainedOtherRect = new MmgRect(x, y, y + h, x + w);
        
        if((this.pseudoDepthContainedSelfRect.GetLeft() >= this.pseudoDepthContainedOtherRect.GetLeft() && this.pseudoDepthContainedSelfRect.GetLeft() <= this.pseudoDepthContainedOtherRect.GetRight()) || (this.pseudoDepthContainedSelfRect.GetRight() >= this.pseudoDepthContainedOtherRect.GetLeft() && this.pseudoDepthContainedSelfRect.GetRight() <= this.pseudoDepthContainedOtherRect.GetRight()))
        {
            if((this.pseudoDepthContainedSelfRect.GetTop() >= this.pseudoDepthContainedOtherRect.GetTop() && this.pseudoDepthContainedSelfRect.GetTop() <= this.pseudoDepthContainedOtherRect.GetBottom()) || (this.pseudoDepthContainedSelfRect.GetBottom() >= this.pseudoDepthContainedOtherRect.GetTop() && this.pseudoDepthContainedSelfRect.GetBottom() <= this.pseudoDepthContainedOtherRect.GetBottom()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        else if((this.pseudoDepthContainedSelfRect.GetTop() >= this.pseudoDepthContainedOtherRect.GetTop() && this.pseudoDepthContainedSelfRect.GetTop() <= this.pseudoDepthContainedOtherRect.GetBottom()) || (this.pseudoDepthContainedSelfRect.GetBottom() >= this.pseudoDepthContainedOtherRect.GetTop() && this.pseudoDepthContainedSelfRect.GetBottom() <= this.pseudoDepthContainedOtherRect.GetBottom()))
        {
            if((this.pseudoDepthContainedSelfRect.GetLeft() >= this.pseudoDepthContainedOtherRect.GetLeft() && this.pseudoDepthContainedSelfRect.GetLeft() <= this.pseudoDepthContainedOtherRect.GetRight()) || (this.pseudoDepthContainedSelfRect.GetRight() >= this.pseudoDepthContainedOtherRect.GetLeft() && this.pseudoDepthContainedSelfRect.GetRight() <= this.pseudoDepthContainedOtherRect.GetRight()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }

        // Returned when no edge test succeeded; the three-argument result with a zero vector is
        // returned on a match.
        return new CollisionResult(true);
    }
    /**
     * Mirror of CollidesWithPseudoDepthContained with the roles swapped: here the caller's box
     * edges are tested against this object's depth box, so it matches a box sitting inside the
     * strip, which the other method misses when no strip edge falls inside the caller's box.
     */
    public final CollisionResult CollidesWithPseudoDepthContains(int x, int y, int w, int h)
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {
                this.pseudoDepthContainsSelfRect = this.tNpc.GetPseudoDepthCollisionRect();
            }
            else
            {
                this.pseudoDepthContainsSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
            }
        }
        else
        {
            this.pseudoDepthContainsSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
        }
        this.pseudoDepthContainsOtherRect = new MmgRect(x, y, y + h, x + w);
                
        if((this.pseudoDepthContainsOtherRect.GetLeft() >= this.pseudoDepthContainsSelfRect.GetLeft() && this.pseudoDepthContainsOtherRect.GetLeft() <= this.pseudoDepthContainsSelfRect.GetRight()) || (this.pseudoDepthContainsOtherRect.GetRight() >= this.pseudoDepthContainsSelfRect.GetLeft() && this.pseudoDepthContainsOtherRect.GetRight() <= this.pseudoDepthContainsSelfRect.GetRight()))
        {
            if((this.pseudoDepthContainsOtherRect.GetTop() >= this.pseudoDepthContainsSelfRect.GetTop() && this.pseudoDepthContainsOtherRect.GetTop() <= this.pseudoDepthContainsSelfRect.GetBottom()) || (this.pseudoDepthContainsOtherRect.GetBottom() >= this.pseudoDepthContainsSelfRect.GetTop() && this.pseudoDepthContainsOtherRect.GetBottom() <= this.pseudoDepthContainsSelfRect.GetBottom()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        else if((this.pseudoDepthContainsOtherRect.GetTop() >= this.pseudoDepthContainsSelfRect.GetTop() && this.pseudoDepthContainsOtherRect.GetTop() <= this.pseudoDepthContainsSelfRect.GetBottom()) || (this.pseudoDepthContainsOtherRect.GetBottom() >= this.pseudoDepthContainsSelfRect.GetTop() && this.pseudoDepthContainsOtherRect.GetBottom() <= this.pseudoDepthContainsSelfRect.GetBottom()))
        {
            if((this.pseudoDepthContainsOtherRect.GetLeft() >= this.pseudoDepthContainsSelfRect.GetLeft() && this.pseudoDepthContainsOtherRect.GetLeft() <= this.pseudoDepthContainsSelfRect.GetRight()) || (this.pseudoDepthContainsOtherRect.GetRight() >= this.pseudoDepthContainsSelfRect.GetLeft() && this.pseudoDepthContainsOtherRect.GetRight() <= this.pseudoDepthContainsSelfRect.GetRight()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        
        return new CollisionResult(true);
    }
    /**
     * Full-size variant of the contained test: the self box is the NPC collision rect when a
     * TyreNpc exists, otherwise position plus GetWidth and GetHeight. With self spanning 100..132
     * by 50..82 and other x 90, w 20, y 40, h 20, self left 100 lies in 90..110 and self top 50
     * lies in 40..60, so it matches; a box strictly inside self matches nothing here.
     */
    public final CollisionResult CollidesWithContained(int x, int y, int w, int h)
    {        
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {
                this.containedSelfRect = this.tNpc.GetCollisionRect();
            }
            else
            {
                this.containedSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
            }
        }
        else
        {
            this.containedSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
        }
        this.containedOtherRect = new MmgRect(x, y, y + h, x + w);
        
        if((this.containedSelfRect.GetLeft() >= this.containedOtherRect.GetLeft() && this.containedSelfRect.GetLeft() <= this.containedOtherRect.GetRight()) || (this.containedSelfRect.GetRight() >= this.containedOtherRect.GetLeft() && this.containedSelfRect.GetRight() <= this.containedOtherRect.GetRight()))
        {
            if((this.containedSelfRect.GetTop() >= this.containedOtherRect.GetTop() && this.containedSelfRect.GetTop() <= this.containedOtherRect.GetBottom()) || (this.containedSelfRect.GetBottom() >= this.containedOtherRect.GetTop() && this.containedSelfRect.GetBottom() <= this.containedOtherRect.GetBottom()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        else if((this.containedSelfRect.GetTop() >= this.containedOtherRect.GetTop() && this.containedSelfRect.GetTop() <= this.containedOtherRect.GetBottom()) || (this.containedSelfRect.GetBottom() >= this.containedOtherRect.GetTop() && this.containedSelfRect.GetBottom() <= this.containedOtherRect.GetBottom()))
        {
            if((this.containedSelfRect.GetLeft() >= this.containedOtherRect.GetLeft() && this.containedSelfRect.GetLeft() <= this.containedOtherRect.GetRight()) || (this.containedSelfRect.GetRight() >= this.containedOtherRect.GetLeft() && this.containedSelfRect.GetRight() <= this.containedOtherRect.GetRight()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        
        return new CollisionResult(true);
    }
    /**
     * Full-size counterpart of CollidesWithPseudoDepthContains: matches when an edge of the
     * caller's box falls inside this object's box, so it catches the caller's box lying entirely
     * within this object.
     */
    public final CollisionResult CollidesWithContains(int x, int y, int w, int h)
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {
                this.containsSelfRect = this.tNpc.GetCollisionRect();
            }
            else
            {
                this.containsSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
            }
        }
        else
        {
            this.containsSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
        }
        this.containsOtherRect = new MmgRect(x, y, y + h, x + w);
                
        if((this.containsOtherRect.GetLeft() >= this.containsSelfRect.GetLeft() && this.containsOtherRect.GetLeft() <= this.containsSelfRect.GetRight()) || (this.containsOtherRect.GetRight() >= this.containsSelfRect.GetLeft() && this.containsOtherRect.GetRight() <= this.containsSelfRect.GetRight()))
        {
            if((this.containsOtherRect.GetTop() >= this.containsSelfRect.GetTop() && this.containsOtherRect.GetTop() <= this.containsSelfRect.GetBottom()) || (this.containsOtherRect.GetBottom() >= this.containsSelfRect.GetTop() && this.containsOtherRect.GetBottom() <= this.containsSelfRect.GetBottom()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        else if((this.containsOtherRect.GetTop() >= this.containsSelfRect.GetTop() && this.containsOtherRect.GetTop() <= this.containsSelfRect.GetBottom()) || (this.containsOtherRect.GetBottom() >= this.containsSelfRect.GetTop() && this.containsOtherRect.GetBottom() <= this.containsSelfRect.GetBottom()))
        {
            if((this.containsOtherRect.GetLeft() >= this.containsSelfRect.GetLeft() && this.containsOtherRect.GetLeft() <= this.containsSelfRect.GetRight()) || (this.containsOtherRect.GetRight() >= this.containsSelfRect.GetLeft() && this.containsOtherRect.GetRight() <= this.containsSelfRect.GetRight()))
            {
                return new CollisionResult(new MmgVector2(0,0), false, true);
            }
        }
        
        return new CollisionResult(true);
    }
    /**
     * Tests a point, as a 1-by-1 box, against this object's full box and, on a hit, returns a
     * vector chosen by the player's current facing; GamePanel.PC must therefore be set. With self
     * at (100, 50) sized 32 and point (110, 60), facing right gives (111 - 100, 60 - 50) = (11,
     * 10) and facing left gives (110 - 132, 10) = (-22, 10).
     */
    public final CollisionResult CollidesWith(int x, int y)
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {
                this.pointSelfRect = this.tNpc.GetCollisionRect();
            }
            else
            {
                this.pointSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
            }
        }
        else
        {
            this.pointSelfRect = new MmgRect(this.GetPosition(), this.GetWidth(), this.GetHeight());
        }
        this.pointOtherRect = new MmgRect(x, y, y + 1, x + 1);                
        
        // First case: the point's top-left lies within this box, bounds inclusive.
        if((this.pointSelfRect.GetLeft() <= this.pointOtherRect.GetLeft() && this.pointOtherRect.GetLeft() <= this.pointSelfRect.GetRight()) && (this.pointSelfRect.GetTop() <= this.pointOtherRect.GetTop() && this.pointOtherRect.GetTop() <= this.pointSelfRect.GetBottom()))
        {
            // Right and left facings measure the horizontal gap to the near or far side; back and
            // front measure the vertical gap instead, keeping the other axis as an offset from the
            // box's left or top.
            if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetRight() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetRight(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetBottom()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetBottom() - this.pointSelfRect.GetTop()), false);
            }
        }
        else if((this.pointOtherRect.GetLeft() <= this.pointSelfRect.GetLeft() && this.pointSelfRect.GetLeft() <= this.pointOtherRect.GetRight()) && (this.pointOtherRect.GetTop() <= this.pointSelfRect.GetTop() && this.pointSelfRect.GetTop() <= this.pointOtherRect.GetBottom()))
        {
            if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetRight() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetRight(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetTop() - this.pointSelfRect.GetBottom()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
            {
                return new CollisionResult(new MmgVector2(this.pointOtherRect.GetLeft() - this.pointSelfRect.GetLeft(), this.pointOtherRect.GetBottom() - this.pointSelfRect.GetTop()), false);
            }
        }
           
        // Also reached on a hit when the player faces none of the four directions.
        return new CollisionResult(true);
    }
    /**
     * Point test identical to CollidesWith but against the depth box: the NPC's pseudo-depth rect,
     * or the bottom strip of height vertOffset.
     */
    public final CollisionResult CollidesWithPseudoDepth(int x, int y)
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            if(this.tNpc != null)
            {                
                this.pseudoDepthPointSelfRect = this.tNpc.GetPseudoDepthCollisionRect();
            }
            else
            {
                this.pseudoDepthPointSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
            }
        }
        else
        {
            this.pseudoDepthPointSelfRect = new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());
        }
        this.pseudoDepthPointOtherRect = new MmgRect(x, y, y + 1, x + 1);
                
        if((this.pseudoDepthPointSelfRect.GetLeft() <= this.pseudoDepthPointOtherRect.GetLeft() && this.pseudoDepthPointOtherRect.GetLeft() <= this.pseudoDepthPointSelfRect.GetRight()) && (this.pseudoDepthPointSelfRect.GetTop() <= this.pseudoDepthPointOtherRect.GetTop() && this.pseudoDepthPointOtherRect.GetTop()<= this.pseudoDepthPointSelfRect.GetBottom()))
        {
            if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
            {                
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetRight() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetRight(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetTop()), false);                
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetBottom()), false);                
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetBottom() - this.pseudoDepthPointSelfRect.GetTop()), false);                
            }                        
        }
        else if((this.pseudoDepthPointOtherRect.GetLeft() <= this.pseudoDepthPointSelfRect.GetLeft() && this.pseudoDepthPointSelfRect.GetLeft() <= this.pseudoDepthPointOtherRect.GetRight()) && (this.pseudoDepthPointOtherRect.GetTop() <= this.pseudoDepthPointSelfRect.GetTop() && this.pseudoDepthPointSelfRect.GetTop()<= this.pseudoDepthPointOtherRect.GetBottom()))
        {
            if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
            {                
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetRight() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetTop()), false);
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetRight(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetTop()), false);                
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetTop() - this.pseudoDepthPointSelfRect.GetBottom()), false);                
            }
            else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
            {
                return new CollisionResult(new MmgVector2(this.pseudoDepthPointOtherRect.GetLeft() - this.pseudoDepthPointSelfRect.GetLeft(), this.pseudoDepthPointOtherRect.GetBottom() - this.pseudoDepthPointSelfRect.GetTop()), false);                
            }                        
        }
        
        return new CollisionResult(true);
    }               
    /*------* Accessors/Mutators *--------------------------------*/
    @Override
    public final MmgVector2 GetPosition() 
    {
        // Player records and fake placeholders follow the live player so collision and drawing
        // track the player's current spot; the stored position is used only until GamePanel.PC
        // exists.
        if(this.GetType() == DatConstants.OBJECT_TYPE_PC || this.IsPcFake())
        {
            if(GamePanel.PC != null)
            {
                return GamePanel.PC.GetPosition();
            }
            else
            {
                return super.GetPosition();
            }
        }
        else
        {
            return super.GetPosition();
        }
    }          
    public final boolean IsReady(){return this.ready;}
    public final void SetReady(boolean b){this.ready = b;}
    public final MmgObject GetDatObj(){return this.datObj;}
    public final void SetDatObj(MmgObject obj){this.datObj = obj;this.vertOffset = MmgHelper.ScaleValue(this.datObj.vertOffset * 2);}
    public final String GetImageId(){return this.imgId;}
    public final MmgBmp GetImage(){return this.img;}
    public final void SetImage(MmgBmp lImg){this.img = lImg;}
    /**
     * Bottom strip of the full box, vertOffset high; for y 100, height 64 and vertOffset 16 it
     * starts at y 148.
     */
    public final MmgRect GetPseudoDepthCollisionRect(){return new MmgRect(new MmgVector2(this.GetX(), this.GetY() + this.GetHeight() - this.GetVertOffset()), this.GetWidth(), this.GetVertOffset());}
    /**
     * Reads datObj.type directly, so it needs a record and, for NPC records, a loaded TyreNpc.
     */
    public final int GetPseudoDepthCollisionY(){if(this.datObj.type == DatConstants.OBJECT_TYPE_NPC){return this.tNpc.GetPseudoDepthCollisionY();}else{return this.GetY() + this.GetHeight() - this.GetVertOffset();}}
    public final MmgRect GetCollisionRect(){return new MmgRect(new MmgVector2(this.GetX(), this.GetY()), this.GetWidth(), this.GetHeight());}
    /**
     * Width comes from whichever resource backs the type: the live player, the TyreNpc, the
     * TyreObjectSet, or the bitmap, and 0 when that source is missing. Rotated object sets fall to
     * the bitmap case and LoadResources gives them none, so they report 0.
     */
    @Override
    public final int GetWidth()
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_PC)
        {
            if(GamePanel.PC != null)
            {            
                return GamePanel.PC.GetWidth();
            }
            else
            {
                return 0;
            }
        }
        else
        {
            if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
            {
                if(this.tNpc != null)
                {
                    return this.tNpc.GetWidth();
                }
                else
                {
                    return 0;
                }
            }
            else
            {
                if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK)
                {
                    if(this.tOs != null)
                    {
                        return this.tOs.GetWidth();
                    }
                    else
                    {
                        return 0;
                    }
                }
                else
                {
                    if(this.img != null)
                    {
                        return this.img.GetWidth();
                    }
                    else
                    {
                        return 0;
                    }
                }
            }
        }
    }
    /**
     * Has no player branch, so for player types the call reaches the bitmap case, where img is
     * null, and changes nothing.
     */
    @Override
    public final void SetWidth(int width){if(this.GetType() == DatConstants.OBJECT_TYPE_NPC){if(this.tNpc != null)this.tNpc.SetWidth(width);}else{if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK){if(this.tOs != null)this.tOs.SetWidth(width);}else{if(this.img != null)this.img.SetWidth(width);}}}
    /**
     * Height follows the same source order as GetWidth, with 0 when the source is missing.
     */
    @Override
    public final int GetHeight()
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_PC)
        {
            if(GamePanel.PC != null)
            {            
                return GamePanel.PC.GetHeight();
            }
            else
            {
                return 0;
            }
        }
        else
        {
            if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
            {
                if(this.tNpc != null)
                {
                    return this.tNpc.GetHeight();
                }
                else
                {
                    return 0;
                }
            }
            else
            {
                if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK)
                {
                    if(this.tOs != null)
                    {
                        return this.tOs.GetHeight();
                    }
                    else
                    {
                        return 0;
                    }
                }
                else
                {
                    if(this.img != null)
                    {
                        return this.img.GetHeight();
                    }
                    else
                    {
                        return 0;
                    }
                }
            }
        }
    }
    /**
     * Same dispatch as SetWidth.
     */
    @Override
    public final void SetHeight(int height){if(this.GetType() == DatConstants.OBJECT_TYPE_NPC){if(this.tNpc != null)this.tNpc.SetHeight(height);}else{if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK){if(this.tOs != null)this.tOs.SetHeight(height);}else{if(this.img != null)this.img.SetHeight(height);}}}    
    /**
     * Sets the screen position before loading because the NPC and object-set branches copy it. Dat
     * coordinates are doubled and scaled, so a record posX of 10 becomes ScaleValue(20). The pause
     * flag brackets the whole load so drawing skips a half-built object.
     */
    public final void LoadResources()
    {
        pause = true;
        int tmpImageIdx;
        int x = MmgHelper.ScaleValue(this.GetPosX() * 2), y = MmgHelper.ScaleValue(this.GetPosY() * 2);
        this.SetPosition(new MmgVector2(x,y));
        if(datObj.type == DatConstants.OBJECT_TYPE_CAN_WALK_OVER_DYNAMIC)
        {
            // Plant rendering overrides: the all-dead setting is tested first, so it wins when
            // both are enabled; otherwise the record's own image index is used.
            if(GameSettings.RENDER_PLANTS_ALL_DEAD)
            {
                tmpImageIdx = DatConstants.ForceDeadPlants(datObj.imageIndex);
            }
            else if(GameSettings.RENDER_PLANTS_ALL_ALIVE)
            {
                tmpImageIdx = DatConstants.ForceAlivePlants(datObj.imageIndex);
            }
            else
            {
                tmpImageIdx = datObj.imageIndex;
            }
            // The chosen index, not necessarily the record's, is what altImageIndex and the cache
            // key reflect.
            this.altImage = true;
            this.altImageIndex = tmpImageIdx;
            this.imgId = GameSettings.BMP_PREFIX + tmpImageIdx + "";
            this.img = TyreDatGameUtils.GetDatCachedBmp(tmpImageIdx, this.imgId);
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK)
        {
            // The non-walkable set is placed at this object's position, while the plain object set
            // below is placed at the origin.
            this.tOs = new TyreObjectSet(ResourceContainer.objectSets[this.GetObjectSetsIndex()], owner);
            this.tOs.SetPosition(this.GetPosition());
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_OBJECT_SET_ROTATION)
        {
            // Rotated object sets load nothing.
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_OBJECT_SET)
        {
            this.tOs = new TyreObjectSet(ResourceContainer.objectSets[this.GetObjectSetsIndex()], owner);
            this.tOs.SetPosition(MmgVector2.GetOriginVec());
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_CAN_WALK_OVER_ROTATION)
        {
            if(GameSettings.RENDER_PLANTS_ALL_DEAD)
            {
                tmpImageIdx = DatConstants.ForceDeadPlants(datObj.imageIndex);
            }
            else if(GameSettings.RENDER_PLANTS_ALL_ALIVE)
            {
                tmpImageIdx = DatConstants.ForceAlivePlants(datObj.imageIndex);
            }
            else
            {
                tmpImageIdx = datObj.imageIndex;
            }
            this.altImage = true;
            this.altImageIndex = tmpImageIdx;
            this.imgId = GameSettings.BMP_PREFIX + tmpImageIdx + "";
            this.img = TyreDatGameUtils.GetDatCachedBmp(tmpImageIdx, this.imgId);
            // The cached bitmap is replaced by a copy rotated by the record's angle.
            this.img = MmgBmpScaler.RotateMmgBmp(this.img, this.GetAngle(), true);
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_HIDDEN_ITEM)
        {
            // Debug marker drawn only when hidden items are shown; it is scaled to half size.
            if(TyreLinkTable.SHOW_HIDDEN_ITEMS)
            {                
                this.imgId = "red_square.png";
                this.img = TyreDatGameUtils.GetBasicCachedBmp("../cfg/drawable/red_square.png", this.imgId);
                this.img = MmgBmpScaler.ScaleMmgBmp(this.img, 0.5, true);
            }
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_NPC)
        {
            // The NPC takes its template from the npc table by the record's index and starts at
            // this object's position.
            tNpc = new TyreNpc(ResourceContainer.npcs[GetNpcIndex()], TyreLinkTable.NPC_RENDER_MODE);
            tNpc.SetPosition(this.GetPosition());
            tNpc.SetNpcRoomView(owner);
            // Tree folk are marked and set still; animals get SetPiggy.
            if(tNpc.GetNpcType() == DatConstants.NPC_TYPE_TREE_FOLK)
            {
                tNpc.SetTreeFolk(true);
                tNpc.SetCurrentState(DatConstants.NPC_STATE_STILL);
            }
            else if(tNpc.GetNpcType() == DatConstants.NPC_TYPE_ANIMAL)
            {
                tNpc.SetPiggy(true);
            }            
            // Applied after the type-specific setup so it overrides any state set there.
            if(TyreLinkTable.FORCE_NPCS_STILL)
            {
                tNpc.SetCurrentState(DatConstants.NPC_STATE_STILL);
            }
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_ENEMY)
        {
            if(TyreLinkTable.SHOW_HIDDEN_ENEMIES)
            {                                
                this.imgId = "blue_square.png";
                this.img = TyreDatGameUtils.GetBasicCachedBmp("../cfg/drawable/blue_square.png", this.imgId);
                this.img = MmgBmpScaler.ScaleMmgBmp(this.img, 0.5, true);                
            }
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_CAN_WALK_OVER_NEGATIVE_POSITION)
        {
            if(GameSettings.RENDER_PLANTS_ALL_DEAD)
            {
                tmpImageIdx = DatConstants.ForceDeadPlants(datObj.imageIndex);
            }
            else if(GameSettings.RENDER_PLANTS_ALL_ALIVE)
            {
                tmpImageIdx = DatConstants.ForceAlivePlants(datObj.imageIndex);
            }
            else
            {
                tmpImageIdx = datObj.imageIndex;
            }
            this.altImage = true;
            this.altImageIndex = tmpImageIdx;
            this.imgId = GameSettings.BMP_PREFIX + tmpImageIdx + "";
            this.img = TyreDatGameUtils.GetDatCachedBmp(tmpImageIdx, this.imgId);
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_PC)
        {
            // The player character is drawn elsewhere.
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_CAN_WALK_UNDER_NEGATIVE_POSITION)
        {
            if(GameSettings.RENDER_PLANTS_ALL_DEAD)
            {
                tmpImageIdx = DatConstants.ForceDeadPlants(datObj.imageIndex);
            }
            else if(GameSettings.RENDER_PLANTS_ALL_ALIVE)
            {
                tmpImageIdx = DatConstants.ForceAlivePlants(datObj.imageIndex);
            }
            else
            {
                tmpImageIdx = datObj.imageIndex;
            }
            this.altImage = true;
            this.altImageIndex = tmpImageIdx;
            this.imgId = GameSettings.BMP_PREFIX + tmpImageIdx + "";
            this.img = TyreDatGameUtils.GetDatCachedBmp(tmpImageIdx, this.imgId);
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_CANT_WALK)
        {
            if(GameSettings.RENDER_PLANTS_ALL_DEAD)
            {
                tmpImageIdx = DatConstants.ForceDeadPlants(datObj.imageIndex);
            }
            else if(GameSettings.RENDER_PLANTS_ALL_ALIVE)
            {
                tmpImageIdx = DatConstants.ForceAlivePlants(datObj.imageIndex);
            }
            else
            {
                tmpImageIdx = datObj.imageIndex;
            }
            this.altImage = true;
            this.altImageIndex = tmpImageIdx;
            this.imgId = GameSettings.BMP_PREFIX + tmpImageIdx + "";
            this.img = TyreDatGameUtils.GetDatCachedBmp(tmpImageIdx, this.imgId);            
        }
        else if(datObj.type == DatConstants.OBJECT_TYPE_LINK_TABLE)
        {
            // Hidden links show the dark-red tile's bitmap only when enabled; otherwise img stays
            // null.
            if(TyreLinkTable.SHOW_HIDDEN_LINKS)
            {
                this.imgId = GameSettings.BMP_PREFIX + ResourceContainer.tiles[DatConstants.TILE_DARK_RED].imageIndex + "";
                this.img = TyreDatGameUtils.GetDatCachedBmp(ResourceContainer.tiles[DatConstants.TILE_DARK_RED].imageIndex, this.imgId);
            }
        }
        // Clearing pause last lets MmgDraw run only once every field above is set.
        this.ready = true;
        pause = false;
    }
    /**
     * Leaves pause set, so the object draws nothing until LoadResources runs again. The object-set
     * reference is kept, so object-set types still report a size.
     */
    public final void UnloadResources()
    {
        pause = true;
        this.img = null;
        this.imgId = null;
        this.tNpc = null;
        this.ready = false;
    }
    public final boolean IsPcFake(){return this.pcFake;}
    public final void SetPcFake(boolean fake){this.pcFake = fake;}
    /**
     * For NPC records this reads the loaded TyreNpc, so it must follow LoadResources.
     */
    public final boolean IsTreeFolk()
    {
        if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
        {
            return this.tNpc.IsTreeFolk();
        }
        return false;
    }
    /*------* MmgObject Methods *---------------------------------*/    
    
    @Override
    public final TyreObject Clone()
    {
        // The clone reloads from the same record and owner, so it gets a fresh TyreNpc or
        // TyreObjectSet; an image supplied through the three-argument constructor is not carried
        // over. Position copies GetPosition, which for player types is the live player's spot.
        TyreObject ret = new TyreObject(this.datObj, owner);
        ret.SetPosition(this.GetPosition());
        ret.SetPcFake(this.IsPcFake());
        return ret;
    }        
    /**
     * NPCs and object sets draw themselves; every other type draws img at GetPosition when it
     * exists. The hidden-item, enemy, link and non-walkable branches draw the same way as the
     * final case.
     */
    public final void MmgDraw(MmgPen pen)
    {
        if(pause)return;
        if(super.isVisible)
        {
            if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
            {                
                if(this.tNpc != null)
                {
                    this.tNpc.MmgDraw(pen);
                }
            }
            else
            {
                if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK)
                {
                    if(this.tOs != null)
                    {
                        this.tOs.MmgDraw(pen);
                    }
                }
                else
                {
                    if(this.GetType() == DatConstants.OBJECT_TYPE_HIDDEN_ITEM && TyreLinkTable.SHOW_HIDDEN_ITEMS)
                    {
                        if(this.img != null)
                        {
                            pen.DrawBmp(this.img, this.GetPosition());
                        }
                    }
                    else if(this.GetType() == DatConstants.OBJECT_TYPE_ENEMY && TyreLinkTable.SHOW_HIDDEN_ENEMIES)
                    {
                        if(this.img != null)
                        {
                            pen.DrawBmp(this.img, this.GetPosition());
                        }
                    }
                    else if(this.GetType() == DatConstants.OBJECT_TYPE_LINK_TABLE && TyreLinkTable.SHOW_HIDDEN_LINKS)
                    {
                        if(this.img != null)
                        {
                            pen.DrawBmp(this.img, this.GetPosition());
                        }
                    }
                    else if(this.GetType() == DatConstants.OBJECT_TYPE_CANT_WALK)
                    {
                        if(this.img != null)
                        {
                            pen.DrawBmp(this.img, this.GetPosition());
                        }
                    }
                    else
                    {
                        if(this.img != null)
                        {
                            pen.DrawBmp(this.img, this.GetPosition());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Only NPCs can report a change, taken from the TyreNpc's own update, which requires
     * LoadResources to have run; invisible objects and every other type return false.
     */
    public final boolean MmgUpdate(int updateTick, long currentTimeMs, long msSinceLastFrame)
    {
        this.updateResult = false;
        if(super.isVisible)
        {
            if(this.GetType() == DatConstants.OBJECT_TYPE_NPC)
            {
                if(this.tNpc.MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame)){this.updateResult = true;}
            }
            else
            {
                if(this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET || this.GetType() == DatConstants.OBJECT_TYPE_OBJECT_SET_CANT_WALK)
                {
                }
                else
                {
                    if(this.img == null)
                    {
                    }
                }
            }
        }
        return updateResult;
    }
    
}
