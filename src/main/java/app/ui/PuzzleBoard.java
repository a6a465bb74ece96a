/*
 * Keeps a grid of tappable number cells for a swap puzzle and animates strokes drawn over it. The
 * constructor lays cells out from the bean's grid. handleTap picks one selectable cell and then
 * swaps values with a second one. markLocked freezes cells whose values appear in a list, and
 * getGrid and setGrid copy values out and in. update starts the next pending stroke from
 * targetMask and ticks swap flashes, advance moves the active stroke by a time step, and draw
 * paints cells and stroke paths. All of these share the cells map, the cursor's state and the
 * selecting flag.
 */
package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.render.BoardRenderer;
import game.render.OutlinePaint;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

public final class PuzzleBoard extends BoardRenderer {
    public final GameBean bean;
    /**
     * Maps row index to a map of column index to CellView; the integer keys make every scan visit
     * cells in ascending row, then column order. Cell states used across the class: 1 selectable,
     * 2 picked by a first tap, 3 locked, 4 just swapped.
     */
    public final ConcurrentSkipListMap cells;
    /**
     * Stroke animator: state 2 is idle and 1 is drawing; segment holds the stroke in progress and
     * trail holds the finished ones.
     */
    public final BoardModel cursor;
    /**
     * True between a first tap that picks a cell and the second tap that swaps with it.
     */
    public boolean selecting;
    /**
     * Bits 0 to 11 name the strokes in Layout.LINE_STROKES to animate; cursor.doneMask records
     * those already started.
     */
    public int targetMask;

    /**
     * originAndCell holds x origin, y origin and cell pitch. The row index moves a cell along x
     * and the column along y, so with origin (40, 200) and pitch 70 the cell at row 1, column 2
     * sits at (110, 340). Board dimensions come from bean.grid, every cell starts selectable and
     * the cursor starts idle.
     */
    public PuzzleBoard(GameBean bean, int[] originAndCell) {
        super(bean);
        int[][] initialGrid;
        this.bean = bean;
        this.cells = new ConcurrentSkipListMap();
        initialGrid = this.bean.grid;
        for (int row = 0; row < initialGrid.length; row++) {
            ConcurrentSkipListMap rowCells;
            rowCells = new ConcurrentSkipListMap();
            for (int col = 0; col < initialGrid[row].length; col++) {
                CellView cell;
                cell = new CellView(bean);
                cell.setHitBox(Layout.CELL_BOX);
                cell.offsetX = row * originAndCell[2] + originAndCell[0];
                cell.offsetY = originAndCell[2] * col + originAndCell[1];
                cell.setValue(initialGrid[row][col]);
                cell.setState(1);
                rowCells.put(col, cell);
            }
            this.cells.put(row, rowCells);
        }
        this.cursor = new BoardModel(bean);
        this.cursor.setState(2);
    }

    public final void draw(Canvas canvas) {
        Iterator iterator;
        iterator = this.cells.values().iterator();
        while (iterator.hasNext()) {
            Iterator iter2;
            iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
            while (iter2.hasNext()) {
                CellView cell;
                OutlinePaint paint;
                int x;
                int y;
                cell = (CellView) iter2.next();
                // States 1 to 4 use paints 2, 3, 4 and 3; a cell in any other state is skipped
                // entirely, text included.
                switch (cell.state) {
                    case 1:
                        paint = cell.getPaint(2);
                        x = cell.offsetX;
                        y = cell.offsetY;
                        break;
                    case 2:
                        paint = cell.getPaint(3);
                        x = cell.offsetX;
                        y = cell.offsetY;
                        break;
                    case 3:
                        paint = cell.getPaint(4);
                        x = cell.offsetX;
                        y = cell.offsetY;
                        break;
                    case 4:
                        paint = cell.getPaint(3);
                        x = cell.offsetX;
                        y = cell.offsetY;
                        break;
                    default:
                        continue;
                }
                cell.drawRoundRect(canvas, x, y, 68, 68, paint);
                cell.drawText(canvas, cell.text, cell.offsetX, cell.offsetY, cell.getPaint(5));
            }
        }
        // Paths are drawn while a stroke is running and while idle, so finished strokes in trail
        // stay visible.
        if (this.cursor.state == 2 || this.cursor.state == 1) {
            canvas.drawPath(this.cursor.trail, this.cursor.getPaint(13));
            canvas.drawPath(this.cursor.segment, this.cursor.getPaint(14));
        }
    }

    /**
     * Copies values into a fixed 5 by 5 array indexed [row][column]; it relies on the board having
     * at least 5 rows of 5 cells and ignores any beyond that.
     */
    public final int[][] getGrid() {
        int[][] grid;
        int x;
        grid = new int[5][5];
        for (x = 0; x < grid.length; x++) {
            int y = 0;
            while (y < grid[x].length) {
                grid[x][y] = ((CellView) ((ConcurrentSkipListMap) this.cells.get(x)).get(y)).value;
                y++;
            }
        }
        return grid;
    }

    /**
     * A cell whose value equals any entry becomes locked (state 3); every other cell, including a
     * picked or flashing one, is set back to selectable.
     */
    public final void markLocked(Vector lockedValues) {
        Iterator iterator;
        iterator = this.cells.values().iterator();
        while (iterator.hasNext()) {
            Iterator iter2;
            iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
            while (iter2.hasNext()) {
                CellView cell;
                boolean isLocked;
                cell = (CellView) iter2.next();
                isLocked = false;
                for (int x = 0; x < lockedValues.size(); x++) {
                    if (cell.value == ((Integer) lockedValues.get(x)).intValue()) {
                        isLocked = true;
                        break;
                    }
                }
                cell.setState(isLocked ? 3 : 1);
            }
        }
        // No cell is left picked, so a pending swap ends with it.
        this.selecting = false;
    }

    /**
     * Returns true only when a second tap completes a swap; a first tap that picks a cell, or a
     * tap on no selectable cell, returns false. Only state-1 cells respond, so tapping the picked
     * cell again leaves the selection in place, and locked or flashing cells are ignored.
     */
    public final boolean handleTap(int x, int y) {
        Iterator iterator;
        if (this.selecting) {
            iterator = this.cells.values().iterator();
            while (iterator.hasNext()) {
                Iterator iter2;
                iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
                while (iter2.hasNext()) {
                    CellView cell;
                    cell = (CellView) iter2.next();
                    if (cell.state == 1 && cell.hitTest(x, y)) {
                        // Second tap: swap values with the cell picked by the first tap
                        Iterator searchIter;
                        CellView selected = null;
                        // The picked cell is found by scanning for state 2, which relies on the
                        // first-tap branch having marked one while selecting is true.
                        searchIter = this.cells.values().iterator();
                        while (searchIter.hasNext()) {
                            Iterator iter3;
                            iter3 = ((ConcurrentSkipListMap) searchIter.next()).values().iterator();
                            while (iter3.hasNext()) {
                                selected = (CellView) iter3.next();
                                if (selected.state == 2) {
                                    break;
                                }
                                // Reset so that finishing a row without a match leaves selected
                                // null and the outer scan moves on.
                                selected = null;
                            }
                            if (selected != null) {
                                break;
                            }
                        }
                        int temp = selected.value;
                        int cellValue = cell.value;
                        cell.setValue(temp);
                        // The tapped cell takes the picked value and flashes as state 4 until
                        // update returns it to state 1; the picked cell becomes selectable again
                        // with the tapped value.
                        cell.setState(4);
                        selected.setValue(cellValue);
                        selected.setState(1);
                        this.selecting = false;
                        return true;
                    }
                }
            }
        } else {
            iterator = this.cells.values().iterator();
            while (iterator.hasNext()) {
                Iterator iter2;
                iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
                while (iter2.hasNext()) {
                    CellView cell;
                    cell = (CellView) iter2.next();
                    if (cell.state == 1 && cell.hitTest(x, y)) {
                        cell.setState(2);
                        this.selecting = true;
                        // The break ends only the current row's scan; the outer loop still visits
                        // later rows.
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first selectable cell in row, then column order whose hit box contains the
     * point, or null; picked, locked and flashing cells are never returned.
     */
    public final CellView findPieceAt(int x, int y) {
        Iterator iterator = this.cells.values().iterator();
        while (iterator.hasNext()) {
            Iterator iter2;
            iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
            while (iter2.hasNext()) {
                CellView cell;
                cell = (CellView) iter2.next();
                if (cell.hitTest(x, y) && cell.state == 1) {
                    return cell;
                }
            }
        }
        return null;
    }

    public final void update() {
        // A new stroke starts only when the cursor is idle, so strokes animate one after another.
        if (this.cursor.state == 2 && this.cursor.doneMask != this.targetMask) {
            // Start a stroke for the first bit set in targetMask but not yet in doneMask
            for (int i = 0; i < 12; i++) {
                // Example: targetMask 0b101 and doneMask 0b001 leave 0b100, so i is 2 and stroke 2
                // starts; bits above 11 are not considered.
                if (((this.targetMask & ~this.cursor.doneMask) >> i) % 2 == 1) {
                    int[] region = Layout.LINE_STROKES[i];
                    Random rng = this.cursor.random;
                    // Java's % keeps the sign of nextInt, so the start is jittered by -9 to 9
                    // pixels and the end below by -4 to 4.
                    this.cursor.curX = region[0] + (rng.nextInt() % 10);
                    this.cursor.curY = region[1] + (rng.nextInt() % 10);
                    this.cursor.targetX = region[2] + (rng.nextInt() % 5);
                    this.cursor.targetY = region[3] + (rng.nextInt() % 5);
                    double pow = Math.pow(this.cursor.curX - this.cursor.targetX, 2.0);
                    double distance = Math.sqrt(Math.pow(this.cursor.curY - this.cursor.targetY, 2.0) + pow);
                    // Unit vector from start to end; with start (0, 0) and end (30, 40) the
                    // distance is 50 and the heading is (0.6, 0.8).
                    this.cursor.heading.coordX = (this.cursor.targetX - this.cursor.curX) / distance;
                    this.cursor.heading.coordY = (this.cursor.targetY - this.cursor.curY) / distance;
                    this.cursor.segment.moveTo((float) this.cursor.curX, (float) this.cursor.curY);
                    this.cursor.state = 1;
                    // Marking the bit here keeps later calls from restarting this stroke.
                    this.cursor.doneMask |= 1 << i;
                    break;
                }
            }
        }
        Iterator iterator = this.cells.values().iterator();
        while (iterator.hasNext()) {
            Iterator iter2;
            iter2 = ((ConcurrentSkipListMap) iterator.next()).values().iterator();
            while (iter2.hasNext()) {
                CellView cell;
                cell = (CellView) iter2.next();
                // A swapped cell flashes for a fixed number of calls: with timer at 0, the first
                // call raises it to 1 and the second returns the cell to state 1 and resets the
                // timer.
                if (cell.state == 4) {
                    if (cell.timer < 1) {
                        cell.timer++;
                    } else {
                        cell.state = 1;
                        cell.timer = 0;
                    }
                }
            }
        }
    }

    /**
     * Moves an active stroke by one time step and appends the movement to segment as a curve whose
     * control point is the current position.
     */
    public final void advance(long delta) {
        if (this.cursor.state == 1) {
            // nextX and nextY first hold the step, the heading scaled by delta and truncated
            // toward zero: heading (0.6, 0.8) and delta 10 give (6, 8). advanceStep then works
            // from these values.
            this.cursor.nextX = (int) (this.cursor.heading.coordX * ((double) delta));
            this.cursor.nextY = (int) (((double) delta) * this.cursor.heading.coordY);
            // The sign of each step component decides which overshoot checks apply after
            // advanceStep; an overshoot snaps both coordinates to the target so the arrival test
            // below can match exactly.
            if (this.cursor.nextX > 0 && this.cursor.nextY > 0) {
                this.cursor.advanceStep();
                if (this.cursor.nextX > this.cursor.targetX || this.cursor.nextY > this.cursor.targetY) {
                    this.cursor.nextX = this.cursor.targetX;
                    this.cursor.nextY = this.cursor.targetY;
                }
            } else if (this.cursor.nextX <= 0) {
                if (this.cursor.nextY > 0) {
                    this.cursor.advanceStep();
                    if (this.cursor.nextY > this.cursor.targetY) {
                        this.cursor.nextX = this.cursor.targetX;
                        this.cursor.nextY = this.cursor.targetY;
                    }
                } else {
                    this.cursor.advanceStep();
                }
            } else {
                this.cursor.advanceStep();
                if (this.cursor.nextX > this.cursor.targetX) {
                    this.cursor.nextX = this.cursor.targetX;
                    this.cursor.nextY = this.cursor.targetY;
                }
            }
            this.cursor.segment.quadTo((float) this.cursor.curX, (float) this.cursor.curY, (float) this.cursor.nextX, (float) this.cursor.nextY);
            this.cursor.curX = this.cursor.nextX;
            this.cursor.curY = this.cursor.nextY;
            // On arrival the segment is moved into trail and the cursor goes idle, letting update
            // start the next pending stroke.
            if (this.cursor.curX == this.cursor.targetX && this.cursor.curY == this.cursor.targetY) {
                this.cursor.trail.addPath(this.cursor.segment);
                this.cursor.segment.reset();
                this.cursor.state = 2;
            }
        }
    }

    /**
     * Writes values only and leaves cell states alone; grid is indexed [row][column] and must not
     * be larger than the board in either dimension.
     */
    public final void setGrid(int[][] grid) {
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid[x].length; y++) {
                ConcurrentSkipListMap dimension;
                CellView cell;
                dimension = (ConcurrentSkipListMap) this.cells.get(x);
                cell = (CellView) dimension.get(y);
                cell.setValue(grid[x][y]);
            }
        }
    }
}
