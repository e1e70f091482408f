/*
 * Builds the whole game world as static arrays when the class is first used, so readers get
 * finished data without calling anything. The static initializer runs the builders in a fixed
 * order. Strings come first, because every later builder copies the string indexes it records;
 * then come tiles, rooms, NPCs, objects, link tables, items, searches, enemies and the player.
 * Link tables tie the world together: each names a room layout, an object set and a room text,
 * while objects point at NPCs, search records and strings. After building, the string list becomes
 * the strings array and is dropped, so AddString cannot be used after loading.
 */
package com.pelrirel.dat;

import com.pelrirel.TyreGame.DatConstants;

import java.util.ArrayList;

/**
 * The world data, filled in code when the class loads. The world is a 5 by 5 grid of link tables,
 * index = row * 5 + column, linked both ways, with -1 on the outer edges; the start cell
 * DatConstants.PC_STARTING_ROOM (12) is the middle. Every absent index is exactly -1. Positions
 * are in dat units: a room is 256 by 160 dat units, 512 by 320 pixels.
 */
public final class ResourceContainer {
    public static LinkTable[] linkTables;
    /**
     * Twelve layouts shared among the 25 grid cells; several cells reuse one layout, as the room
     * grid in BuildLinkTables shows.
     */
    public static Room[] rooms;
    /**
     * Four tiles; a tile's slot here is the value a RoomData stores in tiles_id.
     */
    public static Tile[] tiles;
    /**
     * Each row lists indexes into objects; no row is empty.
     */
    public static int[][] objectSets;
    /**
     * One object can appear in several object sets and so in several rooms at once; object 6, a
     * bush, is in the ruins, chapel, north edge and west edge sets.
     */
    public static MmgObject[] objects;
    /**
     * NPC-type objects refer to these records by position through npcIndex.
     */
    public static NpcData[] npcs;
    /**
     * Indexed by item id; the DatConstants.SEARCH_ITEM_* ids come first.
     */
    public static Item[] items;
    /**
     * Indexed by an object's search item, or in test mode by the search test index.
     */
    public static Search[] searches;
    /**
     * No builder reads this, since it is filled only at the end of the static initializer;
     * builders use the s* indexes instead.
     */
    public static String[] strings;
    /**
     * Every entry starts false, the Java default for booleans; the searches use indexes 0 to 11.
     */
    public static boolean[] flags;
    /**
     * Two rows of equal length.
     */
    public static Enemy[][] enemies;
    /**
     * The record the game builds its player character from.
     */
    public static Player player;

    //Grid size
    private static final int GRID_COLS = 5;
    /**
     * Together with GRID_COLS this fixes the link table count, 5 * 5 = 25, and which cells form
     * the outer ring.
     */
    private static final int GRID_ROWS = 5;

    //Dat image indexes; each is cfg/drawable/auto_load/images_[index].png
    private static final int IMG_TILE_GRASS = 0;
    private static final int IMG_TILE_WALL = 1;
    private static final int IMG_TILE_DARK_RED = 2;
    private static final int IMG_TILE_SAND = 3;
    /**
     * First of twelve frames in the order fc, fr, fl, bc, br, bl, rc, rr, rl, lc, lr, ll.
     */
    private static final int IMG_PC = 10;
    /**
     * Each NPC block holds twelve frames in the same order as IMG_PC. The player takes 10 to 21,
     * the gardener 22 to 33, the tree folk 34 to 45 and the pig 46 to 57, so the blocks meet
     * without overlap and end before IMG_ROCK at 60.
     */
    private static final int IMG_NPC_GARDENER = 22;
    private static final int IMG_NPC_TREE_FOLK = 34;
    private static final int IMG_NPC_PIG = 46;
    private static final int IMG_ROCK = 60;
    private static final int IMG_BOULDER = 61;
    /**
     * First of ten item icons, one per item id.
     */
    private static final int IMG_ITEM = 70;
    /**
     * First of six enemy images, row by row.
     */
    private static final int IMG_ENEMY = 80;

    //Tile indexes
    private static final int TILE_GRASS = 0;
    private static final int TILE_WALL = 1;
    private static final int TILE_SAND = 3;

    //Item ids after the search items
    private static final int ITEM_GOLD_COINS = DatConstants.SEARCH_ITEM_GOLD_LV1;
    /**
     * The last of the ten item slots; NewItem gives it name sItem + 9 and icon 70 + 9 = 79.
     */
    private static final int ITEM_JOURNAL = 9;

    /**
     * Every flag index a search sets, 11 at most, must stay below this or the flags array would be
     * indexed out of bounds.
     */
    private static final int FLAG_COUNT = 16;
    /**
     * Set by search 2, which grants the journal.
     */
    private static final int FLAG_JOURNAL_FOUND = 0;

    /**
     * Collects strings during loading; AddString appends here, and the initializer turns the list
     * into strings and then sets it to null.
     */
    private static ArrayList<String> stringList;

    //String indexes, set by BuildStrings in the order the strings are added
    private static int sRoomText;
    private static int sRock, sBush, sBoulder;
    private static int sGardener, sTreeFolk, sPig;
    private static int sGardenerTalk, sTreeFolkTalk, sPigTalk;
    /**
     * The first of ten item names, index 35 once all earlier strings are counted; Gold Coins, id
     * 8, is therefore string 43.
     */
    private static int sItem;
    private static int sJournalText;
    /**
     * The first of six enemy names, strings 46 to 51.
     */
    private static int sEnemy;
    private static int sPlayer;

    static {
        // Must exist before BuildStrings, whose AddString calls append to it.
        stringList = new ArrayList<>();
        // Runs first because the s* fields are plain static ints that default to 0. Any builder
        // run before it would silently store string 0, the prologue, in place of its own text.
        BuildStrings();
        BuildTiles();
        BuildRooms();
        BuildNpcs();
        BuildObjects();
        // Reads sRoomText, so it depends on BuildStrings having run.
        BuildLinkTables();
        BuildItems();
        BuildSearches();
        BuildEnemies();
        BuildPlayer();
        flags = new boolean[FLAG_COUNT];
        // The array's length, 53 here, equals the number of AddString calls.
        strings = stringList.toArray(new String[stringList.size()]);
        // With the list gone, a later AddString call would throw a NullPointerException.
        stringList = null;
    }

    /**
     * Private, so this all-static class cannot be instantiated from outside.
     */
    private ResourceContainer() {
        super();
    }

    /**
     * Returns the new string's index, the list size less one: the first call returns 0 and each
     * later call one more. Callers keep the first index of a run and add offsets to reach the
     * rest.
     */
    private static int AddString(String s) {
        stringList.add(s);
        return stringList.size() - 1;
    }

    private static void BuildStrings() {
        //0: the prologue, DatConstants.STRINGS_PROLOGUE
        AddString("Long before the roads were paved and the borders drawn, the valley of Hollowmere was a quiet place of farms, orchards and winding footpaths. "
                + "Travelers came for the spring markets and left with their carts full of amber grain and wild honey. "
                + "The villagers trusted the old tree folk of the forest to watch over the fields, and the tree folk in turn trusted the villagers to leave the deep woods alone. "
                + "For many generations that simple promise held, and the valley prospered in peace. "
                + "Then, one autumn, the wells began to run dry. The rivers thinned to muddy trickles, the orchards dropped their fruit before it ripened, and strange creatures crept out of the marshes at dusk. "
                + "Slimes oozed across the meadows, bats swarmed the old mill, and something heavy could be heard moving among the stones of the northern ridge. "
                + "The village elders gathered at the crossroads and argued long into the night, but no one could say what had broken the promise or how it might be mended. "
                + "You are a young wayfarer who arrived at the Hollow Crossroads only yesterday, carrying little more than a walking stick, a worn pack and an old map with half its markings faded. "
                + "The elders have asked you to explore the valley, speak with its people, search the ruins and the fields, and learn what has awoken beneath Hollowmere. "
                + "Gather what supplies you can find, keep your torch lit when the sun goes down, and listen closely to the tree folk, for they remember far more than they say. "
                + "The fate of the valley may rest on what you discover.");

        //1 to 25: room texts, one per link table in index order
        final String[] roomTexts = new String[] {
            "Windscar Corner. Cold gusts howl over the walls at the valley's northwest edge.",
            "Northwatch Ridge. A high stone wall guards the valley from the northern wilds.",
            "High Cairn Pass. Travelers have stacked small cairns along the wall for luck.",
            "Gullcry Bluffs. Seabirds circle far overhead, crying at something you cannot see.",
            "Stormbreak Corner. The walls here are scarred black by old lightning strikes.",
            "Western Fence. The valley ends at a weathered stone wall to the west.",
            "Old Mill Ruins. Broken stones are all that remain of the valley's old mill.",
            "Northern Meadow. Tall grass sways in the breeze, dotted with grey rocks.",
            "Amber Dunes. Sand has crept over what was once a green pasture.",
            "Eastern Palisade. A sturdy wall marks the eastern edge of Hollowmere.",
            "Sunset Wall. The evening light turns the western wall a deep orange.",
            "Dry Creek Sands. A creek bed runs here, cracked and empty of water.",
            "Hollow Crossroads. Four roads meet beside a dry well. Old Barkhide stands watch to the northeast, and Tobin tends his walled garden to the southeast.",
            "Bramble Meadow. Thorny brambles and mossy rocks crowd this quiet field.",
            "Lantern Cliffs. Someone has left a cold lantern hanging on the eastern wall.",
            "Mossy Boundary. Thick moss covers the western wall and the stones beneath it.",
            "Quiet Pasture. An empty pasture. The sheep that grazed here are long gone.",
            "Southern Sands. Drifting sand buries the road that once led to the marsh.",
            "Fallen Chapel. A pig roots around the ruined chapel walls for truffles.",
            "Tidewall. The eastern wall is stained with the marks of a long-gone flood.",
            "Rootmire Corner. Twisted roots push up through the soil in the southwest.",
            "Southern Rampart. The old southern rampart still stands, cracked but proud.",
            "Lowgate Steps. Worn steps lead up to a gate that was sealed long ago.",
            "Reedmarsh Edge. Dry reeds rattle in the wind along the southern wall.",
            "Ember Corner. The ground here is warm, as if a fire burns somewhere below."
        };
        // Taken before the loop, so it is the index the first room text will get: 1.
        sRoomText = stringList.size();
        // Exactly 25 texts in grid order are needed, since BuildLinkTables reads string sRoomText
        // + idx for cell idx; cell 12 gets string 13, Hollow Crossroads.
        for (int i = 0; i < roomTexts.length; i++) {
            AddString(roomTexts[i]);
        }

        //Texts shown when objects are investigated
        sRock = AddString("A mossy grey rock, cool to the touch. Someone has scratched an arrow into it, pointing north toward the ridge.");
        sBush = AddString("A small square bush with tough little leaves.");
        sBoulder = AddString("A huge boulder half buried in the sand. It has not moved in a very long time.");

        //NPC names
        sGardener = AddString("Tobin the Gardener");
        sTreeFolk = AddString("Old Barkhide");
        sPig = AddString("Truffles");

        //NPC conversation lines
        sGardenerTalk = AddString("Mind the wall, traveler! These beans are the only green thing left in Hollowmere, and I mean to keep them that way. If you find any healing herbs out in the fields, bring a few my way.");
        sTreeFolkTalk = AddString("Hrrmm... a young one, walking the old roads again. The water did not leave us, little wayfarer. It was taken. Look to the ruins of the mill, and listen to what the stones remember.");
        sPigTalk = AddString("Oink! Snort, snort... The pig sniffs at your boots, then wanders off to dig in the dirt.");

        //Item names, in item id order
        sItem = AddString("Healing Herb");
        AddString("Healing Salve");
        AddString("Restore Potion");
        AddString("Herbal Antidote");
        AddString("Herbal Anti-Sleep");
        AddString("Torch");
        AddString("Pitch Torch");
        AddString("Everflame Torch");
        AddString("Gold Coins");
        AddString("Wayfarer's Journal");

        //The journal's text
        sJournalText = AddString("Day one. I reached the crossroads at noon and found the well as dry as the elders warned. "
                + "The soil around it is cracked in a pattern like the roots of some enormous tree, spreading out toward all four roads. "
                + "Day three. The old tree folk by the crossroads would not speak to me at first. "
                + "When at last he did, he only said that the water had not vanished but had been taken, and that the taking began in the ruins of the old mill to the northwest. "
                + "Day five. I searched the mill today. Behind a broken millstone I found a cold iron key and a scrap of cloth stitched with the mark of a crescent moon. "
                + "The slimes in the meadow grow bolder every evening, and I have started carrying two torches instead of one. "
                + "Day eight. The sands to the east are spreading. Where there were green pastures a season ago there is now only dust and dry reeds. "
                + "A shepherd told me he heard singing beneath the dunes at night, low and slow, like stones grinding together. "
                + "Day nine. Old Barkhide spoke again today, only a few words before he went still. He said the stones of the ridge are listening, and that whatever sleeps under the valley is thirsty. "
                + "Day ten. I will follow the dry creek south toward the chapel tomorrow. "
                + "If anyone finds this journal, know that the key opens something below the chapel floor. "
                + "Keep it safe, keep your torch lit, and do not trust the quiet of the marsh after sundown.");

        //Enemy names, row by row
        sEnemy = AddString("Meadow Slime");
        // NewEnemy reaches these names as sEnemy + number, so Ash Drake, number 5, is string 51.
        AddString("Mill Bat");
        AddString("Thorn Beetle");
        AddString("Marsh Wraith");
        AddString("Ridge Golem");
        AddString("Ash Drake");

        //The player's name
        sPlayer = AddString("Wren");
    }

    private static void BuildTiles() {
        // Sized for slots 0 to 3, so DatConstants.TILE_DARK_RED must fall in that range.
        tiles = new Tile[4];
        // Grass and sand can be walked on while wall and dark red cannot, which is what makes wall
        // regions block.
        tiles[TILE_GRASS] = NewTile(true, IMG_TILE_GRASS);
        tiles[TILE_WALL] = NewTile(false, IMG_TILE_WALL);
        tiles[DatConstants.TILE_DARK_RED] = NewTile(false, IMG_TILE_DARK_RED);
        tiles[TILE_SAND] = NewTile(true, IMG_TILE_SAND);
    }

    private static Tile NewTile(boolean canWalk, int imageIndex) {
        Tile t = new Tile();
        t.canWalk = canWalk;
        t.imageIndex = imageIndex;
        return t;
    }

    //Room indexes
    private static final int ROOM_START = 0;
    private static final int ROOM_MEADOW = 1;
    private static final int ROOM_SANDS = 2;
    private static final int ROOM_RUINS = 3;
    private static final int ROOM_EDGE_N = 4;
    private static final int ROOM_EDGE_S = 5;
    private static final int ROOM_EDGE_W = 6;
    private static final int ROOM_EDGE_E = 7;
    private static final int ROOM_CORNER_NW = 8;
    private static final int ROOM_CORNER_NE = 9;
    private static final int ROOM_CORNER_SW = 10;
    private static final int ROOM_CORNER_SE = 11;

    /**
     * Walls are strips along an edge, 16 dat units (32 pixels) thick, never in the middle of a
     * room. Outer rooms are walled along the world's edge; inner rooms stay open on every side.
     */
    private static void BuildRooms() {
        //Shared regions; TyreRoomData fixes each one up once
        RoomData grass = NewRoomData(TILE_GRASS, 0, 0, 256, 160);
        RoomData sand = NewRoomData(TILE_SAND, 0, 0, 256, 160);
        // Each strip is 16 deep: wallN covers y 0 to 16, wallS y 144 to 160, wallW x 0 to 16 and
        // wallE x 240 to 256.
        RoomData wallN = NewRoomData(TILE_WALL, 0, 0, 256, 16);
        RoomData wallS = NewRoomData(TILE_WALL, 0, 144, 256, 160);
        RoomData wallW = NewRoomData(TILE_WALL, 0, 0, 16, 160);
        RoomData wallE = NewRoomData(TILE_WALL, 240, 0, 256, 160);

        // Indexed by the ROOM_* constants; BuildLinkTables picks one layout per cell.
        rooms = new Room[12];
        //Start room: a short wall along the left part of the bottom edge, and a garden walled on
        //its top and left sides in the bottom right corner (the room's edges close the rest)
        rooms[ROOM_START] = NewRoom(
            grass,
            NewRoomData(TILE_WALL, 0, 144, 96, 160),
            NewRoomData(TILE_WALL, 176, 104, 256, 112),
            NewRoomData(TILE_WALL, 176, 104, 184, 160)
        );
        rooms[ROOM_MEADOW] = NewRoom(grass);
        rooms[ROOM_SANDS] = NewRoom(sand);
        //A broken corner of wall in the top left
        rooms[ROOM_RUINS] = NewRoom(grass, NewRoomData(TILE_WALL, 0, 0, 32, 24));
        rooms[ROOM_EDGE_N] = NewRoom(grass, wallN);
        rooms[ROOM_EDGE_S] = NewRoom(grass, wallS);
        rooms[ROOM_EDGE_W] = NewRoom(grass, wallW);
        rooms[ROOM_EDGE_E] = NewRoom(grass, wallE);
        // Corner rooms stack two strips, which overlap in a 16 by 16 square at the corner.
        rooms[ROOM_CORNER_NW] = NewRoom(grass, wallN, wallW);
        rooms[ROOM_CORNER_NE] = NewRoom(grass, wallN, wallE);
        rooms[ROOM_CORNER_SW] = NewRoom(grass, wallS, wallW);
        rooms[ROOM_CORNER_SE] = NewRoom(grass, wallS, wallE);
    }

    /**
     * Arguments come as left, top, right, bottom, and processed starts false so the region is
     * still fixed up on first use.
     */
    private static RoomData NewRoomData(int tileId, int left, int top, int right, int bottom) {
        RoomData rd = new RoomData();
        rd.tiles_id = tileId;
        rd.left = left;
        rd.top = top;
        rd.right = right;
        rd.bottom = bottom;
        rd.processed = false;
        return rd;
    }

    /**
     * Regions are kept in the order given, which is their draw order; roomType is always 0 here.
     */
    private static Room NewRoom(RoomData... regions) {
        Room r = new Room();
        r.roomType = 0;
        r.roomDataInfo = regions;
        return r;
    }

    //NPC indexes
    private static final int NPC_GARDENER = 0;
    private static final int NPC_TREE_FOLK = 1;
    private static final int NPC_PIG = 2;

    private static void BuildNpcs() {
        // Indexed by the NPC_* constants, which the NPC objects in BuildObjects store as npcIndex.
        npcs = new NpcData[3];
        //Walks inside the walled garden of the start room
        npcs[NPC_GARDENER] = NewNpc(IMG_NPC_GARDENER, DatConstants.NPC_DIR_FRONT, true, DatConstants.NPC_TYPE_PERSON, sGardener, DatConstants.NPC_SPEED, 0, 432, 240, 32, 48);
        //Stands still in the start room
        npcs[NPC_TREE_FOLK] = NewNpc(IMG_NPC_TREE_FOLK, DatConstants.NPC_DIR_FRONT, false, DatConstants.NPC_TYPE_TREE_FOLK, sTreeFolk, 0, 1, 400, 40, 32, 48);
        //Wanders the Fallen Chapel, diagonally below right of the start room
        npcs[NPC_PIG] = NewNpc(IMG_NPC_PIG, DatConstants.NPC_DIR_LEFT, true, DatConstants.NPC_TYPE_ANIMAL, sPig, DatConstants.NPC_SPEED, 0, 128, 208, 32, 32);
    }

    /**
     * Frames run from firstFrame to firstFrame + 11, so firstFrame 22 gives fc 22 and ll 33;
     * toggle starts at 0.
     */
    private static NpcData NewNpc(int firstFrame, int dir, boolean canWalk, int npcType, int stringIndex, int speed, int walkFreeze, int posX, int posY, int width, int height) {
        NpcData n = new NpcData();
        n.fc = firstFrame;
        n.fr = firstFrame + 1;
        n.fl = firstFrame + 2;
        n.bc = firstFrame + 3;
        n.br = firstFrame + 4;
        n.bl = firstFrame + 5;
        n.rc = firstFrame + 6;
        n.rr = firstFrame + 7;
        n.rl = firstFrame + 8;
        n.lc = firstFrame + 9;
        n.lr = firstFrame + 10;
        n.ll = firstFrame + 11;
        n.dir = dir;
        n.canWalk = canWalk;
        n.npcType = npcType;
        n.stringIndex = stringIndex;
        n.speed = speed;
        n.walkFreeze = walkFreeze;
        n.posX = posX;
        n.posY = posY;
        n.width = width;
        n.height = height;
        n.toggle = 0;
        return n;
    }

    //Object set indexes
    private static final int SET_START = 0;
    private static final int SET_MEADOW = 1;
    private static final int SET_SANDS = 2;
    private static final int SET_RUINS = 3;
    private static final int SET_CHAPEL = 4;
    private static final int SET_EDGE_N = 5;
    private static final int SET_EDGE_S = 6;
    private static final int SET_EDGE_W = 7;
    private static final int SET_EDGE_E = 8;
    private static final int SET_CORNER = 9;

    /**
     * Objects stand in the corners of their rooms, clear of the middle bands that lead from one
     * room to the next. Pixel positions are twice the dat ones given here.
     */
    private static void BuildObjects() {
        // Object sets refer to these by position, so reordering this array changes what every room
        // shows.
        objects = new MmgObject[12];
        //Start room: a rock top left, the tree folk top right, the gardener in the garden bottom
        //right and a search spot bottom left
        objects[0] = NewBlocking(IMG_ROCK, 32, 24, sRock);
        objects[1] = NewNpcObject(NPC_TREE_FOLK, 200, 20, sTreeFolkTalk);
        objects[2] = NewNpcObject(NPC_GARDENER, 216, 120, sGardenerTalk);
        // Its search record is searches[0]; objects 10 and 11 use searches 1 and 2.
        objects[3] = NewHiddenItem(0, 56, 112);
        //Shared by the other rooms
        objects[4] = NewBlocking(IMG_ROCK, 208, 28, sRock);
        objects[5] = NewBlocking(IMG_ROCK, 32, 116, sRock);
        // Bushes pass a DatConstants special object value where the other blocking objects pass an
        // image index.
        objects[6] = NewBlocking(DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_ALIVE, 208, 116, sBush);
        objects[7] = NewBlocking(DatConstants.SPECIAL_OBJECT_SQUARE_BUSH_ALIVE, 40, 28, sBush);
        objects[8] = NewBlocking(IMG_BOULDER, 196, 112, sBoulder);
        // Listed in the chapel set, matching where the pig NPC starts: 128, 208 is twice 64, 104.
        objects[9] = NewNpcObject(NPC_PIG, 64, 104, sPigTalk);
        objects[10] = NewHiddenItem(1, 200, 40);
        objects[11] = NewHiddenItem(2, 48, 40);

        objectSets = new int[10][];
        objectSets[SET_START] = new int[] {0, 1, 2, 3};
        objectSets[SET_MEADOW] = new int[] {4, 5};
        // The sands set is used at three cells (8, 11 and 17), so its hidden item, which grants
        // search 2, appears in each of those rooms.
        objectSets[SET_SANDS] = new int[] {8, 11};
        objectSets[SET_RUINS] = new int[] {6, 10};
        objectSets[SET_CHAPEL] = new int[] {9, 6};
        objectSets[SET_EDGE_N] = new int[] {5, 6};
        objectSets[SET_EDGE_S] = new int[] {4, 7};
        objectSets[SET_EDGE_W] = new int[] {4, 6};
        objectSets[SET_EDGE_E] = new int[] {7, 5};
        // The corner set holds only the boulder and is used at cells 0, 4, 20 and 24.
        objectSets[SET_CORNER] = new int[] {8};
    }

    /**
     * A blocking image whose bottom 8 dat units (16 pixels) block.
     */
    private static MmgObject NewBlocking(int imageIndex, int posX, int posY, int stringIndex) {
        MmgObject o = new MmgObject();
        o.type = DatConstants.OBJECT_TYPE_CANT_WALK;
        o.posX = posX;
        o.posY = posY;
        o.vertOffset = 8;
        o.imageIndex = imageIndex;
        o.stringIndex = stringIndex;
        return o;
    }

    /**
     * vertOffset is 6 for NPCs; conversationIndex holds one of the *Talk string indexes.
     */
    private static MmgObject NewNpcObject(int npcIndex, int posX, int posY, int conversationIndex) {
        MmgObject o = new MmgObject();
        o.type = DatConstants.OBJECT_TYPE_NPC;
        o.posX = posX;
        o.posY = posY;
        o.vertOffset = 6;
        o.npcIndex = npcIndex;
        o.conversationIndex = conversationIndex;
        return o;
    }

    /**
     * vertOffset is 0 and no image or string index is set; only searchItem ties the spot to its
     * reward.
     */
    private static MmgObject NewHiddenItem(int searchIndex, int posX, int posY) {
        MmgObject o = new MmgObject();
        o.type = DatConstants.OBJECT_TYPE_HIDDEN_ITEM;
        o.posX = posX;
        o.posY = posY;
        o.vertOffset = 0;
        o.searchItem = searchIndex;
        return o;
    }

    private static void BuildLinkTables() {
        // Both grids are read as [row][col] with row 0 at the top, so [0][0] is the northwest
        // corner.
        final int[][] roomGrid = new int[][] {
            {ROOM_CORNER_NW, ROOM_EDGE_N, ROOM_EDGE_N, ROOM_EDGE_N, ROOM_CORNER_NE},
            {ROOM_EDGE_W, ROOM_RUINS, ROOM_MEADOW, ROOM_SANDS, ROOM_EDGE_E},
            {ROOM_EDGE_W, ROOM_SANDS, ROOM_START, ROOM_MEADOW, ROOM_EDGE_E},
            {ROOM_EDGE_W, ROOM_MEADOW, ROOM_SANDS, ROOM_RUINS, ROOM_EDGE_E},
            {ROOM_CORNER_SW, ROOM_EDGE_S, ROOM_EDGE_S, ROOM_EDGE_S, ROOM_CORNER_SE}
        };
        // This mirrors roomGrid except at cell 18 (row 3, column 3), which pairs the ruins layout
        // with the chapel set, matching that cell's Fallen Chapel text.
        final int[][] setGrid = new int[][] {
            {SET_CORNER, SET_EDGE_N, SET_EDGE_N, SET_EDGE_N, SET_CORNER},
            {SET_EDGE_W, SET_RUINS, SET_MEADOW, SET_SANDS, SET_EDGE_E},
            {SET_EDGE_W, SET_SANDS, SET_START, SET_MEADOW, SET_EDGE_E},
            {SET_EDGE_W, SET_MEADOW, SET_SANDS, SET_CHAPEL, SET_EDGE_E},
            {SET_CORNER, SET_EDGE_S, SET_EDGE_S, SET_EDGE_S, SET_CORNER}
        };

        linkTables = new LinkTable[GRID_ROWS * GRID_COLS];
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                // Cell 12 (row 2, column 2) links left 11, right 13, top 7 and bottom 17; cell 0
                // gets -1 for left and top.
                int idx = row * GRID_COLS + col;
                LinkTable lt = new LinkTable();
                // Each test only yields a neighbour inside the grid, so links are symmetric: if a
                // links right to b, then b links left to a.
                lt.linkLeft = (col > 0) ? idx - 1 : DatConstants.NEGATIVE_ONE;
                lt.linkRight = (col < GRID_COLS - 1) ? idx + 1 : DatConstants.NEGATIVE_ONE;
                lt.linkTop = (row > 0) ? idx - GRID_COLS : DatConstants.NEGATIVE_ONE;
                lt.linkBottom = (row < GRID_ROWS - 1) ? idx + GRID_COLS : DatConstants.NEGATIVE_ONE;
                lt.roomIndex = roomGrid[row][col];
                lt.objectSetIndex = setGrid[row][col];
                // Cell 18 gets string 19, Fallen Chapel.
                lt.stringIndex = sRoomText + idx;
                // No cell is tied to a flag.
                lt.flagIndex = DatConstants.NEGATIVE_ONE;
                //Enemies roam the outer ring only; shown on the room details help screen
                boolean outer = (row == 0 || col == 0 || row == GRID_ROWS - 1 || col == GRID_COLS - 1);
                lt.hasEnemies = outer;
                lt.enemyLevel = outer ? 2 : 1;
                lt.frequency = outer ? 10 : 0;
                linkTables[idx] = lt;
            }
        }
        //The start cell is safe
        linkTables[DatConstants.PC_STARTING_ROOM].enemyLevel = 0;
    }

    private static void BuildItems() {
        // The slot comes from the item id constant, but NewItem's id argument alone picks the name
        // and icon, so the two must agree.
        items = new Item[10];
        // The last argument is the cost: 10 for the herb, rising to 40 for the third torch.
        items[DatConstants.SEARCH_ITEM_HEALING_LV1] = NewItem(DatConstants.ITEM_TYPE_MEDICINE, 0, 10);
        items[DatConstants.SEARCH_ITEM_HEALING_LV2] = NewItem(DatConstants.ITEM_TYPE_MEDICINE, 1, 25);
        items[DatConstants.SEARCH_ITEM_HEALING_LV3] = NewItem(DatConstants.ITEM_TYPE_MEDICINE, 2, 60);
        items[DatConstants.SEARCH_ITEM_ANTIDOTE_LV2] = NewItem(DatConstants.ITEM_TYPE_MEDICINE, 3, 20);
        items[DatConstants.SEARCH_ITEM_ANTISLEEP_LV2] = NewItem(DatConstants.ITEM_TYPE_MEDICINE, 4, 20);
        items[DatConstants.SEARCH_ITEM_TORCH_LV1] = NewItem(DatConstants.ITEM_TYPE_NAVIGATION, 5, 5);
        items[DatConstants.SEARCH_ITEM_TORCH_LV2] = NewItem(DatConstants.ITEM_TYPE_NAVIGATION, 6, 12);
        items[DatConstants.SEARCH_ITEM_TORCH_LV3] = NewItem(DatConstants.ITEM_TYPE_NAVIGATION, 7, 40);
        //One item for all three gold ids
        items[ITEM_GOLD_COINS] = NewItem(DatConstants.ITEM_TYPE_MISC, 8, DatConstants.NEGATIVE_ONE);
        items[ITEM_JOURNAL] = NewItem(DatConstants.ITEM_TYPE_READABLE, 9, DatConstants.NEGATIVE_ONE);
        // Points at the journal's long text, string 45, and ties the item to flag 0, the same flag
        // search 2 sets when it grants the journal.
        items[ITEM_JOURNAL].readStringsIndex = sJournalText;
        items[ITEM_JOURNAL].flagsIndex = FLAG_JOURNAL_FOUND;
    }

    /**
     * The item's name and icon follow its id.
     */
    private static Item NewItem(int type, int id, int cost) {
        Item it = new Item();
        it.type = type;
        it.stringIndex = sItem + id;
        it.imageIndex = IMG_ITEM + id;
        it.readStringsIndex = DatConstants.NEGATIVE_ONE;
        it.flagsIndex = DatConstants.NEGATIVE_ONE;
        it.cost = cost;
        it.ap = 0;
        return it;
    }

    /**
     * Every search grants items and sets at least one flag. Searches 0, 1 and 2 belong to the
     * search spots; with the search test mode on, the game grants them in index order.
     */
    private static void BuildSearches() {
        // Arguments are three item and quantity pairs followed by two flag indexes, with -1
        // marking an unused slot.
        searches = new Search[10];
        // Grants 2 healing herbs and 10 gold coins and sets flag 1.
        searches[0] = NewSearch(DatConstants.SEARCH_ITEM_HEALING_LV1, 2, ITEM_GOLD_COINS, 10, -1, 0, 1, -1);
        searches[1] = NewSearch(DatConstants.SEARCH_ITEM_TORCH_LV1, 1, DatConstants.SEARCH_ITEM_HEALING_LV2, 1, -1, 0, 2, -1);
        // Grants the journal and 25 gold coins, setting flags 0 and 3.
        searches[2] = NewSearch(ITEM_JOURNAL, 1, ITEM_GOLD_COINS, 25, -1, 0, FLAG_JOURNAL_FOUND, 3);
        searches[3] = NewSearch(DatConstants.SEARCH_ITEM_ANTIDOTE_LV2, 2, -1, 0, -1, 0, 4, -1);
        searches[4] = NewSearch(DatConstants.SEARCH_ITEM_ANTISLEEP_LV2, 2, DatConstants.SEARCH_ITEM_HEALING_LV1, 1, DatConstants.SEARCH_ITEM_TORCH_LV2, 1, 5, -1);
        searches[5] = NewSearch(DatConstants.SEARCH_ITEM_TORCH_LV2, 1, -1, 0, -1, 0, 6, -1);
        searches[6] = NewSearch(DatConstants.SEARCH_ITEM_HEALING_LV3, 1, ITEM_GOLD_COINS, 5, -1, 0, 7, -1);
        searches[7] = NewSearch(DatConstants.SEARCH_ITEM_TORCH_LV3, 1, -1, 0, -1, 0, 8, -1);
        searches[8] = NewSearch(ITEM_GOLD_COINS, 50, -1, 0, -1, 0, 9, -1);
        // Fills all three item slots and sets flags 10 and 11, the highest indexes used, still
        // below FLAG_COUNT's 16.
        searches[9] = NewSearch(DatConstants.SEARCH_ITEM_HEALING_LV2, 2, DatConstants.SEARCH_ITEM_ANTIDOTE_LV2, 1, DatConstants.SEARCH_ITEM_ANTISLEEP_LV2, 1, 10, 11);
    }

    /**
     * Used item slots come first; the flags are set (flagDir 1).
     */
    private static Search NewSearch(int item1, int quantity1, int item2, int quantity2, int item3, int quantity3, int flag1, int flag2) {
        Search s = new Search();
        s.item1 = item1;
        s.quantity1 = quantity1;
        s.item2 = item2;
        s.quantity2 = quantity2;
        s.item3 = item3;
        s.quantity3 = quantity3;
        s.flagIndex = flag1;
        s.flagIndex2 = flag2;
        // The third to fifth flags are always -1 here, so a search built by this method sets at
        // most two flags.
        s.flagIndex3 = DatConstants.NEGATIVE_ONE;
        s.flagIndex4 = DatConstants.NEGATIVE_ONE;
        s.flagIndex5 = DatConstants.NEGATIVE_ONE;
        s.flagDir = 1;
        return s;
    }

    private static void BuildEnemies() {
        // NewEnemy's number is row * 3 + column, so enemies[1][2] is number 5, with name sEnemy +
        // 5 and image 85.
        enemies = new Enemy[2][3];
        enemies[0][0] = NewEnemy(0, DatConstants.ENEMY_AI_TYPE_PASSIVE, 3, 2, 1, 8, 0, 2);
        enemies[0][1] = NewEnemy(1, DatConstants.ENEMY_AI_TYPE_AGGRESSIVE, 4, 2, 1, 6, 0, 5);
        enemies[0][2] = NewEnemy(2, DatConstants.ENEMY_AI_TYPE_DEFENSIVE, 5, 6, 2, 12, 0, 2);
        enemies[1][0] = NewEnemy(3, DatConstants.ENEMY_AI_TYPE_AGGRESSIVE, 8, 5, 3, 20, 12, 3);
        enemies[1][1] = NewEnemy(4, DatConstants.ENEMY_AI_TYPE_DEFENSIVE, 10, 12, 4, 40, 0, 1);
        enemies[1][2] = NewEnemy(5, DatConstants.ENEMY_AI_TYPE_AGGRESSIVE, 14, 9, 5, 50, 20, 4);
    }

    /**
     * The enemy's name and image follow its number, counted row by row.
     */
    private static Enemy NewEnemy(int number, int aiType, int ap, int dp, int lv, int hp, int mp, int speed) {
        Enemy e = new Enemy();
        e.stringIndex = sEnemy + number;
        e.imageIndex = IMG_ENEMY + number;
        e.aiType = aiType;
        e.ap = ap;
        e.dp = dp;
        e.lv = lv;
        e.hp = hp;
        e.mp = mp;
        e.speed = speed;
        // Timing and shake values are the same for every enemy; only the stats passed in differ.
        e.hitTime = 500;
        e.cooldown = 1000;
        // Damage copies ap, so the Ash Drake deals 14 and the Meadow Slime 3.
        e.damage = ap;
        // Scales with level: the Ash Drake at level 5 gets 50, the Meadow Slime at level 1 gets
        // 10.
        e.goldCoinsMax = lv * 10;
        // Only the Marsh Wraith (12 mp) and the Ash Drake (20 mp) get a usage of 4; the rest get
        // 0.
        e.mpUsage = (mp > 0) ? 4 : 0;
        e.shakeCount = 3;
        e.isDead = false;
        e.isHit = false;
        return e;
    }

    private static void BuildPlayer() {
        Player p = new Player();
        // Frames 10 to 21, in the same layout NewNpc gives NPCs, set here one field at a time.
        p.fc = IMG_PC;
        p.fr = IMG_PC + 1;
        p.fl = IMG_PC + 2;
        p.bc = IMG_PC + 3;
        p.br = IMG_PC + 4;
        p.bl = IMG_PC + 5;
        p.rc = IMG_PC + 6;
        p.rr = IMG_PC + 7;
        p.rl = IMG_PC + 8;
        p.lc = IMG_PC + 9;
        p.lr = IMG_PC + 10;
        p.ll = IMG_PC + 11;
        p.ap = 5;
        p.dp = 5;
        p.ex = 0;
        p.hp = 30;
        p.lv = 1;
        p.mp = 10;
        p.speed = DatConstants.PC_SPEED;
        // Cell 12, the middle of the grid and the one cell BuildLinkTables gives enemy level 0.
        p.startingRoom = DatConstants.PC_STARTING_ROOM;
        p.stringIndex = sPlayer;
        // Assigned last, once every field is set.
        player = p;
    }
}
