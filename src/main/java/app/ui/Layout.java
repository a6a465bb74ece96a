package app.ui;

/**
 * Layout of every scene in design pixels (1080x1920). Offsets are {x, y} of the top-left, hit
 * boxes {left, top, right, bottom} from the offset, list bounds {x, y, width, height} and boards
 * {x of cell 0's centre, y of it, cell size}.
 */
public final class Layout {
    // Menu: start, logo, page link, video link, promotion strip and its hit box.
    public static final int[] MENU_START = {320, 900};
    public static final int[] MENU_START_BOX = {0, 0, 440, 200};
    public static final int[] MENU_LOGO = {440, 1160};
    public static final int[] MENU_LOGO_BOX = {0, 0, 200, 200};
    public static final int[] MENU_PAGE_LINK = {240, 1420};
    public static final int[] MENU_PAGE_LINK_BOX = {0, 0, 200, 200};
    public static final int[] MENU_VIDEO_LINK = {640, 1420};
    public static final int[] MENU_VIDEO_LINK_BOX = {0, 0, 200, 200};
    public static final int[] MENU_STRIP = {90, 460};
    public static final int[] MENU_STRIP_BOX = {0, 0, 900, 300};
    // Strip: first image at +50,+80, images 150 apart, 30 frames of pause at each end.
    public static final int[] STRIP_STEPS = {50, 80, 150, 30};
    public static final int[] STRIP_CLIP = {50, 80, 800, 140};
    public static final int[] STRIP_IMAGES = {21, 22, 23, 24, 25, 26, 27, 28, 32, 34, 35, 37, 38};
    // Version text (right-aligned) and title.
    public static final int[] MENU_VERSION = {1040, 1840};
    public static final int[] MENU_TITLE = {140, 160};

    // Lobby: name text, colour, name, create, question, "join" heading, history marker, hosts
    // found, search again, history.
    public static final int[] LOBBY_NAME_TEXT = {60, 60};
    public static final int[] LOBBY_COLOUR = {60, 200};
    public static final int[] LOBBY_COLOUR_BOX = {0, 0, 200, 200};
    public static final int[] LOBBY_NAME = {300, 200};
    public static final int[] LOBBY_NAME_BOX = {0, 0, 200, 200};
    public static final int[] LOBBY_CREATE = {540, 200};
    public static final int[] LOBBY_CREATE_BOX = {0, 0, 200, 200};
    public static final int[] LOBBY_QUESTION = {820, 200};
    public static final int[] LOBBY_QUESTION_BOX = {0, 0, 200, 200};
    public static final int[] LOBBY_JOIN_HEADING = {60, 460};
    public static final int[] LOBBY_HISTORY_MARK = {680, 460};
    public static final int[] LOBBY_HOSTS = {60, 580, 960, 1000};
    public static final int[] LOBBY_SEARCH = {60, 1640};
    public static final int[] LOBBY_SEARCH_BOX = {0, 0, 440, 200};
    public static final int[] LOBBY_HISTORY = {580, 1640};
    public static final int[] LOBBY_HISTORY_BOX = {0, 0, 440, 200};

    // Boards of the room and the game, and a cell's hit box (cells are drawn centred).
    public static final int[] ROOM_BOARD = {252, 252, 144};
    public static final int[] GAME_BOARD = {252, 252, 144};
    public static final int[] CELL_BOX = {-68, -68, 68, 68};

    // Lists: host room, player room, game scores.
    public static final int[] HOST_ROOM_LIST = {60, 1000, 960, 500};
    public static final int[] PLAYER_ROOM_LIST = {60, 1000, 960, 500};
    public static final int[] SCORE_LIST = {60, 1000, 960, 500};

    // Rooms: host's start, new card (host, player) and its hit box; game turn or again button and
    // its hit box; status text.
    public static final int[] HOST_START = {60, 1600};
    public static final int[] HOST_START_BOX = {0, 0, 440, 200};
    public static final int[] HOST_NEW_CARD = {580, 1600};
    public static final int[] PLAYER_NEW_CARD = {580, 1600};
    public static final int[] NEW_CARD_BOX = {0, 0, 440, 200};
    public static final int[] GAME_BUTTON = {320, 1600};
    public static final int[] GAME_BUTTON_BOX = {0, 0, 440, 200};
    public static final int[] STATUS_TEXT = {540, 940};

    /**
     * The 12 lines of a card as cell indexes (first grid index * 5 + second): 5 with one first
     * index, 5 with one second index, then the two diagonals. Bit l of a lineMask is line l.
     */
    public static final int[][] LINES = {
            {0, 1, 2, 3, 4},
            {5, 6, 7, 8, 9},
            {10, 11, 12, 13, 14},
            {15, 16, 17, 18, 19},
            {20, 21, 22, 23, 24},
            {0, 5, 10, 15, 20},
            {1, 6, 11, 16, 21},
            {2, 7, 12, 17, 22},
            {3, 8, 13, 18, 23},
            {4, 9, 14, 19, 24},
            {0, 6, 12, 18, 24},
            {20, 16, 12, 8, 4}
    };

    // Each line's stroke over the game board, {x1, y1, x2, y2}, going right or down.
    public static final int[][] LINE_STROKES = {
            {252, 190, 252, 890},
            {396, 190, 396, 890},
            {540, 190, 540, 890},
            {684, 190, 684, 890},
            {828, 190, 828, 890},
            {190, 252, 890, 252},
            {190, 396, 890, 396},
            {190, 540, 890, 540},
            {190, 684, 890, 684},
            {190, 828, 890, 828},
            {200, 200, 880, 880},
            {880, 200, 200, 880}
    };

    // The same lines on a list row's 100x100 ticket, from the row's top-left.
    public static final int[][] TICKET_STROKES = {
            {10, 4, 10, 96},
            {30, 4, 30, 96},
            {50, 4, 50, 96},
            {70, 4, 70, 96},
            {90, 4, 90, 96},
            {4, 10, 96, 10},
            {4, 30, 96, 30},
            {4, 50, 96, 50},
            {4, 70, 96, 70},
            {4, 90, 96, 90},
            {4, 4, 96, 96},
            {96, 4, 4, 96}
    };

    // The bingo thumb's two positions on a list row.
    public static final int[][] THUMB_POSITIONS = {{10, 10}, {10, 4}};
}
