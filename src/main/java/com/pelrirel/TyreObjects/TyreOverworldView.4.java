package com.pelrirel.TyreObjects;
import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.ScreenMainGame;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;
import java.util.Hashtable;
import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * Overworld view that keeps a 3x3 grid of TyreLinkTable rooms around the PC. When the PC moves
 * toward an edge cell, it streams in a new column or row, resolving one link per frame. It flags
 * neighbouring rooms to draw the PC mirrored across room borders, and it hands the PC to the
 * adjacent room once it passes an exit band.
 */
public final class TyreOverworldView extends MmgObj
{
	/**
	 * Slot ids 0-8 are the grid in row-major order: top row 0-2, middle row 3-5, bottom row 6-8.
	 * They index roomViews, roomViewsPos and roomViewsLoaded directly. NONE and ALL are not slots:
	 * neighbour lookups are compared with -1 before indexing, and ALL is only passed to DrawScreen
	 * to redraw the whole grid.
	 */
	public enum RoomViewIndex 
	{		
	    ROOM_VIEW_INDEX_LEFT_TOP (0),    
	    ROOM_VIEW_INDEX_CENTER_TOP (1),    
	    ROOM_VIEW_INDEX_RIGHT_TOP (2),    
	    ROOM_VIEW_INDEX_LEFT_MIDDLE (3),    
	    ROOM_VIEW_INDEX_CENTER_MIDDLE (4),    
	    ROOM_VIEW_INDEX_RIGHT_MIDDLE (5),    
	    ROOM_VIEW_INDEX_LEFT_BOTTOM (6),    
	    ROOM_VIEW_INDEX_CENTER_BOTTOM (7),    
	    ROOM_VIEW_INDEX_RIGHT_BOTTOM (8),
	    
	    /**
	     * Must stay -1, because the code compares getValue() with the literal -1 rather than with
	     * this constant.
	     */
	    ROOM_VIEW_INDEX_NONE (-1),
	    ROOM_VIEW_INDEX_ALL (-2);
	    
	    private final int id;
	    
	    private RoomViewIndex(final int id)
	    {
	       this.id = id;
	    }
	    
	    /**
	     * Callers index arrays with this value, so only the nine grid values are valid there.
	     */
	    public int getValue()
	    {
	    	return this.id; 
	    }
	}
	
	/**
	 * Pixel size of one room. Committed shifts move roomViewX/roomViewY by these values, and exit
	 * handovers add or subtract them to move the PC into the next room's coordinates.
	 */
	private final int roomWidth;
	private final int roomHeight;
	
	/**
	 * Nine slots, one per grid value, and any slot may be null. After a shift, roomViewsLoaded
	 * records which slots are non-null. roomViewsPos holds the fixed position given to whatever
	 * table moves into each slot.
	 */
	private TyreLinkTable[] roomViews;
	private TyreLinkTable pcRoomView;
	private boolean[] roomViewsLoaded;
	private MmgVector2[] roomViewsPos;

	/**
	 * Grid offset that changes by exactly one room on every committed shift. The load triggers
	 * compare it with roomWidth and roomHeight.
	 */
	private int roomViewX;
	private int roomViewY;
	
	/**
	 * Per-frame scratch; each of these is assigned inside MmgUpdate before it is read.
	 */
	private int ttlen;
	private int tti;
	
	private boolean lret;
	
	/**
	 * Slot ids of the PC's room and of its left, right, front and back neighbours. Any of them may
	 * be -1 and is checked before indexing.
	 */
	private int trvi;
	private int tlrvi;
	private int trrvi;
	private int tfrvi;
	private int tbrvi;
	
	private RoomViewIndex trv;
	private RoomViewIndex tlrv;
	private RoomViewIndex trrv;
	private RoomViewIndex tfrv;
	private RoomViewIndex tbrv;
	
	private String tmp;
	
	/**
	 * TW/TH are the inner edge band inside the room; TWE/THE are the exit band beyond the room
	 * edge. All four are recomputed every update from the PC height.
	 */
	private int TW;
	private int TH;
	
	private int TWE;
	private int THE;
	
	private int pcX;
	private int pcY;
	private int pcW;
	private int pcH;
	
	/**
	 * Offsets passed to SetMirrorPcOffset when a neighbour room is told to draw the PC. Each zone
	 * picks the one matching where that neighbour sits.
	 */
	private MmgVector2 offsetCenterTop;
	private MmgVector2 offsetCenterBottom;
	private MmgVector2 offsetRightMiddle;
	private MmgVector2 offsetLeftMiddle;
	private MmgVector2 offsetTopRightDiag;
	private MmgVector2 offsetTopLeftDiag;
	private MmgVector2 offsetBottomRightDiag;
	private MmgVector2 offsetBottomLeftDiag;

	/**
	 * Table in the PC's slot, re-read after any shift so the link checks use the current grid.
	 */
	private TyreLinkTable pcR;

	/**
	 * Slots of rooms that drew a mirrored PC this frame. They are filled from index 0 and end at
	 * the first -1; mc counts the entries.
	 */
	private int[] mirrorRooms;
	private int mc;
	
	/**
	 * Keyed by the link table index as a decimal string, so index 12 is "12".
	 */
	private Hashtable<String, TyreLinkTable> roomViewCache;
	
	/**
	 * While this is set, MmgUpdate returns false at once: no room updates, no drawing, and
	 * drawOneFrame is not consumed.
	 */
	private boolean pause = false;
	
	private int tmpIdx;
	
	/**
	 * Four-step loader for each direction. Steps 0-2 each resolve one table of the incoming line;
	 * steps 1 and 2 follow links of a table found earlier. Step 3 shifts the grid. The suffixes
	 * 1/2/3 are the first, middle and last cell of that line.
	 */
	private boolean loadLeft;
	private int loadLeftIdx;
	private TyreLinkTable loadLeft1;
	private TyreLinkTable loadLeft2;
	private TyreLinkTable loadLeft3;
	
	private boolean loadRight;
	private int loadRightIdx;
	private TyreLinkTable loadRight1;
	private TyreLinkTable loadRight2;
	private TyreLinkTable loadRight3;
	
	private boolean loadTop;
	private int loadTopIdx;
	private TyreLinkTable loadTop1;
	private TyreLinkTable loadTop2;
	private TyreLinkTable loadTop3;
	
	private boolean loadBottom;
	private int loadBottomIdx;
	private TyreLinkTable loadBottom1;
	private TyreLinkTable loadBottom2;
	private TyreLinkTable loadBottom3;
	
	private ScreenMainGame mainGameScreen;

	/**
	 * Subtracted from half the PC height to size the exit band, so a larger value narrows it.
	 */
	private int exitAdj;
	/**
	 * When set, exactly one more update runs and then the view pauses.
	 */
	private boolean drawOneFrame;
	
	/**
	 * Per-frame order: streaming step, first room pass, zone tests that set mirror flags or hand
	 * the PC over, then a second pass for rooms drawing a mirrored PC. Returns true when any room
	 * changed or the grid shifted.
	 */
	@Override
	public final boolean MmgUpdate(final int updateTick, final long currentTimeMs, final long msSinceLastFrame) 
	{
		if(pause)
		{
			return false;
		}
		
		this.lret = false;
		
		// An invisible or empty view updates nothing, but the drawOneFrame check at the end still
		// runs.
		if(this.isVisible && this.roomViews != null && this.roomViews.length > 0)
		{
			this.ttlen = this.roomViews.length;
			
			this.tmp = "UNKNOWN ";
			
			this.pcW = GamePanel.PC.GetWidth();
			this.pcH = GamePanel.PC.GetHeight();
			
			// Both the horizontal and the vertical band are sized from the PC height. With pcH 32
			// and exitAdj 4: TW = TH = 32, and TWE = THE = 16 - 4 = 12.
			this.TW = this.pcH / 1;
			this.TH = this.pcH / 1;
			
			this.TWE = (this.pcH / 2) - this.exitAdj;
			this.THE = (this.pcH / 2) - this.exitAdj;

			// Read once per frame. A handover calls SetX/SetY on the PC, yet the rest of this
			// frame keeps using these values.
			this.pcX = GamePanel.PC.GetX();
			this.pcY = GamePanel.PC.GetY();
			
			this.trv = GamePanel.PC.GetRoomViewIndex();
			this.trvi = this.trv.getValue();
			
			// The PC's slot must be one of 0-8 here. NONE or ALL would index roomViews out of
			// bounds.
			this.pcR = this.roomViews[this.trvi];

			// The triggers only arm a load, and at most one direction can arm per frame. The flag
			// stays set across frames, and the step counter restarts at 0 only when the flag was
			// clear.
			if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM))
			{
				// Streaming to the right needs roomViewX above one room width; the commit then
				// lowers it by roomWidth.
				if(this.roomViewX > this.roomWidth)
				{
					if(!this.loadRight)
					{
						this.loadRight = true;
						this.loadRightIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM))
			{
				// Left counterpart of the right trigger; the leftward commit raises roomViewX by
				// roomWidth.
				if((this.roomViewX + this.GetWidth()) < this.roomWidth * 2)
				{
					if(!this.loadLeft)
					{
						this.loadLeft = true;
						this.loadLeftIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM))
			{
				// Streaming downward needs roomViewY above one room height; the commit lowers it
				// by roomHeight.
				if(this.roomViewY > this.roomHeight)
				{
					if(!this.loadBottom)
					{
						this.loadBottom = true;
						this.loadBottomIdx = 0;
					}
				}
			}
			else if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && 
					(GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP || 
					GamePanel.PC.GetRoomViewIndex() == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP))
			{
				// Upward counterpart of the bottom trigger; the upward commit raises roomViewY by
				// roomHeight.
				if((this.roomViewY + this.GetHeight()) < this.roomHeight * 2)
				{
					if(!this.loadTop)
					{
						this.loadTop = true;
						this.loadTopIdx = 0;
					}
				}
			}
			
			// Each load branch needs the PC to still face the armed direction. Otherwise control
			// falls to the final else, which clears every pending load.
			if(this.loadRight && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT)
			{
				// Step 0 reads the link from the PC's own room, so it finds only the cell of the
				// new column beside the PC. Which of the three holders it fills depends on the
				// PC's row.
				if(this.loadRightIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								// A cache miss builds a new table from
								// ResourceContainer.linkTables[tmpIdx]; this block does not add it
								// to roomViewCache. A tmpIdx of -1 means there is no link in that
								// direction and yields null.
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					// The counter advances even when trv is outside the right column. In that case
					// nothing is loaded and the commit fails its null check.
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 1)
				{
					// Step 1 walks from the table found in step 0. From the middle cell it goes up
					// to the top, from the top cell down to the middle, and from the bottom cell
					// up to the middle. A null from step 0 makes this one null too.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						//Get 1 BOTTOM
						if(this.loadRight1 != null)
						{
							this.tmpIdx = this.loadRight1.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						//Get 3 TOP
						if(this.loadRight3 != null)
						{
							this.tmpIdx = this.loadRight3.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight2 = tlt;
							}
							else
							{
								this.loadRight2 = null;
							}
						}
						else
						{
							this.loadRight2 = null;
						}
					}
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 2)
				{
					// Step 2 always walks from the middle cell of the new column to the remaining
					// cell, so a null middle leaves that cell null as well.
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight3 = tlt;
							}
							else
							{
								this.loadRight3 = null;
							}
						}
						else
						{
							this.loadRight3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadRight2 != null)
						{
							this.tmpIdx = this.loadRight2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadRight1 = tlt;
							}
							else
							{
								this.loadRight1 = null;
							}
						}
						else
						{
							this.loadRight1 = null;
						}
					}
					this.loadRightIdx += 1;
				}
				else if(this.loadRightIdx == 3)
				{
					// The grid shifts only when all three incoming rooms were found. Otherwise the
					// load is dropped below. If the trigger still holds, it re-arms on the next
					// frame, so a blocked edge retries every four frames.
					if(this.loadRight1 != null && this.loadRight2 != null && this.loadRight3 != null)
					{
						
						// Copy order matters here. The left column takes the centre column first,
						// then the centre takes the right column, and the three new tables go in
						// last. If the order were reversed, one table would end up in two slots
						// and a room would be lost.
						this.roomViews[0] = this.roomViews[1];
	
						// Each moved table gets its new slot's fixed position and slot id, and
						// roomViewsLoaded records whether the slot is filled.
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[3] = this.roomViews[4];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[6] = this.roomViews[7];
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}

						this.roomViews[1] = this.roomViews[2];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[4] = this.roomViews[5];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[7] = this.roomViews[8];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						// The right column is refilled from the three tables resolved in steps
						// 0-2.
						this.roomViews[2] = this.loadRight1;
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}
	
						this.roomViews[5] = this.loadRight2;
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						this.roomViews[8] = this.loadRight3;
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}
						
						// The grid moved one slot left under the PC, so its slot moves from the
						// right column to the centre column of the same row. PC coordinates are
						// left unchanged.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}

						// Every slot changed, so the whole grid is redrawn instead of single
						// rooms.
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// Keeps the view offset in step with a grid that moved by one room width.
						// This also takes it back below the right trigger threshold.
						this.roomViewX -= this.roomWidth * 1;
						this.lret = true;
					}
					
					// This reset runs whether or not the shift happened, so a failed load always
					// starts over from step 0.
					this.loadRight = false;
					this.loadRightIdx = 0;
					this.loadRight1 = null;
					this.loadRight2 = null;
					this.loadRight3 = null;
				}
			}
			else if(this.loadLeft && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT)
			{
				if(this.loadLeftIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						//2 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						//1 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						//3 LEFT
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 1)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						//Get 2 TOP 
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						//Get 1 BOTTOM
						if(this.loadLeft1 != null)
						{
							this.tmpIdx = this.loadLeft1.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						//Get 3 TOP
						if(this.loadLeft3 != null)
						{
							this.tmpIdx = this.loadLeft3.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft2 = tlt;
							}
							else
							{
								this.loadLeft2 = null;
							}
						}
						else
						{
							this.loadLeft2 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 2)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft3 = tlt;
							}
							else
							{
								this.loadLeft3 = null;
							}
						}
						else
						{
							this.loadLeft3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadLeft2 != null)
						{
							this.tmpIdx = this.loadLeft2.GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadLeft1 = tlt;
							}
							else
							{
								this.loadLeft1 = null;
							}
						}
						else
						{
							this.loadLeft1 = null;
						}
					}
					this.loadLeftIdx += 1;
				}
				else if(this.loadLeftIdx == 3)
				{
					if(this.loadLeft1 != null && this.loadLeft2 != null && this.loadLeft3 != null)
					{
						// Copy order for a leftward shift: the right column takes the centre
						// first, the centre then takes the left column, and the new tables fill
						// the left column last.
						this.roomViews[2] = this.roomViews[1];
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}

						this.roomViews[5] = this.roomViews[4];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}

						this.roomViews[8] = this.roomViews[7];
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}

						this.roomViews[1] = this.roomViews[0];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}

						this.roomViews[4] = this.roomViews[3];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}

						this.roomViews[7] = this.roomViews[6];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}

						this.roomViews[0] = this.loadLeft1;
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}

						this.roomViews[3] = this.loadLeft2;
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}

						this.roomViews[6] = this.loadLeft3;
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
						
						// The grid moved one slot right under the PC, so its slot moves from the
						// left column to the centre column of the same row.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						// Leftward commit, mirroring the right one: the offset grows by one room
						// width.
						this.roomViewX += this.roomWidth * 1;
						
						this.lret = true;
					}
					
					this.loadLeft = false;
					this.loadLeftIdx = 0;
					this.loadLeft1 = null;
					this.loadLeft2 = null;
					this.loadLeft3 = null;
				}
			}
			else if(this.loadTop && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK)
			{
				// Loading the top row. Step 0 reads the top link of the PC's top-row room. Steps 1
				// and 2 walk left and right along the new row from the table found before.
				if(this.loadTopIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkTop();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 1)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadTop1 != null)
						{
							this.tmpIdx = this.loadTop1.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadTop3 != null)
						{
							this.tmpIdx = this.loadTop3.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop2 = tlt;
							}
							else
							{
								this.loadTop2 = null;
							}
						}
						else
						{
							this.loadTop2 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 2)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop3 = tlt;
							}
							else
							{
								this.loadTop3 = null;
							}
						}
						else
						{
							this.loadTop3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
					{
						if(this.loadTop2 != null)
						{
							this.tmpIdx = this.loadTop2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadTop1 = tlt;
							}
							else
							{
								this.loadTop1 = null;
							}
						}
						else
						{
							this.loadTop1 = null;
						}
					}
					this.loadTopIdx += 1;
				}
				else if(this.loadTopIdx == 3)
				{
					if(this.loadTop1 != null && this.loadTop2 != null && this.loadTop3 != null)
					{
						// Copy order for an upward shift: the bottom row takes the middle first,
						// the middle then takes the top row, and the new row fills the top last.
						this.roomViews[6] = this.roomViews[3];
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
	
						this.roomViews[7] = this.roomViews[4];
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						this.roomViews[8] = this.roomViews[5];
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}

						this.roomViews[3] = this.roomViews[0];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[4] = this.roomViews[1];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[5] = this.roomViews[2];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						this.roomViews[0] = this.loadTop1;
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[1] = this.loadTop2;
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[2] = this.loadTop3;
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}
						
						// The grid moved one row down under the PC, so its slot moves from the top
						// row to the middle row of the same column.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						this.roomViewY += this.roomHeight * 1;
						this.lret = true;
					}
					
					this.loadTop = false;
					this.loadTopIdx = 0;
					this.loadTop1 = null;
					this.loadTop2 = null;
					this.loadTop3 = null;
				}
			}
			else if(this.loadBottom && GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT)
			{
				// Loading the bottom row. Step 0 reads the bottom link of the PC's bottom-row
				// room. Steps 1 and 2 walk left and right along the new row.
				if(this.loadBottomIdx == 0)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}

								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.trvi != -1)
						{
							this.tmpIdx = this.roomViews[this.trvi].GetLinkBottom();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 1)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadBottom1 != null)
						{
							this.tmpIdx = this.loadBottom1.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadBottom3 != null)
						{
							this.tmpIdx = this.loadBottom3.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom2 = tlt;
							}
							else
							{
								this.loadBottom2 = null;
							}
						}
						else
						{
							this.loadBottom2 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 2)
				{
					if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkRight();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom3 = tlt;
							}
							else
							{
								this.loadBottom3 = null;
							}
						}
						else
						{
							this.loadBottom3 = null;
						}
					}
					else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
					{
						if(this.loadBottom2 != null)
						{
							this.tmpIdx = this.loadBottom2.GetLinkLeft();
							
							if(this.tmpIdx != -1)
							{
								TyreLinkTable tlt = null;
								
								if(!this.roomViewCache.containsKey(this.tmpIdx + ""))
								{
									tlt = new TyreLinkTable(ResourceContainer.linkTables[this.tmpIdx], this.tmpIdx);
								}
								else
								{
									tlt = this.roomViewCache.get(this.tmpIdx + "");
								}
								
								this.loadBottom1 = tlt;
							}
							else
							{
								this.loadBottom1 = null;
							}
						}
						else
						{
							this.loadBottom1 = null;
						}
					}
					this.loadBottomIdx += 1;
				}
				else if(this.loadBottomIdx == 3)
				{
					if(this.loadBottom1 != null && this.loadBottom2 != null && this.loadBottom3 != null)
					{
						// Copy order for a downward shift: the top row takes the middle first, the
						// middle then takes the bottom row, and the new row fills the bottom last.
						this.roomViews[0] = this.roomViews[3];
	
						if(this.roomViews[0] != null)
						{
							this.roomViews[0].SetPosition(this.roomViewsPos[0]);
							this.roomViews[0].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							
							this.roomViewsLoaded[0] = true;
						}
						else
						{
							this.roomViewsLoaded[0] = false;
						}
	
						this.roomViews[1] = this.roomViews[4];
	
						if(this.roomViews[1] != null)
						{
							this.roomViews[1].SetPosition(this.roomViewsPos[1]);
							this.roomViews[1].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							
							this.roomViewsLoaded[1] = true;
						}
						else
						{
							this.roomViewsLoaded[1] = false;
						}
	
						this.roomViews[2] = this.roomViews[5];
	
						if(this.roomViews[2] != null)
						{
							this.roomViews[2].SetPosition(this.roomViewsPos[2]);
							this.roomViews[2].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							
							this.roomViewsLoaded[2] = true;
						}
						else
						{
							this.roomViewsLoaded[2] = false;
						}

						this.roomViews[3] = this.roomViews[6];
	
						if(this.roomViews[3] != null)
						{
							this.roomViews[3].SetPosition(this.roomViewsPos[3]);
							this.roomViews[3].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							
							this.roomViewsLoaded[3] = true;
						}
						else
						{
							this.roomViewsLoaded[3] = false;
						}
	
						this.roomViews[4] = this.roomViews[7];
	
						if(this.roomViews[4] != null)
						{
							this.roomViews[4].SetPosition(this.roomViewsPos[4]);
							this.roomViews[4].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							
							this.roomViewsLoaded[4] = true;
						}
						else
						{
							this.roomViewsLoaded[4] = false;
						}
	
						this.roomViews[5] = this.roomViews[8];
	
						if(this.roomViews[5] != null)
						{
							this.roomViews[5].SetPosition(this.roomViewsPos[5]);
							this.roomViews[5].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							
							this.roomViewsLoaded[5] = true;
						}
						else
						{
							this.roomViewsLoaded[5] = false;
						}
	
						this.roomViews[6] = this.loadBottom1;
	
						if(this.roomViews[6] != null)
						{
							this.roomViews[6].SetPosition(this.roomViewsPos[6]);
							this.roomViews[6].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							
							this.roomViewsLoaded[6] = true;
						}
						else
						{
							this.roomViewsLoaded[6] = false;
						}
	
						this.roomViews[7] = this.loadBottom2;
	
						if(this.roomViews[7] != null)
						{
							this.roomViews[7].SetPosition(this.roomViewsPos[7]);
							this.roomViews[7].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							
							this.roomViewsLoaded[7] = true;
						}
						else
						{
							this.roomViewsLoaded[7] = false;
						}
	
						this.roomViews[8] = this.loadBottom3;
	
						if(this.roomViews[8] != null)
						{
							this.roomViews[8].SetPosition(this.roomViewsPos[8]);
							this.roomViews[8].SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							
							this.roomViewsLoaded[8] = true;
						}
						else
						{
							this.roomViewsLoaded[8] = false;
						}
						
						// The grid moved one row up under the PC, so its slot moves from the
						// bottom row to the middle row of the same column.
						if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.trv == RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM)
						{
							GamePanel.PC.SetRoomViewIndex(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						
						this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_ALL);
						
						this.roomViewY -= this.roomHeight * 1;
						this.lret = true;
					}
					
					this.loadBottom = false;
					this.loadBottomIdx = 0;
					this.loadBottom1 = null;
					this.loadBottom2 = null;
					this.loadBottom3 = null;
				}
			}
			else
			{
				this.loadLeft = false;
				this.loadLeftIdx = 0;
				this.loadLeft1 = null;
				this.loadLeft2 = null;
				this.loadLeft3 = null;
				
				this.loadRight = false;
				this.loadRightIdx = 0;
				this.loadRight1 = null;
				this.loadRight2 = null;
				this.loadRight3 = null;
				
				this.loadTop = false;
				this.loadTopIdx = 0;
				this.loadTop1 = null;
				this.loadTop2 = null;
				this.loadTop3 = null;
				
				this.loadBottom = false;
				this.loadBottomIdx = 0;
				this.loadBottom1 = null;
				this.loadBottom2 = null;
				this.loadBottom3 = null;
			}
			
			// Reset every frame. The second pass below stops at the first -1.
			this.mirrorRooms[0] = -1;
			this.mirrorRooms[1] = -1;
			this.mirrorRooms[2] = -1;
			this.mirrorRooms[3] = -1;
			this.mirrorRooms[4] = -1;
			this.mirrorRooms[5] = -1;
			this.mirrorRooms[6] = -1;
			this.mirrorRooms[7] = -1;
			this.mirrorRooms[8] = -1;
			
			this.mc = 0;
			
			// Debug text that collects the slots of rooms drawing a mirrored PC. The PC's slot and
			// room-centre flag are appended after the zone tests.
			GamePanel.VAR2 = "";
			
			for(this.tti = 0; this.tti < this.ttlen; this.tti += 1)
			{
				if(this.roomViews[this.tti] != null)
				{
					// Only rooms whose update reports a change are drawn or recorded in this pass.
					// Null slots are skipped.
					if(this.roomViews[this.tti].MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame))
					{
						this.lret = true;
						
						if(this.roomViews[this.tti].IsMirrorPc())
						{
							GamePanel.VAR2 = GamePanel.VAR2 + this.tti + ", ";
						}
						
						// Rooms drawing a mirrored PC are not drawn in this pass. They are
						// recorded and updated and drawn again after the zone tests, because those
						// tests may change their mirror flag and offset this frame.
						if(this.roomViews[this.tti].IsMirrorPc())
						{
							this.mirrorRooms[this.mc] = this.tti;
							this.mc += 1;
						}
						else
						{	
							// pcRoomView follows whichever changed, non-mirroring room reports
							// HasPc.
							if(this.roomViews[this.tti].HasPc())
							{
								this.pcRoomView = this.roomViews[this.tti];
							}

							if(this.tti == 0)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
							}
							else if(this.tti == 1)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
							}
							else if(this.tti == 2)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
							}
							else if(this.tti == 3)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
							}
							else if(this.tti == 4)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
							}
							else if(this.tti == 5)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
							}
							else if(this.tti == 6)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
							}
							else if(this.tti == 7)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
							}
							else if(this.tti == 8)
							{
								this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
							}
						}
					}
				}
			}
			
			// The slot is re-read here because a shift above may have moved the PC to another
			// slot. The zone tests and handovers below must act on the shifted grid.
			this.trv = GamePanel.PC.GetRoomViewIndex();
			this.trvi = this.trv.getValue();
			
			this.pcR = this.roomViews[this.trvi];
			
			// The zone tests use pcX/pcY in the current room's own coordinates. Bounds overlap:
			// this test is strict, while some later ones are inclusive, so the first matching
			// branch wins and reordering changes which zone owns a boundary position. With TW = TH
			// = 32 and THE = 12, CENTER TOP covers pcY from -12 to 32, and CENTER TOP EXIT covers
			// pcY strictly between -24 and -12. A position matching no test leaves tmp as "UNKNOWN
			// " and changes no mirror flags.
			if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH) 
			{
				this.tmp = "CENTER MIDDLE ";
				
				// The room text fires once per room entry. Handovers below clear the flag with
				// SetReachedRoomCenter(false). The flag is only set in OVERWORLD_VIEW, so reaching
				// the centre in any other screen state is retried on a later frame.
				if(!GamePanel.PC.HasReachedRoomCenter() && this.GetMainGameScreen().GetCurrentState() == ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW)
				{
					GamePanel.PC.SetReachedRoomCenter(true);
					
					// A bad string index means no room text; the screen state is then left
					// unchanged.
					if(!DatConstants.IsBadIndex(this.GetPcRoomView().GetStringIndex()))
					{
						this.mainGameScreen.GetOverworldViewRoomText().SetRoomText(ResourceContainer.strings[this.GetPcRoomView().GetStringIndex()]);
						TyreDatGameUtils.wr("Found room message: " + ResourceContainer.strings[this.GetPcRoomView().GetStringIndex()]);
						this.mainGameScreen.ChangeState(ScreenMainGame.ScreenMainGameState.OVERWORLD_VIEW_ACTION_ROOM_TEXT_ANIMATE_IN);		
					}
				}
				
				// In the middle of a room no neighbour draws the PC, so all nine mirror flags are
				// cleared.
				if(this.roomViews[0] != null)
				{
					this.roomViews[0].SetMirrorPc(false);
				}
				
				if(this.roomViews[1] != null)
				{
					this.roomViews[1].SetMirrorPc(false);
				}
				
				if(this.roomViews[2] != null)
				{
					this.roomViews[2].SetMirrorPc(false);
				}
				
				if(this.roomViews[3] != null)
				{
					this.roomViews[3].SetMirrorPc(false);
				}
				
				if(this.roomViews[4] != null)
				{
					this.roomViews[4].SetMirrorPc(false);
				}
				
				if(this.roomViews[5] != null)
				{
					this.roomViews[5].SetMirrorPc(false);
				}

				if(this.roomViews[6] != null)
				{
					this.roomViews[6].SetMirrorPc(false);
				}
				
				if(this.roomViews[7] != null)
				{
					this.roomViews[7].SetMirrorPc(false);
				}
				
				if(this.roomViews[8] != null)
				{
					this.roomViews[8].SetMirrorPc(false);
				}
			}
			else if(this.pcX >= this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth - this.TW && 
					this.pcY <= this.TH && this.pcY >= -(this.THE))
			{
				this.tmp = "CENTER TOP ";
				
				// Near the top edge only the room above may mirror the PC. This requires facing
				// NPC_DIR_BACK, which is paired with top links throughout, and an upward link. The
				// side and lower neighbours are cleared.
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
				{
					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					this.pcY > -(this.THE * 2) && this.pcY < -(this.THE))
			{
				this.tmp = "CENTER TOP EXIT ";
				
				// Past the top edge the PC is handed to the room above. It gets that slot, its
				// room-centre flag is reset, and pcY is moved into the new room's coordinates: pcY
				// -20 with roomHeight 480 becomes 460. The room just left, still roomViews[trvi]
				// this frame, then draws the mirrored PC along its bottom.
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
				{
					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						// The new room holds the real PC now, so its mirror flag is cleared before
						// the handover.
						this.roomViews[this.tbrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tbrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						GamePanel.PC.SetY(this.pcY + this.roomHeight);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
				}
			}
			else if(this.pcX >= this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth - this.TW && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				this.tmp = "CENTER BOTTOM ";
				
				// Near the bottom edge only the room below may mirror the PC. This requires facing
				// NPC_DIR_FRONT and a bottom link; every other neighbour is cleared.
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
				{
					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trrv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > this.TW && 
					(this.pcX + this.pcW) < this.roomWidth - this.TW && 
					(this.pcY + this.pcH) < this.roomHeight + (this.THE * 2) && 
					(this.pcY + this.pcH) > this.roomHeight + (this.THE))
			{
				this.tmp = "CENTER BOTTOM EXIT ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
				{
					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tfrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// This converts into the room below's coordinates: pcY 470 with roomHeight
						// 480 becomes -10.
						GamePanel.PC.SetY(this.pcY - this.roomHeight);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) &&  
					this.pcY >= this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight - this.TH)
			{
				this.tmp = "LEFT MIDDLE ";
				
				// Near the left edge only the left room may mirror the PC. This requires facing
				// left and a left link; the rows above and below and the right room are cleared.
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < -(this.TWE) && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH)
			{
				this.tmp = "LEFT MIDDLE EXIT ";
				
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(tlrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// This converts into the left room's coordinates: pcX -15 with roomWidth
						// 480 becomes 465.
						GamePanel.PC.SetX(this.pcX + this.roomWidth);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					this.pcY >= this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight - this.TH)
			{
				this.tmp = "RIGHT MIDDLE ";
				
				// Right-edge counterpart of the left-middle zone: only the right room may mirror
				// the PC.
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
					(this.pcX + this.pcW) < this.roomWidth + (this.TWE * 2) && 
					this.pcY > this.TH && 
					(this.pcY + this.pcH) < this.roomHeight - this.TH)
			{
				this.tmp = "RIGHT MIDDLE EXIT ";
			
				if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(false);
						
						GamePanel.PC.SetRoomViewIndex(trrv);
						GamePanel.PC.SetReachedRoomCenter(false);
						// This converts into the right room's coordinates: pcX 470 with roomWidth
						// 480 becomes -10.
						GamePanel.PC.SetX(this.pcX - this.roomWidth);
						
						this.roomViews[this.trvi].SetMirrorPc(true);
						this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) && 
					this.pcY <= this.TH && 
					this.pcY >= -(this.THE))
			{
				this.tmp = "LEFT TOP ";
				
				// In a corner zone the left, above and diagonal rooms mirror the PC when either
				// adjoining link exists, whatever the facing. Each gets the offset for its side of
				// the corner.
				if(this.pcR.HasLinkLeft() || this.pcR.HasLinkTop())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
					
					this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
					}

					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
					
					this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < this.TW && 
					this.pcY < this.TH && 
					this.pcY > -(this.THE * 2))
			{
				// The outer test covers the whole corner exit area, and the inner branches pick
				// the edge that was crossed. EXIT 1 is past the side edge while moving sideways;
				// EXIT 3 is past the top edge while moving up. Positions in the outer area that
				// match neither branch change nothing this frame.
				if(this.pcX > -(this.TWE * 2) && 
						this.pcX < -(this.TWE) && 
						this.pcY < this.TH && 
						this.pcY > -(this.THE * 2))
				{
					this.tmp = "LEFT TOP EXIT 1 ";
					
					//LEFT -> TOP LEFT -> CENTER TOP
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tlrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX + this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						// After the handover, the rooms above keep mirroring the PC. They are
						// looked up from the saved tlrv/trv, not from the PC's new slot.
						this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
					}
				}
				else if(this.pcX > -(this.TWE * 2) && 
						this.pcX < this.TW && 
						this.pcY < -(this.THE) && 
						this.pcY > -(this.THE * 2))
				{
					this.tmp = "LEFT TOP EXIT 3 ";
					
					//TOP -> TOP LEFT -> LEFT MIDDLE
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
					{
						// For a vertical corner exit, the side rooms are set to mirror before the
						// PC is handed to the room above. The handover itself follows the CENTER
						// TOP EXIT pattern.
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.tlrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tbrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY + this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
					}
				}
			}
			else if(this.pcX <= this.TW && 
					this.pcX >= -(this.TWE) && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				this.tmp = "LEFT BOTTOM ";
				
				if(this.pcR.HasLinkLeft() || this.pcR.HasLinkBottom())
				{
					this.tlrv = this.GetLeftRoomViewIndex(this.trv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
					}
					
					this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
					}

					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
					
					this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
					this.tlrvi = this.tlrv.getValue();
					
					if(this.tlrvi != -1)
					{
						this.roomViews[this.tlrvi].SetMirrorPc(true);
						this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}

				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
				}
			}
			else if(this.pcX > -(this.TWE * 2) && 
					this.pcX < this.TW && 
					(this.pcY + this.pcH) > this.roomHeight - this.TH && 
					(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
			{
				// Bottom-left corner exit. EXIT 1 is past the left edge while moving left; EXIT 3
				// is past the bottom edge while moving NPC_DIR_FRONT.
				if(this.pcX > -(this.TWE * 2) && 
						this.pcX < -(this.TWE) && 
						(this.pcY + this.pcH) > this.roomHeight - this.TH && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE)
				{
					this.tmp = "LEFT BOTTOM EXIT 1 ";
					
					//LEFT -> BOTTOM LEFT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_LEFT && this.pcR.HasLinkLeft())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tlrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX + this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
					}
				}
				else if(this.pcX > -(this.TWE * 2) && 
						this.pcX < this.TW && 
						(this.pcY + this.pcH) > this.roomHeight + this.THE && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					this.tmp = "LEFT BOTTOM EXIT 3 ";
					
					//BOTTOM -> BOTTOM LEFT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
					{
						this.tlrv = this.GetLeftRoomViewIndex(this.trv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.tlrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tfrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY - this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
						this.tlrvi = this.tlrv.getValue();
						
						if(this.tlrvi != -1)
						{
							this.roomViews[this.tlrvi].SetMirrorPc(true);
							this.roomViews[this.tlrvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					this.pcY <= this.TH && 
					this.pcY >= -(this.THE))
			{
				this.tmp = "RIGHT TOP ";
				
				if(this.pcR.HasLinkRight() || this.pcR.HasLinkTop())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
					
					this.tbrv = this.GetBackRoomViewIndex(this.trrv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
					}

					this.tbrv = this.GetBackRoomViewIndex(this.trv);
					this.tbrvi = this.tbrv.getValue();
					
					if(this.tbrvi != -1)
					{
						this.roomViews[this.tbrvi].SetMirrorPc(true);
						this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
					}
					
					this.trrv = this.GetRightRoomViewIndex(this.tbrv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
					}
				}
				
				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
					this.roomViews[this.tfrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}

				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
					(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
					this.pcY < this.TH && 
					this.pcY > -(this.THE * 2))
			{
				// Top-right corner exit. EXIT 1 is past the right edge while moving right; EXIT 3
				// is past the top edge while moving up.
				if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						this.pcY < this.TH && this.pcY > -(this.THE * 2))
				{
					this.tmp = "RIGHT TOP EXIT 1 ";
					
					//RIGHT -> TOP RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(trrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX - this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetTopLeftDiag);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tbrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
					}
				}
				else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						this.pcY < -(this.THE) && 
						this.pcY > -(this.THE * 2))
				{
					this.tmp = "RIGHT TOP EXIT 3 ";
					
					//TOP -> TOP RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_BACK && this.pcR.HasLinkTop())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trrv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(true);
							this.roomViews[this.tbrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tbrv = this.GetBackRoomViewIndex(this.trv);
						this.tbrvi = this.tbrv.getValue();
						
						if(this.tbrvi != -1)
						{
							this.roomViews[this.tbrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tbrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY + this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tbrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
					}
				}
			}
			else if((this.pcX + this.pcW) >= this.roomWidth - this.TW && 
					(this.pcX + this.pcW) <= this.roomWidth + this.TWE && 
					(this.pcY + this.pcH) >= this.roomHeight - this.TH && 
					(this.pcY + this.pcH) <= this.roomHeight + this.THE)
			{
				this.tmp = "RIGHT BOTTOM ";
				
				if(this.pcR.HasLinkRight() || this.pcR.HasLinkBottom())
				{
					this.trrv = this.GetRightRoomViewIndex(this.trv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetRightMiddle);
					}
					
					this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
					}

					this.tfrv = this.GetFrontRoomViewIndex(this.trv);
					this.tfrvi = this.tfrv.getValue();
					
					if(this.tfrvi != -1)
					{
						this.roomViews[this.tfrvi].SetMirrorPc(true);
						this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
					}
					
					this.trrv = this.GetRightRoomViewIndex(this.tfrv);
					this.trrvi = this.trrv.getValue();
					
					if(this.trrvi != -1)
					{
						this.roomViews[this.trrvi].SetMirrorPc(true);
						this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetBottomRightDiag);
					}
				}

				this.tfrv = this.GetFrontRoomViewIndex(this.trv);
				this.tfrvi = this.tfrv.getValue();
				
				if(this.tfrvi != -1)
				{
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tfrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tfrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.tbrv = this.GetBackRoomViewIndex(this.trv);
				this.tbrvi = this.tbrv.getValue();
				
				if(this.tbrvi != -1)
				{
					this.roomViews[this.tbrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.tbrv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
					this.roomViews[this.trrvi].SetMirrorPc(false);
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.tbrv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
				
				this.trrv = this.GetRightRoomViewIndex(this.trv);
				this.trrvi = this.trrv.getValue();
				
				if(this.trrvi != -1)
				{
				}
				
				this.tlrv = this.GetLeftRoomViewIndex(this.trv);
				this.tlrvi = this.tlrv.getValue();
				
				if(this.tlrvi != -1)
				{
					this.roomViews[this.tlrvi].SetMirrorPc(false);
				}
			}
			else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
					(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
					(this.pcY + this.pcH) > this.roomHeight - this.TH && 
					(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
			{
				// Bottom-right corner exit. EXIT 1 is past the right edge; EXIT 3 is past the
				// bottom edge.
				if((this.pcX + this.pcW) > this.roomWidth + this.TWE && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						(this.pcY + this.pcH) > this.roomHeight - this.TH && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					this.tmp = "RIGHT BOTTOM EXIT 1 ";
					
					//RIGHT -> BOTTOM RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_RIGHT && this.pcR.HasLinkRight())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(trrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetX(this.pcX - this.roomWidth);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetLeftMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetBottomLeftDiag);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tfrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetCenterBottom);
						}
					}
				}
				else if((this.pcX + this.pcW) > this.roomWidth - this.TW && 
						(this.pcX + this.pcW) < this.roomWidth + this.TWE * 2 && 
						(this.pcY + this.pcH) > this.roomHeight + this.THE && 
						(this.pcY + this.pcH) < this.roomHeight + this.THE * 2)
				{
					this.tmp = "RIGHT BOTTOM EXIT 3 ";
					
					//BOTTOM -> BOTTOM RIGHT
					if(GamePanel.PC.GetCurrentDir() == DatConstants.NPC_DIR_FRONT && this.pcR.HasLinkBottom())
					{
						this.trrv = this.GetRightRoomViewIndex(this.trv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trrv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(true);
							this.roomViews[this.tfrvi].SetMirrorPcOffset(this.offsetRightMiddle);
						}
						
						this.tfrv = this.GetFrontRoomViewIndex(this.trv);
						this.tfrvi = this.tfrv.getValue();
						
						if(this.tfrvi != -1)
						{
							this.roomViews[this.tfrvi].SetMirrorPc(false);
							
							GamePanel.PC.SetRoomViewIndex(tfrv);
							GamePanel.PC.SetReachedRoomCenter(false);
							GamePanel.PC.SetY(this.pcY - this.roomHeight);
							
							this.roomViews[this.trvi].SetMirrorPc(true);
							this.roomViews[this.trvi].SetMirrorPcOffset(this.offsetCenterTop);
						}
						
						this.trrv = this.GetRightRoomViewIndex(this.tfrv);
						this.trrvi = this.trrv.getValue();
						
						if(this.trrvi != -1)
						{
							this.roomViews[this.trrvi].SetMirrorPc(true);
							this.roomViews[this.trrvi].SetMirrorPcOffset(this.offsetTopRightDiag);
						}
					}
				}
			}
			
			// Debug status line with the zone name and the PC position read at the start of this
			// frame.
			GamePanel.VAR1 = (this.tmp + " PosX: " + this.pcX + " PosY: " + this.pcY);
			
			GamePanel.VAR2 += (" RVI: " + GamePanel.PC.GetRoomViewIndex() + " HRC: " + GamePanel.PC.HasReachedRoomCenter());
			
			this.mc = 0;
			
			// The loop stops at the first -1 written at the start of the frame; entries were
			// filled from index 0 without gaps.
			while(true)
			{
				if(this.mirrorRooms[this.mc] == -1)
				{
					break;
				}
				
				this.tti = this.mirrorRooms[this.mc];
				
				if(this.roomViews[this.tti] != null)
				{
					// A room whose mirror flag the zone tests just cleared is skipped here unless
					// it holds the PC. Rooms that pass get a second MmgUpdate this frame, now with
					// the mirror state set above, and are then drawn.
					if(this.roomViews[this.tti].IsMirrorPc() || this.roomViews[this.tti].HasPc())
					{
						this.roomViews[this.tti].MmgUpdate(updateTick, currentTimeMs, msSinceLastFrame);
	
						if(this.tti == 0)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_TOP);
						}
						else if(this.tti == 1)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_TOP);
						}
						else if(this.tti == 2)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_TOP);
						}
						else if(this.tti == 3)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_MIDDLE);
						}
						else if(this.tti == 4)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_MIDDLE);
						}
						else if(this.tti == 5)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_MIDDLE);
						}
						else if(this.tti == 6)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_LEFT_BOTTOM);
						}
						else if(this.tti == 7)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_CENTER_BOTTOM);
						}
						else if(this.tti == 8)
						{
							this.DrawScreen(RoomViewIndex.ROOM_VIEW_INDEX_RIGHT_BOTTOM);
						}
					}
				}				
				
				this.mc += 1;
			}
			
			// The menu is redrawn only on frames where a room changed or the grid shifted.
			if(this.lret)
			{
				this.DrawMenu();
			}
		}
		
		// Consumed at the end of the update, so this frame still returns lret before the view
		// pauses.
		if(this.drawOneFrame)
		{
			this.drawOneFrame = false;
			this.SetPaused(true);
		}
		
		return this.lret;
	}

}
