package com.pelrirel.TyreGame;

/**
 * Constants shared by the game and its world data (com.pelrirel.dat), and a few helpers that turn
 * dat values into text. Sizes are unscaled pixels unless marked as dat units; a dat unit is two
 * unscaled pixels.
 */
public final class DatConstants {
    /**
     * The "no index" value of the data; every absent index is exactly this.
     */
    public static final int NEGATIVE_ONE = -1;

    //Directions, also the values of NpcData.dir. They index an array of four, so they are 0 to 3.
    public static final int NPC_DIR_LEFT = 0;
    public static final int NPC_DIR_RIGHT = 1;
    /**
     * Facing up, away from the viewer.
     */
    public static final int NPC_DIR_BACK = 2;
    /**
     * Facing down, toward the viewer.
     */
    public static final int NPC_DIR_FRONT = 3;

    /**
     * Walk cycle feet. The cycle only leaves the centre frame after a side frame, and a sprite's
     * remembered foot starts at 0, so LEFT is 0 to let the first step start the cycle.
     */
    public static final int NPC_FEET_LEFT = 0;
    public static final int NPC_FEET_CENTER = 1;
    public static final int NPC_FEET_RIGHT = 2;

    //Movement states of the player and NPCs
    public static final int NPC_STATE_PACING = 0;
    public static final int NPC_STATE_WALKING = 1;
    public static final int NPC_STATE_STILL = 2;

    //NPC types, the values of NpcData.npcType
    public static final int NPC_TYPE_PERSON = 0;
    /**
     * A tree that talks; it never moves.
     */
    public static final int NPC_TYPE_TREE_FOLK = 1;
    public static final int NPC_TYPE_ANIMAL = 2;

    //Object types, the values of MmgObject.type
    /**
     * Marks the player's place; replaced by the player placeholder.
     */
    public static final int OBJECT_TYPE_PC = 1;
    public static final int OBJECT_TYPE_NPC = 2;
    /**
     * Enemy trigger, drawn only as a debug square.
     */
    public static final int OBJECT_TYPE_ENEMY = 3;
    /**
     * Search spot, not drawn unless TyreLinkTable.SHOW_HIDDEN_ITEMS, never blocking.
     */
    public static final int OBJECT_TYPE_HIDDEN_ITEM = 4;
    /**
     * Link trigger, drawn only as a debug square with the TILE_DARK_RED image.
     */
    public static final int OBJECT_TYPE_LINK_TABLE = 5;
    /**
     * An image whose bottom vertOffset strip blocks walking.
     */
    public static final int OBJECT_TYPE_CANT_WALK = 6;
    /**
     * Floor decoration, drawn under everything.
     */
    public static final int OBJECT_TYPE_CAN_WALK_OVER_DYNAMIC = 7;
    public static final int OBJECT_TYPE_CAN_WALK_OVER_ROTATION = 8;
    public static final int OBJECT_TYPE_CAN_WALK_OVER_NEGATIVE_POSITION = 9;
    /**
     * Drawn over everything.
     */
    public static final int OBJECT_TYPE_CAN_WALK_UNDER_NEGATIVE_POSITION = 10;
    public static final int OBJECT_TYPE_OBJECT_SET = 11;
    /**
     * A nested object set that blocks over the whole room size from its position.
     */
    public static final int OBJECT_TYPE_OBJECT_SET_CANT_WALK = 12;
    public static final int OBJECT_TYPE_OBJECT_SET_ROTATION = 13;

    //Item types, the values of Item.type
    public static final int ITEM_TYPE_MISC = 0;
    public static final int ITEM_TYPE_MEDICINE = 1;
    public static final int ITEM_TYPE_NAVIGATION = 2;
    /**
     * An item with text to read, in Item.readStringsIndex.
     */
    public static final int ITEM_TYPE_READABLE = 3;
    public static final int ITEM_TYPE_ARMOR = 4;
    public static final int ITEM_TYPE_SWORD = 5;
    public static final int ITEM_TYPE_SPECIAL = 6;

    //Enemy AI types, the values of Enemy.aiType
    public static final int ENEMY_AI_TYPE_PASSIVE = 0;
    public static final int ENEMY_AI_TYPE_AGGRESSIVE = 1;
    public static final int ENEMY_AI_TYPE_DEFENSIVE = 2;

    /**
     * Room size: a room is 256 by 160 dat units.
     */
    public static final int ROOM_WIDTH = 512;
    public static final int ROOM_HEIGHT = 320;
    /**
     * Tile size; room data edges lie on a grid of 8 dat units.
     */
    public static final int TILE_WIDTH = 16;
    public static final int TILE_HEIGHT = 16;

    /**
     * Player size in dat units (32 by 48 pixels); walls on the room border are pushed out by it.
     */
    public static final int PC_ORIG_WIDTH = 16;
    public static final int PC_ORIG_HEIGHT = 24;
    /**
     * Height of the player's feet strip, which blocks and sorts by depth.
     */
    public static final int PC_OFFSET_Y = 12;
    /**
     * Player step per update; one pixel is added after scaling.
     */
    public static final int PC_SPEED = 4;
    /**
     * Height of an NPC's feet strip.
     */
    public static final int NPC_OFFSET_Y = 12;
    /**
     * NPC step per update; one pixel is added after scaling.
     */
    public static final int NPC_SPEED = 2;

    /**
     * Index into ResourceContainer.linkTables of the start cell, the middle of the 5 by 5 world.
     */
    public static final int PC_STARTING_ROOM = 12;
    /**
     * Index into ResourceContainer.strings of the prologue.
     */
    public static final int STRINGS_PROLOGUE = 0;
    /**
     * Index into ResourceContainer.tiles of the dark red tile marking hidden links.
     */
    public static final int TILE_DARK_RED = 2;

    /**
     * Plant image indexes. Investigating them gives fixed texts, and ForceDeadPlants and
     * ForceAlivePlants swap them.
     */
    public static final int SPECIAL_OBJECT_SQUARE_BUSH_ALIVE = 64;
    public static final int SPECIAL_OBJECT_SQUARE_BUSH_DEAD = 65;
    public static final int SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_1_ALIVE = 66;
    public static final int SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_2_ALIVE = 67;

    //Content size of the overworld panels, before padding
    public static final int DIALOG_INVESTIGATE_WIDTH = 300;
    public static final int DIALOG_INVESTIGATE_HEIGHT = 200;
    public static final int DIALOG_SEARCH_WIDTH = 300;
    public static final int DIALOG_SEARCH_HEIGHT = 200;
    public static final int DIALOG_STATS_WIDTH = 360;
    public static final int DIALOG_STATS_HEIGHT = 360;
    public static final int DIALOG_ROOM_TEXT_WIDTH = 300;
    public static final int DIALOG_ROOM_TEXT_HEIGHT = 150;
    public static final int DIALOG_TALK_WIDTH = 300;
    public static final int DIALOG_TALK_HEIGHT = 200;
    public static final int DIALOG_INVENTORY_WIDTH = 300;
    public static final int DIALOG_INVENTORY_HEIGHT = 200;

    /**
     * Slide times of the overworld panels in milliseconds. The menu is quicker than every panel,
     * so a panel opened from the menu is still sliding in when the menu has gone.
     */
    public static final int ANIMATION_TIME_MS_OVERWORLD_MENU = 150;
    public static final int ANIMATION_TIME_MS_OVERWORLD_INVESTIGATE = 300;
    public static final int ANIMATION_TIME_MS_OVERWORLD_SEARCH = 300;
    public static final int ANIMATION_TIME_MS_OVERWORLD_STATS = 300;
    public static final int ANIMATION_TIME_MS_OVERWORLD_ROOM_TEXT = 300;
    public static final int ANIMATION_TIME_MS_OVERWORLD_TALK = 300;
    public static final int ANIMATION_TIME_MS_OVERWORLD_INVENTORY = 300;

    /**
     * Console image index of the help screens' menu cursor.
     */
    public static final int CURSOR_CONSOLE_IMG_ID = 0;
    //Cursor offsets from the selected menu item, unscaled
    public static final int CURSOR_OFFSET_HELP_X = 10;
    public static final int CURSOR_OFFSET_HELP_Y = 0;
    public static final int CURSOR_OFFSET_HELP_ENEMY_DESC_X = 10;
    public static final int CURSOR_OFFSET_HELP_ENEMY_DESC_Y = 0;
    public static final int CURSOR_OFFSET_HELP_ITEM_DESC_X = 10;
    public static final int CURSOR_OFFSET_HELP_ITEM_DESC_Y = 0;
    public static final int CURSOR_OFFSET_HELP_ITEM_TEXT_X = 10;
    public static final int CURSOR_OFFSET_HELP_ITEM_TEXT_Y = 0;
    public static final int CURSOR_OFFSET_HELP_NPC_DESC_X = 10;
    public static final int CURSOR_OFFSET_HELP_NPC_DESC_Y = 0;

    /**
     * Kinds of search item less one: a generic search rolls 0 to (SEARCH_ITEM_COUNT + 1) * 2 - 1,
     * the 22 rolls that TyreInventory maps to items.
     */
    public static final int SEARCH_ITEM_COUNT = 10;

    /**
     * Item ids found by a generic search: indexes into ResourceContainer.items. The three gold
     * ids are one item, so every gold find counts toward the gold total.
     */
    public static final int SEARCH_ITEM_HEALING_LV1 = 0;
    public static final int SEARCH_ITEM_HEALING_LV2 = 1;
    public static final int SEARCH_ITEM_HEALING_LV3 = 2;
    public static final int SEARCH_ITEM_ANTIDOTE_LV2 = 3;
    public static final int SEARCH_ITEM_ANTISLEEP_LV2 = 4;
    public static final int SEARCH_ITEM_TORCH_LV1 = 5;
    public static final int SEARCH_ITEM_TORCH_LV2 = 6;
    public static final int SEARCH_ITEM_TORCH_LV3 = 7;
    public static final int SEARCH_ITEM_GOLD_LV1 = 8;
    public static final int SEARCH_ITEM_GOLD_LV2 = 8;
    public static final int SEARCH_ITEM_GOLD_LV3 = 8;

    /**
     * Search odds: a find needs a roll from 0 to ODDS (0 to ODDS - 1 for gold LV2 and LV3) that
     * is a multiple of 13, so odds below 13 give one chance in ODDS + 1. MAX is the most found
     * at once.
     */
    public static final int SEARCH_ITEM_HEALING_LV1_ODDS = 3;
    public static final int SEARCH_ITEM_HEALING_LV1_MAX = 3;
    public static final int SEARCH_ITEM_HEALING_LV2_ODDS = 6;
    public static final int SEARCH_ITEM_HEALING_LV2_MAX = 2;
    public static final int SEARCH_ITEM_HEALING_LV3_ODDS = 13;
    public static final int SEARCH_ITEM_HEALING_LV3_MAX = 1;
    public static final int SEARCH_ITEM_ANTIDOTE_LV2_ODDS = 6;
    public static final int SEARCH_ITEM_ANTIDOTE_LV2_MAX = 2;
    public static final int SEARCH_ITEM_ANTISLEEP_LV2_ODDS = 6;
    public static final int SEARCH_ITEM_ANTISLEEP_LV2_MAX = 2;
    public static final int SEARCH_ITEM_TORCH_LV1_ODDS = 3;
    public static final int SEARCH_ITEM_TORCH_LV1_MAX = 3;
    public static final int SEARCH_ITEM_TORCH_LV2_ODDS = 6;
    public static final int SEARCH_ITEM_TORCH_LV2_MAX = 2;
    public static final int SEARCH_ITEM_TORCH_LV3_ODDS = 13;
    public static final int SEARCH_ITEM_TORCH_LV3_MAX = 1;
    public static final int SEARCH_ITEM_GOLD_LV1_ODDS = 2;
    public static final int SEARCH_ITEM_GOLD_LV1_MAX = 10;
    public static final int SEARCH_ITEM_GOLD_LV2_ODDS = 6;
    public static final int SEARCH_ITEM_GOLD_LV2_MAX = 25;
    public static final int SEARCH_ITEM_GOLD_LV3_ODDS = 13;
    public static final int SEARCH_ITEM_GOLD_LV3_MAX = 50;

    private DatConstants() {
        super();
    }

    /**
     * True for a value that indexes nothing: any negative value, -1 included.
     */
    public static boolean IsBadIndex(int index) {
        return (index < 0);
    }

    public static String BoolToStringLower(boolean value) {
        if (value) {
            return "true";
        } else {
            return "false";
        }
    }

    public static String BoolToStringYesNo(boolean value) {
        if (value) {
            return "Yes";
        } else {
            return "No";
        }
    }

    /**
     * Returns the replacement when the value is "-1" (or null), else the value unchanged.
     */
    public static String CleanNegativeOnes(String value, String replacement) {
        if (value == null || value.trim().equals(NEGATIVE_ONE + "")) {
            return replacement;
        } else {
            return value;
        }
    }

    public static String EnemyAiTypeToString(int aiType) {
        if (aiType == ENEMY_AI_TYPE_PASSIVE) {
            return "Passive";
        } else if (aiType == ENEMY_AI_TYPE_AGGRESSIVE) {
            return "Aggressive";
        } else if (aiType == ENEMY_AI_TYPE_DEFENSIVE) {
            return "Defensive";
        } else {
            return "Unknown";
        }
    }

    /**
     * Never null; "Armor" and "Sword" are the names the item help screen tests for.
     */
    public static String ItemTypeToString(int itemType) {
        if (itemType == ITEM_TYPE_MISC) {
            return "Misc.";
        } else if (itemType == ITEM_TYPE_MEDICINE) {
            return "Medicine";
        } else if (itemType == ITEM_TYPE_NAVIGATION) {
            return "Navigation";
        } else if (itemType == ITEM_TYPE_READABLE) {
            return "Readable";
        } else if (itemType == ITEM_TYPE_ARMOR) {
            return "Armor";
        } else if (itemType == ITEM_TYPE_SWORD) {
            return "Sword";
        } else if (itemType == ITEM_TYPE_SPECIAL) {
            return "Special";
        } else {
            return "Unknown";
        }
    }

    public static String NpcDirToString(int dir) {
        if (dir == NPC_DIR_LEFT) {
            return "Left";
        } else if (dir == NPC_DIR_RIGHT) {
            return "Right";
        } else if (dir == NPC_DIR_BACK) {
            return "Back";
        } else if (dir == NPC_DIR_FRONT) {
            return "Front";
        } else {
            return "Unknown";
        }
    }

    public static String NpcTypeToString(int npcType) {
        if (npcType == NPC_TYPE_PERSON) {
            return "Person";
        } else if (npcType == NPC_TYPE_TREE_FOLK) {
            return "Tree Folk";
        } else if (npcType == NPC_TYPE_ANIMAL) {
            return "Animal";
        } else {
            return "Unknown";
        }
    }

    /**
     * Maps a living plant image index to the dead bush; any other index is returned unchanged.
     */
    public static int ForceDeadPlants(int imageIndex) {
        if (imageIndex == SPECIAL_OBJECT_SQUARE_BUSH_ALIVE
                || imageIndex == SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_1_ALIVE
                || imageIndex == SPECIAL_OBJECT_SQUARE_BUSH_SNOWY_2_ALIVE) {
            return SPECIAL_OBJECT_SQUARE_BUSH_DEAD;
        } else {
            return imageIndex;
        }
    }

    /**
     * Maps the dead bush image index to the living bush; any other index is returned unchanged.
     */
    public static int ForceAlivePlants(int imageIndex) {
        if (imageIndex == SPECIAL_OBJECT_SQUARE_BUSH_DEAD) {
            return SPECIAL_OBJECT_SQUARE_BUSH_ALIVE;
        } else {
            return imageIndex;
        }
    }
}
