/*
 * Exercises the overworld's game objects built from ResourceContainer data. Items and enemies
 * rebuild their image after an unload and reload, and NPC and PC sprites keep their frame time
 * through Clone. Walking NPCs take repeated updates, and the depth comparator treats PC objects
 * alike. Object sets answer collision queries with empty or unbuilt slots, and a room region gives
 * its collision offset. Several tests change static state (GamePanel.PC,
 * GameSettings.FLAGS_DRAWING_ON, an object's flagIndex), and each change is undone afterwards.
 */
package com.pelrirel.TyreObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.dat.MmgObject;
import com.pelrirel.dat.NpcData;
import com.pelrirel.dat.ResourceContainer;
import com.pelrirel.dat.RoomData;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import net.middlemind.MmgGameApiJava.MmgBase.MmgObj;
import net.middlemind.MmgGameApiJava.MmgBase.MmgPen;
import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

/**
 * The game objects the overworld and the help screens build: reloading, sprite timing, walking
 * NPCs, the depth sort, an object set's queries and a room region's collision offset.
 */
public class TyreObjectsTest {
    /**
     * Two tests assign GamePanel.PC, so it is reset to null after every test.
     */
    @After
    public void NoPc() {
        GamePanel.PC = null;
    }

    /**
     * An ARGB canvas starts with every pixel 0, so a nonzero pixel at (1,1) means the object's
     * image covered that spot.
     */
    private static boolean Draws(MmgObj o) {
        BufferedImage canvas = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        // Placing the object at the origin puts its image over the sampled pixel.
        o.SetPosition(MmgVector2.GetOriginVec());
        o.MmgDraw(new MmgPen(canvas.createGraphics()));
        return canvas.getRGB(1, 1) != 0;
    }

    @Test
    public void ItemsAndEnemiesDrawAgainAfterAReload() {
        TyreItem item = new TyreItem(ResourceContainer.items[0]);
        // Unloading before loading checks that the image is rebuilt from the data alone.
        item.UnloadResources();
        item.LoadResources();
        // The id is the bitmap prefix followed by the data's image index.
        assertEquals(GameSettings.BMP_PREFIX + ResourceContainer.items[0].imageIndex, item.GetImageId());
        assertTrue(Draws(item));

        TyreEnemy enemy = new TyreEnemy(ResourceContainer.enemies[0][0]);
        enemy.UnloadResources();
        enemy.LoadResources();
        assertEquals(GameSettings.BMP_PREFIX + ResourceContainer.enemies[0][0].imageIndex, enemy.GetImageId());
        assertTrue(Draws(enemy));
    }

    @Test
    public void LoadedSpritesKeepTheirFrameTimeInAClone() {
        TyreNpc npc = new TyreNpc(ResourceContainer.npcs[0]);
        // A loaded NPC's frame time is at least the default pacing.
        assertTrue(npc.GetMsPerFrame() >= TyreNpc.DEFAULT_MS_PER_FRAME_PACING);
        assertEquals(npc.GetMsPerFrame(), npc.Clone().GetMsPerFrame());
        // The player's clone carries exactly the default pacing.
        assertEquals(TyrePc.DEFAULT_MS_PER_FRAME_PACING, new TyrePc(ResourceContainer.player).Clone().GetMsPerFrame());
    }

    @Test
    public void WalkingNpcsStartOnTheirOwnSideAndRollTheirMoves() {
        for (NpcData n : ResourceContainer.npcs) {
            // Every NPC starts facing the direction stored in its data.
            assertEquals(n.dir, new TyreNpc(n).GetCurrentDir());
        }
        NpcData walker = ResourceContainer.npcs[0];
        assertTrue(walker.canWalk);
        // The NPC passed in is taken from a second instance built from the same data.
        TyreNpc npc = new TyreNpc(walker, TyreNpc.NpcRenderMode.GAME, new TyreNpc(walker).GetNpc());
        for (int i = 0; i < 20; i++) {
            // There is no assertion here. The test passes as long as none of the 20 updates
            // throws; each update is one second after the last, at tick i and time i*1000 ms.
            npc.MmgUpdate(i, i * 1000L, 1000);
        }
    }

    /** Two stand-ins for the PC sort as equals, whichever comes first. */
    @Test
    public void TheDepthSortTreatsPcStandInsAlike() {
        GamePanel.PC = new TyrePc(ResourceContainer.player);
        MmgObject pcData = new MmgObject();
        pcData.type = DatConstants.OBJECT_TYPE_PC;
        TyreObject pc = new TyreObject(pcData, null);
        TyreObject fake = TyreObject.GetPcPlaceHolder();
        TyreObjectCompare comp = new TyreObjectCompare();
        // Both argument orders give 0, so the order of the two PC objects in a sort does not
        // depend on which comes first.
        assertEquals(0, comp.compare(pc, fake));
        assertEquals(0, comp.compare(fake, pc));
        assertEquals(0, comp.compare(pc, new TyreObject(pcData, null)));
    }

    @Test
    public void ObjectSetQueriesPassEmptyDataAndUnbuiltObjects() {
        // An empty index array and null give a set with no objects.
        TyreObjectSet empty = new TyreObjectSet(new int[0], null);
        // With nothing to hit, both queries report the spot as walkable.
        assertTrue(empty.CollidesWith(10, 10, false).CanWalk());
        assertTrue(empty.CollidesWithForSearchContains(10, 10, 4, 4).CanWalk());

        // The rock's flag is off, so with flag drawing on its slot stays empty.
        int[] start = ResourceContainer.objectSets[0];
        MmgObject rock = ResourceContainer.objects[start[0]];
        rock.flagIndex = 1;
        GameSettings.FLAGS_DRAWING_ON = true;
        try {
            TyreObjectSet set = new TyreObjectSet(start, null);
            // Slot 0 stays null, and the queries below must step over it.
            assertEquals(null, set.GetObjects()[0]);
            assertTrue(set.CollidesWithForSearch(0, 0).CanWalk());
            assertTrue(set.CollidesWithForSearchContained(0, 0, 1, 1).CanWalk());
            set.UnloadResources();
        } finally {
            // The ResourceContainer data and the setting are static and shared, so they are
            // restored even if an assertion fails.
            rock.flagIndex = DatConstants.NEGATIVE_ONE;
            GameSettings.FLAGS_DRAWING_ON = false;
        }
    }

    /** Facing back into a region, the offset runs from the region's left edge to the point. */
    @Test
    public void ARoomRegionMeasuresItsOffsetFromItsOwnEdges() {
        GamePanel.PC = new TyrePc(ResourceContainer.player);
        // The region offset is measured while the player faces back.
        GamePanel.PC.SetCurrentDir(DatConstants.NPC_DIR_BACK);
        RoomData data = new RoomData();
        data.tiles_id = 0;
        data.right = 16;
        data.bottom = 16;
        TyreRoomData region = new TyreRoomData(data);
        // The 16 by 16 region is placed at (100, 50).
        region.SetPosition(new MmgVector2(100, 50));
        // The point (110, 60) lies inside; its x offset is 110 - 100 = 10.
        assertEquals(10, region.CollidesWith(110, 60).GetOffset().GetX());
    }
}
