/*
 * Checks the inventory save round trip against a temporary directory: a new inventory reads a save
 * written beforehand. An export then writes a second file whose name carries the hour at
 * characters 8 and 9, and a fresh inventory reads that newer file rather than the first.
 */
package com.pelrirel.TyreObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrirel.TyreGame.GameSettings;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.time.LocalDateTime;

import org.junit.Test;

/**
 * The inventory save: a file named by the time on the 24-hour clock, and the newest save loads.
 */
public class TyreInventoryTest {
    @Test
    public void SavesAreNamedOnTheTwentyFourHourClockAndTheNewestLoads() throws Exception {
        // The trailing slash matters because the file names are appended straight onto this path.
        String dir = Files.createTempDirectory("inv").toString() + "/";
        GameSettings.SAVE_DIR_INVENTORY = dir;
        try (PrintWriter pw = new PrintWriter(dir + "20000101235959.xml")) {
            pw.write("<?xml version=\"1.0\"?><inventory version=\"1.0\"><item id=\"1\" count=\"7\" /></inventory>");
        }
        TyreInventory inv = new TyreInventory();
        assertEquals(7, inv.GetItemCount(1));

        inv.ClearInventory();
        inv.AddItem(2, 3);
        // The hour is read before the export, so if the clock passes the hour during the export
        // the file may carry the next hour.
        int hour = LocalDateTime.now().getHour();
        assertTrue(inv.ExportInventory(dir));
        String saved = null;
        for (String name : new File(dir).list()) {
            // The seeded save begins with "2000", so any other name is the one the export wrote.
            if (!name.startsWith("2000")) {
                saved = name;
            }
        }
        // Characters 8 to 9 of a yyyyMMddHHmmss name are the hour; "20000101235959" gives 23.
        int savedHour = Integer.parseInt(saved.substring(8, 10));
        // The modulo wraps hour 23 to 0.
        assertTrue(savedHour == hour || savedHour == (hour + 1) % 24);

        TyreInventory loaded = new TyreInventory();
        assertEquals(3, loaded.GetItemCount(2));
        // Item 1 was cleared before the export, so a count of 0 shows the newer file was loaded,
        // not the seeded one.
        assertEquals(0, loaded.GetItemCount(1));
    }
}
