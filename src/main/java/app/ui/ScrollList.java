/*
 * Shows a vertically scrolling, clipped list of BingoCard rows and turns touches into scrolling
 * and row selection. setBounds fixes the viewport and paints and empties the item map, so a list
 * given before it is dropped; setItems installs a list and recomputes maxScroll. draw numbers each
 * item's row in key order as it paints, and onTouch later matches the selected index against those
 * numbers. The scroll position is the committed scrollOffset plus the drag in progress, read
 * through getScrollOffset, which clamps it to between 0 and maxScroll. State 2 draws rows with a
 * ticket marker, stroke lines and a bingo icon; state 1 draws name rows only.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.game.core.GameBean;

import game.render.OutlinePaint;
import game.render.BoardRenderer;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;

import app.bingo.ui.BingoCard;

public final class ScrollList extends BoardRenderer {
    /**
     * Centre and half sizes of the viewport, set by setBounds and passed to drawRect for the
     * border and background.
     */
    public int centerX;
    public int centerY;
    public int halfHeight;
    public int halfWidth;
    public int height;
    public OutlinePaint labelPaint;
    /**
     * Latest y of an active drag; together with touchDownY it gives the uncommitted drag distance.
     */
    public int lastTouchY;
    public OutlinePaint linePaint;
    /**
     * Largest scroll offset, the content height minus the viewport height, or 0 when everything
     * fits.
     */
    public int maxScroll;
    /**
     * Row under the current press, or -1 for none; that row's label fill is drawn at half alpha.
     */
    public int selectedIndex;
    /**
     * Index into Layout.THUMB_POSITIONS for where the bingo icon sits within a row.
     */
    public int iconIndex;
    /**
     * Row height in pixels, fixed at 100 by setBounds.
     */
    public int itemSize;
    /**
     * Committed scroll offset, updated when a drag ends.
     */
    public int scrollOffset;
    public OutlinePaint borderPaint;
    public ConcurrentSkipListMap items;
    public OutlinePaint strokePaint;
    /**
     * y where the current drag began; a value above 0 marks a drag in progress and 0 marks none.
     */
    public int touchDownY;
    public OutlinePaint bgPaint;
    /**
     * Taken once from the bean's horizontal scale at construction and passed to the paints built
     * in setBounds.
     */
    public final float strokeScale;
    public int width;

    public ScrollList(GameBean bean) {
        super(bean);
        this.selectedIndex = -1;
        this.strokeScale = bean.scale.scaleX;
    }

    public final void draw(Canvas canvas) {
        OutlinePaint sprite;
        String name;
        int index = 0;
        // Both states paint the border, clip to the viewport and fill the background before
        // drawing rows.
        if (this.state == 2) {
            drawRect(canvas, this.centerX, this.centerY, this.halfWidth + 5, this.halfHeight + 5, this.borderPaint);
            clipArea(canvas, this.offsetX, this.offsetY, this.width, this.height);
            drawRect(canvas, this.centerX, this.centerY, this.halfWidth, this.halfHeight, this.bgPaint);
            Iterator iterator = this.items.values().iterator();
            BingoCard item;
            while (iterator.hasNext()) {
                item = (BingoCard) iterator.next();
                // Row numbers are reassigned on every draw in key order; onTouch relies on them to
                // map selectedIndex back to an item.
                item.row = index;
                name = item.playerName;
                // The label fill is built lazily from the item's colour and kept on the item for
                // later draws.
                if (item.sprite == null) {
                    item.sprite = new OutlinePaint(item.color);
                    item.sprite.kind = 1;
                }
                sprite = item.sprite;
                int labelX = this.itemSize / 2 + this.centerX;
                // Centre of the row's label area, half a row right of the list centre: with
                // itemSize 100, offsetY 200, index 2 and scroll 50, labelY is 400.
                int labelY = this.itemSize / 2 + (this.itemSize * index + this.offsetY) - getScrollOffset();
                if (this.selectedIndex == index) {
                    sprite.setAlpha(125);
                } else {
                    sprite.setAlpha(255);
                }
                // Ticket marker at the left edge of the row
                int ticketSize = this.itemSize / 2;
                // A square of half-size itemSize/2, centred half a row in from the left edge,
                // filled with paint 26 when the item is selected and 25 otherwise.
                int effectiveTicketX = this.offsetX + ticketSize;
                int effectiveTicketY = this.itemSize * index + (this.offsetY + ticketSize) - getScrollOffset();
                int paintIndex;
                if (item.selected) {
                    paintIndex = 26;
                } else {
                    paintIndex = 25;
                }
                drawRect(canvas, (float) effectiveTicketX, (float) effectiveTicketY, (float) ticketSize, (float) ticketSize, getPaint(paintIndex));
                int lineMask = item.lineMask;
                int rowX = this.offsetX;
                int rowY = this.itemSize * index + this.offsetY - getScrollOffset();
                // Each set bit of lineMask from 0 to 11 draws the matching Layout.TICKET_STROKES
                // segment, shifted to this row's top-left and multiplied by the renderer's scale.
                for (int line = 0; line < 12; line++) {
                    if ((lineMask >> line) % 2 == 1) {
                        int[] cell = Layout.TICKET_STROKES[line];
                        int x0 = cell[0] + rowX;
                        int y0 = cell[1] + rowY;
                        int x1 = cell[2] + rowX;
                        int y1 = cell[3] + rowY;
                        OutlinePaint gridPaint = getPaint(27);
                        float scaleX = this.scale.scaleX;
                        float scaleY = this.scale.scaleY;
                        canvas.save();
                        canvas.drawLine(((float) x0) * scaleX, ((float) y0) * scaleY, ((float) x1) * scaleX, ((float) y1) * scaleY, gridPaint);
                        canvas.restore();
                    }
                }
                drawRect(canvas, (float) labelX, (float) labelY, (float) (this.halfWidth - this.itemSize / 2), (float) (this.itemSize / 2), sprite);
                // The opaque white stroke pass is drawn first, so the filled text from labelPaint
                // sits on top of it as an outline.
                drawText(canvas, name, labelX, labelY, this.strokePaint);
                drawText(canvas, name, labelX, labelY, this.labelPaint);
                // A 1-pixel vertical divider at the ticket column's right edge and a 1-pixel
                // horizontal separator at the row's bottom.
                drawRect(canvas, (float) (this.offsetX + this.itemSize), (float) labelY, 1.0f, (float) (this.itemSize / 2), this.linePaint);
                drawRect(canvas, (float) this.centerX, (float) (this.itemSize / 2 + labelY), (float) this.halfWidth, 1.0f, this.linePaint);
                if (item.bingo) {
                    int[] offset = Layout.THUMB_POSITIONS[this.iconIndex];
                    // Image 16 is placed relative to the row's top-left, not the label centre.
                    drawImage(canvas, 16, this.offsetX + offset[0], rowY + offset[1]);
                }
                index++;
            }
            canvas.restore();
        } else if (this.state == 1) {
            drawRect(canvas, this.centerX, this.centerY, this.halfWidth + 5, this.halfHeight + 5, this.borderPaint);
            clipArea(canvas, this.offsetX, this.offsetY, this.width, this.height);
            drawRect(canvas, this.centerX, this.centerY, this.halfWidth, this.halfHeight, this.bgPaint);
            Iterator iterator = this.items.values().iterator();
            BingoCard item;
            int labelY;
            while (iterator.hasNext()) {
                item = (BingoCard) iterator.next();
                item.row = index;
                name = item.playerName;
                if (item.sprite == null) {
                    item.sprite = new OutlinePaint(item.color);
                    item.sprite.kind = 1;
                }
                sprite = item.sprite;
                labelY = (this.offsetY + (this.itemSize * index)) + (this.itemSize / 2);
                labelY -= getScrollOffset();
                if (this.selectedIndex == index) {
                    sprite.setAlpha(125);
                } else {
                    sprite.setAlpha(255);
                }
                drawRect(canvas, (float) this.centerX, (float) labelY, (float) this.halfWidth, (float) (this.itemSize / 2), sprite);
                drawText(canvas, name, this.centerX, labelY, this.strokePaint);
                drawText(canvas, name, this.centerX, labelY, this.labelPaint);
                drawRect(canvas, (float) this.centerX, (float) (this.itemSize / 2 + labelY), (float) this.halfWidth, 1.0f, this.linePaint);
                index++;
            }
            canvas.restore();
        }
    }

    /**
     * Matches on label, not playerName, and returns the first match's cardId in key order, or -1
     * when nothing matches or the list is empty.
     */
    public final int idOfName(String name) {
        Iterator iterator = this.items.values().iterator();
        while (iterator.hasNext()) {
            BingoCard item = (BingoCard) iterator.next();
            if (item.label.equals(name)) {
                return item.cardId;
            }
        }
        return -1;
    }

    /**
     * rect is x, y, width, height. Besides setting geometry and paints, it replaces items with an
     * empty map without recomputing maxScroll, so any list set earlier is dropped until setItems
     * is called.
     */
    public final void setBounds(int[] rect) {
        this.offsetX = rect[0];
        this.offsetY = rect[1];
        this.width = rect[2];
        this.height = rect[3];
        this.itemSize = 100;
        this.halfWidth = this.width / 2;
        this.halfHeight = this.height / 2;
        this.centerX = this.offsetX + this.halfWidth;
        this.centerY = this.offsetY + this.halfHeight;
        this.bgPaint = new OutlinePaint(255, 255, 255, 255);
        this.bgPaint.kind = 1;
        this.borderPaint = new OutlinePaint(this.strokeScale, 0, 0, 0, 0);
        this.borderPaint.kind = 1;
        this.linePaint = new OutlinePaint(this.strokeScale, 0, 0, 0, 0);
        this.linePaint.kind = 1;
        this.items = new ConcurrentSkipListMap();
        setHitBox(new int[]{0, 0, this.width, this.height});
        this.labelPaint = new OutlinePaint(this.strokeScale, 0, 0, 0, 70);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        // Outline paint for labels: the same text setup as labelPaint, then switched to opaque
        // white in stroke style, 15 wide.
        this.strokePaint = new OutlinePaint(this.strokeScale, 0, 0, 0, 70);
        this.strokePaint.setTextAlign(Paint.Align.CENTER);
        this.strokePaint.setARGB(255, 255, 255, 255);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(15.0f);
    }

    /**
     * Returns the selected item only on ACTION_UP; every other action returns null.
     */
    public final BingoCard onTouch(int x, int y, int action) {
        int pixelDelta;
        if (action == MotionEvent.ACTION_DOWN) {
            if (hitTest(x, y)) {
                this.touchDownY = y;
                this.lastTouchY = y;
                // Converts the press to a content position: offsetY 200, y 430 and scrollOffset
                // 150 give 380, which falls in row 3 of 100-pixel rows. A position past the last
                // row leaves selectedIndex at -1.
                pixelDelta = (y - this.offsetY) + this.scrollOffset;
                this.selectedIndex = -1;
                int index = 0;
                while (index < this.items.size()) {
                    if (pixelDelta < this.itemSize * (index + 1)) {
                        this.selectedIndex = index;
                        break;
                    }
                    index++;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.touchDownY > 0) {
                // Scrolling cancels the pending selection
                if (getScrollOffset() != this.scrollOffset || Math.abs(this.touchDownY - this.lastTouchY) > this.itemSize / 2) {
                    this.selectedIndex = -1;
                }
                this.lastTouchY = y;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.touchDownY > 0) {
                this.lastTouchY = y;
                // Commits the clamped drag result, then zeroes both touch values so
                // getScrollOffset returns just the committed offset.
                this.scrollOffset = getScrollOffset();
                this.touchDownY = 0;
                this.lastTouchY = 0;
            }
            // Matches against the row numbers assigned by the last draw; -1 matches no row, so a
            // press with no selection returns null.
            int selected = this.selectedIndex;
            Iterator iterator = this.items.values().iterator();
            while (iterator.hasNext()) {
                BingoCard item = (BingoCard) iterator.next();
                if (item.row == selected) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Dragging upward, with lastTouchY below touchDownY, increases the offset: committed 50,
     * pressed at 400 and now at 300 gives 150, which is then clamped to between 0 and maxScroll.
     * The clamp applies only to the value read and leaves scrollOffset unchanged.
     */
    public final int getScrollOffset() {
        int scrollOffset = (this.scrollOffset + this.touchDownY) - this.lastTouchY;
        if (scrollOffset > this.maxScroll) {
            return this.maxScroll;
        } else {
            if (scrollOffset < 0) {
                return 0;
            }
        }
        return scrollOffset;
    }

    /**
     * Eight 100-pixel rows in a 500-pixel viewport give maxScroll 300; a list that fits gives 0.
     */
    public final void updateMaxScroll() {
        int totalSize = this.items.size() * this.itemSize;
        if (this.height < totalSize) {
            this.maxScroll = totalSize - this.height;
        } else {
            this.maxScroll = 0;
        }
    }

    /**
     * scrollOffset is not reset when the list changes.
     */
    public final void setItems(ConcurrentSkipListMap items) {
        this.items = items;
        updateMaxScroll();
    }
}
