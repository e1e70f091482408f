/*
 * Keeps the player's item counts in a table keyed by the item id as a decimal string, and saves
 * and loads that table as small XML files. Each save writes a new file named by the current
 * timestamp. Loading picks the file whose name is the largest number, so the latest save wins, and
 * the constructor runs this load at once from the game's inventory save directory. Add, subtract,
 * clear and count methods take either raw ids or TyreSearchResult entries. PerformGenericSearch
 * rolls a random find that callers can pass to AddItem.
 */
package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.GameSettings;
import com.pelrirel.TyreGame.TyreDatGameUtils;
import com.pelrirel.dat.ResourceContainer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TyreInventory {
    //************
    // Members
    //************
    private final Hashtable<String, Integer> inventory;
    /**
     * Only the starting capacity of the table; it grows past this as items are added.
     */
    public static int DEFAULT_SIZE = 10;
    /**
     * AddItem clamps counts above this value, but ImportInventory stores file counts as read.
     */
    public static int MAX_ITEM_COUNT = 255;
    /**
     * SubtractItem removes an entry whose count falls to this value or below.
     */
    public static int MIN_ITEM_COUNT = 0;
    //************
    // Methods
    //************
    public TyreInventory() {
        inventory = new Hashtable<String, Integer>(DEFAULT_SIZE);
        // The load result is ignored: with no save file the inventory just starts empty.
        ImportInventory(GameSettings.SAVE_DIR_INVENTORY);
    }

    public final boolean ImportInventory(String xmlDir) {
        File dir = new File(xmlDir);
        String[] files = dir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Case-insensitive substring test, so a name such as a.xml.bak also passes the
                // filter.
                if(name.toLowerCase().contains(".xml")) {
                    return true;
                }
                return false;
            }
        });
        // dir.list gives null when the directory does not exist or cannot be read. The method then
        // reports failure without touching the inventory.
        if(files == null || files.length == 0) {
            return false;
        }
        else {
            // Sorts newest first by numeric name, e.g. 120.xml before 45.xml. Each name with
            // ".xml" removed must parse as a long; one that does not throws NumberFormatException
            // here, outside the try below.
            Arrays.sort(files, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    String ss1 = s1.replace(".xml", "");
                    String ss2 = s2.replace(".xml", "");
                    long time1 = Long.parseLong(ss1);
                    long time2 = Long.parseLong(ss2);
                    if(time1 < time2) {
                        return 1;
                    }
                    else if(time1 > time2) {
                        return -1;
                    }
                    else {
                        return 0;
                    }
                }
            });
            if(files == null || files.length == 0) {
                return false;
            }
            else {
                // xmlDir is joined to the file name with no separator added, so the directory
                // string must already end in one.
                String file = xmlDir + files[0];
                TyreDatGameUtils.wr("Reading game inventory file: " + file);
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Rejects any DOCTYPE declaration, so a file carrying one fails to parse and
                    // the method returns false.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new File(file));
                    // Clearing comes after a successful parse, so an unreadable file leaves the
                    // current inventory as it was. An item that fails later, e.g. one with a
                    // non-numeric count, leaves the items read before it in place.
                    this.ClearInventory();
                    // Only the first inventory element is read; a missing element or version
                    // attribute throws and is caught below.
                    Node nodeMain = document.getElementsByTagName("inventory").item(0);
                    String version = nodeMain.getAttributes().getNamedItem("version").getNodeValue();
                    NodeList nodeList = nodeMain.getChildNodes();
                    // For any other version the inventory stays cleared and the method still
                    // returns true.
                    if(version != null && version.equals("1.0")) {
                        for(int i=0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if(node.getNodeType() == Node.ELEMENT_NODE) {
                                Element elem = (Element) node;
                                if(node.getNodeName().equals("item")) {
                                    //Get id attribute
                                    String idStr = node.getAttributes().getNamedItem("id").getNodeValue();
                                    String countStr = node.getAttributes().getNamedItem("count").getNodeValue();
                                    TyreDatGameUtils.wr("Found inventory item with id: " + idStr + " Count: " + countStr);
                                    // A repeated id overwrites the earlier count, and counts are
                                    // stored as read, without the MAX_ITEM_COUNT clamp.
                                    this.inventory.put(idStr, Integer.parseInt(countStr));
                                }
                            }
                        }
                    }
                    else {
                        System.out.println("Currently only supports version 1.0 of inventory save files.");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lists every entry in the table's own key order. Each key is parsed back to an int to find
     * the item record and then its name string, so each stored id must index
     * ResourceContainer.items.
     */
    public final String ToString() {
        String xml = "";
        String[] keys;
        int len = this.inventory.keySet().size();
        keys = this.inventory.keySet().toArray(new String[len]);
        for(int i=0; i < len; i++) {
            xml += "Idx: " + i + " ItemId: " + keys[i] + " Count: " + this.inventory.get(keys[i]) + " Name: " + ResourceContainer.strings[ResourceContainer.items[Integer.parseInt(keys[i])].stringIndex] + "\n";
        }
        return xml;
    }

    public final boolean ExportInventory(String xmlDir) {
        // The timestamp format gives file names that sort numerically in time order, which
        // ImportInventory relies on. Two exports within the same second write to the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String now = sdf.format(date);
        String xml = "";
        // As in the import, xmlDir must already end in a separator.
        String file = xmlDir + now + ".xml";
        String[] keys;
        try {
            xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
            xml += "<inventory version=\"1.0\">\n";
            int len = this.inventory.keySet().size();
            keys = this.inventory.keySet().toArray(new String[len]);
            for(int i=0; i < len; i++) {
                xml += "<item id=\"" + keys[i] + "\" count=\"" + this.inventory.get(keys[i]) + "\" />\n";
            }
            xml += "</inventory>\n";
            PrintWriter pw = new PrintWriter(file, "UTF-8");
            pw.write(xml);
            pw.flush();
            pw.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sums the values AddItem returns: the new total for each item, not the amount added, and -1
     * for each bad id. E.g. totals of 5 and 3 plus one bad id give 7.
     */
    public final int AddItems(TyreSearchResult[] sres) {
        int len = sres.length;
        int total = 0;
        for(int i=0; i < len; i++) {
            total += this.AddItem(sres[i].itemIndex, sres[i].count);
        }
        return total;
    }

    public final int AddItem(TyreSearchResult sres) {
        return this.AddItem(sres.itemIndex, sres.count);
    }

    public final int AddItem(int id, int count) {
        if(DatConstants.IsBadIndex(id)) {
            return -1;
        }
        // Only the first gold id adds to the player's running gold total. It adds the full count
        // even when the stored count is then clamped.
        if(id == DatConstants.SEARCH_ITEM_GOLD_LV1) {
            GamePanel.PC.GetState().goldAccumulated += count;
        }
        String idStr = id + "";
        Integer tmpInt = new Integer(0);
        if(this.inventory.containsKey(idStr)) {
            tmpInt = this.inventory.get(idStr);
        }
        // E.g. a stored 250 plus 10 gives 260, which is clamped to 255 and returned.
        tmpInt = tmpInt + count;
        if(tmpInt > MAX_ITEM_COUNT) {
            tmpInt = MAX_ITEM_COUNT;
        }
        this.inventory.put(idStr, tmpInt);
        return tmpInt;
    }

    /**
     * As in AddItems, the sum mixes remaining totals, negative leftovers and -1 for each bad id.
     */
    public final int SubtractItems(TyreSearchResult[] sres) {
        int len = sres.length;
        int total = 0;
        for(int i=0; i < len; i++) {
            total += this.SubtractItem(sres[i].itemIndex, sres[i].count);
        }
        return total;
    }

    public final int SubtractItem(TyreSearchResult sres) {
        return this.SubtractItem(sres.itemIndex, sres.count);
    }

    public final int SubtractItem(int id, int count) {
        if(DatConstants.IsBadIndex(id)) {
            return -1;
        }
        String idStr = id + "";
        Integer tmpInt = new Integer(0);
        // An absent id keeps 0, which falls into the removal branch below, so subtracting a
        // missing item changes nothing and returns 0.
        if(this.inventory.containsKey(idStr)) {
            tmpInt = this.inventory.get(idStr);
            tmpInt = tmpInt - count;
        }
        // The returned value can be negative: 3 minus 5 gives -2, the entry is removed and -2 is
        // returned.
        if(tmpInt <= MIN_ITEM_COUNT) {
            this.inventory.remove(idStr);
        }
        else {
            this.inventory.put(idStr, tmpInt);
        }
        return tmpInt;
    }

    /**
     * Clears every listed id even after one is found missing, and returns true only when all of
     * them were present.
     */
    public final boolean ClearItems(TyreSearchResult[] sres) {
        int len = sres.length;
        boolean total = true;
        for(int i=0; i < len; i++) {
            boolean tmp = this.ClearItem(sres[i].itemIndex);
            if(total && !tmp) {
                total = false;
            }
        }
        return total;
    }

    public final boolean ClearItem(TyreSearchResult sres) {
        return this.ClearItem(sres.itemIndex);
    }

    /**
     * Unlike AddItem and SubtractItem this does no bad-index check; it only reports whether the id
     * was stored.
     */
    public final boolean ClearItem(int id) {
        String idStr = id + "";
        if(this.inventory.containsKey(idStr)) {
            this.inventory.remove(idStr);
            return true;
        }
        return false;
    }

    public final boolean ClearInventory() {
        this.inventory.clear();
        return true;
    }

    /**
     * Fills in each entry's count in place and returns the same array, so the caller's objects are
     * changed.
     */
    public final TyreSearchResult[] GetItemCounts(TyreSearchResult[] sres) {
        int len = sres.length;
        for(int i=0; i < len; i++) {
            sres[i].count = this.GetItemCount(sres[i].itemIndex);
        }
        return sres;
    }

    public final int GetItemCount(TyreSearchResult sres) {
        return this.GetItemCount(sres.itemIndex);
    }

    public final int GetItemCount(int id) {
        String idStr = id + "";
        if(this.inventory.containsKey(idStr)) {
            return this.inventory.get(idStr);
        }
        else {
            return 0;
        }
    }

    public final TyreSearchResult PerformGenericSearch() {
        // This first roll picks the item type. The case labels below cover 0 to 21; a value with
        // no case keeps id and count at 0, found false and an empty message.
        int r = TyreDatGameUtils.GetRandomInt((DatConstants.SEARCH_ITEM_COUNT + 1) * 2);//Get a random to select the item we are looking for.
        int target = 13;// an odd prime number
        String msg = "";
        int id = 0;
        int cnt = 0;
        boolean found = false;
        TyreDatGameUtils.wr("Searching for " + r);
        switch(r) {
            case 0: id = DatConstants.SEARCH_ITEM_HEALING_LV3;
                    r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV3_ODDS + 1);
                    // A find needs the second roll to be a multiple of target, 0 included; e.g. 26
                    // finds and 27 does not.
                    if(r % target == 0) {
                        r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV3_MAX + 1);
                        // Raises a zero count roll to 1, so a found item always has a count of at
                        // least 1.
                        if(r == 0) {
                            r += 1;
                        }
                        found = true;
                        cnt = r;
                        msg = "Found " + r + " restore potion";
                        if(r > 1) {
                            msg += "s";
                        }
                    }
                    break;
            case 1:
            case 11: id = DatConstants.SEARCH_ITEM_HEALING_LV2;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV2_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV2_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " healing salve";
                         if(r > 1) {
                            msg += "s";
                         }
                     }
                     break;
            case 2:
            case 12:
            // Three values of the first roll lead here, against one for case 0 and two for cases 1
            // and 11.
            case 13: id = DatConstants.SEARCH_ITEM_HEALING_LV1;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV1_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_HEALING_LV1_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " healing herb";
                         if(r > 1) {
                            msg += "s";
                         }
                     }
                     break;
            case 3:
            case 14: id = DatConstants.SEARCH_ITEM_ANTIDOTE_LV2;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_ANTIDOTE_LV2_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_ANTIDOTE_LV2_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " anti-poison herb";
                         if(r > 1) {
                            msg += "s";
                         }
                     }
                     break;
            case 4:
            case 15: id = DatConstants.SEARCH_ITEM_ANTISLEEP_LV2;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_ANTISLEEP_LV2_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_ANTISLEEP_LV2_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " anti-sleep herb";
                         if(r > 1) {
                            msg += "s";
                         }
                     }
                     break;
            case 5:
            case 16:
            case 17: id = DatConstants.SEARCH_ITEM_TORCH_LV1;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV1_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV1_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " torch";
                         if(r > 1) {
                            msg += "es";
                         }
                     }
                     break;
            case 6:
            case 18: id = DatConstants.SEARCH_ITEM_TORCH_LV2;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV2_ODDS + 1);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV2_MAX + 1);
                         if(r == 0) {
                            r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " torch";
                         if(r > 1) {
                            msg += "es";
                         }
                     }
                     break;
            case 7: id = DatConstants.SEARCH_ITEM_TORCH_LV3;
                    r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV3_ODDS + 1);
                    if(r % target == 0) {
                        r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_TORCH_LV3_MAX + 1);
                        if(r == 0) {
                            r += 1;
                        }
                        found = true;
                        cnt = r;
                        msg = "Found " + r + " torch";
                        if(r > 1) {
                            msg += "es";
                        }
                    }
                    break;
            case 8:
            case 19:
            case 20: id = DatConstants.SEARCH_ITEM_GOLD_LV1;
                    r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV1_ODDS + 1);
                    if(r % target == 0) {
                        r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV1_MAX + 1);
                        if(r == 0) {
                            r += 1;
                        }
                        found = true;
                        cnt = r;
                        msg = "Found " + r + " gold coin";
                        if(r > 1) {
                            msg += "s";
                        }
                    }
                    break;
            case 9:
            case 21: id = DatConstants.SEARCH_ITEM_GOLD_LV2;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV2_ODDS);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV2_MAX + 1);
                         if(r == 0) {
                             r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " gold coin";
                         if(r > 1) {
                             msg += "s";
                         }
                     }
                     break;
            case 10: id = DatConstants.SEARCH_ITEM_GOLD_LV3;
                     r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV3_ODDS);
                     if(r % target == 0) {
                         r = TyreDatGameUtils.GetRandomInt(DatConstants.SEARCH_ITEM_GOLD_LV3_MAX + 1);
                         if(r == 0) {
                             r += 1;
                         }
                         found = true;
                         cnt = r;
                         msg = "Found " + r + " gold coin";
                         if(r > 1) {
                             msg += "s";
                         }
                     }
                     break;
        }
        // The exclamation mark is added only for a find; a miss returns an empty message.
        if(found) {
            msg += "!";
        }
        // Nothing is added to the inventory here; the result carries the id and count for a later
        // AddItem call.
        return new TyreSearchResult(id, cnt, msg, found);
    }
}
