/*
 * Mutable per-player record kept in the socket manager's infos map. GameScene sets its numbers
 * grid, turn flag, line mask and bingo flag.
 */
package app.bingo.ui;

import game.render.OutlinePaint;

public final class BingoCard {

    public String playerName;
    public String label;
    public int[][] numbers;
    public int cardId;
    public int lineMask;
    public int row;
    public boolean selected;
    public boolean bingo;
    public OutlinePaint sprite;
    public int color;
}
