package com.pelrirel.TyreGame;

import com.pelrirel.dat.ResourceContainer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.ImageIO;

import net.middlemind.MmgGameApiJava.MmgBase.MmgBmp;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEvent;
import net.middlemind.MmgGameApiJava.MmgBase.MmgEventHandler;
import net.middlemind.MmgGameApiJava.MmgBase.MmgMenuItem;

/**
 * Static helpers shared by the screens and game objects: the bitmap cache, menu items, random
 * numbers, flags and logging.
 */
public final class TyreDatGameUtils {
    /**
     * Bitmaps by id. Named images use their file name as id, dat images BMP_PREFIX plus their
     * index.
     */
    private static final Hashtable<String, MmgBmp> BMP_CACHE = new Hashtable<String, MmgBmp>();
    private static final Random RAND = new Random();
    
    /**
     * Reads the image at path; when no file is there, the file of the same name in
     * AUTO_IMAGE_LOAD_DIR, where the game's images live. Returns null when neither reads.
     */
    private static MmgBmp ReadBmp(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            file = new File(GameSettings.AUTO_IMAGE_LOAD_DIR + file.getName());
        }
        try {
            BufferedImage img = ImageIO.read(file);
            if (img != null) {
                return new MmgBmp(img);
            }
        } catch (Exception e) {
            wr("Could not read image: " + file.getPath());
        }
        return null;
    }
    
    /**
     * Returns the bitmap cached under id, else loads path and caches it under id; null when the
     * image cannot be read.
     */
    public static MmgBmp GetBasicCachedBmp(String path, String id) {
        MmgBmp bmp = null;
        if (GameSettings.BMP_CACHE_ON) {
            bmp = BMP_CACHE.get(id);
        }
        if (bmp == null) {
            bmp = ReadBmp(path);
            if (bmp != null && GameSettings.BMP_CACHE_ON) {
                BMP_CACHE.put(id, bmp);
            }
        }
        return bmp;
    }
    
    /**
     * Always loads a new bitmap, so the caller may move it without moving a cached one.
     */
    public static MmgBmp GetBasicBmp(String path) {
        return ReadBmp(path);
    }
    
    /**
     * Image number imageIndex of the dat image set, the file BMP_PREFIX + index + ".png".
     */
    public static MmgBmp GetDatCachedBmp(int imageIndex, String id) {
        return GetBasicCachedBmp(GameSettings.AUTO_IMAGE_LOAD_DIR + GameSettings.BMP_PREFIX + imageIndex + ".png", id);
    }
    
    /**
     * Image number consoleIndex of the console image set, the file BMP_PREFIX_CONSOLE + index +
     * ".png".
     */
    public static MmgBmp GetDatCachedConsoleBmp(int consoleIndex, String id) {
        return GetBasicCachedBmp(GameSettings.AUTO_IMAGE_LOAD_DIR + GameSettings.BMP_PREFIX_CONSOLE + consoleIndex + ".png", id);
    }
    
    /**
     * A menu item drawn as bmp at its position, whose press event carries eventId and eventType
     * to handler.
     */
    public static MmgMenuItem GetBasicMenuItem(MmgEventHandler handler, String name, int eventId, int eventType, MmgBmp bmp) {
        return new MmgMenuItem(new MmgEvent(null, name, eventId, eventType, handler, null), bmp);
    }
    
    /**
     * A random value from 0 to n - 1.
     */
    public static int GetRandomInt(int n) {
        return RAND.nextInt(n);
    }
    
    /**
     * An object with no flag (a bad index) is always active.
     */
    public static boolean IsFlagActive(int flagIndex) {
        if (DatConstants.IsBadIndex(flagIndex)) {
            return true;
        }
        return ResourceContainer.flags[flagIndex];
    }
    
    /**
     * A flagDir of 1 sets the flag and any other value clears it. Bad indexes are skipped, since
     * searches pass all five of their flag slots.
     */
    public static void ProcessFlag(int flagIndex, int flagDir) {
        if (!DatConstants.IsBadIndex(flagIndex)) {
            ResourceContainer.flags[flagIndex] = (flagDir == 1);
        }
    }
    
    public static void wr(String s) {
        System.out.println(s);
    }
}
