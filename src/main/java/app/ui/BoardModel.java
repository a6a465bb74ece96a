package app.ui;

import android.graphics.Path;

import app.bingo.ui.ScaledPath;

import com.game.core.GameBean;

import game.render.BoardRenderer;
import game.render.PointD;

import java.util.Random;

/**
 * PuzzleBoard's line drawer. trail holds the finished strokes, segment the one being drawn from
 * curX, curY towards targetX, targetY along heading. doneMask has a bit for each line begun.
 */
public final class BoardModel extends BoardRenderer {
    public final Path trail = new Path();
    public final ScaledPath segment;
    public final Random random = new Random();
    public final PointD heading = new PointD();
    public int curX;
    public int curY;
    public int targetX;
    public int targetY;
    public int nextX;
    public int nextY;
    public int doneMask;

    public BoardModel(GameBean bean) {
        super(bean);
        this.segment = new ScaledPath(bean.scale);
    }

    /**
     * Turns the step held in nextX, nextY into the point it reaches.
     */
    public final void advanceStep() {
        this.nextX += this.curX;
        this.nextY += this.curY;
    }
}
