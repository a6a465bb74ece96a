package com.google.android.gms.internal.ads;

/**
 * Layout of every scene in design pixels (1080x1920). Offsets are {x, y} of the top-left, hit
 * boxes {left, top, right, bottom} from the offset, list bounds {x, y, width, height} and boards
 * {x of cell 0's centre, y of it, cell size}.
 */
public final class e_2 {
    // Menu: start, logo, page link, video link, promotion strip and its hit box.
    public static final int[] y = {320, 900};
    public static final int[] z = {0, 0, 440, 200};
    public static final int[] A = {440, 1160};
    public static final int[] B = {0, 0, 200, 200};
    public static final int[] C = {240, 1420};
    public static final int[] D = {0, 0, 200, 200};
    public static final int[] E = {640, 1420};
    public static final int[] F = {0, 0, 200, 200};
    public static final int[] G = {90, 460};
    public static final int[] H = {0, 0, 900, 300};
    // Strip: first image at +50,+80, images 150 apart, 30 frames of pause at each end.
    public static final int[] I = {50, 80, 150, 30};
    // Strip clip.
    public static final int[] J = {50, 80, 800, 140};
    // Strip images.
    public static final int[] H0 = {21, 22, 23, 24, 25, 26, 27, 28, 32, 34, 35, 37, 38};
    // Version text (right-aligned) and title.
    public static final int[] K = {1040, 1840};
    public static final int[] x = {140, 160};

    // Lobby: name text, colour, name, create, question, "join" heading, history marker, hosts
    // found, search again, history.
    public static final int[] N = {60, 60};
    public static final int[] L = {60, 200};
    public static final int[] P = {0, 0, 200, 200};
    public static final int[] M = {300, 200};
    public static final int[] O = {0, 0, 200, 200};
    public static final int[] Q = {540, 200};
    public static final int[] R = {0, 0, 200, 200};
    public static final int[] S = {820, 200};
    public static final int[] T = {0, 0, 200, 200};
    public static final int[] Z = {60, 460};
    public static final int[] Y = {680, 460};
    public static final int[] h0 = {60, 580, 960, 1000};
    public static final int[] U = {60, 1640};
    public static final int[] V = {0, 0, 440, 200};
    public static final int[] W = {580, 1640};
    public static final int[] X = {0, 0, 440, 200};

    // Boards of the room and the game, and a cell's hit box (cells are drawn centred).
    public static final int[] v0 = {252, 252, 144};
    public static final int[] u0 = {252, 252, 144};
    public static final int[] w0_3 = {-68, -68, 68, 68};

    // Lists: host room, player room, game scores.
    public static final int[] i0 = {60, 1000, 960, 500};
    public static final int[] j0 = {60, 1000, 960, 500};
    public static final int[] k0 = {60, 1000, 960, 500};

    // Rooms: host's start, new card (host, player) and its hit box; game turn or again button and
    // its hit box; status text.
    public static final int[] E0 = {60, 1600};
    public static final int[] F0 = {0, 0, 440, 200};
    public static final int[] G0 = {580, 1600};
    public static final int[] s0 = {580, 1600};
    public static final int[] t0 = {0, 0, 440, 200};
    public static final int[] q0 = {320, 1600};
    public static final int[] r0 = {0, 0, 440, 200};
    public static final int[] n0 = {540, 940};

    /**
     * The 12 lines of a card as cell indexes (first grid index * 5 + second): 5 with one first
     * index, 5 with one second index, then the two diagonals. Bit l of a lineMask is line l.
     */
    public static final int[][] y0 = {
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
    public static final int[][] x0 = {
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
    public static final int[][] l0 = {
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
    public static final int[][] m0 = {{10, 10}, {10, 4}};
}
