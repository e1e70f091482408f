// Stand-in for the game's engine (net.middlemind.MmgGameApiJava), written from the calls this game makes; not the engine itself.
package net.middlemind.MmgGameApiJava.MmgBase;

import java.util.ArrayList;

/**
 * The items of a menu, in the order they were added.
 */
public class MmgMenuContainer extends MmgObj {
    private final ArrayList<MmgObj> container = new ArrayList<MmgObj>();

    public MmgMenuContainer() {
    }

    public void Add(MmgMenuItem item) {
        container.add(item);
    }

    public ArrayList<MmgObj> GetContainer() {
        return container;
    }

    public Object[] GetArray() {
        return container.toArray();
    }

    public int GetCount() {
        return container.size();
    }

    /**
     * Draws every item.
     */
    @Override
    public void MmgDraw(MmgPen p) {
        for (MmgObj o : container) {
            o.MmgDraw(p);
        }
    }
}
