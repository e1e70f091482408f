// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

/**
 * Logging.
 */
public class MmgApiUtils {
    /**
     * Prints the line to System.out.
     */
    public static void wr(String s) {
        System.out.println(s);
    }
}
