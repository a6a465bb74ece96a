/*
 * A Path that multiplies coordinates by the Cursor's scaleX and scaleY, only in moveTo and quadTo;
 * other Path calls take their coordinates unscaled.
 */
package app.bingo.ui;

import android.graphics.Path;

import game.render.Cursor;

public final class ScaledPath extends Path {
    public final Cursor s;

    public ScaledPath(Cursor s) {
        this.s = s;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(this.s.scaleX * x, this.s.scaleY * y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(this.s.scaleX * x1, this.s.scaleY * y1, this.s.scaleX * x2, this.s.scaleY * y2);
    }
}
